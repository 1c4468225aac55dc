/*
 * Builds the start screen: one framed thumbnail per gun, stacked into llMain in the order of the
 * addGunToView calls, which puts gun 6 before 5 and 8 before 7. Tapping a thumbnail shows a
 * progress dialog and starts GunShowActivity with the gun's id as an extra, and onResume cancels
 * the dialog once this screen returns. The info icon opens Info, and the options menu opens
 * Preferences.
 */
package com.lorlerex.gunsfree;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MainActivity extends Activity {
	 ProgressDialog dialog ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
		Gun g1 = new Gun(1);
		Gun g2 = new Gun(2);
		Gun g3 = new Gun(3);
		Gun g4 = new Gun(4);
		Gun g5 = new Gun(5);
		Gun g6 = new Gun(6);
		Gun g7 = new Gun(7);
		Gun g8 = new Gun(8);

		addGunToView(g1);
		addGunToView(g2);
		addGunToView(g3);
		addGunToView(g4);
		addGunToView(g6);
		addGunToView(g5);
		addGunToView(g8);
		addGunToView(g7);
		ImageView ivInfo = (ImageView) findViewById(R.id.ivInfo);

		ivInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = 
					new Intent(MainActivity.this,Info.class);
					startActivity(i);
			}
		});
	}

	/**
	 * Each tile nests the centered thumbnail inside a FrameLayout with the vitrine background,
	 * which sits inside the tile's own LinearLayout; the tile is then appended to llMain.
	 */
	public void addGunToView(final Gun gun) {
		LinearLayout llMain = (LinearLayout) findViewById(R.id.llMain);
		LinearLayout ll = new LinearLayout(this);
		ll.setLayoutParams(new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		FrameLayout fl = new FrameLayout(this);
		fl.setLayoutParams(new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		fl.setBackgroundResource(R.drawable.vitrine);
		ImageView iv = new ImageView(this);
		iv.setLayoutParams(new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		iv.setImageDrawable(getResources().getDrawable(gun.imgSmall));
		iv.setOnClickListener(new View.OnClickListener() { 
			public void onClick(View v) {
				// The dialog is kept in a field so onResume can cancel it when this screen comes
				// back; it is null until the first tap.
				dialog= ProgressDialog.show(MainActivity.this, "", 
						"Loading. Please wait...", false);
				dialog.show();
				Intent i = new Intent(MainActivity.this, GunShowActivity.class);
				System.out.println(gun.gunId);
				// The key must match the one GunShowActivity reads; otherwise that activity
				// receives 0 and shows no gun.
				i.putExtra("com.lorlerex.gunsfree.MainActivity.gunId", gun.gunId);
				startActivity(i);
			}
		});

		FrameLayout.LayoutParams fllp = (FrameLayout.LayoutParams) iv
				.getLayoutParams();
		// Gravity is set on the params already attached to the view and then assigned again, so
		// the thumbnail is centered within its frame.
		fllp.gravity = Gravity.CENTER;
		iv.setLayoutParams(fllp);
		ll.addView(fl);
		fl.addView(iv);
		llMain.addView(ll);
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		if(dialog != null){
			dialog.cancel();
		}
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}
	@Override

	public boolean onOptionsItemSelected(MenuItem item) {

	switch(item.getItemId())

	{

	case R.id.preferences:

	 Intent myIntent = new Intent(this, Preferences.class);
	 startActivity(myIntent);

	    break;

	}

	return true;

	}
}

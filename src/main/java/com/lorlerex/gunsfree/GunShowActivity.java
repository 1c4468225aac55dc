/*
 * Shows the chosen gun full screen and fires or reloads it in three ways: from taps, from a held
 * touch for automatic guns, or from sharp accelerometer movement. onCreate reads the gun id from
 * the launching intent and builds the view. onResume creates the PlaySound used by each shot and
 * reload and registers the accelerometer, and onPause unregisters the sensor and releases the
 * player. A shot or reload clears FireReturned or ReloadReturned, and a delayed task sets it back,
 * so tilt input is ignored until the previous action has finished. fireFromMagazine and
 * reloadMagazine keep bulletsLeft, the magazine image and the rounds text in step.
 */
package com.lorlerex.gunsfree;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class GunShowActivity extends Activity implements SensorEventListener{

	ImageView ivGun;
	ImageView ivMagazine;
	public int[] bullets;
	/**
	 * Rounds in the current magazine; divided by gun.magStep, it gives the index into bullets of
	 * the image to show.
	 */
	int bulletsLeft=0;
	int FullHeight;
	int FullWidth;
	boolean FireReturned=true;
	boolean ReloadReturned=true;
	String AdsID="YOUR_ADMOB_PUBLISHER_ID";
	PlaySound ps;
	int GunId=0;
	int x,y,z;
	int x0;
	public static boolean invertXY=false;
	/** sensor manager: */
	private SensorManager sensorManager = null;

	AdRequest request;
	Handler mHandler;
	Runnable mUpdateTask;

	Vibrator v;
	Gun gun;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gunshow);
		sensorManager = (SensorManager) GunShowActivity.this.getSystemService(SENSOR_SERVICE);
		GunShowActivity.this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		addAds();
		// The key must match the extra MainActivity puts. A missing extra yields 0, which leaves
		// gun null, so no view is set up and the sensor handler neither fires nor reloads.
		GunId= this.getIntent().getIntExtra("com.lorlerex.gunsfree.MainActivity.gunId", 0);
		Log.i("gunid",Integer.toString(GunId));
		if(GunId!=0){
		gun=new Gun(GunId);
		ivGun=(ImageView) findViewById(R.id.ivGun);
		ivMagazine = (ImageView)findViewById(R.id.ivMagazine);
		addGunToView(gun);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		invertXY=sp.getBoolean("invertXY", false);
		if(GunId!=0){
			// A new PlaySound is built on each resume because onPause releases the previous one.
			ps=new PlaySound(GunShowActivity.this,gun);
		}
		sensorRegister();
	}


	public void addAds(){
		Display display= getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		switch(metrics.densityDpi){
		default:
			// The width in scaled density units picks the ad size. For example, 480 px at a scaled
			// density of 1.5 gives 320, which is below 468, so BANNER is used. The switch has only
			// a default branch, so this runs at every density.
			float deviceWidth = display.getWidth()/metrics.scaledDensity;				
			AdView adView=null;
			if (deviceWidth >= 728){
				adView = new AdView(this, AdSize.IAB_LEADERBOARD,AdsID);
			}
			else if (deviceWidth >= 468)
			{
				adView = new AdView(this, AdSize.IAB_BANNER,AdsID);
			}
			else
			{
				adView = new AdView(this, AdSize.BANNER,AdsID);
			}
			LinearLayout.LayoutParams adViewLayoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			adViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			adView.setLayoutParams(adViewLayoutParams);
			LinearLayout layout = (LinearLayout)findViewById(R.id.llAds);
			layout.addView(adView);
			request = new AdRequest();
			adView.loadAd(request);
			break;
		}
	}
	
	public void addGunToView(final Gun gun){
		FullHeight = getWindowManager().getDefaultDisplay().getHeight();
		FullWidth = getWindowManager().getDefaultDisplay().getWidth();
		ivGun.setImageDrawable(getResources().getDrawable(gun.imgGun));
		// Sizes the gun image from the screen: on a 480 by 800 screen it becomes 342 by 444
		// pixels.
		ivGun.getLayoutParams().width=(int) (FullWidth/(1.4));
		ivGun.getLayoutParams().height=(int) (FullHeight/(1.8));
		if(gun.hasMagazine){	
			// The image table must exist before reloadMagazine runs, since that method shows its
			// last entry.
			createBulletsArray(gun,gun.numOfBullets,gun.magStep);
			reloadMagazine();			
			ivMagazine.getLayoutParams().width=FullWidth/10;
			ivMagazine.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {		
					reloadGun(gun);
				}
			});
		}
		if(gun.isFullAutomatic){
		
			final Handler mHandler = new Handler();
			// Repeats every gun.shotDelayMs while the finger is down and rounds remain. At 60 ms, a
			// 30-round magazine empties in about 1.7 s.
			final Runnable mUpdateTask = new Runnable() {
				public void run() {
					Log.i("repeatBtn", "repeat click");
					fireGun(gun);
					if (bulletsLeft > 0) {
						mHandler.postAtTime(this,
								SystemClock.uptimeMillis() + gun.shotDelayMs);
					}
				}
			};
			
		
				// Returning true consumes the down event, so the later up or cancel event reaches
				// this listener and stops the repeat. On down, any pending task is removed first,
				// so a second press never runs two chains.
				ivGun.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View view, MotionEvent motionevent) {
						switch (motionevent.getAction()) {
						case MotionEvent.ACTION_DOWN:
							Log.i("repeatBtn", "MotionEvent.ACTION_DOWN");
							mHandler.removeCallbacks(mUpdateTask);
							mHandler.postAtTime(mUpdateTask,
									SystemClock.uptimeMillis());
							break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							Log.i("repeatBtn", "MotionEvent.ACTION_UP");
							mHandler.removeCallbacks(mUpdateTask);
							break;
						}
						return true;
					}
				});
		
		}else{
			ivGun.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {		
					fireGun(gun);
				}
			});
		}
	}
	
	public void reloadGun(final Gun gun){
		ReloadReturned=false;
		ps.performSoundAction(gun.gunId, 1);
		findViewById(R.id.flinvisble).setClickable(true);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				findViewById(R.id.flinvisble).setClickable(false);
				// The refill comes 2000 ms later. Until then ReloadReturned is false, so tilt
				// input neither fires nor starts another reload.
				if(gun.hasMagazine)reloadMagazine();
				ReloadReturned=true;
			}
		}, 2000);
	}
	
	public void fireGun( final Gun gun){
		// FireReturned stays false for gun.shotDelayMs, which is the minimum gap between
		// tilt-triggered shots.
		FireReturned=false;
		findViewById(R.id.flinvisble).setClickable(true);
		if(gun.hasMagazine )fireFromMagazine();
		else ps.performSoundAction(gun.gunId, 0);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				FireReturned=true;
				findViewById(R.id.flinvisble).setClickable(false);
			}
		}, gun.shotDelayMs);
	}
	
	
	public void sensorUnRegister(){
		sensorManager.unregisterListener(this);
	}

	public void sensorWait(int tWaitMs) {
	}

	public void sensorRegister() {
		sensorManager.registerListener(this, 
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_FASTEST);
	}
	
	public void createBulletsArray(Gun gun,int numOfBullets, int magStep){
		bulletsLeft = numOfBullets;
		// One image per magStep rounds plus one for zero: 6 rounds at step 1 gives 7 images, gun0
		// to gun6, and 40 at step 4 gives 11. Each drawable is looked up at run time by gunName
		// plus the index, so a missing name gives id 0.
		int lastIndex = numOfBullets / magStep;
		bullets = new int[lastIndex + 1];
		for (int i = 0; i <= lastIndex; i++) {
			bullets[i] = getResources().getIdentifier("com.lorlerex.gunsfree:drawable/"+gun.gunName + i ,null, null);
		}
	}
	
	public void fireFromMagazine() {
		// For each gun in Gun, the second test holds while bulletsLeft is at most numOfBullets (30
		// rounds at step 3 gives 28 < 33), so the branch turns on bulletsLeft > 0. After the
		// decrement the image follows the count: 29 / 3 = 9 selects kalasnikof9.
		if (bulletsLeft > 0 && (bulletsLeft - 2) < (bullets.length * gun.magStep) ) {
			ps.performSoundAction(gun.gunId, 0);
			bulletsLeft--;
			 ivMagazine.setImageDrawable(getResources().getDrawable(
			 bullets[bulletsLeft / gun.magStep]));
			 updatetvRoundsLeft();
		} else if(gun.isFullAutomatic) {
			// With no rounds left, the count stays at 0 and only empty_rifle or empty_pistol is
			// called, chosen by isFullAutomatic.
			ps.empty_rifle();
		}else{
			ps.empty_pistol();
		}
	}
	
	public void reloadMagazine(){
		bulletsLeft = gun.numOfBullets;
		ivMagazine.setImageDrawable(getResources().getDrawable(
				bullets[bullets.length - 1]));
		updatetvRoundsLeft();
	}
	
	public void updatetvRoundsLeft() {
		TextView tvRoundsLeft = (TextView) findViewById(R.id.tvRoundsLeft);
		// Red marks one image step or less: a 30-round, step-3 magazine turns red at 5 rounds (5 /
		// 3 = 1) and stays green at 6.
		if((bulletsLeft/gun.magStep)<=1){
			tvRoundsLeft.setTextColor(Color.RED);
		}else {
			tvRoundsLeft.setTextColor(Color.GREEN);
		}
		tvRoundsLeft.setText(bulletsLeft + "/" + gun.numOfBullets);
	}




	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent sensorEvent) {
		synchronized (this) {			
				  if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
					  x=(int) sensorEvent.values[0];
					  y=(int) sensorEvent.values[1] ;
					  z=(int) sensorEvent.values[2];
					  // The preference is read in onResume, so a change made in Preferences takes
					  // effect when this activity comes back to the front.
					  if(invertXY)invertXY(x,y);				
					  System.out.println("X:" + x + " Y:" + y + " Z:" + z);
					  // Readings are truncated to whole m/s², and gravity alone is about 9.8, so x
					  // above 10 needs a push beyond resting tilt. Firing clears FireReturned
					  // first, so the same event cannot also start a reload.
					  if (x >10 && gun!=null && FireReturned && ReloadReturned){
						  fireGun(gun);					
					  }
					  // A reload needs y beyond ±15, a sharper jolt along the other axis.
					  if( (y >15 || y <-15) && gun!=null && FireReturned && ReloadReturned){
						 reloadGun(gun);				
					  }
				  }
				  if (sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION) {
				  }
		}
	}
	
	/**
	 * Writes the fields rather than the parameters, so after the call x holds the old y and y
	 * holds the old x.
	 */
	public void invertXY(int x,int y){
		int temp=x;
		this.x=y;
		this.y=temp;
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

	
	@Override
	protected void onPause() {
		super.onPause();
		sensorUnRegister();
		ps.release();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}

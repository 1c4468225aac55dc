/*
 * Robolectric tests of the rack screen and the screens it opens. MainActivity is built through
 * resume in a field initializer, and JUnit makes a new test instance per method, so each test gets
 * a fresh activity. Taps go through performClick, and the Intent each tap starts is taken from the
 * shadow and passed to a new controller for the target activity. GunShowActivityTest opens guns
 * through row as well.
 */
package com.lorlerex.gunsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProgressDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();

	/** The gun image in row i of the rack, which a tap picks. */
	static ImageView row(MainActivity activity, int i) {
		LinearLayout llMain = (LinearLayout) activity.findViewById(R.id.llMain);
		// Walks llMain, then row i, then its first child and that child's first child, so a change
		// to the layout's nesting breaks both test classes.
		return (ImageView) ((ViewGroup) ((ViewGroup) llMain.getChildAt(i)).getChildAt(0)).getChildAt(0);
	}

	@Test
	public void rackShowsTheEightGunsInOrder() {
		int[] small = { R.drawable.gun_small, R.drawable.grenade_small, R.drawable.shotgun_small,
				R.drawable.revolver_small, R.drawable.uzi_small, R.drawable.kalasnikof_small,
				R.drawable.sniper_small, R.drawable.bazookas_small };
		assertEquals(8, ((LinearLayout) activity.findViewById(R.id.llMain)).getChildCount());
		for (int i = 0; i < 8; i++) {
			assertEquals(small[i], shadowOf(row(activity, i).getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void tappingARowShowsTheDialogAndOpensThatGun() {
		// Row 4 is the Uzi.
		row(activity, 4).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Loading. Please wait...", ((ShadowProgressDialog) shadowOf(dialog)).getMessage());
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(GunShowActivity.class.getName(), intent.getComponent().getClassName());
		// Row 4 sends 6, so the gun id is not the row index.
		assertEquals(6, intent.getIntExtra("com.lorlerex.gunsfree.MainActivity.gunId", 0));

		// Going back to resume through a full stop and restart has to close the loading dialog.
		controller.pause().stop().restart().start().resume();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void infoIconOpensInfoWithItsText() {
		activity.findViewById(R.id.ivInfo).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Info.class.getName(), intent.getComponent().getClassName());

		Info info = Robolectric.buildActivity(Info.class, intent).setup().get();
		assertEquals(R.drawable.info_fire,
				shadowOf(((ImageView) info.findViewById(R.id.ivInfo_fire)).getDrawable()).getCreatedFromResId());
		TextView text = (TextView) ((ScrollView) info.findViewById(R.id.scroller)).getChildAt(0);
		assertEquals(info.getString(R.string.info), text.getText().toString());
	}

	@Test
	public void menuOpensPreferencesWhereInvertXYIsStoredAndReadByTheGunScreen() {
		shadowOf(activity).clickMenuItem(R.id.preferences);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Preferences.class.getName(), intent.getComponent().getClassName());

		PreferenceActivity preferences = Robolectric.buildActivity(Preferences.class, intent).setup().get();
		// Clicking the first list item is expected to store invertXY as true in the default shared
		// preferences.
		shadowOf(preferences.getListView()).performItemClick(0);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("invertXY", false));

		// invertXY is a static field, so it is set to false first and only the new gun screen
		// reading the stored setting can make it true.
		GunShowActivity.invertXY = false;
		row(activity, 0).performClick();
		Robolectric.buildActivity(GunShowActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
		assertTrue(GunShowActivity.invertXY);
	}
}

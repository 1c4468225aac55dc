/*
 * Robolectric tests that open the gun screen the way a tap on MainActivity's rack does, then drive
 * it with touches and accelerometer events while they step the main looper's clock by hand. Every
 * test starts with open, then mixes touch, tap, tilt and after, and reads results back through
 * shadows: sound playbacks counted per raw resource, vibration length, the resource an image was
 * created from, and registered sensor listeners. Because after moves the clock exactly, each delay
 * the screen waits for can be checked to the millisecond. Each open replaces the controller and
 * activity fields, so the helpers always act on the latest screen.
 */
package com.lorlerex.gunsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GunShowActivityTest {
	/** Rows of the rack in MainActivity. */
	private static final int GRENADE = 1, REVOLVER = 3, UZI = 4, KALASNIKOF = 5;

	private ActivityController<GunShowActivity> controller;
	private GunShowActivity activity;

	/** Opens the gun screen with the Intent that a tap on the rack sends. */
	private void open(int row) {
		// Drawing takes no clock time here, so that the guns' delays run as they do on a device.
		ShadowChoreographer.setFrameDelay(Duration.ZERO);
		// Starting from MainActivity sends the real Intent with its extras, so the gun screen gets
		// the same input as on a device.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MainActivityTest.row(main, row).performClick();
		// setup runs the lifecycle through resume and makes the window visible, which touch needs
		// for layout positions and event dispatch.
		controller = Robolectric.buildActivity(GunShowActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		activity = controller.get();
	}

	/** A touch on the middle of the view, through the window, so that the overlay can take it. */
	private void touch(int id, int action) {
		View view = activity.findViewById(id);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		// Adding half the width and height to the window offset aims at the view's centre, and
		// both downTime and eventTime are the current clock time.
		activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
				at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
		// Runs whatever is already due, so a check made right after a touch sees what that touch
		// did.
		after(0);
	}

	private void tap(int id) {
		touch(id, MotionEvent.ACTION_DOWN);
		touch(id, MotionEvent.ACTION_UP);
	}

	private void after(long ms) {
		// Moves the paused looper's clock forward by ms and runs, in order, each task that falls
		// due on the way.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private int played(int... sounds) {
		int count = 0;
		for (int sound : sounds) {
			// Playbacks are counted per resource id and summed, so the Uzi test can pass all four
			// shot sounds at once.
			count += shadowOf((SoundPool) ReflectionHelpers.getField(activity.ps, "soundPool"))
					.getResourcePlaybacks(sound).size();
		}
		return count;
	}

	private int shown(int id) {
		// Compares the resource id a drawable came from, not its pixels.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private ShadowSensorManager sensors() {
		return shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
	}

	private void tilt(float x, float y) {
		sensors().sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { x, y, 0 }).build());
	}

	@Test
	public void eachGunOpensWithItsImageFullMagazineAndBanner() {
		int[] guns = { R.drawable.gun, R.drawable.grenade, R.drawable.shotgun, R.drawable.revolver,
				R.drawable.uzi, R.drawable.kalasnikof, R.drawable.sniper, R.drawable.bazookas };
		// 0 marks the grenade and bazookas, whose magazine view must have no drawable at all.
		int[] magazines = { R.drawable.gun6, 0, R.drawable.shotgun2, R.drawable.revolver6,
				R.drawable.uzi10, R.drawable.kalasnikof10, R.drawable.sniper5, 0 };
		for (int row = 0; row < 8; row++) {
			open(row);
			assertEquals(guns[row], shown(R.id.ivGun));
			if (magazines[row] == 0) {
				assertNull(((ImageView) activity.findViewById(R.id.ivMagazine)).getDrawable());
			} else {
				assertEquals(magazines[row], shown(R.id.ivMagazine));
			}
			assertTrue(((LinearLayout) activity.findViewById(R.id.llAds)).getChildAt(0) instanceof AdView);
		}
	}

	@Test
	public void tapFiresVibratesAndStepsTheMagazineThenClicksWhenEmpty() {
		open(REVOLVER);
		tap(R.id.ivGun);
		assertEquals(1, played(R.raw.revolver_shot));
		// The shadow reports the length of the last vibration, which is 100 ms for one shot.
		assertEquals(100, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
		assertEquals(R.drawable.revolver5, shown(R.id.ivMagazine));
		// Each tap comes 200 ms after the last, since an earlier one is ignored; five taps empty
		// the revolver and the sixth plays the empty click.
		for (int i = 0; i < 6; i++) {
			after(200);
			tap(R.id.ivGun);
		}
		assertEquals(6, played(R.raw.revolver_shot));
		assertEquals(1, played(R.raw.empty_pistol));

		open(GRENADE);
		tap(R.id.ivGun);
		after(200);
		tap(R.id.ivGun);
		assertEquals(2, played(R.raw.grenade_throw));
	}

	@Test
	public void holdingTheUziFiresEvery60msUntilLiftedOrCancelledAndClicksWhenEmpty() {
		open(UZI);
		int[] shots = { R.raw.uzi_0, R.raw.uzi_1, R.raw.uzi_2, R.raw.uzi_3 };
		touch(R.id.ivGun, MotionEvent.ACTION_DOWN);
		assertEquals(1, played(shots));
		// Shots come at 0, 60, 120 and 180 ms, which makes 4.
		after(180);
		assertEquals(4, played(shots));
		touch(R.id.ivGun, MotionEvent.ACTION_UP);
		after(1000);
		assertEquals(4, played(shots));
		touch(R.id.ivGun, MotionEvent.ACTION_DOWN);
		touch(R.id.ivGun, MotionEvent.ACTION_CANCEL);
		after(1000);
		// The shot on the down counts and the cancel stops firing as a lift does, so the total is
		// 5.
		assertEquals(5, played(shots));

		touch(R.id.ivGun, MotionEvent.ACTION_DOWN);
		// 2400 ms is more than the 35 shots left need, and the total stops at 40, the Uzi's full
		// magazine.
		after(40 * 60);
		touch(R.id.ivGun, MotionEvent.ACTION_UP);
		assertEquals(40, played(shots));
		after(60);
		touch(R.id.ivGun, MotionEvent.ACTION_DOWN);
		assertEquals(1, played(R.raw.empty_rifle));
	}

	@Test
	public void tapOnTheMagazineReloadsItAfterTwoSeconds() {
		open(REVOLVER);
		tap(R.id.ivGun);
		after(200);
		tap(R.id.ivMagazine);
		assertEquals(1, played(R.raw.revolver_reload));
		// The magazine stays at 5 until exactly 2000 ms after the tap.
		after(1999);
		assertEquals(R.drawable.revolver5, shown(R.id.ivMagazine));
		after(1);
		assertEquals(R.drawable.revolver6, shown(R.id.ivMagazine));
	}

	@Test
	public void tiltFiresAndReloadsAndInvertXYSwapsTheAxes() {
		open(REVOLVER);
		tilt(10.9f, 0);
		assertEquals(0, played(R.raw.revolver_shot));
		// The x threshold lies between 10.9 and 11.
		tilt(11, 0);
		assertEquals(1, played(R.raw.revolver_shot));
		after(200);
		tilt(0, 16);
		after(2000);
		// A strong tilt either way along y reloads, so two reload sounds are counted.
		tilt(0, -16);
		assertEquals(2, played(R.raw.revolver_reload));
		after(2000);

		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("invertXY", true).commit();
		controller.pause();
		assertFalse(sensors().hasListener(activity));
		controller.resume();
		assertTrue(sensors().hasListener(activity));
		tilt(0, 11);
		// The reload count later falls from 2 to 1, so the counts after resume start again from
		// zero.
		assertEquals(1, played(R.raw.revolver_shot));
		after(200);
		tilt(16, 0);
		assertEquals(1, played(R.raw.revolver_shot));
		assertEquals(1, played(R.raw.revolver_reload));
	}

	@Test
	public void noSecondShotWhileTheFirstIsPending() {
		open(REVOLVER);
		tap(R.id.ivGun);
		// At 199 ms a tap and a tilt are both still ignored, and at 200 ms a tap fires.
		after(199);
		tap(R.id.ivGun);
		tilt(11, 0);
		assertEquals(1, played(R.raw.revolver_shot));
		after(1);
		tap(R.id.ivGun);
		assertEquals(2, played(R.raw.revolver_shot));
	}

	@Test
	public void magazineImageIsRoundsLeftDividedByTheStep() {
		open(KALASNIKOF);
		touch(R.id.ivGun, MotionEvent.ACTION_DOWN);
		// The image is rounds left divided by the step, rounded down: 29 of 30 rounds with a step
		// of 3 gives 9, then 27 after three shots still gives 9 and 26 after four gives 8.
		assertEquals(R.drawable.kalasnikof9, shown(R.id.ivMagazine));
		after(120);
		assertEquals(R.drawable.kalasnikof9, shown(R.id.ivMagazine));
		after(60);
		assertEquals(R.drawable.kalasnikof8, shown(R.id.ivMagazine));

		open(UZI);
		touch(R.id.ivGun, MotionEvent.ACTION_DOWN);
		// 39 of 40 rounds with a step of 4 gives 9.
		assertEquals(R.drawable.uzi9, shown(R.id.ivMagazine));
	}

	private void assertRounds(String text, int color) {
		TextView rounds = (TextView) activity.findViewById(R.id.tvRoundsLeft);
		assertEquals(text, rounds.getText().toString());
		assertEquals(color, rounds.getCurrentTextColor());
	}

	@Test
	public void roundsCounterFollowsShotsAndReload() {
		open(REVOLVER);
		assertRounds("6/6", Color.GREEN);
		tap(R.id.ivGun);
		assertRounds("5/6", Color.GREEN);
		for (int i = 0; i < 4; i++) {
			after(200);
			tap(R.id.ivGun);
		}
		// After five shots the counter reads 1/6 and has turned red.
		assertRounds("1/6", Color.RED);
		after(200);
		tap(R.id.ivMagazine);
		after(2000);
		assertRounds("6/6", Color.GREEN);
	}
}

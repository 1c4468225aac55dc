package com.lorlerex.gunsfree;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void rackShowsTheEightGunsInOrder() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		LinearLayout llMain = (LinearLayout) activity.findViewById(R.id.llMain);
		int[] small = { R.drawable.gun_small, R.drawable.grenade_small, R.drawable.shotgun_small,
				R.drawable.revolver_small, R.drawable.uzi_small, R.drawable.kalasnikof_small,
				R.drawable.sniper_small, R.drawable.bazookas_small };
		assertEquals(8, llMain.getChildCount());
		for (int i = 0; i < 8; i++) {
			ImageView iv = (ImageView) ((ViewGroup) ((ViewGroup) llMain.getChildAt(i)).getChildAt(0)).getChildAt(0);
			assertEquals(small[i], shadowOf(iv.getDrawable()).getCreatedFromResId());
		}
	}
}

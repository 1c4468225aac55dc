/*
 * Activity that only shows the info layout when created, keeping no state and handling no input.
 */
package com.lorlerex.gunsfree;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows how the app is used, opened from the info icon on MainActivity.
 */
public class Info extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
	}
}

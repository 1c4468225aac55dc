/*
 * Settings screen built wholly from the preferences XML resource, which stores what the user
 * changes in the default shared preferences.
 */
package com.lorlerex.gunsfree;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Holds the "invertXY" setting that GunShowActivity reads when it resumes.
 */
public class Preferences extends PreferenceActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}

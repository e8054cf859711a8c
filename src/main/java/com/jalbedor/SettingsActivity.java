package com.jalbedor;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen: the account that the payment registration sends.
 */
public class SettingsActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName("JalbeDorPrefs");
		addPreferencesFromResource(R.xml.settings);
	}
}

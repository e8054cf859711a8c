/*
 * Shows the location screen as one text view and, on each creation, copies the stored full-version
 * flag into a static field other classes read.
 */
package com.jalbedor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Main (location) screen.
 */
public class MainActivity extends Activity {
	protected static boolean fullVersion = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fullVersion = getSharedPreferences("JalbeDorPrefs", 0).getBoolean(
				"PREFS_APPLICATION_FULL_VERSION", false);
		TextView title = new TextView(this);
		title.setText(R.string.location);
		setContentView(title);
	}
}

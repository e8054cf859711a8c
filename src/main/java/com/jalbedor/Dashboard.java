/*
 * Shows a screen whose only content is a text view holding the dashboard string.
 */
package com.jalbedor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Dashboard screen.
 */
public class Dashboard extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText(R.string.dashboard);
		setContentView(title);
	}
}

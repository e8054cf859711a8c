/*
 * Builds the options screen with settings, location sharing and the full-version purchase, and
 * hides the buy button once the stored full-version flag is true. onCreate loads preferences and
 * creates the Facebook client, its dialog listener and the location manager before any click
 * handler can run, because shareMenu, postOnWall, sendTweet and getLocationMsg all depend on them.
 * Sharing goes through a two-item dialog. The Facebook path authorizes first and posts from the
 * listener callback. The Twitter path either tweets on a background thread and reports back
 * through a Handler, or opens TwitterActivity with the message when not yet authenticated.
 */
package com.jalbedor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jalbedor.facebook.DialogError;
import com.jalbedor.facebook.Facebook;
import com.jalbedor.facebook.FacebookError;
import com.jalbedor.twitter.TwitterUtils;

import twitter4j.TwitterException;

/**
 * Options screen with settings, location sharing and the full version
 * purchase.
 */
public class OptionsActivity extends Activity {
	private SharedPreferences prefs;
	/**
	 * Static, so every instance shares one value, and each onCreate reloads it from preferences.
	 */
	protected static boolean fullVersion = false;
	private static final String TAG = "B-Secure";
	/**
	 * Index of the Facebook entry in the share dialog's item array; any other index takes the
	 * Twitter branch.
	 */
	private static final int SHARE_FACEBOOK = 0;

	private Facebook fbConnect;
	private static final String FACEBOOK_APPID = "YOUR_FACEBOOK_APP_ID";

	/**
	 * Created in onCreate and passed to each authorize call; its onComplete is what triggers the
	 * wall post.
	 */
	Facebook.DialogListener listener;
	private SharedPreferences twitterPrefs;
	/**
	 * Created while the activity is constructed on the UI thread, so runnables posted to it from
	 * the tweet thread run where toasts may be shown.
	 */
	private final Handler mTwitterHandler = new Handler();

	/**
	 * Shows a notification that the tweet was sent
	 */
	final Runnable mUpdateTwitterNotification = new Runnable() {
		public void run() {
			Toast.makeText(getBaseContext(), "Tweet sent !", Toast.LENGTH_LONG)
					.show();
		}
	};

	/**
	 * Shows a notification that the tweet was a duplicate status
	 */
	final Runnable mDuplicateUpdateTwitterNotification = new Runnable() {
		public void run() {
			Toast.makeText(getBaseContext(), "Duplicate status tweet!",
					Toast.LENGTH_LONG).show();
		}
	};


	@Override
	/**
	 * Overriding the onCreate method of Activity Class
	 */
	public void onCreate(Bundle savedInstanceState) {
		// Mode 0 is private mode. The flag read here decides further down whether the buy button
		// is shown or removed.
		prefs = getSharedPreferences("JalbeDorPrefs", 0);
		fullVersion = prefs.getBoolean("PREFS_APPLICATION_FULL_VERSION", false);
		twitterPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		fbConnect = new Facebook(FACEBOOK_APPID);
		listener = new FacebookDialogListener();
		// Must be set before the share dialog can be used, since getLocationMsg reads the last
		// known location from it.
		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options);
		
		setupToolbarButtons();
		
		
		Button settingsButton = (Button) findViewById(R.id.settings);
		Button shareButton = (Button) findViewById(R.id.share);
		Button buyFullVersionButton = (Button) findViewById(R.id.buyFullVersion);
		
		settingsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {			
				settings();
			}
		});
		
		shareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {			
				shareMenu();
			}
		});
		
		
		// With the full version already bought, the buy button is removed from the layout (GONE,
		// not just invisible) and never gets a click listener.
		if (fullVersion) {
			buyFullVersionButton.setVisibility(View.GONE);
		} else {
			buyFullVersionButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {			
					buynow();
				}
			});
		}
		
	}
	
	
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings the target activity to the top if it is already in the task,
	 * finishing the activities above it instead of stacking a new copy.
	 */
	private void setupToolbarButtons() {
		Button location = (Button) findViewById(R.id.location);
		Button dashboard = (Button) findViewById(R.id.dashboard);
		
		dashboard.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent dashboardActivity = new Intent(
						v.getContext(), Dashboard.class);
				dashboardActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(dashboardActivity);

			}
		});
		
		location.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent locationActivity = new Intent(
						v.getContext(), MainActivity.class);
				locationActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(locationActivity);
			}
		});
		
	}


	/**
	 * Opens the payment screen to buy the full version
	 */
	
	protected void buynow() {
		Intent im = new Intent(this, PaymentActivity.class);
		im.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(im, 0);

	}
	
	/**
	 * Opens the settings screen
	 */
	protected void settings() {
		Intent im = new Intent(this, SettingsActivity.class);
		startActivity(im);

	}
	
	/**
	 * Shows a menu to share the location information
	 */
	protected void shareMenu() {
		// Item order matters: index 0 must stay Facebook to match SHARE_FACEBOOK.
		final CharSequence items[] = { "Facebook", "Twitter" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Share Location");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// authorize shows the permission dialog and reports to listener; the post itself
				// happens later in FacebookDialogListener.onComplete.
				if (item == SHARE_FACEBOOK)
					fbConnect
							.authorize(
									OptionsActivity.this,
									new String[] { "publish_stream",
											"read_stream", "offline_access" },
									listener);
				else if (TwitterUtils.isAuthenticated(twitterPrefs)) {
					sendTweet();
				} else {
					Intent im = new Intent(
							getApplicationContext(),
							TwitterActivity.class);
					im.putExtra("tweet_msg", getLocationMsg());
					startActivity(im);
				}
			}
		}).show();
	}

	/**
	 * Sharing the current location information on facebook
	 */
	
	private void postOnWall() {
		Log.d(TAG, "postOnWall()...");
		try {
			fbConnect.request("me");
			Bundle parameters = new Bundle();
			parameters.putString("message", getLocationMsg());
			parameters.putString("description", "Report Location"); 
			// Runs synchronously on the calling thread. A null, empty or literal "false" response
			// counts as failure and anything else as success; any exception is only printed, so no
			// toast appears in that case.
			String response = fbConnect.request("me/feed", parameters, "POST");
			Log.d("Tests", "got response: " + response);
			if (response == null || response.equals("")
					|| response.equals("false")) {
				Log.v("Error", "Could not Post");
				Toast.makeText(this, "Wall Post Unsuccessful, Try Again", 1500)
						.show();
			} else {
				Toast.makeText(this, "Wall Post Successful", 1500).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class FacebookDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			Log.i(TAG, "onComplete" + values.toString());
			// Posts only when the callback bundle is non-empty and lacks post_id; an empty bundle
			// or one carrying post_id leads to no new post.
			if (!values.isEmpty() && !values.containsKey("post_id")) {
				postOnWall();
			}
		}

		/**
		 * This and onError show the same failure toast and differ only in the logged prefix.
		 */
		public void onFacebookError(FacebookError e) {
			Toast.makeText(
					getApplicationContext(),
					"An Error Occurred, Wall Post Unsuccessful. Try Again",
					1500).show();
			System.out.println("B-Secure Facebook Listener --> FacebookError: "
					+ e.getMessage());
		}

		public void onError(DialogError e) {
			Toast.makeText(
					getApplicationContext(),
					"An Error Occurred, Wall Post Unsuccessful. Try Again",
					1500).show();
			System.out.println("B-Secure Facebook Listener --> DialogError: "
					+ e.getMessage());
		}

		public void onCancel() {
			System.out.println("B-Secure Facebook Listener --> onCancel");
		}
	}

	/**
	 * Sharing the current location information on twitter
	 */
	public void sendTweet() {
		// The network call runs on a new thread so the UI thread is not blocked; results reach the
		// screen only through mTwitterHandler.
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					TwitterUtils.sendTweet(twitterPrefs, getLocationMsg());
					mTwitterHandler.post(mUpdateTwitterNotification);
				} catch (final Exception ex) {
					// Matches the exact class, so a subclass of TwitterException skips this check.
					// Only a 403 status gets the duplicate toast; other failures are printed and
					// show nothing.
					if (TwitterException.class.equals(ex.getClass())) {
						TwitterException te = (TwitterException) ex;
						if (te.getStatusCode() == 403) {
							mTwitterHandler
									.post(mDuplicateUpdateTwitterNotification);
						}
					}
					ex.printStackTrace();
				}
			}
		};
		t.start();
	}
	
	private LocationManager lm;

	/**
	 * @return the current location message stored in the string to share on
	 *         facebook or twitter
	 */
	private String getLocationMsg() {

		// Uses the network provider's cached fix without requesting a new one. With no fix both
		// values stay 0.0, so the message ends in 0.0,0.0; a fix at latitude 12.5 and longitude
		// -3.25 ends it in 12.5,-3.25.
		Location location = lm
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		double longitude = 0.0;
		double latitude = 0.0;
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();

		}
		return "My Location:\nhttp://maps.google.com/?q=" + latitude + ","
				+ longitude;
	}

}

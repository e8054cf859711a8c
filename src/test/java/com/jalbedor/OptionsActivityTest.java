package com.jalbedor;

import static com.jalbedor.StartTest.await;
import static com.jalbedor.StartTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.View;

import com.jalbedor.facebook.Facebook;
import com.jalbedor.twitter.TwitterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.TwitterServer;

@RunWith(RobolectricTestRunner.class)
public class OptionsActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences file the app's screens read, so a test can seed or check the flag and
	 * account they see.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("JalbeDorPrefs", 0);

	private Activity options() throws Exception {
		return open(new Intent(app, OptionsActivity.class));
	}

	/** Clicks the view and returns the screen it starts. */
	private static Intent click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// getNextStartedActivity takes the intent off the queue, so each click's result is read
		// once; it is null when the click started nothing.
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void toolbarOpensDashboardAndLocationOnTop() throws Exception {
		Activity options = options();
		for (int id : new int[] { R.id.dashboard, R.id.location }) {
			Intent next = click(options, id);
			// Compares the whole flag word, so any flag besides FLAG_ACTIVITY_CLEAR_TOP fails the
			// test.
			assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
			assertEquals(id == R.id.dashboard ? Dashboard.class : MainActivity.class, open(next).getClass());
		}
	}

	@Test
	public void settingsStoreTheAccount() throws Exception {
		// Setting a preference's text writes through to JalbeDorPrefs because SettingsActivity
		// points its preference manager at that file.
		SettingsActivity settings = (SettingsActivity) open(click(options(), R.id.settings));
		((EditTextPreference) settings.findPreference("PREFS_USER_NAME")).setText("alice");
		((EditTextPreference) settings.findPreference("PREFS_NETWORK_PASSWORD")).setText("secret");
		assertEquals("alice", prefs.getString("PREFS_USER_NAME", null));
		assertEquals("secret", prefs.getString("PREFS_NETWORK_PASSWORD", null));
	}

	@Test
	public void buyOpensPaymentUnlessFullVersion() throws Exception {
		assertEquals(PaymentActivity.class, open(click(options(), R.id.buyFullVersion)).getClass());
		prefs.edit().putBoolean("PREFS_APPLICATION_FULL_VERSION", true).commit();
		// A freshly opened options screen reads the stored flag and removes the buy button
		// entirely: GONE, not merely invisible.
		assertEquals(View.GONE, options().findViewById(R.id.buyFullVersion).getVisibility());
	}

	/** Gives the network location, then picks the share menu's item. */
	private Activity share(int item) throws Exception {
		// Fixed coordinates keep the shared text predictable: 48.5 and -2.25 appear verbatim in
		// the maps link of MESSAGE.
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(48.5);
		location.setLongitude(-2.25);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(location);
		Activity options = options();
		options.findViewById(R.id.share).performClick();
		// Item 0 of the share dialog posts to Facebook and item 1 tweets, as the tests below use
		// them.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return options;
	}

	private static final String MESSAGE = "My Location:\nhttp://maps.google.com/?q=48.5,-2.25";

	@Test
	public void shareOnFacebookPostsTheLocation() throws Exception {
		share(0);
		assertEquals(MESSAGE, Facebook.wall.get(Facebook.wall.size() - 1));
		assertEquals("Wall Post Successful", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOnTwitterTweetsOnceThenReportsTheDuplicate() throws Exception {
		// A stored token and secret under TwitterUtils' keys make the share tweet at once instead
		// of starting the sign-in.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("oauth_token", "token")
				.putString("oauth_token_secret", "secret").commit();
		TwitterServer.statuses.remove(MESSAGE);
		share(1);
		await(() -> "Tweet sent !".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(TwitterServer.statuses.contains(MESSAGE));
		// Sharing the identical text a second time must end in the duplicate-status toast rather
		// than a second post.
		share(1);
		await(() -> "Duplicate status tweet!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void shareOnTwitterSignsInFirst() throws Exception {
		TwitterServer.statuses.remove(MESSAGE);
		// With no stored token the share starts TwitterActivity, carrying the message as the
		// tweet_msg extra.
		Intent tweet = shadowOf(share(1)).getNextStartedActivity();
		assertEquals(MESSAGE, tweet.getStringExtra("tweet_msg"));
		Activity twitter = open(tweet);
		Intent[] browser = new Intent[1];
		// The browser intent is started from TwitterActivity's background thread, so the
		// one-element array captures it from inside the lambda once it appears.
		await(() -> (browser[0] = shadowOf(twitter).getNextStartedActivity()) != null);
		// The callback is built as the browser would send it, repeating the oauth_token of the
		// authorization URL and adding a verifier, and is delivered straight to onNewIntent.
		Uri authorize = browser[0].getData();
		((TwitterActivity) twitter).onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("jalbedor-oauth://callback?oauth_token="
				+ authorize.getQueryParameter("oauth_token") + "&oauth_verifier=verifier")));
		// The exchange thread calls finish last, so isFinishing turning true means the token was
		// stored and the tweet attempted.
		await(twitter::isFinishing);
		assertTrue(TwitterServer.statuses.contains(MESSAGE));
		assertTrue(TwitterUtils.isAuthenticated(PreferenceManager.getDefaultSharedPreferences(app)));
	}
}

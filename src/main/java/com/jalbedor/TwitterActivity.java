/*
 * Tweets a message after a browser OAuth sign-in. onCreate keeps the tweet_msg extra, then on a
 * background thread fetches a request token for the jalbedor-oauth callback and opens its
 * authorization page. The callback intent reaches onNewIntent, whose second thread trades the
 * shared requestToken and the verifier for an access token, stores it in the default preferences,
 * sends the tweet and finishes, even when a step failed. requestToken is set only by the first
 * thread, so the callback must come after it.
 */
package com.jalbedor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.jalbedor.twitter.TwitterUtils;
import com.jalbedor.utils.Log;

import twitter4j.Twitter;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Signs in to Twitter in the browser, then sends the tweet it was started
 * with.
 */
public class TwitterActivity extends Activity {
	private static final String CALLBACK_URL = "jalbedor-oauth://callback";

	private final Twitter twitter = TwitterUtils.getTwitter();
	private RequestToken requestToken;
	private String tweetMsg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tweetMsg = getIntent().getStringExtra("tweet_msg");
		new Thread() {
			@Override
			public void run() {
				try {
					requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(requestToken.getAuthorizationURL())));
				} catch (Exception e) {
					Log.e("TwitterActivity " + "request token " + e.toString());
				}
			}
		}.start();
	}

	/**
	 * Receives the browser's callback with the verifier of the sign-in
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Uri uri = intent.getData();
		// Other intents, such as a plain relaunch, are ignored and start no exchange.
		if (uri == null || !uri.toString().startsWith(CALLBACK_URL)) {
			return;
		}
		final String verifier = uri.getQueryParameter("oauth_verifier");
		new Thread() {
			@Override
			public void run() {
				try {
					AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(TwitterActivity.this);
					prefs.edit()
							.putString(TwitterUtils.PREFS_OAUTH_TOKEN, accessToken.getToken())
							.putString(TwitterUtils.PREFS_OAUTH_TOKEN_SECRET, accessToken.getTokenSecret())
							.commit();
					TwitterUtils.sendTweet(prefs, tweetMsg);
				} catch (Exception e) {
					Log.e("TwitterActivity " + "access token " + e.toString());
				}
				finish();
			}
		}.start();
	}
}

/*
 * Builds Twitter clients with the app's consumer credentials and sends tweets with the access
 * token and secret that the sign-in stores under the two public preference keys. isAuthenticated
 * holds only when both keys are present, and each sendTweet builds a fresh client.
 */
package com.jalbedor.twitter;

import android.content.SharedPreferences;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

/**
 * Sends tweets with the access token stored in the preferences.
 */
public class TwitterUtils {
	public static final String PREFS_OAUTH_TOKEN = "oauth_token";
	public static final String PREFS_OAUTH_TOKEN_SECRET = "oauth_token_secret";
	private static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	private static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	/**
	 * @return a Twitter client with the app's consumer key
	 */
	public static Twitter getTwitter() {
		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
		return twitter;
	}

	public static boolean isAuthenticated(SharedPreferences prefs) {
		return prefs.getString(PREFS_OAUTH_TOKEN, null) != null
				&& prefs.getString(PREFS_OAUTH_TOKEN_SECRET, null) != null;
	}

	public static void sendTweet(SharedPreferences prefs, String msg) throws TwitterException {
		Twitter twitter = getTwitter();
		// A missing token or secret becomes an empty string here rather than null, so the request
		// goes out with empty credentials; check isAuthenticated first.
		twitter.setOAuthAccessToken(new AccessToken(prefs.getString(PREFS_OAUTH_TOKEN, ""),
				prefs.getString(PREFS_OAUTH_TOKEN_SECRET, "")));
		twitter.updateStatus(msg);
	}
}

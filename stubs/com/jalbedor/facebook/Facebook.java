/* Stand-in for the Facebook SDK and service (sign-in and Graph API): only the members the app calls. */
package com.jalbedor.facebook;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Signs in at once and keeps the posts made to the signed-in user's wall.
 */
public class Facebook {
	/** The posts on the stand-in's wall, oldest first */
	public static final List<String> wall = new ArrayList<String>();
	private static final String USER_ID = "1";

	private final String appId;
	private String accessToken;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		accessToken = appId + "|" + UUID.randomUUID();
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	public String request(String graphPath) {
		return request(graphPath, new Bundle(), "GET");
	}

	/**
	 * @return the Graph API's answer: the user for "me", the new post's id for
	 *         a POST to "me/feed", "false" without a sign-in
	 */
	public String request(String graphPath, Bundle parameters, String httpMethod) {
		if (accessToken == null) {
			return "false";
		}
		if (graphPath.equals("me/feed") && httpMethod.equals("POST")) {
			synchronized (wall) {
				wall.add(parameters.getString("message"));
				return "{\"id\":\"" + USER_ID + "_" + wall.size() + "\"}";
			}
		}
		if (graphPath.equals("me")) {
			return "{\"id\":\"" + USER_ID + "\"}";
		}
		return "false";
	}

	public static interface DialogListener {
		public void onComplete(Bundle values);

		public void onFacebookError(FacebookError e);

		public void onError(DialogError e);

		public void onCancel();
	}
}

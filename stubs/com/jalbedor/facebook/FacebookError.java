/* Stand-in for the Facebook SDK and service (sign-in and Graph API): only the members the app calls. */
package com.jalbedor.facebook;

/**
 * An error answered by the Facebook service.
 */
public class FacebookError extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}

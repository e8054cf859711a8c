/* Stand-in for the Facebook SDK and service (sign-in and Graph API): only the members the app calls. */
package com.jalbedor.facebook;

/**
 * An error of the sign-in dialog.
 */
public class DialogError extends Throwable {
	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}

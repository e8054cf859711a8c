/* Stand-in for PayPal's payment library (billing): only the members the app calls. */
package com.paypal.android.MEP;

import android.content.Context;
import android.widget.Button;

/**
 * The button that starts a checkout.
 */
public class CheckoutButton extends Button {

	public CheckoutButton(Context context) {
		super(context);
		updateButton();
	}

	public void updateButton() {
		setText("Pay with PayPal");
	}
}

/* Stand-in for PayPal's payment library (billing): only the members the app calls. */
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

/**
 * The library's entry point. A checkout answers unpaid (cancelled) unless a
 * test's own call of {@link #approveNextPayment()} approves the next one.
 */
public class PayPal {
	private static PayPal instance;
	private static boolean approveNext = false;
	private static int payments = 0;

	private final String appID;
	private String language;
	private int feesPayer;
	private boolean shippingEnabled;
	private boolean dynamicAmountCalculationEnabled;

	private PayPal(String appID) {
		this.appID = appID;
	}

	public static PayPal getInstance() {
		return instance;
	}

	public static PayPal initWithAppID(Context context, String appID, int server) {
		instance = new PayPal(appID);
		return instance;
	}

	public static String getBuild() {
		return "stand-in";
	}

	/** Approves the next checkout; for a test's own call only. */
	public static void approveNextPayment() {
		approveNext = true;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setFeesPayer(int feesPayer) {
		this.feesPayer = feesPayer;
	}

	public void setShippingEnabled(boolean shippingEnabled) {
		this.shippingEnabled = shippingEnabled;
	}

	public void setDynamicAmountCalculationEnabled(boolean enabled) {
		this.dynamicAmountCalculationEnabled = enabled;
	}

	public boolean isLibraryInitialized() {
		return appID != null;
	}

	public CheckoutButton getCheckoutButton(Context context, int style, int textType) {
		return new CheckoutButton(context);
	}

	/**
	 * Hands the delegate the checkout's result and returns the intent of the
	 * checkout screen, which the caller starts for a result.
	 */
	public Intent checkout(PayPalPayment payment, Context context, PayPalResultDelegate delegate) {
		if (approveNext) {
			approveNext = false;
			delegate.onPaymentSucceeded("AP-" + appID + "-" + (++payments), "COMPLETED");
		} else {
			delegate.onPaymentCanceled("CANCELED");
		}
		return new Intent("com.paypal.android.MEP.CHECKOUT");
	}
}

/*
 * Turns each PayPal checkout outcome into a title, an info text and an extra text written to
 * PaymentActivity's static result fields, which that activity shows. Every callback overwrites all
 * three, so only the latest outcome survives.
 */
package com.jalbedor.utils;

import com.jalbedor.PaymentActivity;
import com.paypal.android.MEP.PayPalResultDelegate;

import java.io.Serializable;

/**
 * Receives the result of a PayPal checkout and keeps it for PaymentActivity
 * to show.
 */
public class ResultDelegate implements PayPalResultDelegate, Serializable {
	private static final long serialVersionUID = 1L;

	public void onPaymentSucceeded(String payKey, String paymentStatus) {
		PaymentActivity.resultTitle = "SUCCESS";
		PaymentActivity.resultInfo = "You have successfully completed your transaction.";
		PaymentActivity.resultExtra = "Key: " + payKey;
	}

	public void onPaymentFailed(String paymentStatus, String correlationID,
			String payKey, String errorID, String errorMessage) {
		PaymentActivity.resultTitle = "FAILURE";
		PaymentActivity.resultInfo = errorMessage;
		// The three identifiers go on separate lines, e.g. "Error ID: E1\nCorrelation ID: C1\nPay
		// Key: K1"; a null part appears as the word null.
		PaymentActivity.resultExtra = "Error ID: " + errorID + "\nCorrelation ID: "
				+ correlationID + "\nPay Key: " + payKey;
	}

	public void onPaymentCanceled(String paymentStatus) {
		PaymentActivity.resultTitle = "CANCELED";
		PaymentActivity.resultInfo = "The transaction has been cancelled.";
		PaymentActivity.resultExtra = "";
	}
}

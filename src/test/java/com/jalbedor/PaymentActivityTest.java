package com.jalbedor;

import static com.jalbedor.StartTest.await;
import static com.jalbedor.StartTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import com.paypal.android.MEP.PayPal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import server.RestServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("JalbeDorPrefs", 0);

	/** Checks out once the library is ready and hands back the checkout's result. */
	private PaymentActivity checkout(String deviceId) throws Exception {
		prefs.edit().putString("PREFS_USER_NAME", "alice").commit();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "ffffffffffffffff");
		PaymentActivity payment = (PaymentActivity) open(new Intent(app, PaymentActivity.class));
		// The checkout button field is filled only once the payment library is set up, so the
		// click waits for it.
		await(() -> payment.launchSimplePayment != null);
		payment.launchSimplePayment.performClick();
		// The delegate already holds the outcome; returning RESULT_OK from the checkout screen
		// lets PaymentActivity show it.
		shadowOf(payment).receiveResult(shadowOf(payment).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, null);
		return payment;
	}

	private static String lastRegistration() {
		return RestServer.registrations.get(RestServer.registrations.size() - 1);
	}

	@Test
	public void unpaidCheckoutIsCanceledAndStoresNothing() throws Exception {
		int registrations = RestServer.registrations.size();
		assertEquals("CANCELED", checkout(null).title.getText().toString());
		assertFalse(prefs.getBoolean("PREFS_APPLICATION_FULL_VERSION", false));
		// Counts are compared, not contents, since registrations from earlier tests stay in the
		// static list.
		assertEquals(registrations, RestServer.registrations.size());
	}

	@Test
	public void approvedCheckoutStoresAndRegistersTheFullVersion() throws Exception {
		PayPal.approveNextPayment();
		assertEquals("SUCCESS", checkout(null).title.getText().toString());
		assertTrue(prefs.getBoolean("PREFS_APPLICATION_FULL_VERSION", false));
		assertTrue(MainActivity.fullVersion);
		// A registration reads method, user name and imei; with a null device id the app sends
		// 012345678901.
		assertEquals("paymentPaidSamsung alice 012345678901", lastRegistration());
		PayPal.approveNextPayment();
		checkout("000000000000000");
		// An all-zero device id is replaced by the Android ID in decimal: ffffffffffffffff, the
		// largest 64-bit value, becomes 18446744073709551615.
		assertEquals("paymentPaidSamsung alice 18446744073709551615", lastRegistration());
	}

	/** Exits through the "Thank you" dialog to the main screen. */
	static void exitToMain(Activity screen, View exit) {
		exit.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.getString(R.string.relogin_msg), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs posted main-thread work so the button's click has started the next activity before
		// it is read.
		ShadowLooper.idleMainLooper();
		Intent main = shadowOf(screen).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void exitThanksAndOpensMain() throws Exception {
		PaymentActivity payment = (PaymentActivity) open(new Intent(app, PaymentActivity.class));
		exitToMain(payment, payment.exitApp);
	}

	@Test
	public void paymentTestRegistersAndShowsExit() throws Exception {
		PaymentTestActivity test = (PaymentTestActivity) open(new Intent(app, PaymentTestActivity.class));
		// PaymentTestActivity registers as soon as it opens, with the plain paymentPaid method and
		// an empty user name, hence the two spaces.
		assertEquals("paymentPaid  012345678901", lastRegistration());
		assertTrue(prefs.getBoolean("PREFS_APPLICATION_FULL_VERSION", false));
		assertEquals("Payment successful", test.textView.getText().toString());
		assertEquals(View.VISIBLE, test.btnExit.getVisibility());
		exitToMain(test, test.btnExit);
	}
}

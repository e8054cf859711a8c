/*
 * Sells the full version through the PayPal library's simple payment flow. onCreate builds the
 * whole view in code and starts a background thread that initializes the library. That thread
 * reports success or failure to hRefresh, which on the UI thread either adds the checkout button
 * or shows a failure message. A checkout click builds the fixed invoice in Payment() and starts
 * the library's checkout activity. onActivityResult then reads the static result fields; on
 * SUCCESS it stores the full-version flag, sets MainActivity.fullVersion and sends a registration
 * request to the app server. The exit button asks for confirmation and returns to MainActivity.
 */
package com.jalbedor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalbedor.utils.ActionUtils;
import com.jalbedor.utils.CustomHttpClient;
import com.jalbedor.utils.ResultDelegate;
import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalInvoiceItem;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;

/**
 Lets the user buy the full version with a simple PayPal payment.
 A simple payment is a single payment of a specific amount to a single recipient.
 */

public class PaymentActivity extends Activity implements View.OnClickListener {		
	/**
	 * Appears only in the appVersion text, which is kept hidden.
	 */
	public static final String build = "10.12.09.8053";

	private static final String appID = "YOUR_PAYPAL_APP_ID";
	/**
	 * These three are read in onActivityResult to decide the outcome and fill the texts;
	 * resultTitle must be non-null by then or the equals call throws NullPointerException.
	 */
	public static String resultTitle;
	public static String resultInfo;
	public static String resultExtra;

	/**
	 * Passed as given to PayPal.initWithAppID as its server argument.
	 */
	private static final int server = 1;
	/**
	 * Request code for the checkout activity; onActivityResult acts only on this code.
	 */
	private static final int request = 1;
	/**
	 * Message codes the initialization thread sends to hRefresh.
	 */
	protected static final int INITIALIZE_SUCCESS = 0;
	protected static final int INITIALIZE_FAILURE = 1;

	ScrollView scroller;
	LinearLayout layoutSimplePayment;
	TextView title;
	TextView info;
	TextView extra;
	CheckoutButton launchSimplePayment;
	Button exitApp;
	TextView appVersion;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initialize the library on another thread.
		Thread libraryInitializationThread = new Thread() {
			// hRefresh runs on the UI thread, so its message cannot be handled until onCreate
			// returns, and the views it touches already exist even if initialization finishes
			// first.
			public void run() {
				Log.i("B-Secure", "Initalizing library");
				initLibrary();

				// Update UI on UI thread.
				if(PayPal.getInstance().isLibraryInitialized()) {
					Log.i("B-Secure", "Library Initailized");
					hRefresh.sendEmptyMessage(INITIALIZE_SUCCESS);
				} else {
					Log.i("B-Secure", "Initalizing Failed");
					hRefresh.sendEmptyMessage(INITIALIZE_FAILURE);
				}         
			}
		};
		libraryInitializationThread.start(); 

		scroller = new ScrollView(this);
		// FILL_PARENT is the older name for MATCH_PARENT.
		scroller.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		scroller.setBackgroundColor(Color.BLACK);

		// Set View
		LinearLayout content = new LinearLayout(this);
		content.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		content.setGravity(Gravity.CENTER_HORIZONTAL);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(10, 10, 10, 10);
		content.setBackgroundColor(Color.TRANSPARENT);

		ImageView premiumImage = new ImageView(getApplicationContext());
		premiumImage.setImageResource(R.drawable.premium);
		content.addView(premiumImage);
		
		// Add Simple Payment Button
		layoutSimplePayment = new LinearLayout(this);
		// Starts empty; setupButtons adds the checkout button here once the library is ready.
		layoutSimplePayment.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		layoutSimplePayment.setGravity(Gravity.CENTER_HORIZONTAL);
		layoutSimplePayment.setOrientation(LinearLayout.VERTICAL);
		layoutSimplePayment.setPadding(0, 25, 0, 5);
		content.addView(layoutSimplePayment);

		LinearLayout layoutKey = new LinearLayout(this);
		layoutKey.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		layoutKey.setGravity(Gravity.CENTER_HORIZONTAL);
		layoutKey.setOrientation(LinearLayout.VERTICAL);
		layoutKey.setPadding(0, 1, 0, 5);

		title = new TextView(this);
		title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		title.setPadding(0, 5, 0, 5);
		title.setGravity(Gravity.CENTER_HORIZONTAL);
		title.setTextSize(30);

		// Hidden until a failure or a payment result gives it text.
		title.setVisibility(View.GONE);
		content.addView(title);

		info = new TextView(this);
		info.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		info.setPadding(0, 5, 0, 5);
		info.setGravity(Gravity.CENTER_HORIZONTAL);
		info.setTextSize(20);
		info.setVisibility(View.VISIBLE);
		// The only visible text while the library initializes; setupButtons clears and hides it,
		// and showFailure replaces it.
		info.setText(getResources().getString(R.string.payment_intializing_library));
		content.addView(info);

		extra = new TextView(this);
		extra.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		extra.setPadding(0, 5, 0, 5);
		extra.setGravity(Gravity.CENTER_HORIZONTAL);
		extra.setTextSize(12);
		extra.setVisibility(View.GONE);
		content.addView(extra);
		
		LinearLayout layoutExit = new LinearLayout(this);
		layoutExit.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		layoutExit.setGravity(Gravity.CENTER_HORIZONTAL);
		layoutExit.setOrientation(LinearLayout.VERTICAL);
		layoutExit.setPadding(0, 15, 0, 5);
		
		exitApp = new Button(this);
		// Fixed 200-pixel width, with the height wrapping the text.
		exitApp.setLayoutParams(new FrameLayout.LayoutParams(200, FrameLayout.LayoutParams.WRAP_CONTENT));
		exitApp.setOnClickListener(this);
		exitApp.setText("Exit");
		layoutExit.addView(exitApp);
		
		content.addView(layoutExit);

		// Set app version
		appVersion = new TextView(this);
		appVersion.setGravity(Gravity.CENTER_HORIZONTAL);
		appVersion.setPadding(0, -5, 0, 0);
		appVersion.setText("\n\nSimple Demo Build " + build + "\nMPL Library Build " + PayPal.getBuild());
		content.addView(appVersion);
		appVersion.setVisibility(View.GONE);
		
		scroller.addView(content);
		setContentView(scroller);
	}

	/**
	 	Updates the UI once the library initialization thread has finished.
	 */
	Handler hRefresh = new Handler(){
		// Any other message code is ignored.
		public void handleMessage(Message msg){
			switch(msg.what){
			case INITIALIZE_SUCCESS: 
				Log.i("B-Secure", "setupButtons");
				setupButtons();
				break;
			case INITIALIZE_FAILURE: 
				Log.i("B-Secure", "showFailure");
				showFailure();
				break;
			}
		}
	};
	
	/**
	 * Runs on the UI thread via hRefresh. Each call adds another checkout button to
	 * layoutSimplePayment, so it is meant to run once per initialization.
	 */
	public void setupButtons(){


		// Setup simple payment button
		launchSimplePayment = PayPal.getInstance().getCheckoutButton(this, 1, 0);
		launchSimplePayment.setOnClickListener(this);
		layoutSimplePayment.addView(launchSimplePayment);

		// Hide the initialization message
		info.setText("");
		info.setVisibility(View.GONE);
	}

	/**
	 * Leaves the checkout area empty, so no payment can be started after a failed initialization.
	 */
	public void showFailure() {
		title.setText("FAILURE");
		info.setText("Could not initialize the PayPal library.");
		title.setVisibility(View.VISIBLE);
		info.setVisibility(View.VISIBLE);
	}

	/**
	 Initializes the PayPal library if it has no instance yet.
	 Called on the library initialization thread.
	 */
	private void initLibrary(){
		// The null check means the settings below are applied only when no instance exists yet; a
		// later onCreate reuses the instance as it was configured.
		PayPal pp = PayPal.getInstance();
		if(pp == null) {
			pp = PayPal.initWithAppID(this, appID, server);
			pp.setLanguage("en_US");
			pp.setFeesPayer(0);
			pp.setShippingEnabled(true);
			pp.setDynamicAmountCalculationEnabled(false);
		}
	}

	/**
	 * Builds a fresh payment on each click: a 1.99 USD subtotal with one invoice item whose unit
	 * and total price are also 1.99, plus zero tax and shipping, so the invoice adds up to the
	 * subtotal (1.99 + 0.00 + 0.00 = 1.99).
	 */
	private PayPalPayment Payment() {
		Log.i("B-Secure", "Payment");
		PayPalPayment payment = new PayPalPayment();
		payment.setCurrencyType("USD");
		payment.setRecipient("sales@vendor.example");
		payment.setSubtotal(new BigDecimal("1.99"));
		payment.setPaymentType(0);
		PayPalInvoiceData invoice = new PayPalInvoiceData();
		invoice.setTax(new BigDecimal("0.00"));
		invoice.setShipping(new BigDecimal("0.00"));
		PayPalInvoiceItem item1 = new PayPalInvoiceItem();
		item1.setName("B-Secure Tracker App - Android");
		item1.setTotalPrice(new BigDecimal("1.99"));
		item1.setUnitPrice(new BigDecimal("1.99"));
		invoice.getInvoiceItems().add(item1);
		payment.setInvoiceData(invoice);
		payment.setMerchantName("B-Secure");
		payment.setDescription("B-Secure Full Version payment");
		payment.setCustomID("8873482296");
		payment.setMemo("B-Secure Tracker App For Android Payment.");
		return payment;
	}

	public void onClick(View v) {
			// Compares view identity, so clicks from any other view do nothing.
			// launchSimplePayment is null until setupButtons runs, so before then only exitApp can
			// match.
			if(v == launchSimplePayment) {
			PayPalPayment payment;
			payment = Payment();
			// Use PayPal library to launch the activity for the simple checkout.
			Intent checkoutIntent = PayPal.getInstance().checkout(payment, this, new ResultDelegate());
			// Use the android's startActivityForResult() and pass in our Intent. This will start
			// the library.
			startActivityForResult(checkoutIntent, request);
		} else if (v == exitApp) {
			exitPopup();
			
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Depending on the requestCode passed by startActivityForResult(), we can identify
		// from which activity the result came.
		if(requestCode == request) {

			// launchSimplePayment is non-null here because checkout can only be started from it.
			launchSimplePayment.updateButton();
			// Only the exact title SUCCESS unlocks the full version; any other title just shows
			// the result texts below.
			if(resultTitle.equals("SUCCESS")){
				// Same preferences file and key that OptionsActivity reads, so its buy button
				// disappears on its next onCreate.
				SharedPreferences prefs = getSharedPreferences("JalbeDorPrefs",0);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("PREFS_APPLICATION_FULL_VERSION", true);
				editor.commit();
				// Also updates the static flag so the running process sees the purchase without
				// rereading preferences.
				MainActivity.fullVersion = true;

				// Get User IMEI
				TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String imei = telMgr 
						.getDeviceId();
				Log.i("B-Secure", "imei: " + imei);
				Log.i("B-Secure", "imei: " + telMgr.getDeviceId());
				// A null device ID becomes a fixed string. The all-zero ID is replaced by the
				// Android secure ID converted through ActionUtils.hexToDec, and any other value is
				// used as returned.
				if (imei == null) 
					imei = "012345678901";
				else if(imei.equals("000000000000000")) {
					String androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
							Settings.Secure.ANDROID_ID); 
					imei =	ActionUtils.hexToDec(androidId);
				}
				System.out.println("IMEI: " + imei);

				// Empty strings when no credentials were stored; both are URL-encoded, while imei
				// is appended as is.
				String user = prefs.getString("PREFS_USER_NAME", "");
				String password = prefs.getString("PREFS_NETWORK_PASSWORD", "");

				// Register the payment with the server
				String paymentRegistration = getResources().getString(R.string.jalbedor_url) + "/restserver.php?method=paymentPaidSamsung&username=" 
				+ Uri.encode(user) + "&password=" 
				+ Uri.encode(password)  + "&imei=" 
				+ imei;
				Log.i("B-Secure", "paymentRegistration for user: " + user);
				String response = null;

				try {
					// A synchronous GET on the UI thread, since onActivityResult runs there. A
					// failure is only printed and leaves response null; the full-version flag set
					// above stays true either way.
					response = CustomHttpClient.executeHttpGet(paymentRegistration);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.i("B-Secure", "Response: " + response);
			}
			
			// Runs for every result on this request code, including a cancelled checkout, and
			// shows whatever the static fields hold.
			title.setText(PaymentActivity.resultTitle);
			title.setVisibility(View.VISIBLE);
			info.setText(PaymentActivity.resultInfo);
			info.setVisibility(View.VISIBLE);
			extra.setText(PaymentActivity.resultExtra);
			extra.setVisibility(View.VISIBLE);
		} 
	}

	/**
	 * Not cancelable, so only the OK button closes it; OK opens MainActivity with CLEAR_TOP and
	 * finishes this activity.
	 */
	private void exitPopup() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Thank you");

		builder.setMessage(getResources().getString(R.string.relogin_msg));
		builder.setCancelable(false);

		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				try {
					// Return to the main screen.

					Intent gotoMain = new Intent(PaymentActivity.this,
							MainActivity.class);
					gotoMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					startActivity(gotoMain);

					dialog.cancel();
					PaymentActivity.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.show();
	}
	
}

/*
 * Carries out the post-purchase steps without any payment call: while the screen is created, it
 * marks the full version in preferences and in MainActivity.fullVersion, then registers with the
 * app server. The exit button shows the same confirmation dialog as PaymentActivity and returns to
 * MainActivity.
 */
package com.jalbedor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalbedor.utils.ActionUtils;
import com.jalbedor.utils.CustomHttpClient;

public class PaymentTestActivity extends Activity {
	Button btnExit;
	TextView textView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ayment_test);
        btnExit = (Button)findViewById(R.id.exittest);
        textView = (TextView)findViewById(R.id.testtext);
        // Must follow the two findViewById calls because it writes textView and shows btnExit. Its
        // HTTP request blocks onCreate until it returns or fails.
        updateServer();
        btnExit.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(PaymentTestActivity.this);
				builder.setTitle("Thank you");

				builder.setMessage(getResources().getString(R.string.relogin_msg));
				builder.setCancelable(false);

				builder.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							// Return to the main screen.

							Intent gotoMain = new Intent(PaymentTestActivity.this,
									MainActivity.class);
							gotoMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

							startActivity(gotoMain);

							dialog.cancel();
							PaymentTestActivity.this.finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				builder.show();
				
			}
		});
        
    }
    
    /**
     * Same steps as the SUCCESS branch in PaymentActivity, except that the server method is
     * paymentPaid instead of paymentPaidSamsung.
     */
    private void updateServer() {
    	SharedPreferences prefs = getSharedPreferences("JalbeDorPrefs",0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("PREFS_APPLICATION_FULL_VERSION", true);
		editor.commit();
		MainActivity.fullVersion = true;

		// Get User IMEI
		TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telMgr 
				.getDeviceId();
		Log.i("B-Secure", "imei: " + imei);
		Log.i("B-Secure", "imei: " + telMgr.getDeviceId());
		// Same device ID rules as PaymentActivity: null gives a fixed string, and the all-zero ID
		// gives the converted Android secure ID.
		if (imei == null) 
			imei = "012345678901";
		else if(imei.equals("000000000000000")) {
			String androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(),
					Settings.Secure.ANDROID_ID); 
			imei =	ActionUtils.hexToDec(androidId);
		}
		System.out.println("IMEI: " + imei);

		String user = prefs.getString("PREFS_USER_NAME", "");
		String password = prefs.getString("PREFS_NETWORK_PASSWORD", "");

		// Register the payment with the server
		String paymentRegistration = getResources().getString(R.string.jalbedor_url) + "/restserver.php?method=paymentPaid&username=" 
		+ Uri.encode(user) + "&password=" 
		+ Uri.encode(password)  + "&imei=" 
		+ imei;
		Log.i("B-Secure", "paymentRegistration for user: " + user);
		String response = null;

		try {
			response = CustomHttpClient.executeHttpGet(paymentRegistration);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The success text and exit button are shown whatever the server answered, even when the
		// request threw and response is null.
		textView.setText("Payment successful");
		btnExit.setVisibility(View.VISIBLE);
		Log.i("B-Secure", "Response: " + response);
    	
    }
}

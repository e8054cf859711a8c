package com.jalbedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.RestServer;
import server.TwitterServer;

/**
 * Starts the app as Android does, under Robolectric: the manifest's launcher
 * activity, with the stand-in servers running, and prints the buttons its
 * screen shows. README's start command runs it; it is the start's test too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		main.setClassName(app, app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
		Activity screen = open(main);
		List<String> shown = new ArrayList<>();
		collectButtons(screen.getWindow().getDecorView(), shown);
		System.out.println(screen.getClass().getSimpleName() + " shows " + shown);
		assertEquals(Arrays.asList("Location", "Dashboard", "Settings", "Share Location",
				"Buy Full Version"), shown);
	}

	private static void collectButtons(View view, List<String> shown) {
		if (view instanceof Button && view.isShown()) {
			shown.add(((Button) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectButtons(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}

	/** Starts the stand-in servers and the activity that the intent names. */
	static Activity open(Intent intent) throws Exception {
		RestServer.start(RuntimeEnvironment.getApplication().getString(R.string.jalbedor_url));
		TwitterServer.start();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	/** Runs the main thread's work until the condition holds. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		boolean holds = false;
		for (int i = 0; i < 1000 && !(holds = condition.getAsBoolean()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(holds);
	}
}

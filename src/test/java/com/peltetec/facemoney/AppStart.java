/*
 * Starts the in-JVM server, then resolves the package's launcher activity through the package
 * manager. It builds each activity in turn from the intent the previous one started and prints the
 * visible texts of its view tree. The loop ends after ten activities, or when an activity starts
 * none with a component.
 */
package com.peltetec.facemoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StandInServer;

/**
 * The start (mvn -B test -Pstart; left out of mvn test): brings the stand-in server up, launches the
 * launcher activity as the manifest declares it, follows each activity it starts and prints the
 * class and visible texts of each.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StandInServer.start();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first match; if no launcher activity is declared, get(0) throws.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
		intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		for (int shown = 0; intent != null && shown < 10; shown++) {
			Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			// Runs 50 rounds of 40 ms of looper time with short real sleeps, so background replies
			// can arrive before the texts are read.
			for (int i = 0; i < 50; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
				Thread.sleep(10);
			}
			StringBuilder texts = new StringBuilder();
			collectTexts(activity.getWindow().getDecorView(), texts);
			System.out.println("Activity: " + activity.getClass().getName() + "\n  texts:" + texts);
			intent = shadowOf(activity).getNextStartedActivity();
			// Intents without a component name no class to build, so they are skipped.
			while (intent != null && intent.getComponent() == null) {
				intent = shadowOf(activity).getNextStartedActivity();
			}
		}
	}

	private static void collectTexts(View view, StringBuilder out) {
		// A hidden view is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, so only text a user could read is printed.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}

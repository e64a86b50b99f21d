/*
 * Checks where SplashActivity sends the user after its 1.5 s delay: to Login when nobody is signed
 * in, and to MainActivity once signIn has stored a user.
 */
package com.easemob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.peltetec.facemoney.AppTestSupport;
import com.peltetec.facemoney.DemoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {

	@Test
	public void splashOpensLoginWithNobodySignedIn() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// the splash shows for 1.5 s without holding up the main thread
		assertNull(shadowOf(splash).peekNextStartedActivity());
		// Advances the main looper's clock by 1.5 s so the delayed start runs.
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals(Login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void splashOpensMainWithAStoredToken() {
		Store.User user = newUser("张三");
		signIn(user);
		// Confirms signIn left the user in DemoApplication before the splash reads it.
		assertEquals(user.userId, DemoApplication.getInstance().getMUser().userId);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		MainActivity main = follow(splash, MainActivity.class);
		// The value returned by follow is unused; the check is on the static
		// MainActivity.instance.
		assertNotNull(MainActivity.instance);
	}
}

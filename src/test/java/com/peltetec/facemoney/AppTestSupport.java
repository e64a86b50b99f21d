package com.peltetec.facemoney;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.activity.Login;
import com.easemob.activity.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.StandInServer;
import standin.Store;

/** Base of the app's tests: the stand-in server in this JVM, waits on async replies, sign-in. */
public abstract class AppTestSupport {
	private static int nextMobile = 1000;

	@Before
	public void startServer() {
		StandInServer.start();
	}

	/** Runs the main looper until cond holds (replies come from background threads). */
	public static void await(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			idle(5);
		}
	}

	/** Lets pending requests finish: runs the main looper for ms milliseconds. */
	public static void idle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
	}

	public static Store.User newUser(String name) {
		String mobile = "1390000" + (nextMobile++);
		return Store.get().createUser(mobile, name, "123456");
	}

	/** Signs in through the Login screen and returns it once it has opened MainActivity. */
	public static Login signIn(Store.User user) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.login_mobile, user.mobile);
		type(login, R.id.login_password, user.password);
		login.findViewById(R.id.login_submit).performClick();
		await(login::isFinishing);
		return login;
	}

	/** Signs in, opens MainActivity with the intent Login sent and taps tab n (tabId); returns its fragment. */
	public static Fragment openTab(Store.User user, int tabId, int n) {
		MainActivity main = follow(signIn(user), MainActivity.class);
		click(main, tabId);
		idle(100);
		return main.getFragmentManager().findFragmentByTag("tab" + n);
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle(200);
		return activity;
	}

	/** Launches the activity that from started last, with the intent it sent. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
		return launch(expected, intent);
	}

	/** Drags the list down by dy from its top, as a finger would, and lets go. */
	public static void pull(ListView list, int dy) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 10; y <= 10 + dy; y += 10) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 10 + dy, 0));
	}

	/** Taps the list's load-more footer (its last row). */
	public static void loadMore(ListView list) {
		((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}

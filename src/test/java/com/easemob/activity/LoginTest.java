/*
 * Drives the Login screen through AppTestSupport helpers. A password sign-in and a code sign-in
 * for the same user both reach MainActivity and set the chat manager's current user, while a wrong
 * password shows the server's message and keeps Login open.
 */
package com.easemob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.easemob.chat.EMChatManager;
import com.peltetec.facemoney.AppTestSupport;
import com.peltetec.facemoney.DemoApplication;
import com.peltetec.facemoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

	@Test
	public void signsInWithPasswordAndWithCode() {
		Store.User user = newUser("王五");
		Login login = signIn(user);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(user.huanXinId, EMChatManager.getInstance().getCurrentUser());

		// Logs out of the chat manager first, so the later getCurrentUser assertion reflects the
		// code sign-in and not the earlier one.
		EMChatManager.getInstance().logout();
		login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.login_mobile, user.mobile);
		click(login, R.id.login_get_code);
		// The code is sent asynchronously, so the test waits until Store records a code for this
		// mobile and "2", then types it into the password field.
		await(() -> Store.get().lastCode(user.mobile, "2") != null);
		type(login, R.id.login_password, Store.get().lastCode(user.mobile, "2"));
		click(login, R.id.login_submit);
		await(login::isFinishing);
		assertEquals(user.userId, DemoApplication.getInstance().getMUser().userId);
		assertEquals(user.huanXinId, EMChatManager.getInstance().getCurrentUser());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() {
		Store.User user = newUser("赵六");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		type(login, R.id.login_mobile, user.mobile);
		type(login, R.id.login_password, "wrong1");
		click(login, R.id.login_submit);
		await(() -> toast() != null);
		assertEquals("密码错误", toast());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}

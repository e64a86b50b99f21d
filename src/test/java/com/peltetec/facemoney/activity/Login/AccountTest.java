/*
 * Walks the account flows through the app's real screens: registration with a referrer, inviting,
 * password reset, a two-step mobile change, and logout. Verification codes are read back from the
 * Store by mobile number and request type. Every step that types a code therefore first waits
 * until the Store holds one. awaitStarted peeks at the next started activity without removing it,
 * so a later read still sees the same intent.
 */
package com.peltetec.facemoney.activity.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.easemob.activity.Login;
import com.easemob.activity.MainActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.secondview.SecondViewSetUp;
import com.peltetec.facemoney.AppTestSupport;
import com.peltetec.facemoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

	private static void awaitStarted(Activity activity, Class<?> cls) {
		await(() -> {
			Intent next = shadowOf(activity).peekNextStartedActivity();
			// An implicit intent has no component, so it never counts as a match.
			return next != null && next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName());
		});
	}

	private static void awaitToast(String text) {
		await(() -> text.equals(toast()));
	}

	private static SecondViewSetUp openSetUp(Store.User user) {
		// The mine tab's setup row leads to SecondViewSetUp, the starting point for the mobile
		// change and logout tests.
		Fragment mine = openTab(user, R.id.tab_mine, 4);
		mine.getView().findViewById(R.id.rl_setup).performClick();
		return follow(mine.getActivity(), SecondViewSetUp.class);
	}

	@Test
	public void registersWithAReferrer() {
		Store.User referrer = newUser("钱七");
		// The remainder plus 1000 gives four digits, for example a remainder of 234 gives 1234.
		// The result is an eleven-digit number that differs from run to run.
		String mobile = "1370000" + (System.nanoTime() % 9000 + 1000);
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		click(login, R.id.login_register);
		RegistActivity regist = follow(login, RegistActivity.class);
		type(regist, R.id.ed_regist_num, "13600000001");
		click(regist, R.id.next);
		// An unknown referrer number only shows a toast and starts no screen.
		awaitToast("该推荐人不存在");
		assertNull(shadowOf(regist).getNextStartedActivity());
		type(regist, R.id.ed_regist_num, referrer.mobile);
		click(regist, R.id.next);
		awaitStarted(regist, AddInformationActivity.class);

		AddInformationActivity add = follow(regist, AddInformationActivity.class);
		// Seven digits are rejected as a mobile number, with a toast.
		type(add, R.id.moble, "1234567");
		click(add, R.id.verify_code);
		assertEquals("请输入正确的手机号码", toast());
		type(add, R.id.moble, mobile);
		click(add, R.id.verify_code);
		// Waits until the Store has recorded the code requested for this mobile before typing it
		// back in.
		await(() -> Store.get().lastCode(mobile, "1") != null);
		type(add, R.id.verify, Store.get().lastCode(mobile, "1"));
		type(add, R.id.realname, "孙八");
		click(add, R.id.next);
		awaitStarted(add, SetFaceActivity.class);

		SetFaceActivity face = follow(add, SetFaceActivity.class);
		click(face, R.id.face_take);
		// The camera request is answered with an 8 by 8 bitmap in the data extra. The screen then
		// stores the face and returns to Login.
		Intent camera = shadowOf(face).getNextStartedActivityForResult().intent;
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		shadowOf(face).receiveResult(camera, Activity.RESULT_OK, photo);
		awaitStarted(face, Login.class);
		Store.User user = Store.get().findUser(mobile);
		assertEquals("孙八", user.realName);
		assertTrue(user.faceUrl.endsWith(".png"));
		// The referrer is created fresh and receives exactly one invite reward for this
		// registration.
		assertEquals(Store.INVITE_FM, referrer.inviteFm);
	}

	@Test
	public void inviteOpensRegistrationWithOwnMobile() {
		Store.User user = newUser("周九");
		Fragment coins = openTab(user, R.id.tab_facemoney, 3);
		coins.getView().findViewById(R.id.img_facemoney_invite).performClick();
		AddInformationActivity add = follow(coins.getActivity(), AddInformationActivity.class);
		// The invite button opens registration with the inviting user's own mobile set as the
		// referrer.
		assertEquals(user.mobile, add.inviterMobile);
	}

	@Test
	public void resetsPassword() {
		Store.User user = newUser("吴十");
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		click(login, R.id.login_forget);
		SetPsdActivity set = follow(login, SetPsdActivity.class);
		type(set, R.id.username, user.mobile);
		type(set, R.id.new_psd, "654321");
		// A mismatched confirmation is refused before any code has been requested.
		type(set, R.id.comfirm_new_psd, "654320");
		click(set, R.id.next);
		assertEquals("两次密码不一致", toast());
		click(set, R.id.get_verify);
		await(() -> Store.get().lastCode(user.mobile, "3") != null);
		type(set, R.id.verify_code, Store.get().lastCode(user.mobile, "3"));
		type(set, R.id.comfirm_new_psd, "654321");
		click(set, R.id.next);
		await(set::isFinishing);
		assertEquals("654321", user.password);
	}

	@Test
	public void changesMobileInTwoSteps() {
		Store.User user = newUser("郑一");
		String old = user.mobile, mobile = "1380000" + (System.nanoTime() % 9000 + 1000);
		SecondViewSetUp setUp = openSetUp(user);
		click(setUp, R.id.rl_setup_changeNumber);
		ChangeMobActivity change = follow(setUp, ChangeMobActivity.class);
		type(change, R.id.mobile_num, old);
		click(change, R.id.get_verify);
		// The verify button turning disabled shows that the countdown started, so a code for the
		// old number exists.
		await(() -> !change.findViewById(R.id.get_verify).isEnabled());
		type(change, R.id.verify_code, Store.get().lastCode(old, "4"));
		click(change, R.id.next);
		// The hint asking for a new number marks the start of the second step.
		await(() -> "请输入新的电话号码".equals(((TextView) change.findViewById(R.id.mobile_num)).getHint().toString()));
		// step four's success ends the first code's countdown
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(change.getString(R.string.get_verify), text(change.getWindow().getDecorView(), R.id.get_verify));
		type(change, R.id.mobile_num, mobile);
		click(change, R.id.get_verify);
		await(() -> Store.get().lastCode(mobile, "5") != null);
		type(change, R.id.verify_code, Store.get().lastCode(mobile, "5"));
		click(change, R.id.next);
		awaitStarted(change, Login.class);
		// Once the second code for the new number is accepted, the user's mobile changes and the
		// app returns to Login.
		assertEquals(mobile, user.mobile);
	}

	@Test
	public void logoutReturnsToLoginSignedOut() {
		SecondViewSetUp setUp = openSetUp(newUser("王二"));
		// Captured before logout so the test can check that this same main activity finishes.
		MainActivity main = MainActivity.instance;
		click(setUp, R.id.logout);
		idle(100);
		assertEquals(Login.class.getName(), shadowOf(setUp).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertTrue(setUp.isFinishing());
		// Logging out also signs the user out of chat.
		assertNull(EMChatManager.getInstance().getCurrentUser());
	}
}

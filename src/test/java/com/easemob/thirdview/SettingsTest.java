/*
 * Tests the address and feedback editors behind the settings screen, and the about screen. Each
 * test signs a user in or launches a screen directly, then drives it with typed text and clicks.
 * It then checks Store records, toasts and started intents. The about test also runs UpdateService
 * itself with the intent the update dialog sent, and checks the downloaded file and the install
 * intent.
 */
package com.easemob.thirdview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.easemob.activity.AboutActivity;
import com.easemob.activity.AboutGuideActivity;
import com.easemob.secondview.SecondViewSetUp;
import com.easemob.service.UpdateService;
import com.peltetec.facemoney.AppTestSupport;
import com.peltetec.facemoney.Constant;
import com.peltetec.facemoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

	@Test
	public void homeAddressReachesTheServerAndTheSettingsRow() {
		Store.User user = newUser("周地址");
		user.homeAddress = "上海市徐汇区" + user.userId;
		signIn(user);
		// Kept as a controller so the screen can be paused and resumed later.
		ActivityController<SecondViewSetUp> setUp = Robolectric.buildActivity(SecondViewSetUp.class).setup();
		click(setUp.get(), R.id.rl_setup_address);
		ThirdViewAlterAddress alter = follow(setUp.get(), ThirdViewAlterAddress.class);
		assertEquals(user.homeAddress, text(alter.getWindow().getDecorView(), R.id.et_alteraddress));
		// Text made only of spaces counts as empty; it is refused with a toast and leaves the
		// editor open.
		type(alter, R.id.et_alteraddress, "  ");
		click(alter, R.id.img_address_save);
		assertEquals("地址内容不能为空!", toast());
		// Gives a request sent by mistake time to finish the editor before the check.
		idle(100);
		assertFalse(alter.isFinishing());

		String address = "杭州市西湖区" + user.userId;
		type(alter, R.id.et_alteraddress, address);
		click(alter, R.id.img_address_save);
		await(alter::isFinishing);
		// The save reaches the server, which updates this same Store user.
		assertEquals(address, user.homeAddress);
		// After a pause and resume, the settings row must show the new address.
		setUp.pause().resume();
		assertEquals(address, text(setUp.get().getWindow().getDecorView(), R.id.tv_setup_address));
	}

	@Test
	public void feedbackReachesTheServerAndEmptyIsRefused() {
		Store.User user = newUser("吴反馈");
		signIn(user);
		SecondViewSetUp setUp = launch(SecondViewSetUp.class, null);
		click(setUp, R.id.rl_setup_feedback);
		ThirdViewFeedback feedback = follow(setUp, ThirdViewFeedback.class);
		// Saving with no text is refused before any request.
		click(feedback, R.id.img_feedbak_save);
		assertEquals("反馈内容不能为空!", toast());
		assertFalse(feedback.isFinishing());

		String content = "希望增加夜间模式" + user.userId;
		type(feedback, R.id.et_feedback, content);
		click(feedback, R.id.img_feedbak_save);
		await(feedback::isFinishing);
		// The newest feedback record is the last one, and it carries the signed-in user's mobile.
		Map<String, String> row = Store.get().feedbacks.get(Store.get().feedbacks.size() - 1);
		assertEquals(content, row.get("content"));
		assertEquals(user.mobile, row.get("mobile"));
	}

	@Test
	public void aboutShowsVersionDownloadsTheUpdateAndOpensGuideAndCoinPage() throws Exception {
		ThirdViewAbout about = launch(ThirdViewAbout.class, null);
		assertEquals("脸币V1.0", text(about.getWindow().getDecorView(), R.id.et_about_version));

		click(about, R.id.rl_about_update);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检查到新版本", shadowOf(dialog).getTitle().toString());
		// Confirming the dialog must start UpdateService.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(50);
		Application app = RuntimeEnvironment.getApplication();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		File apk = new File(Constant.filePath + UpdateService.APK_NAME);
		// Deleting any earlier download makes sure the bytes compared below come from this run.
		apk.delete();
		// Robolectric only records started services, so the service is built and started with the
		// same intent.
		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		Intent[] install = new Intent[1];
		// The array keeps the install intent that the wait found, because the intent is popped
		// inside the lambda.
		await(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(Uri.fromFile(apk), install[0].getData());
		// The saved file must match the Store's facemoney.apk byte for byte.
		assertArrayEquals(Store.get().files.get("facemoney.apk"), Files.readAllBytes(apk.toPath()));

		click(about, R.id.rl_about_welcome);
		AboutGuideActivity guide = follow(about, AboutGuideActivity.class);
		View enter = guide.findViewById(R.id.btn_guide_enter);
		// The enter button stays hidden until the pager reaches page index 2.
		assertEquals(View.GONE, enter.getVisibility());
		((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();
		assertTrue(guide.isFinishing());

		click(about, R.id.rl_about_coin);
		AboutActivity coin = follow(about, AboutActivity.class);
		WebView web = (WebView) coin.findViewById(R.id.wv_about);
		// The coin page shows its content by loading a web page into the WebView.
		assertEquals("https://www.app-host.example/AboutUs.html", shadowOf(web).getLastLoadedUrl());
	}
}

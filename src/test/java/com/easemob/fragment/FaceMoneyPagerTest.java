/*
 * Tests the face-money tab of MainActivity: its totals, the turning ad carousel and its dots,
 * daily sign-in, and the trade histories of two users after an invite and a transfer. openCoinHome
 * opens the tab for a user and waits for the total to load. row and rows read
 * ThirdViewTradeDetail's list through its adapter, where getCount() includes a header at index 0
 * and one further non-data row. Requests answer asynchronously, so every outcome is waited on with
 * await.
 */
package com.easemob.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.easemob.activity.MainActivity;
import com.easemob.secondview.SecondViewTotalCoin;
import com.easemob.thirdview.ThirdViewTradeDetail;
import com.peltetec.facemoney.AppTestSupport;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.http.AppRequest;
import com.peltetec.facemoney.http.SimpleCallBack;
import com.peltetec.facemoney.widget.viewPager.RollPagerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class FaceMoneyPagerTest extends AppTestSupport {

	/**
	 * Set by openCoinHome; later requests and follow calls use it as the starting activity.
	 */
	private MainActivity main;

	private View openCoinHome(Store.User user) {
		Fragment coins = openTab(user, R.id.tab_facemoney, 3);
		main = (MainActivity) coins.getActivity();
		View home = coins.getView();
		await(() -> text(home, R.id.peltetec_total).equals("脸币总额: " + user.totalFm));
		return home;
	}

	/** The trade list's row (header skipped) as "name amount comment". */
	private static String row(Activity detail, int i) {
		ListView list = (ListView) detail.findViewById(R.id.lv_trade_detail);
		// i + 1 skips the header row at adapter index 0.
		View v = list.getAdapter().getView(i + 1, null, list);
		return text(v, R.id.tv_name) + " " + text(v, R.id.tv_trade) + " " + text(v, R.id.tradle_detail);
	}

	private static int rows(Activity detail) {
		ListView list = (ListView) detail.findViewById(R.id.lv_trade_detail);
		// Example: one trade gives a count of 3 and rows of 1.
		return list.getAdapter().getCount() - 2;
	}

	@Test
	public void adsTurnAndTotalsShow() {
		Store.User user = newUser("脸币甲");
		// Writes to the user go under the Store lock, as elsewhere in these tests.
		synchronized (Store.get()) {
			user.totalFm = 30;
			user.signFm = 5;
			user.inviteFm = 20;
		}
		View home = openCoinHome(user);
		assertEquals("签到累计获得: 5", text(home, R.id.qiandao_get));
		assertEquals("引荐累计获得: 20", text(home, R.id.tv_facemoney));
		await(() -> text(home, R.id.et_invitenumber).equals("20"));
		RollPagerView ads = (RollPagerView) home.findViewById(R.id.vp_facemoney);
		ViewPager pager = ads.getViewPager();
		// Child 1 of RollPagerView is the dot row, added after the ViewPager.
		ViewGroup dots = (ViewGroup) ads.getChildAt(1);
		await(() -> dots.getChildCount() == Store.get().ads.size());
		int first = pager.getCurrentItem();
		assertTrue(dots.getChildAt(0).isSelected());
		// 4 s covers exactly one 3 s DELAY, so the pager moves by one item and the selected dot
		// moves from 0 to 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(first + 1, pager.getCurrentItem());
		assertTrue(dots.getChildAt(1).isSelected());
		assertFalse(dots.getChildAt(0).isSelected());
	}

	@Test
	public void signsInOnceADayAndTheLoanHistoryShowsIt() {
		Store.User user = newUser("脸币乙");
		View home = openCoinHome(user);
		home.findViewById(R.id.mark).performClick();
		await(() -> text(home, R.id.qiandao_get).equals("签到累计获得: " + Store.SIGN_FM));
		// A second click on the same day is refused with a toast and leaves totalFm at one
		// SIGN_FM.
		home.findViewById(R.id.mark).performClick();
		await(() -> "今天已签到".equals(toast()));
		assertEquals(Store.SIGN_FM, user.totalFm);
		home.findViewById(R.id.rl1).performClick();
		SecondViewTotalCoin totals = follow(main, SecondViewTotalCoin.class);
		await(() -> text(totals.getWindow().getDecorView(), R.id.et_loancoin).equals("" + Store.SIGN_FM));
		click(totals, R.id.rl_mine_loan);
		ThirdViewTradeDetail loans = follow(totals, ThirdViewTradeDetail.class);
		await(() -> rows(loans) == 1);
		assertEquals("脸币系统 +" + Store.SIGN_FM + " 签到", row(loans, 0));
	}

	@Test
	public void totalsAndTradeHistoriesOfBothSides() {
		Store.User user = newUser("脸币丙"), other = newUser("脸币丁");
		View home = openCoinHome(user);
		// A fresh mobile built from the user id; the code sent for "1" lets addInfor register
		// someone with user.mobile as the inviter.
		String mobile = "1370000" + user.userId, code;
		synchronized (Store.get()) {
			code = Store.get().sendCode(mobile, "1");
		}
		AppRequest.addInfor(main, mobile, code, "新人", user.mobile, new SimpleCallBack(main));
		await(() -> user.inviteFm == Store.INVITE_FM);
		AppRequest.createTrade(main, user.userId, other.userId, "7", Store.TYPE_TRANSFER, "转账测试", new SimpleCallBack(main));
		await(() -> other.totalFm == 7);

		home.findViewById(R.id.rl1).performClick();
		SecondViewTotalCoin totals = follow(main, SecondViewTotalCoin.class);
		View screen = totals.getWindow().getDecorView();
		// The total shown is the INVITE_FM earned minus the 7 sent, which the test expects to be
		// 3.
		await(() -> text(screen, R.id.et_totalcoin).equals("3"));
		assertEquals("" + Store.INVITE_FM, text(screen, R.id.et_invitecoin));
		click(totals, R.id.rl_totalcoin_detail);
		ThirdViewTradeDetail all = follow(totals, ThirdViewTradeDetail.class);
		await(() -> rows(all) == 2);
		// The later transfer to 脸币丁 is listed before the invite reward.
		assertEquals("脸币丁 -7 转账测试", row(all, 0));
		assertEquals("脸币系统 +" + Store.INVITE_FM + " 邀请新人注册", row(all, 1));
		click(totals, R.id.rl_mine_invite);
		ThirdViewTradeDetail invites = follow(totals, ThirdViewTradeDetail.class);
		await(() -> rows(invites) == 1);
		assertEquals("脸币系统 +" + Store.INVITE_FM + " 邀请新人注册", row(invites, 0));

		// Switches to the receiver; ThirdViewTradeDetail started with an empty Intent then lists
		// the signed-in user's trades.
		signIn(other);
		ThirdViewTradeDetail theirs = launch(ThirdViewTradeDetail.class, new Intent());
		await(() -> rows(theirs) == 1);
		assertEquals("脸币丙 +7 转账测试", row(theirs, 0));

		// a row reused for a transfer without a note shows no note
		AppRequest.createTrade(theirs, other.userId, user.userId, "1", Store.TYPE_TRANSFER, "", new SimpleCallBack(theirs));
		// other had 7 and sent 1.
		await(() -> other.totalFm == 6);
		ThirdViewTradeDetail both = launch(ThirdViewTradeDetail.class, new Intent());
		await(() -> rows(both) == 2);
		ListView list = (ListView) both.findViewById(R.id.lv_trade_detail);
		// getView(2) builds the older 转账测试 row; when it is handed back as convertView for row 1,
		// its tradle_detail must end up empty.
		View recycled = list.getAdapter().getView(1, list.getAdapter().getView(2, null, list), list);
		assertEquals("脸币丙 -1 ", text(recycled, R.id.tv_name) + " " + text(recycled, R.id.tv_trade) + " " + text(recycled, R.id.tradle_detail));
	}
}

/*
 * Drives the Mine tab of MainActivity under Robolectric against the in-JVM server that
 * AppTestSupport starts before each test. Each test signs a new user in through mine(), which
 * stores the hosting MainActivity in main. follow() and shadowOf(main) then pick up the activity
 * that a row click started. Assertions read back Store records, toast text, drawable resource ids
 * and started intents.
 */
package com.easemob.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.easemob.activity.MainActivity;
import com.easemob.secondview.SecondViewJoinIn;
import com.easemob.secondview.SecondViewLoan;
import com.easemob.secondview.SecondViewRepresent;
import com.easemob.secondview.SecondViewSetUp;
import com.easemob.secondview.SecondViewShareHolder;
import com.easemob.secondview.SecondViewTotalCoin;
import com.easemob.thirdview.ThirdViewAbout;
import com.peltetec.facemoney.AppTestSupport;
import com.peltetec.facemoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class MinePagerTest extends AppTestSupport {

	/**
	 * Set by mine(), so every test must call mine() before using it; row clicks start their
	 * activities from this activity.
	 */
	private MainActivity main;

	/** Signs user in and opens the Mine tab; returns its view. */
	private View mine(Store.User user) {
		// Index 4 is the suffix of the fragment tag that openTab looks up, so this fragment is the
		// one tagged tab4.
		Fragment mine = openTab(user, R.id.tab_mine, 4);
		main = (MainActivity) mine.getActivity();
		return mine.getView();
	}

	/**
	 * Returns the resource id that the sound switch's drawable was created from, so tests can
	 * compare it with R.drawable ids rather than bitmaps.
	 */
	private int image(Activity activity) {
		ImageView switchView = (ImageView) activity.findViewById(R.id.iv_switch_sound);
		return shadowOf(switchView.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void joinInReachesTheServerAndAnEmptyFieldIsRefused() {
		Store.User user = newUser("李加盟");
		mine(user).findViewById(R.id.rl_joinin).performClick();
		SecondViewJoinIn joinIn = follow(main, SecondViewJoinIn.class);
		type(joinIn, R.id.et_joinin_mobile, user.mobile);
		type(joinIn, R.id.et_joinin_brand, "脸币小店" + user.userId);
		type(joinIn, R.id.et_joinin_card, "110101199001011234");
		type(joinIn, R.id.et_joinin_legal, "李加盟");
		// Every field except the tax number is filled, so the submit must be refused with a toast.
		click(joinIn, R.id.btn_joinin_submit);
		assertEquals("请填写完整的加盟信息！", toast());
		// Runs the looper briefly, so a request sent by mistake would have time to finish the
		// screen before the check.
		idle(100);
		assertFalse(joinIn.isFinishing());

		type(joinIn, R.id.et_joinin_tax, "91110000ABC");
		click(joinIn, R.id.btn_joinin_submit);
		// With the tax number filled, the screen finishes only after the server has replied.
		await(joinIn::isFinishing);
		// The newest member record is the last one in the list, so it is the one this submit
		// added.
		Map<String, String> record = Store.get().members.get(Store.get().members.size() - 1);
		assertEquals("脸币小店" + user.userId, record.get("brand"));
		assertEquals("91110000ABC", record.get("taxNum"));
		assertEquals(user.userId, record.get("userId"));
	}

	@Test
	public void rowsOpenTheirScreensAndTilesShowTheName() {
		View page = mine(newUser("王小明"));
		// The three tiles show the name one character each.
		assertEquals("王", text(page, R.id.name1));
		assertEquals("小", text(page, R.id.name2));
		assertEquals("明", text(page, R.id.name3));
		int[] rows = { R.id.rl_setup, R.id.rl_totalcoin, R.id.rl_represent, R.id.rl_joinin, R.id.rl_shareholder,
				R.id.rl_about };
		Class<?>[] screens = { SecondViewSetUp.class, SecondViewTotalCoin.class, SecondViewRepresent.class,
				SecondViewJoinIn.class, SecondViewShareHolder.class, ThirdViewAbout.class };
		// getNextStartedActivity pops each intent, so every row's click is checked against its own
		// intent only.
		for (int i = 0; i < rows.length; i++) {
			page.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void settingsShowTheSignInAddressAndKeepTheSoundSwitch() {
		Store.User user = newUser("赵设置");
		// Set on the Store user before sign-in, so the settings row can show the address that
		// sign-in returned.
		user.homeAddress = "北京市海淀区" + user.userId;
		mine(user).findViewById(R.id.rl_setup).performClick();
		SecondViewSetUp setUp = follow(main, SecondViewSetUp.class);
		assertEquals(user.homeAddress, text(setUp.getWindow().getDecorView(), R.id.tv_setup_address));
		assertEquals(R.drawable.img_open, image(setUp));
		click(setUp, R.id.iv_switch_sound);
		assertEquals(R.drawable.img_close, image(setUp));

		// A newly launched settings screen still shows the closed state, so the switch state
		// outlives the activity. Toggling it again and launching a third screen shows it open.
		SecondViewSetUp again = launch(SecondViewSetUp.class, null);
		assertEquals(R.drawable.img_close, image(again));
		click(again, R.id.iv_switch_sound);
		assertEquals(R.drawable.img_open, image(launch(SecondViewSetUp.class, null)));
	}

	@Test
	public void shareholderAndLoanPagesCloseWithTheirBackImages() {
		mine(newUser("孙股东")).findViewById(R.id.rl_shareholder).performClick();
		SecondViewShareHolder holder = follow(main, SecondViewShareHolder.class);
		click(holder, R.id.img_shareholder_back);
		assertTrue(holder.isFinishing());
		// The loan page is launched directly rather than through a Mine row, and its back image
		// must finish it too.
		SecondViewLoan loan = launch(SecondViewLoan.class, null);
		click(loan, R.id.img_loan_back);
		assertTrue(loan.isFinishing());
	}
}

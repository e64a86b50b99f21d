/*
 * Tests the need and offer feed on tab 0 of MainActivity and the publish flow behind its menu.
 * feed() finds the SwipeMenuListView in the fragment tagged tab0. rows(), row() and indexOf() read
 * that list and skip the header at position 0 and the footer at the end. Tests seed posts in the
 * Store, sign in, launch MainActivity and wait on the list, because replies come from background
 * threads. publish() takes SecondViewIneed through a picture pick, an empty-title refusal and a
 * release. It then hands the result code back to MainActivity.
 */
package com.easemob.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.easemob.activity.MainActivity;
import com.easemob.activity.SecondViewIneed;
import com.easemob.listview.SwipeMenuListView;
import com.peltetec.facemoney.AppTestSupport;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.activity.GoodDetailActivity;
import com.peltetec.facemoney.domain.Information;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class NeedFragmentTest extends AppTestSupport {

	private static SwipeMenuListView feed(MainActivity main) {
		// Throws if the tab0 fragment or its view does not exist yet, so MainActivity must be
		// launched first.
		NeedFragment fragment = (NeedFragment) main.getFragmentManager().findFragmentByTag("tab0");
		return (SwipeMenuListView) fragment.getView().findViewById(R.id.lv_commandpager);
	}

	/** Rows shown (the list counts its header and footer too). */
	private static int rows(SwipeMenuListView list) {
		// For example, with 20 posts shown getCount() is 22 and this returns 20.
		return list.getCount() - 2;
	}

	private static Information row(SwipeMenuListView list, int i) {
		// Position i+1 skips the header. An index past the last row gets an empty Information, so
		// conditions polled before the list fills evaluate instead of throwing.
		return i < rows(list) ? (Information) list.getItemAtPosition(i + 1) : new Information();
	}

	/**
	 * Returns the row index rather than the list position, or -1 if no row has the title.
	 */
	private static int indexOf(SwipeMenuListView list, String title) {
		for (int i = 0; i < rows(list); i++) {
			if (title.equals(row(list, i).title)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void feedRefreshesLoadsMoreAndOpensAPost() {
		Store.User owner = newUser("赵六");
		// The need is backdated by 185000 ms. The extra five seconds over three minutes keep its
		// age from reading less than three minutes while the test runs.
		Store.get().createPost(owner, "1", "三分钟前的需求", "", null, null).createTime -= 3 * 60 * 1000 + 5000;
		// Twenty newer offers fill the first page and push the backdated need off it.
		for (int i = 0; i < 20; i++) {
			Store.get().createPost(owner, "2", "供给" + i, "", "5", null);
		}
		signIn(owner);
		MainActivity main = launch(MainActivity.class, null);
		SwipeMenuListView list = feed(main);
		await(() -> rows(list) == 20);
		// Rows are newest first, so the last offer created leads.
		assertEquals("供给19", row(list, 0).title);

		Store.Post fresh = Store.get().createPost(owner, "1", "刚发的需求", "", null, null);
		// A 600-pixel pull goes well past the 400 that SwipeMenuListViewTest shows is enough to
		// trigger a refresh.
		pull(list, 600);
		await(() -> "刚发的需求".equals(row(list, 0).title));
		// The refresh replaces the page rather than appending to it, so the count stays at 20.
		assertEquals(20, rows(list));

		// the footer loads the next page until the older post shows, with its real age
		while (indexOf(list, "三分钟前的需求") < 0) {
			// The count is saved before each load, so the wait ends only once new rows have been
			// appended.
			int shown = rows(list);
			loadMore(list);
			await(() -> rows(list) > shown);
		}
		int old = indexOf(list, "三分钟前的需求");
		// getView takes an adapter position, hence old + 1 to skip the header.
		assertEquals(" | 3分钟前", text(list.getAdapter().getView(old + 1, null, list), R.id.time));

		// Position 1 is the first row, which after the refresh is the fresh need.
		list.performItemClick(null, 1, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(fresh.informationId, open.getStringExtra("informationId"));
	}

	@Test
	public void publishesANeedAndAnOfferWithPictures() throws Exception {
		Store.User user = newUser("钱七");
		signIn(user);
		MainActivity main = launch(MainActivity.class, null);
		SwipeMenuListView list = feed(main);
		// The need picks a file Uri and the offer a content Uri registered on the shadow content
		// resolver, so both kinds of pick are covered.
		File png = File.createTempFile("pick", ".png");
		Files.write(png.toPath(), Store.get().files.get("ad1.png"));
		Uri content = Uri.parse("content://media/external/images/1");
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStream(content, new ByteArrayInputStream(Store.get().files.get("ad2.png")));

		publish(main, list, R.id.need, "求一台旧电脑", null, Uri.fromFile(png));
		publish(main, list, R.id.provide, "出一辆自行车", "30", content);

		Store.Post need = posted("求一台旧电脑"), offer = posted("出一辆自行车");
		// Type "1" is the need and "2" the offer, matching the menu entry each was published from.
		assertEquals("1", need.type);
		assertEquals("2", offer.type);
		assertEquals(user, offer.owner);
		assertEquals("30", offer.price);
		assertTrue(offer.imgUrls.get(0).startsWith(Store.FILES_URL));
		// An uploaded picture is kept in the Store's files under the part of its URL that follows
		// FILES_URL.
		assertTrue(Store.get().files.containsKey(need.imgUrls.get(0).substring(Store.FILES_URL.length())));
		// The later publish leads the feed, so the offer sits above the need.
		assertEquals("出一辆自行车", row(list, 0).title);
		assertEquals("求一台旧电脑", row(list, 1).title);
	}

	private static Store.Post posted(String title) {
		for (Store.Post p : Store.get().posts) {
			if (p.title.equals(title)) {
				return p;
			}
		}
		// Returns null when no post has the title, so the caller's first field access fails.
		return null;
	}

	/** Opens the publish screen from the +发布 menu, picks a picture, refuses an empty title, releases. */
	private void publish(MainActivity main, SwipeMenuListView list, int entry, String title, String price, Uri picture) {
		View root = ((NeedFragment) main.getFragmentManager().findFragmentByTag("tab0")).getView();
		root.findViewById(R.id.right_text).performClick();
		root.findViewById(entry).performClick();
		// peek leaves the intent queued for follow() to pop. The saved intent is needed later to
		// deliver the result back to MainActivity.
		Intent request = shadowOf(main).peekNextStartedActivity();
		SecondViewIneed ineed = follow(main, SecondViewIneed.class);
		click(ineed, R.id.btn_ineed_picture);
		// The picture button starts a GET_CONTENT request for a result. Feeding back the given Uri
		// must add exactly one thumbnail.
		Intent pick = shadowOf(ineed).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(ineed).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		LinearLayout thumbs = (LinearLayout) ineed.findViewById(R.id.ll_ineed_pictures);
		await(() -> thumbs.getChildCount() == 1);

		click(ineed, R.id.btn_ineed_release);
		// Releasing while the title is still empty is refused with a toast.
		assertEquals("请输入标题", toast());
		type(ineed, R.id.et_ineed_title, title);
		if (price != null) {
			type(ineed, R.id.et_ineed_price, price);
		}
		click(ineed, R.id.btn_ineed_release);
		await(ineed::isFinishing);
		// Result code 1 is passed back to MainActivity along with the original request. After
		// that, the new title must lead the feed.
		assertEquals(1, shadowOf(ineed).getResultCode());
		shadowOf(main).receiveResult(request, shadowOf(ineed).getResultCode(), null);
		await(() -> title.equals(row(list, 0).title));
	}
}

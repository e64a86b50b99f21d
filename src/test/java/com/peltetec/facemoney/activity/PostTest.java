/*
 * Exercises posts through search, the detail screen, ordering and user profiles. Posts are created
 * directly in the Store, and users get fixed coordinates so distances are known in advance.
 * inGerman runs parts under a comma-decimal locale to show that distance text still uses a dot.
 * rows leaves out the list's two extra entries, so the first data row is at list position 1.
 */
package com.peltetec.facemoney.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.activity.MainActivity;
import com.easemob.activity.SingleChatActivity;
import com.easemob.chat.EMGroupManager;
import com.peltetec.facemoney.AppTestSupport;
import com.peltetec.facemoney.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;
import java.util.function.Supplier;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class PostTest extends AppTestSupport {

	/** Signs in, then places the user (after the app has sent its own location). */
	private static void signInAt(Store.User user, double lat) {
		signIn(user);
		// The fixed latitude is set only after the app's own report has landed, so that report
		// cannot replace it afterwards.
		await(() -> user.lat != null);
		user.lat = lat;
		user.lng = 120.0;
	}

	private static GoodDetailActivity detail(Store.Post post) {
		GoodDetailActivity detail = launch(GoodDetailActivity.class,
				new Intent().putExtra("informationId", post.informationId));
		// The detail loads asynchronously; it counts as ready once the header shows the post's
		// title.
		await(() -> post.title.equals(text(detail.getWindow().getDecorView(), R.id.title)));
		return detail;
	}

	private static Store.User located(String name) {
		Store.User u = newUser(name);
		u.lat = 30.0;
		u.lng = 120.0;
		return u;
	}

	/** Runs r on a device whose locale writes decimals with a comma. */
	private static <T> T inGerman(Supplier<T> r) {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			return r.get();
		} finally {
			// Restored in finally, so later code keeps the original locale even when r throws.
			Locale.setDefault(locale);
		}
	}

	private static int rows(ListView list) {
		// Subtracts the list's two extra entries, so an empty list counts as zero rows.
		return list.getCount() - 2;
	}

	private static void search(SearchActivity search, String key) {
		// IME_ACTION_SEND then runs the search just as the keyboard's send key would.
		type(search, R.id.search_key, key);
		((EditText) search.findViewById(R.id.search_key)).onEditorAction(EditorInfo.IME_ACTION_SEND);
	}

	@Test
	public void searchesContentAndNames() {
		// The nanoTime suffix makes the keyword unique, so only this test's owner and posts can
		// match.
		String key = "搜" + System.nanoTime();
		Store.User owner = newUser(key + "者");
		// Content search matches this post by title and the next one by content, but not the
		// third. Name search matches only the owner, whose name contains the keyword.
		Store.get().createPost(owner, "1", "求" + key, "", null, null);
		Store.get().createPost(owner, "2", "出售旧书", "书里有" + key, "8", null);
		Store.get().createPost(owner, "2", "出售旧桌", "", "9", null);
		signIn(newUser("郑十"));
		MainActivity main = launch(MainActivity.class, null);
		main.getFragmentManager().findFragmentByTag("tab0").getView().findViewById(R.id.left_image).performClick();
		SearchActivity search = follow(main, SearchActivity.class);
		ListView list = (ListView) search.findViewById(R.id.listview);

		// a pull before any send shows the content rows too
		type(search, R.id.search_key, key);
		pull(list, 600);
		await(() -> rows(list) == 2);
		search(search, key);
		await(() -> rows(list) == 2);
		// Under the German locale the distance still reads with a dot.
		assertEquals("0.0 km", inGerman(() -> text(list.getAdapter().getView(1, null, list), R.id.location)));
		click(search, R.id.name);
		await(() -> rows(list) == 1);
		// On the names tab, the distance is shown in the content field.
		assertEquals("0.0 km", inGerman(() -> text(list.getAdapter().getView(1, null, list), R.id.content)));
		list.performItemClick(null, 1, 0);
		// A name row opens that user's profile, carrying their id.
		assertEquals(owner.userId, shadowOf(search).getNextStartedActivity().getStringExtra("id"));

		// a blank send, or a tab switch with a blank keyword, leaves no old rows of names
		search(search, "");
		assertEquals(0, rows(list));
		search(search, key);
		await(() -> rows(list) == 1);
		click(search, R.id.content);
		await(() -> rows(list) == 2);
		type(search, R.id.search_key, "");
		click(search, R.id.name);
		assertEquals(0, rows(list));

		// A keyword that matches nothing shows the empty view and leaves no rows.
		search(search, key + "无");
		await(() -> search.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(list));
	}

	@Test
	public void detailShowsOwnerPriceDistanceVisitorsCallAndProfile() throws Exception {
		Store.User owner = located("周八");
		Store.Post post = Store.get().createPost(owner, "2", "修电脑", "上门", "30", null);
		signInAt(newUser("吴九"), 30.01);
		// Joining the post's group makes the signed-in user the one visitor that the screen
		// counts.
		EMGroupManager.getInstance().joinGroup(post.huanxinGroupId);
		// The screen is built under the German locale, so the number checks below cover that
		// locale.
		GoodDetailActivity detail = inGerman(() -> detail(post));
		View root = detail.getWindow().getDecorView();
		assertEquals("周八提供", text(root, R.id.middl_text));
		assertEquals("下单: 30脸币", text(root, R.id.count));
		// 0.01 degree of latitude at the same longitude is about 111.19 km × 0.01 ≈ 1.11 km.
		assertEquals("1.11 km", text(root, R.id.distance));
		await(() -> "1人正在访问".equals(text(root, R.id.inviting_count)));

		click(detail, R.id.phone);
		// The call starts only after the dialog's positive button is pressed, as ACTION_CALL to
		// the owner's number.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(50);
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + owner.mobile, call.getDataString());

		// The header centre opens the owner's profile page.
		click(detail, R.id.center);
		Intent profile = shadowOf(detail).getNextStartedActivity();
		assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(owner.userId, profile.getStringExtra("id"));
	}

	@Test
	public void orderMovesCoinsToTheOwner() {
		Store.User owner = located("冯一");
		Store.Post post = Store.get().createPost(owner, "2", "洗车", "", "30", null);
		Store.User buyer = newUser("陈二");
		// With 50 coins and a 30-coin post, an order leaves the buyer with 20 and the owner with
		// 30.
		buyer.totalFm = 50;
		signIn(buyer);
		GoodDetailActivity detail = detail(post);
		click(detail, R.id.buy);
		OrderActivity order = follow(detail, OrderActivity.class);
		click(order, R.id.charged);
		await(order::isFinishing);
		assertEquals("转账成功", toast());
		assertEquals(20, buyer.totalFm);
		assertEquals(30, owner.totalFm);

		// 20 coins left: refused with the server's message, the screen stays
		click(detail, R.id.buy);
		OrderActivity again = follow(detail, OrderActivity.class);
		click(again, R.id.charged);
		await(() -> "脸币余额不足".equals(toast()));
		assertEquals(false, again.isFinishing());

		// one's own post offers no order
		GoodDetailActivity own = detail(Store.get().createPost(buyer, "2", "修车", "", "5", null));
		// Clears the activities started while the screen opened, so the null check below sees only
		// what the buy click starts.
		shadowOf(own).clearNextStartedActivities();
		click(own, R.id.buy);
		assertNull(shadowOf(own).getNextStartedActivity());
		assertEquals(View.GONE, own.findViewById(R.id.phone).getVisibility());
	}

	@Test
	public void profileListsPostsDeletesOwnAndChatsWithOthers() {
		Store.User me = newUser("褚三");
		Store.Post keep = Store.get().createPost(me, "1", "求伞", "", null, null);
		Store.Post gone = Store.get().createPost(me, "2", "送花", "", "1", null);
		Store.User other = newUser("卫四");
		Store.get().createPost(other, "1", "求车", "", null, null);
		signIn(me);

		UserActivity mine = launch(UserActivity.class, new Intent().putExtra("id", me.userId));
		ListView list = (ListView) mine.findViewById(R.id.listview);
		// The test also waits for the long-click listener, which only one's own profile sets.
		await(() -> rows(list) == 2 && list.getOnItemLongClickListener() != null);
		// Position 1 is the first data row; the assertions show that it holds gone, which was
		// created after keep.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_delete_ok).performClick();
		await(() -> rows(list) == 1);
		assertNull(Store.get().findPost(gone.informationId));
		assertEquals(keep, Store.get().findPost(keep.informationId));
		// One's own profile hides the chat button and shows the empty endorsement view, because a
		// new user has no endorsement.
		assertEquals(View.GONE, mine.findViewById(R.id.single_talk).getVisibility());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.repre_empty).getVisibility());

		UserActivity theirs = launch(UserActivity.class, new Intent().putExtra("id", other.userId));
		ListView theirList = (ListView) theirs.findViewById(R.id.listview);
		await(() -> rows(theirList) == 1 && theirs.findViewById(R.id.single_talk).getVisibility() == View.VISIBLE);
		// Another user's profile offers no long-click deletion.
		assertNull(theirList.getOnItemLongClickListener());
		click(theirs, R.id.single_talk);
		Intent chat = shadowOf(theirs).getNextStartedActivity();
		assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat opens with the other user's chat id, not with their user id.
		assertEquals(other.huanXinId, chat.getStringExtra("userId"));
	}
}

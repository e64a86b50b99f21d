/*
 * Tests the provider tab (tab 1) of MainActivity: its post-bar room list, its search box that
 * opens SearchResultActivity, and its loading dialog when the room list request fails. Tests seed
 * users and offers in the Store, open the tab through openTab and wait, because replies arrive on
 * background threads. rows() and indexOf() read the adapter's data. swipeDelete() lays the list
 * out and taps a row's delete menu item. shownName() rebuilds the name a row displays, which the
 * view-recycling checks compare with the row's data.
 */
package com.easemob.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.easemob.activity.MainActivity;
import com.easemob.activity.SearchResultActivity;
import com.easemob.chat.EMGroupManager;
import com.easemob.domain.ChatRommListSearch;
import com.easemob.domain.ChatRoomListJsonData.ChatRoomsData;
import com.easemob.listview.SwipeMenuListView;
import com.peltetec.facemoney.AppTestSupport;
import com.peltetec.facemoney.DemoApplication;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.activity.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;

import java.util.ArrayList;
import java.util.List;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class ProviderFragmentTest extends AppTestSupport {

	/** The rows' data, without the list's header and footer. */
	private static List<Object> rows(SwipeMenuListView list) {
		List<Object> rows = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		// A missing adapter gives an empty list, so polling before the list is set up just returns
		// nothing. Null items, which are the header and footer, are skipped.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) != null) {
				rows.add(adapter.getItem(i));
			}
		}
		return rows;
	}

	private static int indexOf(List<Object> rows, Store.Post post) {
		for (int i = 0; i < rows.size(); i++) {
			// Each row is a ChatRoomsData whose room id is the post's informationId. A row of
			// another type throws ClassCastException.
			if (post.informationId.equals(((ChatRoomsData) rows.get(i)).getChatRoomID())) {
				return i;
			}
		}
		return -1;
	}

	/** Lays the list out tall enough for every row, then taps the 删除 item of row i's swipe menu. */
	private static void swipeDelete(SwipeMenuListView list, int i) {
		// A 20000-pixel height lays every row out as a child, so getChildAt can reach row i.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 20000);
		// i + 1 skips the header, and subtracting getFirstVisiblePosition turns the list position
		// into a child index.
		ViewGroup row = (ViewGroup) list.getChildAt(i + 1 - list.getFirstVisiblePosition());
		// The swipe menu is the row's second child, and its first item must be the delete button.
		View delete = ((ViewGroup) row.getChildAt(1)).getChildAt(0);
		assertEquals("删除", ((TextView) delete).getText().toString());
		delete.performClick();
	}

	/** The poster's name as its row shows it: the visible texts of the three name views. */
	private static String shownName(View row, int... ids) {
		StringBuilder name = new StringBuilder();
		for (int id : ids) {
			TextView view = (TextView) row.findViewById(id);
			// Hidden name views count as empty, so the result is what a user actually sees.
			name.append(view.getVisibility() == View.VISIBLE ? view.getText() : "");
		}
		return name.toString();
	}

	private static List<String> groupMembers(Store.Post post) {
		try {
			// Any failure of the group lookup becomes an AssertionError, so the test fails with
			// the cause attached.
			return EMGroupManager.getInstance().getGroupFromServer(post.huanxinGroupId).getMembers();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void postBarListsLoadsMoreDeletesAndOpensARoom() {
		Store.User me = newUser("贴主"), near = newUser("近邻"), far = newUser("远方"), other = newUser("路人");
		// near is 0.001 degrees of latitude from the app's location and far is one degree further,
		// so the list's distance order must put near's post first.
		near.lat = DemoApplication.getLatitude() + 0.001;
		near.lng = (double) DemoApplication.getLongitude();
		far.lat = near.lat + 1;
		far.lng = near.lng;
		Store.Post farPost = Store.get().createPost(far, "2", "远处修车", "", "5", null);
		Store.Post nearPost = Store.get().createPost(near, "2", "近处修车", "", "5", null);
		// Thirteen offers in all exceed the first page of 11 rows, so the order of the near and
		// far posts is checked after a load more.
		for (int i = 0; i < 10; i++) {
			Store.get().createPost(other, "2", "跑腿" + i, "", "1", null);
		}
		Store.Post mine = Store.get().createPost(me, "2", "我的帖吧", "", "8", null);
		ProviderFragment fragment = (ProviderFragment) openTab(me, R.id.tab_provider, 1);
		MainActivity main = (MainActivity) fragment.getActivity();
		SwipeMenuListView list = (SwipeMenuListView) fragment.getView().findViewById(R.id.lv_providepager);
		await(() -> rows(list).size() == 11);
		// The user's own post leads the first page.
		assertEquals("我的帖吧", ((ChatRoomsData) rows(list).get(0)).getChatRoomMsg());
		ListAdapter adapter = list.getAdapter();
		// Row 1's view is reused for row 2, so a name view left visible by an earlier name would
		// show up in shownName.
		View recycled = adapter.getView(2, adapter.getView(1, null, list), list);
		assertEquals(((ChatRoomsData) rows(list).get(1)).getRealName(),
				shownName(recycled, R.id.tv_provide_print, R.id.tv_provide_print1, R.id.tv_provide_print2));

		loadMore(list);
		await(() -> rows(list).size() > 11);
		List<Object> rows = rows(list);
		assertTrue(indexOf(rows, nearPost) > 0);
		assertTrue(indexOf(rows, nearPost) < indexOf(rows, farPost));

		// After tapping delete on row 0, that row's message is blank and the post is still in the
		// Store.
		swipeDelete(list, 0);
		idle(100);
		assertEquals("", ((ChatRoomsData) rows(list).get(0)).getChatRoomMsg());
		assertNotNull(Store.get().findPost(mine.informationId));
		// Deleting far's post removes it from the list, but the Store keeps it, as checked below.
		swipeDelete(list, indexOf(rows(list), farPost));
		assertEquals(-1, indexOf(rows(list), farPost));
		int at = indexOf(rows(list), mine);
		// Deleting the user's own post removes it from the Store as well as from the list.
		swipeDelete(list, at);
		await(() -> Store.get().findPost(mine.informationId) == null);
		idle(200);
		assertNotNull(Store.get().findPost(farPost.informationId));
		assertEquals(-1, indexOf(rows(list), mine));

		// The + 1 turns the row index into a list position past the header.
		int row = indexOf(rows(list), nearPost) + 1;
		list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
		// The tap must start a room with the post's group id, and opening ChatActivity must add
		// the user to that group on the server.
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(nearPost.huanxinGroupId, shadowOf(main).peekNextStartedActivity().getStringExtra("groupId"));
		follow(main, ChatActivity.class);
		assertTrue(groupMembers(nearPost).contains(me.huanXinId));
	}

	@Test
	public void searchListsMatchingOffersOnly() {
		Store.User me = newUser("寻者"), owner = newUser("店家");
		String word = "配钥匙" + me.userId;
		Store.Post offer = Store.get().createPost(owner, "2", word + "服务", "", "3", null);
		Store.get().createPost(owner, "1", word + "需求", "", "3", null);
		ProviderFragment fragment = (ProviderFragment) openTab(me, R.id.tab_provider, 1);
		MainActivity main = (MainActivity) fragment.getActivity();
		View tab = fragment.getView();

		// With the search box empty the click must start nothing, so the queued intent is still
		// the same object.
		Intent last = shadowOf(main).peekNextStartedActivity();
		tab.findViewById(R.id.text_search).performClick();
		assertSame(last, shadowOf(main).peekNextStartedActivity());

		((TextView) tab.findViewById(R.id.text_write)).setText(word);
		tab.findViewById(R.id.text_search).performClick();
		Intent sent = shadowOf(main).peekNextStartedActivity();
		assertTrue(sent.getBooleanExtra("fromProvider", false));
		SearchResultActivity result = follow(main, SearchResultActivity.class);
		SwipeMenuListView list = (SwipeMenuListView) result.findViewById(R.id.lv_result);
		await(() -> !rows(list).isEmpty());
		List<Object> rows = rows(list);
		// Only the offer matches; the need that carries the same word is left out.
		assertEquals(1, rows.size());
		assertEquals(offer.informationId, ((ChatRommListSearch.ChatRoomsData) rows.get(0)).ChatRoomID);

		((TextView) tab.findViewById(R.id.text_write)).setText("无此服务" + me.userId);
		tab.findViewById(R.id.text_search).performClick();
		follow(main, SearchResultActivity.class);
		await(() -> "查询失败，没有相关结果".equals(toast()));
	}

	@Test
	public void eachSearchStartsAtItsFirstPage() {
		// One older post plus 11 newer ones give 12 matches: 10 on the first page and 2 after load
		// more.
		Store.User me = newUser("翻页人"), owner = newUser("店家"), old = newUser("百年老店");
		String word = "修表" + me.userId;
		Store.get().createPost(old, "2", word + "老店", "", "3", null);
		for (int i = 0; i < 11; i++) {
			Store.get().createPost(owner, "2", word + i, "", "3", null);
		}
		ProviderFragment fragment = (ProviderFragment) openTab(me, R.id.tab_provider, 1);
		MainActivity main = (MainActivity) fragment.getActivity();
		SwipeMenuListView list = null;
		// Searching twice checks that the second search starts again at page one and reaches 12
		// rows, not more.
		for (int search = 0; search < 2; search++) {
			((TextView) fragment.getView().findViewById(R.id.text_write)).setText(word);
			fragment.getView().findViewById(R.id.text_search).performClick();
			SwipeMenuListView found = (SwipeMenuListView) follow(main, SearchResultActivity.class).findViewById(R.id.lv_result);
			await(() -> rows(found).size() == 10);
			loadMore(found);
			await(() -> rows(found).size() == 12);
			list = found;
		}
		ListAdapter adapter = list.getAdapter();
		int longName = 1;
		// Finds the adapter position of the row with the four-character owner name. Position 0 is
		// the header, so the search starts at 1.
		while (!"百年老店".equals(((ChatRommListSearch.ChatRoomsData) adapter.getItem(longName)).getRealName())) {
			longName++;
		}
		// the row that showed the four-character name is reused for a two-character one
		View recycled = adapter.getView(longName == 1 ? 2 : 1, adapter.getView(longName, null, list), list);
		assertEquals("店家", shownName(recycled, R.id.tv_command_print, R.id.tv_command_print1, R.id.tv_command_print2));
	}

	@Test
	public void failedRoomListClosesTheLoadingDialog() {
		Store.User me = newUser("断网人");
		boolean[] asked = new boolean[1];
		ProxySelector direct = ProxySelector.getDefault();
		// Sends only ChatRoomList requests through a proxy on port 1 of localhost, where
		// connecting fails. Every other request keeps the default selector, and asked records that
		// the room list was requested.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				if (!uri.getPath().endsWith("/ChatRoomList")) {
					return direct.select(uri);
				}
				asked[0] = true; // no route for the room list: the request fails
				return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			openTab(me, R.id.tab_provider, 1);
			await(() -> asked[0]);
			idle(300);
			// Once the failed reply has been handled, the loading dialog must no longer be
			// showing.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			// Restores the default selector, so later tests in this JVM connect normally.
			ProxySelector.setDefault(direct);
		}
	}
}

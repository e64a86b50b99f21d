/*
 * Checks the endorsement tab of the main screen. Endorsers are listed newest first in pages of
 * ten, with load-more and pull-to-refresh, and tapping a row opens that user's page. Applying to
 * endorse stores a trimmed name that the list shows after a refresh. openDaiyan sets the fragment,
 * activity and list fields that title and both tests read, so it must run first in each test.
 */
package com.peltetec.facemoney.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.HeaderViewListAdapter;

import com.easemob.activity.MainActivity;
import com.easemob.listview.SwipeMenuListView;
import com.easemob.secondview.SecondViewRepresent;
import com.peltetec.facemoney.AppTestSupport;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.adapter.DaiYanAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class DaiyanFragmentTest extends AppTestSupport {

	private MainActivity main;
	private SwipeMenuListView list;
	private DaiyanFragment daiyan;

	private DaiYanAdapter openDaiyan(Store.User user) {
		daiyan = (DaiyanFragment) openTab(user, R.id.tab_daiyan, 2);
		main = (MainActivity) daiyan.getActivity();
		list = (SwipeMenuListView) daiyan.getView().findViewById(R.id.listview);
		// The list wraps DaiYanAdapter in a header adapter. Counts come from the wrapped adapter,
		// which holds data rows only.
		DaiYanAdapter adapter = (DaiYanAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		await(() -> adapter.getCount() > 0);
		return adapter;
	}

	private String title(int row) {
		// Data row n sits at list position n + 1, because position 0 is taken by the header.
		return text(list.getAdapter().getView(row + 1, null, list), R.id.title);
	}

	@Test
	public void listsEndorsersPageByPage() {
		Store.User[] mine = new Store.User[12];
		// Building all twelve endorsers while holding the Store's lock keeps other code that locks
		// the Store from seeing them half set up.
		synchronized (Store.get()) {
			for (int i = 0; i < mine.length; i++) {
				mine[i] = newUser("代言" + i);
				mine[i].represent = new Store.Represent();
				mine[i].represent.name = "品牌" + mine[i].userId;
				// createTime grows with i, so mine[11] is the newest. The first page of ten runs
				// from mine[11] down to mine[2], and load-more adds mine[1] and then mine[0].
				mine[i].represent.createTime = System.currentTimeMillis() + i;
			}
		}
		DaiYanAdapter adapter = openDaiyan(newUser("看客"));
		assertEquals(10, adapter.getCount());
		assertEquals(mine[11].represent.name, title(0));
		assertEquals(mine[2].represent.name, title(9));
		loadMore(list);
		await(() -> adapter.getCount() > 10);
		assertEquals(mine[1].represent.name, title(10));
		assertEquals(mine[0].represent.name, title(11));
		pull(list, 600);
		await(() -> adapter.getCount() == 10);
		assertEquals(mine[11].represent.name, title(0));
		// List position 2 is data row 1, which is mine[10], so the started activity must carry
		// that user's id.
		list.performItemClick(null, 2, 0);
		assertEquals(mine[10].userId, shadowOf(main).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void appliesToEndorseAndTheListShowsIt() {
		Store.User user = newUser("申请人");
		openDaiyan(user);
		daiyan.getView().findViewById(R.id.right_text).performClick();
		SecondViewRepresent apply = follow(main, SecondViewRepresent.class);
		click(apply, R.id.img_represent_save);
		// An empty name is refused: even after the toast and some idle time, the user still has no
		// endorsement.
		assertEquals("代言名称不能为空！", toast());
		idle(100);
		assertNull(user.represent);
		// Spaces around the name are trimmed before it is stored.
		type(apply, R.id.et_represent_write, " 好味道 ");
		click(apply, R.id.img_represent_save);
		await(apply::isFinishing);
		assertEquals("好味道", user.represent.name);
		pull(list, 600);
		await(() -> "好味道".equals(title(0)));
	}
}

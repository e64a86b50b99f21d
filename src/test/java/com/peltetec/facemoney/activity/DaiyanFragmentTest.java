package com.peltetec.facemoney.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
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

	private DaiYanAdapter openTab(Store.User user) {
		signIn(user);
		main = launch(MainActivity.class, null);
		click(main, R.id.tab_daiyan);
		idle(100);
		daiyan = (DaiyanFragment) main.getFragmentManager().findFragmentByTag("tab2");
		list = (SwipeMenuListView) daiyan.getView().findViewById(R.id.listview);
		DaiYanAdapter adapter = (DaiYanAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		await(() -> adapter.getCount() > 0);
		return adapter;
	}

	private String title(int row) {
		return text(list.getAdapter().getView(row + 1, null, list), R.id.title);
	}

	private void pullDown() {
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } }) {
			list.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), e[0], 100, e[1], 0));
		}
	}

	@Test
	public void listsEndorsersPageByPage() {
		Store.User[] mine = new Store.User[12];
		synchronized (Store.get()) {
			for (int i = 0; i < mine.length; i++) {
				mine[i] = newUser("代言" + i);
				mine[i].represent = new Store.Represent();
				mine[i].represent.name = "品牌" + mine[i].userId;
				mine[i].represent.createTime = System.currentTimeMillis() + i;
			}
		}
		DaiYanAdapter adapter = openTab(newUser("看客"));
		assertEquals(10, adapter.getCount());
		assertEquals(mine[11].represent.name, title(0));
		assertEquals(mine[2].represent.name, title(9));
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.getChildAt(0).performClick();
		await(() -> adapter.getCount() > 10);
		assertEquals(mine[1].represent.name, title(10));
		assertEquals(mine[0].represent.name, title(11));
		pullDown();
		await(() -> adapter.getCount() == 10);
		assertEquals(mine[11].represent.name, title(0));
		list.performItemClick(null, 2, 0);
		assertEquals(mine[10].userId, shadowOf(main).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void appliesToEndorseAndTheListShowsIt() {
		Store.User user = newUser("申请人");
		openTab(user);
		daiyan.getView().findViewById(R.id.right_text).performClick();
		SecondViewRepresent apply = follow(main, SecondViewRepresent.class);
		click(apply, R.id.img_represent_save);
		assertEquals("代言名称不能为空！", toast());
		idle(100);
		assertNull(user.represent);
		type(apply, R.id.et_represent_write, " 好味道 ");
		click(apply, R.id.img_represent_save);
		await(apply::isFinishing);
		assertEquals("好味道", user.represent.name);
		pullDown();
		await(() -> "好味道".equals(title(0)));
	}
}

package com.easemob.listview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {
	private final int[] calls = new int[2];

	private static void drag(SwipeMenuListView list, int dy) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 10; y <= 10 + dy; y += 10) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 10 + dy, 0));
	}

	/** Issue 7: a pull past the header's height refreshes once until stopRefresh; the footer loads more. */
	@Test
	public void pullPastHeaderRefreshesAndFooterLoadsMore() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SwipeMenuListView list = new SwipeMenuListView(activity);
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
		list.setPullLoadEnable(true);
		list.setXListViewListener(new SwipeMenuListView.IXListViewListener() {
			public void onRefresh() {
				calls[0]++;
			}

			public void onLoadMore() {
				calls[1]++;
			}
		});
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);

		drag(list, 40);
		assertEquals(0, calls[0]);
		drag(list, 400);
		assertEquals(1, calls[0]);
		drag(list, 400);
		assertEquals(1, calls[0]);
		list.stopRefresh();
		drag(list, 400);
		assertEquals(2, calls[0]);

		View more = ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0);
		more.performClick();
		more.performClick();
		assertEquals(1, calls[1]);
		list.stopLoadMore();
		more.performClick();
		assertEquals(2, calls[1]);
	}
}

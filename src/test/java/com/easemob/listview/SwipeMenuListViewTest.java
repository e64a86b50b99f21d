/*
 * Checks SwipeMenuListView's pull-to-refresh and load-more footer on a bare activity with a
 * two-item ArrayAdapter. Listener calls are counted in calls: index 0 for refreshes, index 1 for
 * loads.
 */
package com.easemob.listview;

import static com.peltetec.facemoney.AppTestSupport.pull;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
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
		// Lays the list out at 480 by 800, so the header and footer get sizes that touch events
		// can act on.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);

		// A 40-pixel pull stays under the header's height and does nothing. A 400-pixel pull
		// refreshes, and a second pull is ignored until stopRefresh.
		pull(list, 40);
		assertEquals(0, calls[0]);
		pull(list, 400);
		assertEquals(1, calls[0]);
		pull(list, 400);
		assertEquals(1, calls[0]);
		list.stopRefresh();
		pull(list, 400);
		assertEquals(2, calls[0]);

		// The footer is the last child. A second tap is ignored until stopLoadMore.
		View more = ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0);
		more.performClick();
		more.performClick();
		assertEquals(1, calls[1]);
		list.stopLoadMore();
		more.performClick();
		assertEquals(2, calls[1]);
	}
}

/*
 * Turns a subclass's real pages into a long virtual range for ViewPager and maps each virtual
 * position back with position % getRealCount(). It is linked to a RollPagerView so that data
 * changes reset that view.
 */
package com.peltetec.facemoney.widget.viewPager.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.peltetec.facemoney.widget.viewPager.RollPagerView;

/**
 * 循环轮播的适配器: 子类给出真实页数和每页的 View, 这里把它们重复很多遍.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {
    /** 每页在循环里重复的次数 (太大会让 ViewPager 的滚动坐标溢出) */
    private static final int LOOPS = 1000;

    private RollPagerView mRollPagerView;

    public LoopPagerAdapter(RollPagerView rollPagerView) {
        mRollPagerView = rollPagerView;
    }

    public abstract View getView(ViewGroup container, int position);

    public abstract int getRealCount();

    @Override
    public int getCount() {
        int real = getRealCount();
        // Example: 0 pages gives 0, 1 gives 1 with no looping, and 5 gives 5000.
        return real <= 1 ? real : real * LOOPS;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getView is called on each instantiation, so several virtual positions can build views
        // for the same real page.
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** 正在显示时重新装进 RollPagerView, 圆点、起始页和自动翻页随新数据更新 */
    @Override
    public void notifyDataSetChanged() {
        // The plain PagerAdapter notification runs only when this adapter is not the one currently
        // in the pager.
        if (mRollPagerView.getViewPager().getAdapter() == this) {
            mRollPagerView.setAdapter(this);
        } else {
            super.notifyDataSetChanged();
        }
    }
}

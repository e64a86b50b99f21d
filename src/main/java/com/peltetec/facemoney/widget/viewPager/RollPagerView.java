/*
 * Keeps a ViewPager and a dot row as its two children, with mTurn advancing the page every DELAY
 * ms on the main-thread handler. setAdapter, onAttachedToWindow and onDetachedFromWindow start or
 * stop that loop, and a page-change listener maps the pager position back to a real page to move
 * the selected dot. getRealCount is zero for any adapter that is not a LoopPagerAdapter, which
 * turns off both dots and turning.
 */
package com.peltetec.facemoney.widget.viewPager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.peltetec.facemoney.widget.viewPager.adapter.LoopPagerAdapter;

/**
 * 轮播图: ViewPager 加底部圆点. LoopPagerAdapter 从中间开始循环, 每隔几秒自动翻页;
 * 普通 PagerAdapter 原样显示, 不翻页也没有圆点.
 */
public class RollPagerView extends RelativeLayout {
    /** 自动翻页间隔(毫秒) */
    private static final int DELAY = 3000;

    private ViewPager mViewPager;
    private DotHintView mHintView;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself only while more than one real page exists; with 0 or 1 the chain
            // stops, and only startTurning restarts it.
            if (getRealCount() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                mHandler.postDelayed(this, DELAY);
            }
        }
    };

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mHintView = new DotHintView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(mHintView, lp);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                int real = getRealCount();
                if (real > 0) {
                    // Example: with real 3, position 1501 selects dot 1501 % 3 = 1.
                    mHintView.setCurrent(position % real);
                }
            }
        });
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /** 也在 LoopPagerAdapter 的数据变化后调用, 重新从中间开始 */
    public void setAdapter(PagerAdapter adapter) {
        mViewPager.setAdapter(adapter);
        int real = getRealCount();
        // Dots are rebuilt for each new adapter with dot 0 selected; initView draws none for 0 or
        // 1 pages.
        mHintView.initView(real, 0);
        // Example: real 3 gives getCount 3000, and 3000 / 2 = 1500, where 1500 % 3 = 0. With one
        // page, getCount is 1 and the pager stays at item 0.
        if (real > 0) {
            // getCount() 是 real 的倍数, 一半处正好是第 0 页
            mViewPager.setCurrentItem(adapter.getCount() / 2, false);
        }
        startTurning();
    }

    private int getRealCount() {
        PagerAdapter adapter = mViewPager.getAdapter();
        return adapter instanceof LoopPagerAdapter ? ((LoopPagerAdapter) adapter).getRealCount() : 0;
    }

    private void startTurning() {
        // Removing first keeps at most one pending turn, so repeated setAdapter or attach calls do
        // not speed up the turning.
        mHandler.removeCallbacks(mTurn);
        if (getRealCount() > 1) {
            mHandler.postDelayed(mTurn, DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the handler chain so no turn runs while the view is detached.
        mHandler.removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }

    /** 底部圆点, 当前页为白色且 isSelected() */
    private static class DotHintView extends LinearLayout implements HintView {

        DotHintView(Context context) {
            super(context);
        }

        @Override
        public void initView(int length, int index) {
            removeAllViews();
            if (length <= 1) {
                return;
            }
            // 8 dp in pixels; each dot gets half that as its side margins and the full size above
            // and below.
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < length; i++) {
                LayoutParams lp = new LayoutParams(size, size);
                lp.setMargins(size / 2, size, size / 2, size);
                addView(new View(getContext()), lp);
            }
            setCurrent(index);
        }

        @Override
        public void setCurrent(int index) {
            for (int i = 0; i < getChildCount(); i++) {
                // A new oval is made for every child on each call; the selected one is opaque
                // white and the others white at alpha 0x80.
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(i == index ? Color.WHITE : 0x80FFFFFF);
                getChildAt(i).setBackground(dot);
                getChildAt(i).setSelected(i == index);
            }
        }
    }
}

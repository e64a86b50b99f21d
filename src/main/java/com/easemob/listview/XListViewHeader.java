/*
 * Pull-to-refresh header view that inflates its own layout and shows either a rotating arrow or a
 * frame-animated progress indicator, depending on a three-value state. setState drives every
 * visual transition. Each real move into the normal state also writes the current time into a
 * shared application field and shows a formatted last-refresh time. The owning list resizes the
 * container through setVisiableHeight as the user drags and reads it back through
 * getVisiableHeight. The header starts in the refreshing state because initView ends with a
 * setState call.
 */
package com.easemob.listview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.utils.FriendTimeUtils;
import com.peltetec.facemoney.DemoApplication;
import com.peltetec.facemoney.R;

import java.util.Date;

/**
 * 下拉刷新头布局
 */
public class XListViewHeader extends LinearLayout {
	/** 头布局 */
	private LinearLayout mContainer;
	/** 箭头 */
	private ImageView mArrowImageView;
	/** 加载数据时的旋转进度条 */
	private View mProgressBar;
	/** 刷新时间 */
	private TextView mUpdateTime;

	/** 头布局状态 */
	private int mState = STATE_NORMAL;

	private TextView mHintTextView;

	/** 箭头动画--旋转变化(向上) */
	private Animation mRotateUpAnim;
	/** 箭头动画--旋转变化(向下) */
	private Animation mRotateDownAnim;

	/**
	 * Duration in milliseconds shared by both arrow rotations, so a full 180 degree flip takes 180
	 * ms.
	 */
	private final int ROTATE_ANIM_DURATION = 180;
    /** 默认状态 */
	public final static int STATE_NORMAL = 0;
    /** 释放刷新 **/
	public final static int STATE_READY = 1;
    /** 正在刷新 **/
	public final static int STATE_REFRESHING = 2;
	/**
	 * Taken from the progress view's background in initView, so that background must be an
	 * AnimationDrawable or the cast fails.
	 */
	private AnimationDrawable animation;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
    
	private void initView(Context context) {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(mContainer, lp);
		setGravity(Gravity.BOTTOM);
		//箭头
		mArrowImageView = (ImageView)findViewById(R.id.xlistview_header_arrow);
		//刷新文字
		mHintTextView = (TextView)findViewById(R.id.xlistview_header_hint_textview);
		mUpdateTime = (TextView)findViewById(R.id.xlistview_header_time);
		//进度条
		mProgressBar = findViewById(R.id.xlistview_header_progressbar);
		animation=(AnimationDrawable) mProgressBar.getBackground();
		//箭头旋转角度
		mRotateUpAnim = new RotateAnimation(0F, -180F,
							Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
							0.5F);
		mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
		//动画结束后保持最终状态
		mRotateUpAnim.setFillAfter(true);
		//箭头的旋转角度(向下)
		mRotateDownAnim = new RotateAnimation(-180F, 0F,
							Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
							0.5F);
		mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
		mRotateDownAnim.setFillAfter(true);
		// Because mState starts at STATE_NORMAL this call is not skipped: it hides the arrow,
		// shows and starts the progress animation, and sets the loading hint.
		setState(STATE_REFRESHING);
	}

	public void setState(int state) {
		// Repeating the current state does nothing, so the shared time below is only updated on an
		// actual transition into STATE_NORMAL.
		if (state == mState)
			return;
		// Visibility is settled first for every state: refreshing shows the progress animation,
		// while normal and ready show the arrow.
		if (state == STATE_REFRESHING) {
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
			animation.start();
		} else {
			mArrowImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
			animation.stop();
		}
		
		
		switch (state) {
		case STATE_NORMAL:
			//释放下拉结束就回恢复STATE_NORMAL，下次拉动还是会变成ready的
			if (mState == STATE_READY) {
				// Returning from READY rotates the arrow from -180 back to 0; returning from
				// REFRESHING just drops any held rotation.
				mArrowImageView.startAnimation(mRotateDownAnim);
			}
			if (mState == STATE_REFRESHING) {
				mArrowImageView.clearAnimation();
			}
			long currentTime = new Date().getTime();
			long lastTime = 0l ;
			long lastPostTime = 0l;

        	if (DemoApplication.lastCommandUpdateTime == 0) {
	        	
	        	lastTime = currentTime ;

	        	lastPostTime = lastTime ; //首次刷新，使用当前时间
	        	
			}else
			{
				lastTime = DemoApplication.lastCommandUpdateTime;
	        	// currentTime - (currentTime - lastTime) equals lastTime, e.g. 1000 - (1000 - 400)
	        	// = 400, so the label shows the previous transition's time, or now on first use.
	        	lastPostTime = currentTime -(currentTime -lastTime);//上次刷新的时间
			}
        	// Overwritten with now, so the next transition into normal displays this moment as the
        	// last refresh.
        	DemoApplication.lastCommandUpdateTime = currentTime ;
			
			// 时间格式化处理
			String lastTimeStr = FriendTimeUtils.getTimeFormatText(new Date(lastPostTime));
			
			mUpdateTime.setText(lastTimeStr);
			mHintTextView.setText(R.string.xlistview_header_hint_normal);
			break;
			
		case STATE_READY:
			if (mState != STATE_READY) {
				mArrowImageView.clearAnimation();
				mArrowImageView.startAnimation(mRotateUpAnim);
				mHintTextView.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case STATE_REFRESHING:
			mHintTextView.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
		}
		// Stored only after the switch, so the cases above can compare against the previous state.
		mState = state;
	}

	public void setVisiableHeight(int height) {
		// Negative drag heights are clamped, e.g. -20 becomes 0.
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the laid-out height, which can lag a height just set through setVisiableHeight
		// until the next layout pass.
		return mContainer.getHeight();
	}

}

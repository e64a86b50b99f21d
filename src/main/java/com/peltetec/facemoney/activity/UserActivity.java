/*
 * Shows another user's profile and the list of items they have posted. initView binds an empty
 * adapter and calls geteData with the "id" extra, which fires two independent requests. The
 * profile response goes to initHeader, and the first page of items fills the list. initHeader also
 * picks the mode: if the shown user is the logged-in user, long-pressing a row offers deletion;
 * otherwise a button opens a one-to-one chat that reads the profile stored by initHeader.
 */
package com.peltetec.facemoney.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.activity.SingleChatActivity;
import com.easemob.listview.SwipeMenuListView;
import com.peltetec.facemoney.DemoApplication;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.adapter.DaiYanAdapter;
import com.peltetec.facemoney.adapter.UserDaiYanAdapter;
import com.peltetec.facemoney.domain.Information;
import com.peltetec.facemoney.domain.MUser;
import com.peltetec.facemoney.domain.Represent;
import com.peltetec.facemoney.http.AppRequest;
import com.peltetec.facemoney.http.SimpleCallBack;
import com.peltetec.facemoney.widget.DeleteDialog;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 他人详情
 */
public class UserActivity extends BaseActivity {
    @ViewInject(R.id.name1)
    private TextView name1;
    @ViewInject(R.id.name2)
    private TextView name2;
    @ViewInject(R.id.name3)
    private TextView name3;
    @ViewInject(R.id.daiyan_text)
    private TextView daiYan;
    @ViewInject(R.id.repre_empty)
    private TextView daiYanEmpty;
    @ViewInject(R.id.repre_detail)
    private RelativeLayout detail;
    BitmapUtils mBitmapUtils;
    /**
     * Logged-in user from the application; singleTalk reads its nested user's realName as the
     * sender's nickname.
     */
    private MUser loginUser;
    @ViewInject(R.id.distance)
    private TextView distance;
    @ViewInject(R.id.listview)
    private SwipeMenuListView mSwipeMenuListView;
    private UserDaiYanAdapter mUserDaiYanAdapter;

    /**
     * Paging offset and size for the item request; they stay at 0 and 20, so only the first 20
     * items are ever requested.
     */
    private int start = 0;
    private int limit = 20;
    private Represent data;
    @ViewInject(R.id.middl_text)
    private TextView middleText;
    @ViewInject(R.id.logo)
    private ImageView logo;
    @ViewInject(R.id.empty_need)
    private TextView emptyNeed;
    @ViewInject(R.id.single_talk)
    private TextView singleTalk;
    private String userId;
    private DemoApplication mApplication;
    @ViewInject(R.id.is_line)
    private TextView isLine;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    void initView (){
        Intent intent = getIntent();
        mUserDaiYanAdapter = new UserDaiYanAdapter(this, new ArrayList<>());
        mSwipeMenuListView.setAdapter(mUserDaiYanAdapter);

        // Pull refresh and load-more are turned off, so the list shows only what geteData loads
        // once.
        mSwipeMenuListView.setPullLoadEnable(false);
        mSwipeMenuListView.setPullRefreshEnable(false);

        mBitmapUtils = new BitmapUtils(this);
        loginUser = ((DemoApplication) getApplication()).getMUser();
        if (intent != null) {
            userId = intent.getStringExtra("id");
            geteData();
        }
        mSwipeMenuListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(UserActivity.this, GoodDetailActivity.class);
                // Click positions run one ahead of adapter indexes, so row i maps to item i-1; the
                // long-press handler uses the same offset.
                intent.putExtra("informationId", mUserDaiYanAdapter.getItem(i-1).informationId);
                startActivity(intent);
            }
        });
    }
    @Override
    protected int getContnetLayout() {
        return R.layout.activity_user;
    }

    void geteData() {
        // The two requests are not chained, so the header and the list can fill in either order.
        AppRequest.getUserInfo(this, userId, new SimpleCallBack(this) {
            @Override
            public void ok(String t) {
                super.ok(t);
                MUser user = JSON.parseObject(t, MUser.class);
                // The response wraps the profile: initHeader receives the nested user field of the
                // parsed MUser.
                initHeader(user.user);
            }
        });
        AppRequest.getHist(this, start + "", limit + "", userId, new SimpleCallBack(this) {
            @Override
            public void ok(String t) {
                super.ok(t);
                Information information = JSON.parseObject(t, Information.class);
                if(information !=null && information.informations != null){
                    mUserDaiYanAdapter.refresh(information.informations);
                }
                // This runs after any refresh, so a null response and an empty list both end with
                // the empty label shown and the list hidden.
                if(mUserDaiYanAdapter.getCount() == 0){
                    emptyNeed.setVisibility(View.VISIBLE);
                    mSwipeMenuListView.setVisibility(View.GONE);
                }
            }
        });
    }

    void initHeader(MUser user) {
        // Stored so singleTalk can use the profile; until this runs it stays null and the chat
        // opens with default values.
        mMUser = user;
        String name = user.realName;
        middleText.setText(user.realName);
        if (!TextUtils.isEmpty(name)) {
           DaiYanAdapter.setName(name, name1, name2, name3);
        }
        // Distance arrives as a string, is divided by 1000 and is shown to two decimals, so "1534"
        // becomes "1.53 km".
        distance.setText(String.format("%.2f", Double.parseDouble(user.distance)/1000) + " km");
        if (user.represent == null) {
            daiYanEmpty.setVisibility(View.VISIBLE);
        } else {
            daiYanEmpty.setVisibility(View.GONE);
            daiYan.setText(user.represent.name);
            if (!TextUtils.isEmpty(user.represent.imgUrl)) {
                mBitmapUtils.display(logo, user.represent.imgUrl);
            }
        }

        mApplication = (DemoApplication) getApplication();
        MUser mUser = mApplication.getMUser();

        //删除视图
        dialog = new DeleteDialog(this);
        // Compares user ids to tell whether this profile belongs to the logged-in user.
        if(mUser.userId.equals(user.userId)){
            mSwipeMenuListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    dialog.setDelete(new DeleteDialog.Delete() {
                        @Override
                        public void del() {
                            dialog.dismiss();
                            // Deletes the item on the server first and removes the row locally
                            // only in the success callback.
                            AppRequest.deleteNeed(UserActivity.this, mUserDaiYanAdapter.getItem(position -1).informationId,
                                    new SimpleCallBack(UserActivity.this){
                                        @Override
                                        public void ok(String t) {
                                            mUserDaiYanAdapter.remove(position -1);
                                        }
                                    });
                        }
                    });
                    dialog.show();
                    // Returning true consumes the long press, so the item click does not also open
                    // the detail screen.
                    return true;
                }
            });

        }else{
            //单聊视图
            singleTalk.setVisibility(View.VISIBLE);
        }

    }
    private MUser mMUser;
    //跳转到单聊界面
    @OnClick(R.id.single_talk)
    private void singleTalk(View view){
        String username = "单聊",userNick="";
        Intent intent = new Intent();
        intent.putExtra("chatType", 1);
        // Without a loaded profile the intent carries only the chat type, the default title and an
        // empty nickname.
        if(mMUser != null){
            // The chat partner's huanXinId goes under both "userId" and "id".
            intent.putExtra("userId", mMUser.huanXinId);
            intent.putExtra("id", mMUser.huanXinId);

            username = mMUser.realName;
            userNick = loginUser.user.realName;
        }
        intent.putExtra("toptitle", username);
        intent.putExtra("userNcik", userNick);
        intent.setClass(this, SingleChatActivity.class);
        startActivity(intent);
    }
    private DeleteDialog dialog;
}

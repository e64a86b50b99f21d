/*
 * Feeds a ListView with one user's own Information posts, one row per list entry, inflated from
 * item_user_daiyan and reused through a ViewHolder kept in the row's tag. The adapter holds the
 * list it was given, so refresh and remove change that same list in place before notifying the
 * view. Each row shows a type label and colour chosen by item.type, the title, the description, a
 * price with a unit suffix and a friendly time built from createTime.
 */
package com.peltetec.facemoney.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.utils.FriendTimeUtils;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.domain.Information;

import java.util.Date;
import java.util.List;

/**
 * 个人主页上某个用户自己发布的需求/提供.
 */
public class UserDaiYanAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list itself, not a copy, so outside changes appear after the next
     * notifyDataSetChanged.
     */
    private List<Information> mDatas;

    public UserDaiYanAdapter(Context context, List<Information> list) {
        mContext = context;
        mDatas = list;
    }

    /**
     * list must not be the adapter's own list, or clear() empties it before addAll.
     */
    public void refresh(List<Information> list) {
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * position must be within 0..getCount()-1, or List.remove throws.
     */
    public void remove(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Information getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when remove takes out an earlier row.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_user_daiyan, parent, false);
            holder = new ViewHolder();
            holder.type = (TextView) view.findViewById(R.id.type);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.des = (TextView) view.findViewById(R.id.des);
            holder.price = (TextView) view.findViewById(R.id.price);
            holder.time = (TextView) view.findViewById(R.id.time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Information item = mDatas.get(position);
        // 只有 "1" 是需求, 其他都按提供显示
        if ("1".equals(item.type)) {
            holder.type.setText("我需要: ");
            holder.type.setTextColor(mContext.getResources().getColor(R.color.need));
        } else {
            holder.type.setText("我提供: ");
            holder.type.setTextColor(mContext.getResources().getColor(R.color.provide));
        }
        holder.title.setText(item.title);
        holder.des.setText(item.desc);
        // An empty or null price shows nothing rather than the bare suffix; for example, price
        // "20" shows "20脸币".
        holder.price.setText(TextUtils.isEmpty(item.price) ? "" : item.price + "脸币");
        // createTime must hold only digits, or Long.parseLong throws NumberFormatException while
        // the row is built.
        String time = "";
        if (!TextUtils.isEmpty(item.createTime)) {
            // createTime 是毫秒数的文本
            time = FriendTimeUtils.getTimeFormatText(new Date(Long.parseLong(item.createTime)));
        }
        // The time is set even when empty, so a recycled row does not keep the previous item's
        // time.
        holder.time.setText(time);
        return view;
    }

    static class ViewHolder {
        TextView type;
        TextView title;
        TextView des;
        TextView price;
        TextView time;
    }
}

/*
 * Feeds a ListView with TradBeen transfer records, one row per record, inflated from
 * third_setup_tradedetail and cached through a ViewHolder tag so recycled rows skip the
 * findViewById lookups. The signed-in user's id is read once in the constructor. getView compares
 * each record's sender with that id to choose the counterpart's name and a minus or plus sign.
 * refresh and addDataa change the list handed to the constructor and then call
 * notifyDataSetChanged so the list redraws.
 */
package com.easemob.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltetec.facemoney.DemoApplication;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.domain.TradBeen;
import com.peltetec.facemoney.utils.TimeSwitchUtils;

import java.util.List;

public class FMLogShareAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<TradBeen> mDatas;
    private DemoApplication mApplication;
	private String userId;//当前登录用户ID
	
	public FMLogShareAdapter(Context context,List<TradBeen> list){
		mDatas=list;
		mInflater=LayoutInflater.from(context);
		// The context must be an Activity whose Application is a DemoApplication, or these casts
		// throw ClassCastException; getMUser() must also return a user here.
		mApplication = (DemoApplication)((Activity)context).getApplication();
		userId = mApplication.getMUser().userId;
	}
	
	/**
	 * Clears and refills the same list object the constructor received, so the caller's list
	 * changes too; passing that very list in leaves it empty after clear.
	 */
	public void refresh(List<TradBeen> datalist){
		mDatas.clear();
		mDatas.addAll(datalist);
		notifyDataSetChanged();
	}
	
	public void addDataa(List<TradBeen> datalist){
		mDatas.addAll(datalist);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public TradBeen getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.third_setup_tradedetail, parent, false);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
			holder.tv_trade=(TextView)convertView.findViewById(R.id.tv_trade);
			holder.tradeDetail=(TextView)convertView.findViewById(R.id.tradle_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TradBeen mData = mDatas.get(position);
		if(!TextUtils.isEmpty(mData.comment)){
			holder.tradeDetail.setText(mData.comment);
		}else{
			holder.tradeDetail.setText("");
		}
		// The current user is the sender, so the row shows the receiver's name and a count of 5 as
		// "-5". Otherwise it shows the sender's name (blank if there is no sender) and "+5".
		if(mData.fromUser!=null&&mData.fromUser.userId.equals(userId)){//你做为发币人
			holder.tv_name.setText(mData.toUser.realName);
			holder.tv_trade.setText("-"+mData.count);
		}else{
			holder.tv_name.setText(mData.fromUser != null ? mData.fromUser.realName : "");  //你做为收币人
			holder.tv_trade.setText("+"+mData.count);
		}
		// create_time must be a numeric string; null or non-digit text makes Long.parseLong throw
		// while the row is being built.
		holder.tv_time.setText(TimeSwitchUtils.formatData("MM-dd HH:mm", Long.parseLong(mData.create_time)));
		return convertView;
	}

	private class ViewHolder {
		TextView tv_name;//对方的名字
		TextView tv_time;//日期
		TextView tv_trade;//交易数    （从我这发出去的/接收到的）
		TextView tradeDetail;//交易备注
	}

}

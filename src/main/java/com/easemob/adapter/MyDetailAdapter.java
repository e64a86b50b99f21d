/*
 * Adapts a list of DetailData to rows of item_listview_detail, reusing inflated rows through a
 * ViewHolder stored in the view tag. getView writes the same fixed background, texts and images
 * into every row, so only the list's size changes what appears.
 */
package com.easemob.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.domain.DetailData;
import com.peltetec.facemoney.R;

import java.util.List;

public class MyDetailAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private List<DetailData> mDatas;
	
	/**
	 * The caller's list is kept by reference, so getCount reports that list's current size.
	 */
	public MyDetailAdapter(Context context, List<DetailData> mData) {
		this.mInflater = LayoutInflater.from(context);
		this.mDatas = mData;
	}
	
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A row is inflated only when the ListView has none to recycle; otherwise the cached holder
	 * comes back from the tag and the findViewById calls are skipped.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_listview_detail, parent, false);
			holder=new ViewHolder();
			holder.rl_detail = (RelativeLayout)convertView.findViewById(R.id.rl_detail);
			holder.img_detail = (ImageView)convertView.findViewById(R.id.img_detail);
			holder.tv_detail = (TextView)convertView.findViewById(R.id.tv_detail);
			holder.tv_message = (TextView)convertView.findViewById(R.id.tv_message);
			holder.tv_print = (TextView)convertView.findViewById(R.id.tv_print);
			holder.img_group = (ImageView)convertView.findViewById(R.id.img_group);
			holder.img_message = (ImageView)convertView.findViewById(R.id.img_message);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		DetailData detailData = mDatas.get(position);
		// Color.parseColor turns the hex string into an opaque ARGB int for the row background.
		holder.rl_detail.setBackgroundColor(Color.parseColor("#f0f0f0"));
		holder.tv_detail.setText("张三：我需要长城红酒，你们谁有？");
		holder.tv_message.setText("99+");
		holder.tv_print.setText("我的\n    印");
		holder.img_detail.setImageResource(R.drawable.img_printing);
		holder.img_group.setImageResource(R.drawable.img_group);
		
		return convertView;
	}

	private class ViewHolder {
		RelativeLayout rl_detail;
		ImageView img_detail;
		ImageView img_group;
		TextView tv_detail;
		TextView tv_message;
		ImageView img_message;
		TextView tv_print;
	}
	
}

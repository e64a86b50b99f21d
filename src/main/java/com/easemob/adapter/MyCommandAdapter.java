/*
 * Renders Information items as need or offer posts in the item_listview_command layout, with the
 * views of each recycled row cached in a ViewHolder tag. The constructor sets up one BitmapUtils
 * instance with a fallback image. It loads both the post's first picture and the owner's represent
 * logo into the row's ImageViews. clear, add and refresh change the shared list in place and
 * notify the view, so getCount and getView read the new contents.
 */
package com.easemob.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.utils.FriendTimeUtils;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.adapter.DaiYanAdapter;
import com.peltetec.facemoney.domain.Information;
import com.lidroid.xutils.BitmapUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MyCommandAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<Information> mDatas;
	private Context context;
	private BitmapUtils bitmapUtils;

	public MyCommandAdapter(Context context, List<Information> mData) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mDatas = mData;
		bitmapUtils = new BitmapUtils(context);
		// One loader serves every row; pictures that fail to load show img_default instead.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ALPHA_8);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_default);
	}

	public void clear() {
		this.mDatas.clear();
		notifyDataSetChanged();
	}

	public void add(List<Information> list) {
		this.mDatas.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Gives the same result as clear followed by add, but with a single notifyDataSetChanged call.
	 */
	public void refresh(List<Information> list) {
		mDatas.clear();
		mDatas.addAll(list);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_listview_command,
					parent, false);
			holder = new ViewHolder();
			holder.location = (TextView) convertView
					.findViewById(R.id.location);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView
					.findViewById(R.id.text_command_content);
			holder.name1 = (TextView) convertView.findViewById(R.id.name1);
			holder.name2 = (TextView) convertView.findViewById(R.id.name2);
			holder.name3 = (TextView) convertView.findViewById(R.id.name3);
			holder.image_left = (ImageView) convertView
					.findViewById(R.id.img_command_left);
			holder.des = (TextView) convertView.findViewById(R.id.des);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.daiyanLogo = (ImageView) convertView
					.findViewById(R.id.daiyan_logo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Information cUser = mDatas.get(position);
		String time = "";
		// createTime is parsed as a long and passed to new Date, which reads it as milliseconds
		// since the epoch. An empty value leaves time blank, and a non-numeric one throws
		// NumberFormatException.
		if (!TextUtils.isEmpty(cUser.createTime)) {
			time = FriendTimeUtils.getTimeFormatText(new Date(Long.parseLong(cUser.createTime)));
		}
		// type must be non-null: "1" marks a need, and any other value marks an offer, each with
		// its own label and colour resource.
		if (cUser.type.equals("1")) {
			holder.type.setText("我需要: ");
			holder.type.setTextColor(context.getResources().getColor(
					R.color.need));
		} else {
			holder.type.setText("我提供: ");
			holder.type.setTextColor(context.getResources().getColor(
					R.color.provide));
		}

		// 图片显示
		if (cUser.imgUrls != null && cUser.imgUrls.size() > 0) {
			bitmapUtils.display(holder.image_left, cUser.imgUrls.get(0));
			holder.image_left.setVisibility(View.VISIBLE);
		} else {
			holder.image_left.setVisibility(View.GONE);
		}

		// 距离以米给出，显示为公里
		if (!TextUtils.isEmpty(cUser.distance)) {
			// Locale.US forces a dot separator so that Float.parseFloat can read the formatted
			// text back. Example: "1534" metres gives 1.534, formatted "1.53", shown as "1.53 km";
			// "1500" gives "1.50", but the float prints as "1.5 km".
			DecimalFormat df1 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
			Double distance = Double.valueOf(cUser.distance);
			String newDistance = String.valueOf(df1.format(distance / 1000));
			float diss = Float.parseFloat(newDistance);
			holder.location.setText(diss + " km");
		} else {
			holder.location.setText("0.00" + " km");
		}
		holder.time.setText(" | " + (time == null ? "" : time));
		holder.content.setText(cUser.title);// 标题显示
		// 需求描述
		holder.des.setText(cUser.desc);
		// owner must be non-null here; a non-empty realName is handed to DaiYanAdapter.setName
		// together with the three name views.
		String name = cUser.owner.realName;
		if (!TextUtils.isEmpty(name)) {
			DaiYanAdapter.setName(name, holder.name1, holder.name2, holder.name3);
		}
		// The logo is shown only when both represent and its imgUrl are present; every other case
		// hides the view, so a recycled row does not keep a stale logo.
		if (cUser.owner.represent != null) {
			if (!TextUtils.isEmpty(cUser.owner.represent.imgUrl)) {
				bitmapUtils.display(holder.daiyanLogo,
						cUser.owner.represent.imgUrl);
				holder.daiyanLogo.setVisibility(View.VISIBLE);
			} else {
				holder.daiyanLogo.setVisibility(View.GONE);
			}
		} else {
			holder.daiyanLogo.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder {
		TextView location; // 位置
		TextView time; // 时间
		TextView content; // 内容
		ImageView image_left;
		ImageView image_right;
		TextView name1;
		TextView name2;
		TextView name3;
		TextView des;
		TextView type;
		ImageView daiyanLogo;
	}

}

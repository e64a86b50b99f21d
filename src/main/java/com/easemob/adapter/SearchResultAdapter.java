/*
 * Shows ChatRommListSearch.ChatRoomsData search results in rows of the item_listview_command
 * layout, reusing rows through a ViewHolder kept in the view tag. Each row gets a distance
 * computed from the application's stored latitude and longitude to the item's coordinates. It also
 * gets a relative creation time, the message text, a left-hand picture, and the poster's name
 * split across three small views. One BitmapUtils instance, set up in the constructor, shows
 * img_default both while a picture loads and when loading fails. The list is held by reference and
 * has no mutators here.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.domain.ChatRommListSearch;
import com.easemob.utils.DistanceUtils;
import com.easemob.utils.FriendTimeUtils;
import com.peltetec.facemoney.DemoApplication;
import com.peltetec.facemoney.R;
import com.lidroid.xutils.BitmapUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ChatRommListSearch.ChatRoomsData> mDatas;
	private Context context;
	private BitmapUtils bitmapUtils;

	public SearchResultAdapter(Context context,
			List<ChatRommListSearch.ChatRoomsData> listChatRooms) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mDatas = listChatRooms;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_default);
		bitmapUtils.configDefaultLoadingImage(R.drawable.img_default);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holderSearch;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_listview_command,
					parent, false);
			holderSearch = new ViewHolder();
			holderSearch.location = (TextView) convertView
					.findViewById(R.id.location);
			holderSearch.time = (TextView) convertView.findViewById(R.id.time);
			holderSearch.content = (TextView) convertView
					.findViewById(R.id.text_command_content);
			holderSearch.tv_command_print = (TextView) convertView
					.findViewById(R.id.tv_command_print);
			holderSearch.tv_command_print1 = (TextView) convertView
					.findViewById(R.id.tv_command_print1);
			holderSearch.tv_command_print2 = (TextView) convertView
					.findViewById(R.id.tv_command_print2);
			holderSearch.image_left = (ImageView) convertView
					.findViewById(R.id.img_command_left);
			convertView.setTag(holderSearch);
		} else {
			holderSearch = (ViewHolder) convertView.getTag();
		}

		ChatRommListSearch.ChatRoomsData cUser = mDatas.get(position);
		// 显示位置
		if (!TextUtils.isEmpty(cUser.getDistance())) {
			DecimalFormat df1 = new DecimalFormat("0.00");
			Double distance = Double.valueOf(cUser.getDistance());
			String newDistance = String.valueOf(df1.format(distance));
			holderSearch.location.setText(newDistance + " km");
		}
		// 显示时间
		String time = "";
		// The pattern carries no time zone, so parsing uses the device's default zone. A string
		// that does not match is caught as ParseException and time stays "".
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		try {
			if (!TextUtils.isEmpty(cUser.getCreateTime())) {
				Date date = df.parse(cUser.getCreateTime());
				time = FriendTimeUtils.getTimeFormatText(date);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Calls DistanceUtils.distance2km with the application's latitude and longitude first and
		// the item's lat and lng second, then appends "km" with no space.
		holderSearch
				.location.setText(String.valueOf(DistanceUtils.distance2km(
						DemoApplication.getLatitude(),
						DemoApplication.getLongitude(), cUser.getLat(),
						cUser.getLng()))+"km");

		holderSearch.time.setText(" | " + time);

		// 生意圈内容显示
		holderSearch.content.setText(cUser.getChatRoomMsg());
		// 图片加载
		String url = cUser.getImageUrl();
		// An empty URL sets the default drawable directly rather than asking the loader.
		if(TextUtils.isEmpty(url)){
			holderSearch.image_left.setImageResource(R.drawable.img_default);
		}else{
			bitmapUtils.display(holderSearch.image_left,url);
		}
		if (!TextUtils.isEmpty(cUser.getRealName())) {
			// Visibility is reset before branching because a recycled row may keep the state of
			// another name length. "ABC" splits into "AB" and "C", while "ABCDE" shows "AB", "C"
			// and "D".
			int namelength = cUser.getRealName().length();
			holderSearch.tv_command_print.setVisibility(View.VISIBLE);
			holderSearch.tv_command_print1.setVisibility(View.VISIBLE);
			holderSearch.tv_command_print2.setVisibility(View.INVISIBLE);
			if (namelength == 1) {
				holderSearch.tv_command_print.setText(cUser.getRealName());
				holderSearch.tv_command_print1.setVisibility(View.INVISIBLE);
			} else if (namelength == 2) {
				holderSearch.tv_command_print.setText(cUser.getRealName());
				holderSearch.tv_command_print1.setVisibility(View.INVISIBLE);
			} else if (namelength == 3) {
				holderSearch.tv_command_print.setText(cUser.getRealName()
						.substring(0, 2));
				holderSearch.tv_command_print1.setText(cUser.getRealName()
						.substring(2, 3));
			} else {
				holderSearch.tv_command_print2.setVisibility(View.VISIBLE);
				holderSearch.tv_command_print.setText(cUser.getRealName()
						.substring(0, 2));
				holderSearch.tv_command_print1.setText(cUser.getRealName()
						.substring(2, 3));
				holderSearch.tv_command_print2.setText(cUser.getRealName()
						.substring(3, 4));
			}

		} else {
			// With no name, only the third view stays visible, holding the single character 印.
			holderSearch.tv_command_print.setVisibility(View.INVISIBLE);
			holderSearch.tv_command_print1.setVisibility(View.INVISIBLE);
			holderSearch.tv_command_print2.setVisibility(View.VISIBLE);
			holderSearch.tv_command_print2.setText("印");
		}
		return convertView;
	}

	private class ViewHolder {
		TextView location; // 位置
		TextView time; // 时间
		TextView content; // 内容
		ImageView image_left;// 图片
		ImageView image_right;
		TextView tv_command_print;// 用户名字
		TextView tv_command_print1;
		TextView tv_command_print2;
		TextView tvPrint;
		RelativeLayout print_border;
	}

}

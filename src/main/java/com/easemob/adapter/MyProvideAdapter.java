/*
 * Shows ChatRoomListJsonData.ChatRoomsData entries in rows of item_listview_provide. Each row
 * holds a distance, a relative creation time, the room message, the poster's name split over up to
 * three small text views, and a right-hand picture. Rows are recycled through a ViewHolder in the
 * view tag. One BitmapUtils created in the constructor loads every remote picture, with
 * img_default as the failure image. The list is kept by reference and has no mutators here, so a
 * change to it must be followed by an outside call to notifyDataSetChanged.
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

import com.easemob.domain.ChatRoomListJsonData;
import com.easemob.utils.FriendTimeUtils;
import com.peltetec.facemoney.R;
import com.lidroid.xutils.BitmapUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyProvideAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<ChatRoomListJsonData.ChatRoomsData> mDatas;
	private Context context;
	private BitmapUtils bitmapUtils;

	public MyProvideAdapter(Context context,
			List<ChatRoomListJsonData.ChatRoomsData> listChatRooms) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		mDatas = listChatRooms;
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.ARGB_4444);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_default);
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
			convertView = mInflater.inflate(R.layout.item_listview_provide,
					parent, false);
			holderSearch = new ViewHolder();
			holderSearch.location = (TextView) convertView
					.findViewById(R.id.location_provide);
			holderSearch.time = (TextView) convertView
					.findViewById(R.id.time_provide);
			holderSearch.content = (TextView) convertView
					.findViewById(R.id.text_provide_content);
			holderSearch.tv_provide_print = (TextView) convertView
					.findViewById(R.id.tv_provide_print);
			holderSearch.tv_provide_print1 = (TextView) convertView
					.findViewById(R.id.tv_provide_print1);
			holderSearch.tv_provide_print2 = (TextView) convertView
					.findViewById(R.id.tv_provide_print2);
			holderSearch.image_right = (ImageView) convertView
					.findViewById(R.id.img_provide_right);
			convertView.setTag(holderSearch);
		} else {
			holderSearch = (ViewHolder) convertView.getTag();
		}

		ChatRoomListJsonData.ChatRoomsData cUser = mDatas.get(position);
		String time = "";
		// The pattern carries no time zone, so the timestamp is read in the device's default zone.
		// A string that does not match raises ParseException, which is caught and leaves time as
		// "".
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		try {
			if (!TextUtils.isEmpty(cUser.getCreateTime())) {
				Date date = df.parse(cUser.getCreateTime());
				time = FriendTimeUtils.getTimeFormatText(date);
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// 显示位置 时间 内容
		if (!TextUtils.isEmpty(cUser.getDistance())) {
			// The value is used as given, with no unit conversion, and rounded to two places in
			// the default locale, so "3.456" becomes "3.46 km". An empty value shows "0.00 km",
			// and a non-numeric one makes Double.valueOf throw.
			DecimalFormat df1 = new DecimalFormat("0.00");
			Double distance = Double.valueOf(cUser.getDistance());
			String newDistance = String.valueOf(df1.format(distance));
			holderSearch.location.setText(newDistance + " km");
		}else{
			holderSearch.location.setText("0.00" + " km");
		}
		holderSearch.time.setText(" | " + (time == null ? "" : time));
		holderSearch.content.setText(cUser.getChatRoomMsg());

		// 显示名字
		if (!TextUtils.isEmpty(cUser.getRealName())) {
			// All three views are reset first because a recycled row may still hold the visibility
			// left by a name of a different length.
			int namelength = cUser.getRealName().length();
			holderSearch.tv_provide_print.setVisibility(View.VISIBLE);
			holderSearch.tv_provide_print1.setVisibility(View.VISIBLE);
			holderSearch.tv_provide_print2.setVisibility(View.INVISIBLE);
			// One or two characters fit in the first view alone, and three split as two plus one,
			// e.g. "ABC" into "AB" and "C". Four or more split as two, one and one, so "ABCDE"
			// shows "AB", "C" and "D" and drops the rest.
			if (namelength == 1) {
				holderSearch.tv_provide_print.setText(cUser.getRealName());
				holderSearch.tv_provide_print1.setVisibility(View.INVISIBLE);
			} else if (namelength == 2) {
				holderSearch.tv_provide_print.setText(cUser.getRealName());
				holderSearch.tv_provide_print1.setVisibility(View.INVISIBLE);
			} else if (namelength == 3) {
				holderSearch.tv_provide_print.setText(cUser.getRealName()
						.substring(0, 2));
				holderSearch.tv_provide_print1.setText(cUser.getRealName()
						.substring(2, 3));
			} else {
				holderSearch.tv_provide_print2.setVisibility(View.VISIBLE);
				holderSearch.tv_provide_print.setText(cUser.getRealName()
						.substring(0, 2));
				holderSearch.tv_provide_print1.setText(cUser.getRealName()
						.substring(2, 3));
				holderSearch.tv_provide_print2.setText(cUser.getRealName()
						.substring(3, 4));
			}
		} else {
			// With no name, only the third view is shown, holding the single character 印.
			holderSearch.tv_provide_print.setVisibility(View.INVISIBLE);
			holderSearch.tv_provide_print1.setVisibility(View.INVISIBLE);
			holderSearch.tv_provide_print2.setVisibility(View.VISIBLE);
			holderSearch.tv_provide_print2.setText("印");
		}

		// 显示图片
		String url = cUser.getImageUrl();
		// An empty URL sets the default drawable directly instead of going through the loader.
		if (TextUtils.isEmpty(url)) {
			holderSearch.image_right.setImageResource(R.drawable.img_default);
		} else {
			bitmapUtils.display(holderSearch.image_right, url);
		}

		return convertView;
	}

	private class ViewHolder {
		TextView location; // 位置
		TextView time; // 时间
		TextView content; // 内容
		ImageView image_left;
		ImageView image_right;
		TextView tv_provide_print;
		TextView tv_provide_print1;
		TextView tv_provide_print2;
	}

}

/*
 * Turns a past Date into a relative Chinese label by subtracting it from the current time and
 * naming the largest unit the gap exceeds.
 */
package com.easemob.utils;

import java.util.Date;

public class FriendTimeUtils {
	private static final long minute = 60 * 1000;// 1分钟
	private static final long hour = 60 * minute;// 1小时
	private static final long day = 24 * hour;// 1天
	/**
	 * A month is fixed at 31 days and a year at twelve such months (372 days), so labels are
	 * approximate.
	 */
	private static final long month = 31 * day;// 月
	private static final long year = 12 * month;// 年

	/**
	 * @param date 动态创建的时间
	 * @return 友好性显示时间
	 */
	public static String getTimeFormatText(Date date) {
		if (date == null) {
			return null;
		}
		long diff = new Date().getTime() - date.getTime();
		long r = 0;
		// Checks run from the largest unit down, and integer division truncates: a 90-minute gap
		// skips the larger units and yields 1 hour ago. A future date gives a negative gap and
		// falls through to 刚刚.
		if (diff > year) {
			r = (diff / year);
			return r + "年前";
		}
		if (diff > month) {
			r = (diff / month);
			return r + "个月前";
		}
		if (diff > day) {
			r = (diff / day);
			return r + "天前";
		}
		if (diff > hour) {
			r = (diff / hour);
			return r + "个小时前";
		}
		if (diff > minute) {
			r = (diff / minute);
			return r + "分钟前";
		}
		return "刚刚";
	}
}

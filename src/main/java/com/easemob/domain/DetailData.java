/*
 * A mutable holder for one detail entry: an android.graphics.Color object plus six string fields
 * for images and text, all private behind getters and setters. toString lists every field for
 * logging.
 */
package com.easemob.domain;

import android.graphics.Color;

public class DetailData
{
	/**
	 * Stores a Color object rather than an int color value. The import makes this class depend on
	 * the Android framework.
	 */
	private Color rl_detail;
	private String img_detail;
	private String img_message;
	private String tv_message;
	private String tv_print;
	private String tv_detail;
	private String img_group;
	
	public String getTv_print() {
		return tv_print;
	}
	public void setTv_print(String tv_print) {
		this.tv_print = tv_print;
	}
	public String getImg_message() {
		return img_message;
	}
	public void setImg_message(String img_message) {
		this.img_message = img_message;
	}
	public Color getRl_detail() {
		return rl_detail;
	}
	public void setRl_detail(Color rl_detail) {
		this.rl_detail = rl_detail;
	}
	public String getImg_detail() {
		return img_detail;
	}
	public void setImg_detail(String img_detail) {
		this.img_detail = img_detail;
	}
	public String getTv_detail() {
		return tv_detail;
	}
	public void setTv_detail(String tv_detail) {
		this.tv_detail = tv_detail;
	}
	public String getImg_group() {
		return img_group;
	}
	public void setImg_group(String img_group) {
		this.img_group = img_group;
	}
	public String getTv_message() {
		return tv_message;
	}
	public void setTv_message(String tv_message) {
		this.tv_message = tv_message;
	}
	
	/**
	 * Concatenates every field, with nulls shown as "null". The Color field prints through its own
	 * toString, so its text depends on that class.
	 */
	@Override
	public String toString() {
		return "DetailData [rl_detail=" + rl_detail + ", img_detail="
				+ img_detail + ", img_message=" + img_message
				+ ", tv_message=" + tv_message + ", tv_print=" + tv_print
				+ ", tv_detail=" + tv_detail + ", img_group=" + img_group + "]";
	}
	
}

/*
 * A mutable holder for one provide entry: location and time text, two int values, a content text
 * and a print text. Fields are private, so they are reachable only through their getters and
 * setters. toString lists every field for logging.
 */
package com.easemob.domain;

public class ProvideData
{
	private String location;
	private String time;
	/**
	 * The two int fields default to 0 when never set, so 0 cannot mark a value that is absent.
	 */
	private int img_provide_left;
	private int img_provide_right;
	private String text_provide_content;
	private String tv_provide_print;
	
	public String getTv_provide_print() {
		return tv_provide_print;
	}
	public void setTv_provide_print(String tv_provide_print) {
		this.tv_provide_print = tv_provide_print;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getImg_provide_left() {
		return img_provide_left;
	}
	public void setImg_provide_left(int img_provide_left) {
		this.img_provide_left = img_provide_left;
	}
	public int getImg_provide_right() {
		return img_provide_right;
	}
	public void setImg_provide_right(int img_provide_right) {
		this.img_provide_right = img_provide_right;
	}
	public String getText_provide_content() {
		return text_provide_content;
	}
	public void setText_provide_content(String text_provide_content) {
		this.text_provide_content = text_provide_content;
	}

	/**
	 * Prints the fields in declaration order as name=value pairs inside brackets. Null strings
	 * show as "null", so the output is for reading, not for parsing back into an object.
	 */
	@Override
	public String toString() {
		return "ProvideData [location=" + location + ", time=" + time
				+ ", img_provide_left=" + img_provide_left
				+ ", img_provide_right=" + img_provide_right
				+ ", text_provide_content=" + text_provide_content
				+ ", tv_provide_print=" + tv_provide_print + "]";
	}
	
}

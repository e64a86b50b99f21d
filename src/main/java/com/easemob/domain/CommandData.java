/*
 * A mutable holder for one command entry: location and time text, two int values, a content text
 * and a print text. Fields are private, so the getters and setters are the only way to reach them.
 * toString lists every field for logging.
 */
package com.easemob.domain;

public class CommandData
{
	private String location;
	private String time;
	/**
	 * Both int fields default to 0 when never set, so 0 cannot mark a value that is absent.
	 */
	private int img_command_left;
	private int img_command_right;
	private String text_command_content;
	private String tv_command_print;
	
	public String getTv_command_print() {
		return tv_command_print;
	}
	public void setTv_command_print(String tv_command_print) {
		this.tv_command_print = tv_command_print;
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
	public int getImg_command_left() {
		return img_command_left;
	}
	public void setImg_command_left(int img_command_left) {
		this.img_command_left = img_command_left;
	}
	public int getImg_command_right() {
		return img_command_right;
	}
	public void setImg_command_right(int img_command_right) {
		this.img_command_right = img_command_right;
	}
	public String getText_command_content() {
		return text_command_content;
	}
	public void setText_command_content(String text_command_content) {
		this.text_command_content = text_command_content;
	}

	/**
	 * Prints the fields in declaration order as name=value pairs inside brackets. Null strings
	 * print as "null", so the output is meant for reading, not for parsing back.
	 */
	@Override
	public String toString() {
		return "CommandData [location=" + location + ", time=" + time
				+ ", img_command_left=" + img_command_left
				+ ", img_command_right=" + img_command_right
				+ ", text_command_content=" + text_command_content
				+ ", tv_command_print=" + tv_command_print + "]";
	}
	
}

/*
 * Holds a status code and message plus a list of room entries, with no count or paging fields.
 * Each entry carries an id, a creation time, a group id, an image URL, a message, a user id and
 * integer coordinates. Fields are public and also have getter/setter pairs.
 */
package com.easemob.domain;

import java.util.List;

public class ImageLoadJsonData {
	public String StatusCode;
	public String StatusMsg;

	/**
	 * Null until assigned, so check for null before iterating.
	 */
	public List<ChatRoomInfo> ChatRooms;

	public String getStatusCode() {
		return StatusCode;
	}

	public void setStatusCode(String statusCode) {
		StatusCode = statusCode;
	}

	public String getStatusMsg() {
		return StatusMsg;
	}

	public void setStatusMsg(String statusMsg) {
		StatusMsg = statusMsg;
	}

	public List<ChatRoomInfo> getChatRooms() {
		return ChatRooms;
	}

	public void setChatRooms(List<ChatRoomInfo> chatRooms) {
		ChatRooms = chatRooms;
	}

	/**
	 * Static nested class, so entries can be created on their own without an outer object.
	 */
	public static class ChatRoomInfo {

		public String CreateTime;
		public String ChatRoomID;
		public String HuanXin_GroupID;
		public String ImageUrl;
		public String ChatRoomMsg;
		public String UserID;
		/**
		 * Lng and Lat are ints, so they hold whole numbers only and default to 0 when unset.
		 */
		public int Lng;
		public int Lat;

		public String getCreateTime() {
			return CreateTime;
		}

		public void setCreateTime(String createTime) {
			CreateTime = createTime;
		}

		public String getChatRoomID() {
			return ChatRoomID;
		}

		public void setChatRoomID(String chatRoomID) {
			ChatRoomID = chatRoomID;
		}

		public String getHuanXin_GroupID() {
			return HuanXin_GroupID;
		}

		public void setHuanXin_GroupID(String huanXin_GroupID) {
			HuanXin_GroupID = huanXin_GroupID;
		}

		public String getImageUrl() {
			return ImageUrl;
		}

		public void setImageUrl(String imageUrl) {
			ImageUrl = imageUrl;
		}

		public String getChatRoomMsg() {
			return ChatRoomMsg;
		}

		public void setChatRoomMsg(String chatRoomMsg) {
			ChatRoomMsg = chatRoomMsg;
		}

		public String getUserID() {
			return UserID;
		}

		public void setUserID(String userID) {
			UserID = userID;
		}

		public int getLng() {
			return Lng;
		}

		/**
		 * Takes an int and stores it as is; no range checking is done.
		 */
		public void setLng(int lng) {
			Lng = lng;
		}

		public int getLat() {
			return Lat;
		}

		public void setLat(int lat) {
			Lat = lat;
		}

	}
}

/*
 * Holds a status code and message plus a list of rooms, with no total or paging fields. Each room
 * entry has an id, a message, a creation time, a group id, an image URL, a user id and float
 * coordinates, and no distance or name. Fields are public and also have getter/setter pairs.
 */
package com.easemob.domain;

import java.util.List;

public class MyChatRoom {
	public String StatusCode;
	public String StatusMsg;
	/**
	 * Null until assigned, so callers must check for null as well as for an empty list.
	 */
	public List<ChatRoomsData> ChatRooms;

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

	public List<ChatRoomsData> getChatRooms() {
		return ChatRooms;
	}

	public void setChatRooms(List<ChatRoomsData> chatRooms) {
		ChatRooms = chatRooms;
	}

	/**
	 * Static nested class, so entries can be built without an outer instance.
	 */
	public static class ChatRoomsData {
		public String ChatRoomID;
		public String ChatRoomMsg;
		public String CreateTime;
		public String HuanXin_GroupID;
		public String ImageUrl;
		public String UserID;
		/**
		 * Float coordinates that default to 0 when unset, so an entry with no position reads as
		 * 0,0.
		 */
		public float Lat;
		public float Lng;

		public String getChatRoomID() {
			return ChatRoomID;
		}

		public void setChatRoomID(String chatRoomID) {
			ChatRoomID = chatRoomID;
		}

		public String getChatRoomMsg() {
			return ChatRoomMsg;
		}

		public void setChatRoomMsg(String chatRoomMsg) {
			ChatRoomMsg = chatRoomMsg;
		}

		public String getCreateTime() {
			return CreateTime;
		}

		public void setCreateTime(String createTime) {
			CreateTime = createTime;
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

		public String getUserID() {
			return UserID;
		}

		public void setUserID(String userID) {
			UserID = userID;
		}

		public float getLat() {
			return Lat;
		}

		/**
		 * Stores the float unchanged; fractional values are kept.
		 */
		public void setLat(float lat) {
			Lat = lat;
		}

		public float getLng() {
			return Lng;
		}

		public void setLng(float lng) {
			Lng = lng;
		}
	}
}

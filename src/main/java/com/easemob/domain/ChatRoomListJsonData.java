/*
 * Holds one page of room list results: a status code and message, total item and page counts kept
 * as strings, and a list of nested room entries. Each entry has an id, a message, a creation time,
 * a distance, a group id, an image URL, a name, a user id and float coordinates. Fields are public
 * and also have getter/setter pairs. Nothing is validated, so any value, including null, is stored
 * as given.
 */
package com.easemob.domain;

import java.util.List;

public class ChatRoomListJsonData {
	public String StatusCode;
	public String StatusMsg;
	public String TotalCount;
	public String TotalPageCount;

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

	public String getTotalCount() {
		return TotalCount;
	}

	public void setTotalCount(String totalCount) {
		TotalCount = totalCount;
	}

	public String getTotalPageCount() {
		return TotalPageCount;
	}

	public void setTotalPageCount(String totalPageCount) {
		TotalPageCount = totalPageCount;
	}

	/**
	 * Null until assigned, so callers must treat both null and an empty list as "no rooms".
	 */
	public List<ChatRoomsData> ChatRooms;

	public List<ChatRoomsData> getChatRooms() {
		return ChatRooms;
	}

	public void setChatRooms(List<ChatRoomsData> chatRooms) {
		ChatRooms = chatRooms;
	}

	public static class ChatRoomsData {
		public String ChatRoomID;
		public String ChatRoomMsg;
		public String CreateTime;
		/**
		 * Distance is a string, so numeric ordering needs parsing; for example, "10" sorts before
		 * "9" as text.
		 */
		public String Distance;
		public String HuanXin_GroupID;
		public String ImageUrl;
		public String RealName;
		public String UserID;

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

		public String getDistance() {
			return Distance;
		}

		public void setDistance(String distance) {
			Distance = distance;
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

		public String getRealName() {
			return RealName;
		}

		public void setRealName(String realName) {
			RealName = realName;
		}

		public String getUserID() {
			return UserID;
		}

		public void setUserID(String userID) {
			UserID = userID;
		}

		/**
		 * Lat defaults to 0 when unset, the same as Lng below, so 0 cannot tell a real coordinate
		 * apart from a missing one.
		 */
		public float Lat;

		public float getLat() {
			return Lat;
		}

		/**
		 * Takes a float and stores it unchanged, so fractional coordinates keep their decimals.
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

		public float Lng;
	}
}

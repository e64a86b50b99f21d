/*
 * Holds one page of room search results: a status code and message, a total item count and a total
 * page count, all kept as strings, plus a list of nested room entries. Each entry carries an id, a
 * message, a creation time, a distance, a group id, an image URL, a name, a user id and a
 * latitude/longitude pair. Every field is public and also has a getter and setter, so callers may
 * use either way. Nothing here checks or converts any value.
 */
package com.easemob.domain;

import java.util.List;

public class ChatRommListSearch {
	public String StatusCode;
	public String StatusMsg;
	public String TotalCount;
	/**
	 * The totals are strings, so a caller must parse them before doing any arithmetic, such as
	 * working out whether another page exists.
	 */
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
	 * Stays null until something assigns it, so an empty result may show up as null rather than an
	 * empty list, and callers should check for both.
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
		 * Distance is kept as text, not as a number like the coordinates below, so any sorting or
		 * comparison has to parse it first.
		 */
		public String Distance;
		public String HuanXin_GroupID;
		public String ImageUrl;
		public String RealName;
		public String UserID;

		public String getDistance() {
			return Distance;
		}

		public void setDistance(String distance) {
			Distance = distance;
		}

		public String getRealName() {
			return RealName;
		}

		public void setRealName(String realName) {
			RealName = realName;
		}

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

		/**
		 * Lat and Lng are floats that default to 0 when never set, so a stored 0,0 cannot be told
		 * apart from a position that was never filled in.
		 */
		public float Lat;

		public float getLat() {
			return Lat;
		}

		public void setLat(int lat) {
			Lat = lat;
		}

		public float getLng() {
			return Lng;
		}

		public void setLng(int lng) {
			Lng = lng;
		}

		public float Lng;
	}
}

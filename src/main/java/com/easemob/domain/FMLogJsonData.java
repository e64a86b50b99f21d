/*
 * Holds a log listing: a status code and message, total item and page counts as strings, and an
 * ArrayList of log entries. Each entry records sender and receiver names and ids, a creation time,
 * an exchange id, an int type, a number and two per-user sums. All fields are public and also have
 * getter/setter pairs, and nothing checks their values.
 */
package com.easemob.domain;

import java.util.ArrayList;

public class FMLogJsonData {
	public String StatusCode;
	public String StatusMsg;
	public String TotalCount;
	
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
	 * Returns the stored list itself, not a copy, so changes made through it show up in this
	 * object.
	 */
	public ArrayList<FMLogData> getFMLogs() {
		return FMLogs;
	}
	public void setFMLogs(ArrayList<FMLogData> fMLogs) {
		FMLogs = fMLogs;
	}

	/**
	 * Like TotalCount, this is a string that callers must parse before doing any arithmetic.
	 */
	public String TotalPageCount;
	public ArrayList<FMLogData> FMLogs;
	
	/**
	 * Static nested class, so entries can be created without an outer instance.
	 */
	public static class FMLogData{
		public String FromRealName;
		
		public String getFromRealName() {
			return FromRealName;
		}
		public void setFromRealName(String fromRealName) {
			FromRealName = fromRealName;
		}
		public String getToRealName() {
			return ToRealName;
		}
		public void setToRealName(String toRealName) {
			ToRealName = toRealName;
		}
		public String getCreateTime() {
			return CreateTime;
		}
		public void setCreateTime(String createTime) {
			CreateTime = createTime;
		}
		public String getExchangeID() {
			return ExchangeID;
		}
		public void setExchangeID(String exchangeID) {
			ExchangeID = exchangeID;
		}
		/**
		 * An int with no named constants here; callers must know which values mean what, and an
		 * unset type reads as 0.
		 */
		public int getFM_Type() {
			return FM_Type;
		}
		public void setFM_Type(int fM_Type) {
			FM_Type = fM_Type;
		}
		public String getFromUserID() {
			return FromUserID;
		}
		public void setFromUserID(String fromUserID) {
			FromUserID = fromUserID;
		}
		/**
		 * The sums and Number are ints that default to 0, so a missing value and a real 0 look the
		 * same.
		 */
		public int getFromUserSum() {
			return FromUserSum;
		}
		public void setFromUserSum(int fromUserSum) {
			FromUserSum = fromUserSum;
		}
		public int getNumber() {
			return Number;
		}
		public void setNumber(int number) {
			Number = number;
		}
		public String getToUserID() {
			return ToUserID;
		}
		public void setToUserID(String toUserID) {
			ToUserID = toUserID;
		}
		public int getToUserSum() {
			return ToUserSum;
		}
		public void setToUserSum(int toUserSum) {
			ToUserSum = toUserSum;
		}
		public String ToRealName;
		public String CreateTime;
		public String ExchangeID;
		public int FM_Type;
		public String FromUserID;
		public int FromUserSum;
		public int Number;
		public String ToUserID;
		public int ToUserSum;
	}
}

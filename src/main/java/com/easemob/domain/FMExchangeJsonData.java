package com.easemob.domain;

/**
 * Reply of an old chat-room API call that only reports its outcome: StatusCode "1" means OK.
 */
public class FMExchangeJsonData {

	public String StatusCode;
	public String StatusMsg;

	public String getStatusCode() {
		return StatusCode;
	}

	public String getStatusMsg() {
		return StatusMsg;
	}
}

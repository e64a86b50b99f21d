/*
 * Holds three integer counts with a status code and message. All five fields are public and also
 * have matching accessors.
 */
package com.easemob.domain;

public class FMCountJsonData {

	/**
	 * The int counts default to 0 when absent, so a 0 may mean either "none" or "not set".
	 */
	public int ExFM;
	public int InviteFM;
	public int LoanFM;

	public int getExFM() {
		return ExFM;
	}

	public void setExFM(int exFM) {
		ExFM = exFM;
	}

	public int getInviteFM() {
		return InviteFM;
	}

	public void setInviteFM(int inviteFM) {
		InviteFM = inviteFM;
	}

	public int getLoanFM() {
		return LoanFM;
	}

	public void setLoanFM(int loanFM) {
		LoanFM = loanFM;
	}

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

	/**
	 * Declared after the accessors that use them; field order in the source has no effect in Java.
	 */
	public String StatusCode;
	public String StatusMsg;
}

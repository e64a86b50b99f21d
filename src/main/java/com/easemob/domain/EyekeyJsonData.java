package com.easemob.domain;

/**
 * One person of a face match result.
 */
public class EyekeyJsonData {

	public String person_id;
	public String person_name;
	public String similarity;

	public String getPerson_id() {
		return person_id;
	}

	public String getPerson_name() {
		return person_name;
	}

	public String getSimilarity() {
		return similarity;
	}
}

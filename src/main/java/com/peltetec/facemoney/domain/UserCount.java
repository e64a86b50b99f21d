/*
 * Account totals for a user, all held as strings and nested under its own data field.
 */
package com.peltetec.facemoney.domain;

public class UserCount extends BaseDate {

    public UserCount data;

    public String userId;

    public String signFm;

    public String totalFm;

    public String inviteFm;

}

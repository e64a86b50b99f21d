/*
 * User record with contact, location and distance fields, an optional Represent that DaiYanAdapter
 * uses to pick a row's layout, and a nested MUser.
 */
package com.peltetec.facemoney.domain;

public class MUser extends BaseDate {

    public String userId;

    public String mobile;

    public String realName;

    public String huanXinId;

    public String huanXinNickName;

    public String huanXinPwd;

    public String homeAddress;

    public String eyeKeyPeopleName;

    public String eyeKeyPeopleId;

    public Represent represent;

    public MUser user;

    public int totalFm;

    public String lat;

    public String lng;

    public String distance;

}

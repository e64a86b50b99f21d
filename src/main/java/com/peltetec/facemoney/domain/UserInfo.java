/*
 * Login result; Params sends its token as the Token header.
 */
package com.peltetec.facemoney.domain;

public class UserInfo extends BaseDate {

    public String token;

    public String userId;
}

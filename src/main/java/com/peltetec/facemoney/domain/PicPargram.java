/*
 * Request body that AppRequest.releaseMsg fills from its arguments and serializes to JSON.
 */
package com.peltetec.facemoney.domain;

public class PicPargram {

    public String userId;

    public String type;

    public String desc;

    public String title;

    public String[] pictures;

    public String price;

    public String lat;

    public String lng;

}

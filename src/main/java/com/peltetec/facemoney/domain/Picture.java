/*
 * Response type with an image url and key, a list of ads and a nested Picture.
 */
package com.peltetec.facemoney.domain;

import java.util.List;

public class Picture extends BaseDate {

    public String url;

    public String key;

    public List<String> ads;

    public Picture picture;

}

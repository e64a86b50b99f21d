/*
 * Fields for one posted information item, its owner and location, plus start, limit, count and a
 * nested list, so one type can hold either a single item or a page of them.
 */
package com.peltetec.facemoney.domain;

import java.util.List;

public class Information extends BaseDate {

    public String informationId;

    public List<String> imgUrls;

    public String desc;

    public String title;

    public String price;

    public String distance;

    public String type;

    public String start;

    public String limit;

    public String ownerName;

    public String contentId;

    public MUser owner;

    public List<Information> informations;

    public String count;

    public String huanxinGroupId;

    public String createTime;


    public String lat;
    public String lng;


}

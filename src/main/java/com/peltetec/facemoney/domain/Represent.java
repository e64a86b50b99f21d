/*
 * Serializable record with name, description, image and paging fields; DaiYanAdapter reads name,
 * desc and imgUrl. It also nests lists of MUser and another Represent.
 */
package com.peltetec.facemoney.domain;

import java.io.Serializable;
import java.util.List;

public class Represent implements Serializable {

    public String id;

    public String name;

    public List<MUser> users;

    public List<MUser> representatives;

    public String imgUrls;

    public String imgUrl;

    public String start;

    public String limit;

    public String count;

    public String desc;

    public String representId;

    public Represent represent;

    public String createTime;
}

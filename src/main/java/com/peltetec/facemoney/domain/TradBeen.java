/*
 * One shape serves both a trade record and its wrapper: fromUser, toUser, data and tradeRecords
 * all reuse TradBeen, alongside paging values and a count.
 */
package com.peltetec.facemoney.domain;

import java.util.List;

public class TradBeen {

    public String userId;
    public int count;
    public String id;
    public String create_time;
    public TradBeen fromUser;
    public TradBeen toUser;
    public String comment;
    public TradBeen data;
    public String realName;
    public String start;
    public String limit;
    public String type;
    public List<TradBeen> tradeRecords;
}

/*
 * Contract first set up with a length and an index, then updated through setCurrent.
 */
package com.peltetec.facemoney.widget.viewPager;

public interface HintView {
    void setCurrent(int index);

    void initView(int length, int index);
}

/*
 * Callback contract taking a boolean flag, a name string and an id string.
 */
package com.peltetec.facemoney.widget;

public interface WindflowerDelegate
{
    void isOr(boolean isOr);

    void setName(String name);

    void setId(String id);
}

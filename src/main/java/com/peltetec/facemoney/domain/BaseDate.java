/*
 * Base response fields: an error code, a message and nested data of the same type.
 */
package com.peltetec.facemoney.domain;

import java.io.Serializable;

public class BaseDate implements Serializable {

    public int error_code;

    public String message;

    public BaseDate data;
}

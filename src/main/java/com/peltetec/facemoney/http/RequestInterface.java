/*
 * Empty interface that declares no methods or constants.
 */
package com.peltetec.facemoney.http;

public interface RequestInterface {
}

/*
 * Declares a utility class with no fields or methods.
 */
package com.easemob.utils;

public class GetAuthIDUtils {
}

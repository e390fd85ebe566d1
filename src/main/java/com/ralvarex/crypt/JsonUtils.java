/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralvarex.crypt;

public class JsonUtils {
}

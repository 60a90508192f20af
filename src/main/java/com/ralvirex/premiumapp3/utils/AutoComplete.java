/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralvirex.premiumapp3.utils;

public class AutoComplete {
}

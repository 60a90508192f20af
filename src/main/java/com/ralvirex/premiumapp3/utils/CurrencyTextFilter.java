/*
 * Limits typed currency amounts: at most two decimals, no leading decimal point, and no digit
 * after a lone leading zero.
 */
package com.ralvirex.premiumapp3.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class CurrencyTextFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Check the digits after the decimal point
        int digitsAfterDecimalPoint = 2;

        // Rejects any input once the existing text ends with a point and two digits, e.g. "12.34".
        if (dest.length() >= digitsAfterDecimalPoint + 1) {
            char char1 = dest.charAt(dest.length() - digitsAfterDecimalPoint - 1);
            char char2 = ".".charAt(0);
            if (char1 == char2) {
                return "";
            }
        }

        if (dest.toString().equals("") && source.equals(".")) {
            return "";
        }

        if (dest.toString().equals("0") && !source.equals(".")) {
            return "";
        }

        // null accepts the input unchanged; "" discards it.
        return null;
    }
}

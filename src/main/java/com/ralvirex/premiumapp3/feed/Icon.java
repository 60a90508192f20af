/*
 * Gson-mapped icon holding a glyph code and a font name.
 */
package com.ralvirex.premiumapp3.feed;

import com.google.gson.annotations.SerializedName;

public class Icon {
    @SerializedName("code")
    String code;

    public String getCode() {
        return code;
    }

    /**
     * Strips "#0x" and parses the rest as hex, e.g. "#0x41" gives 65, returned as "A".
     */
    public String getCodeChar() { return String.valueOf((char) Integer.parseInt(code.replace("#0x", ""), 16)); }

    public void setCode(String code) {
        this.code = code;
    }

    @SerializedName("font")
    String font;

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }
}

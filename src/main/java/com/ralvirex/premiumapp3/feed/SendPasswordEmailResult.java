/*
 * Holds the password-email payload; Content is the boolean that SendPasswordEmail.isSuccess reads.
 */
package com.ralvirex.premiumapp3.feed;

import com.google.gson.annotations.SerializedName;

public class SendPasswordEmailResult extends BaseResult
{
    @SerializedName("Content")
    public boolean content;
}

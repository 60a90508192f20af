/*
 * Carries one download request: the endpoint URL, the type Gson parses the reply into, and the
 * request parameter bundle.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.Bundle;

import java.lang.reflect.Type;

public class ResultType {
    public ResultType(String url, Type classType, Bundle pair) {
        this.url = url;
        this.classType = classType;
        this.pair = pair;
    }

    public String url;
    public Type classType;
    public Bundle pair;
}

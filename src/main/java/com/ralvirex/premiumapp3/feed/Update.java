/*
 * Holds a pair of counts: a content length and an index.
 */
package com.ralvirex.premiumapp3.feed;

public class Update {
    public long contentLength;
    public long index;

    public Update(long contentLength, long index) {
        this.contentLength = contentLength;
        this.index = index;
    }
}

/*
 * Asks subscribers to load the given page of loyalty transactions. Building the object posts it on
 * the event bus immediately.
 */
package com.ralvirex.premiumapp3.events;

import com.ralvirex.premiumapp3.ApplicationInstance;

public class EVENT_LOAD_NEXT_LOYALTY_TRANSACTIONS {

    public int pageNumber;

    public EVENT_LOAD_NEXT_LOYALTY_TRANSACTIONS(int pageNumber) {

        this.pageNumber = pageNumber;
        ApplicationInstance.mBus.post(this);

    }

}

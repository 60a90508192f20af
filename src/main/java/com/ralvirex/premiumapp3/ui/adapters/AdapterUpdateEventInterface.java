/*
 * Callback through which an implementer receives an event of any type.
 */
package com.ralvirex.premiumapp3.ui.adapters;

public interface AdapterUpdateEventInterface {

        public void incommingEvent(Object event);
    }

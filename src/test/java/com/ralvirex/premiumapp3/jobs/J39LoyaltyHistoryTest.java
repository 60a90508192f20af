/*
 * Fills the loyalty history through the server, then checks that the list loads it in pages. The
 * test counts the pages the app asks for through a bus subscriber, registered after launch so that
 * the first page is counted. A page of 30 rows comes first, and scrolling to its end brings the
 * remaining 5.
 */
package com.ralvirex.premiumapp3.jobs;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.events.EVENT_GET_LOYALTY_CARD_TRANSACTIONS;
import com.ralvirex.premiumapp3.ui.fragments.LoyaltyListFragment;
import com.squareup.otto.Subscribe;

import java.util.concurrent.Callable;

import org.junit.Test;

/** J39: the loyalty wallet shows the balance and the history, newest first, a page at a time as the user scrolls. */
public class J39LoyaltyHistoryTest extends AppDriver {
    /**
     * Counts the loyalty transaction events this test receives from the bus.
     */
    private int mPages;

    @Subscribe
    public void page(EVENT_GET_LOYALTY_CARD_TRANSACTIONS event) {
        mPages++;
    }

    @Test
    public void balanceAndPagedHistory() throws Exception {
        signedIn("ana@example.com", "secret1");
        String token = signInElsewhere("ana@example.com", "secret1");
        // The saved card's id is taken from Content and used for every top-up.
        String card = call("SaveJudoPayCreditCardUsingToken", "token", token, "consumerToken", "c1",
                "creditCardToken", "t1", "creditCardNumber", "4242", "expirationMonth", "12", "expirationYear", "30",
                "judoType", "2").get("Content").getAsString();
        // Top-ups of 1 to 35 give 35 transactions totalling 35 × 36 / 2 = 630, hence "€630.00"
        // below.
        for (int amount = 1; amount <= 35; amount++) {
            call("TopUpLoyaltyWithCreditCardTransaction", "token", token, "friendsEmail", "",
                    "amount", amount, "creditCardId", card);
        }
        launch();
        // Registered before the loyalty screen opens, so the first page's event is counted too.
        ApplicationInstance.mBus.register(this);
        menu("Loyalty");
        screen(LoyaltyListFragment.class);
        waitForText("€630.00");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.cityRecyclerView);
        // Only the first 30 of the 35 transactions are loaded at first.
        assertEquals(30, list.getAdapter().getItemCount());
        // Scrolling to the last row of the first page, index 29, is what brings the next page.
        list.scrollToPosition(29);
        runUntil("the second page", new Callable<Boolean>() {
            @Override public Boolean call() {
                // 30 + 5 = 35: the second page holds the five remaining transactions.
                return list.getAdapter().getItemCount() == 35;
            }
        });
        list.scrollToPosition(34);
        // Newest first, so the 1.00 top-up, made first, is the last row.
        waitForText("€1.00");
        run(1000);
        // After a further wait, exactly two pages, so reaching the end asks for no third.
        assertEquals("pages asked for", 2, mPages);
    }
}

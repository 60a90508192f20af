// Stand-in for the JudoPay SDK's card-registration entry (com.judopay; a payment gateway that can't
// be had here). A Judo holds the account settings (judo id, API token and secret, sandbox, AVS);
// registerCard answers the fragment's onActivityResult(requestCode, ...) as the card-entry screen
// would: no card can be registered here, so it answers Activity.RESULT_CANCELED with no data,
// unless a test's own call to setTestReceipt has set a receipt for the next registration, which
// then comes back as RESULT_OK with the receipt under JUDO_RECEIPT.
package com.judopay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.judopay.model.Receipt;

public class Judo {

    public static final String JUDO_RECEIPT = "JudoPay-receipt";

    private static final String TAG = "Judo";

    private static Receipt sTestReceipt;

    private final String mJudoId;
    private final String mApiToken;
    private final String mApiSecret;
    private final boolean mSandbox;
    private final boolean mAvsEnabled;

    public Judo(String judoId, String apiToken, String apiSecret, boolean sandbox, boolean avsEnabled) {
        mJudoId = judoId;
        mApiToken = apiToken;
        mApiSecret = apiSecret;
        mSandbox = sandbox;
        mAvsEnabled = avsEnabled;
    }

    /** For tests only: the receipt the next registerCard answers with (taken once). */
    public static synchronized void setTestReceipt(Receipt receipt) {
        sTestReceipt = receipt;
    }

    private static synchronized Receipt takeTestReceipt() {
        Receipt receipt = sTestReceipt;
        sTestReceipt = null;
        return receipt;
    }

    /**
     * Starts a card registration for the fragment; its result arrives later on the main thread
     * through fragment.onActivityResult(requestCode, resultCode, data), if the fragment is still
     * added by then.
     */
    public void registerCard(final Fragment fragment, final int requestCode) {
        final Receipt receipt = takeTestReceipt();
        Log.i(TAG, "register card, judoId " + mJudoId + (mSandbox ? " (sandbox)" : "")
                + (mAvsEnabled ? ", AVS" : "") + (receipt == null ? ": no card entry here, cancelled" : ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isAdded()) {
                    return;
                }
                if (receipt == null) {
                    fragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
                } else {
                    Intent data = new Intent();
                    data.putExtra(JUDO_RECEIPT, receipt);
                    fragment.onActivityResult(requestCode, Activity.RESULT_OK, data);
                }
            }
        });
    }
}

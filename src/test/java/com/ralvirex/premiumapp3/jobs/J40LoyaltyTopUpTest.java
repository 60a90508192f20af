package com.ralvirex.premiumapp3.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.LoyaltyListFragment;
import com.ralvirex.premiumapp3.ui.fragments.LoyaltyTopUpFragment;
import com.ralvirex.premiumapp3.ui.fragments.ThreeDSecureFragment;
import com.ralvirex.premiumapp3.utils.ThreeDSecureContent;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import org.junit.Test;

/**
 * J40: a loyalty top-up paid by a card that needs 3-D Secure: the e-mail is looked up, the security code asked for,
 * the card issuer's page answered, and the new balance shows in the loyalty wallet.
 */
public class J40LoyaltyTopUpTest extends AppDriver {
    @Test
    public void topUpWithThreeDSecure() throws Exception {
        signedIn("ana@example.com", "secret1");
        String token = signInElsewhere("ana@example.com", "secret1");
        // This saved card, ending in 3220, is the one the top-up offers; per the class comment it
        // needs 3-D Secure.
        call("SaveJudoPayCreditCardUsingToken", "token", token, "consumerToken", "c1",
                "creditCardToken", "t1", "creditCardNumber", "3220", "expirationMonth", "12", "expirationYear", "30",
                "judoType", "2");
        launch();
        menu("Loyalty");
        screen(LoyaltyListFragment.class);
        click(R.id.btnTopUp);
        screen(LoyaltyTopUpFragment.class);
        type(R.id.currencyEditText, "25");
        type(R.id.userEmailEditText, "ana@example.com");
        // The e-mail lookup fills in the account holder's name before the top-up is confirmed.
        waitForText("Name: Ana Horvat");
        waitForText("**** **** **** 3220");
        click(R.id.btnConfirm);
        waitForText("Enter the 3-digit security code on the back of your card.");
        type(R.id.editTextView, "123");
        click(R.id.confirmButton);

        // Its arguments carry the issuer's address (acsUrl) and the PaReq to post there.
        ThreeDSecureFragment secure = screen(ThreeDSecureFragment.class);
        click(R.id.bttContinue);
        // The web page isn't run here: the user's "Authorise" on the issuer's page, then the page it ends on
        ThreeDSecureContent auth = secure.getArguments().getParcelable(ThreeDSecureFragment.TOP_UP_CONTENT_KEY);
        // urlString() of the final request is the page reached after redirects, which is where the
        // issuer's answer ends.
        String end = new OkHttpClient().newCall(new Request.Builder().url(auth.acsUrl).post(RequestBody.create(
                MediaType.parse("application/x-www-form-urlencoded"), "PaReq=" + auth.paReq + "&answer=yes")).build())
                .execute().request().urlString();
        WebView page = (WebView) activity.findViewById(R.id.wv3DSecurePage);
        // The fragment reads the result from the page its WebView finishes on, so that final
        // address is delivered here.
        shadowOf(page).getWebViewClient().onPageFinished(page, end);
        waitForText("Your top-up was successful.");
        clickText("OK");
        screen(LoyaltyListFragment.class);
        // The balance is just this one top-up.
        waitForText("€25.00");
    }
}

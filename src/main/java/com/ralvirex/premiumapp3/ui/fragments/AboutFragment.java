/*
 * Shows the about screen: it fills the views with business details from Settings, hides each
 * contact button whose setting is blank, and sends button taps to mail, phone, web pages or a
 * Facebook app deep link. onViewCreated also attaches a child AboutMapFragment. The map's bottom
 * padding is first read from the footer and then corrected once layout has run. The root view is
 * hidden before the entry animation starts. A back press plays an exit animation and pops the back
 * stack only afterwards, through the PresentationController and guarded by its manual-pop flag.
 * FRAGMENT_TAG serves as both the back-stack name and the fragment tag.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.BuildConfig;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.controls.CustomTextView;
import com.ralvirex.premiumapp3.ui.controls.CustomTypefaceSpan;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;

import java.util.List;

/**
 * Displays application information
 */

@InjectLayout(R.layout.about_screen)
public class AboutFragment extends BaseFragment {

    //A unique tag associated with this class
    private final String FRAGMENT_TAG = AboutFragment.class.getSimpleName();
    //The screen title
    @BindString(R.string.about_screen_title)
    String SCREEN_TITLE;
    /**
     * Duration in milliseconds, shared by the entry animation in onViewCreated and the exit
     * animation in onBackKeyPressed.
     */
    private final int ANIMATION_DURATION_MS = 300;

    @Override
    public Object getBusContext() {
        return this;
    }

    /**
     * Root layout of the screen; set invisible in onViewCreated, revealed by the entry animation
     * and animated out again on back press.
     */
    @BindView(R.id.about_screen) RelativeLayout mRootView;

    /**
     * Footer whose measured height becomes the bottom padding of the child map.
     */
    @BindView(R.id.rlFooter) View mFooter;

    @BindView(R.id.bttWebsite) CustomTextView mBttWebsite;

    @BindView(R.id.bttFacebook) CustomTextView mBttFacebook;

    @BindView(R.id.bttTwitter) CustomTextView mBttTwitter;

    @BindView(R.id.bttPhone) CustomButton mBttPhone;

    @BindView(R.id.bttEmail) CustomButton mBttEmail;

    @BindView(R.id.imgLogo) ImageView mImgLogo;

    @BindView(R.id.txtAppTitle) TextView mTxtAppTitle;

    @BindView(R.id.txtAddress) TextView mTxtAddress;

    @BindView(R.id.software_version_text_view) CustomTextView mSoftwareVersionTextView;

    @BindString(R.string.side_menu_header_software_version)
    String mSoftwareVersionString;

    /**
     * One handler for the five contact buttons, chosen by view id. The binding class wires each
     * button here through a debouncing listener. Values are read from the translated settings at
     * tap time, not from what onViewCreated saw.
     */
    @OnClick({R.id.bttEmail, R.id.bttPhone, R.id.bttWebsite, R.id.bttFacebook, R.id.bttTwitter})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.bttEmail:
                Utility.sendEmail(getActivity(), Settings.getInstance().getTranslatedSettings().getEmail());
                break;

            case R.id.bttWebsite:
                Utility.openWebPage(getActivity(), Settings.getInstance().getTranslatedSettings().getWebsite());
                break;

            case R.id.bttFacebook:

                // A deep link is used only when an enabled Facebook app with a version code of at
                // least 3002850 is found. The app is looked up first by this package name and
                // otherwise by scanning installed packages. Every other outcome opens the
                // configured URL through Utility.openWebPage.
                String fbPackage = "com.facebook.katana";
                String openInBrowserUrl = Settings.getInstance().getTranslatedSettings().getFacebook();
                // Stays true unless a version check below switches the URL to the deep-link form.
                boolean openInBrowser = true;

                PackageManager packageManager = getActivity().getPackageManager();

                try {
                    PackageInfo packageInformation = packageManager.getPackageInfo(fbPackage, 0);

                    // An app that is disabled or below the version threshold leaves openInBrowser
                    // true, so the browser path is taken.
                    if (packageInformation.applicationInfo.enabled) {
                        if (packageInformation.versionCode >= 3002850) {
                            //Can use deep link
                            openInBrowserUrl = "fb://facewebmodal/f?href=" + openInBrowserUrl;
                            openInBrowser = false;
                        }
                    }
                }
                catch (PackageManager.NameNotFoundException e) {
                    PackageInfo thisPackageInformation = null;

                    //com.facebook.katana does not exist. Try to find Facebook from all Android installed packages.
                    List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);

                    for (int i = 0; i < installedPackages.size(); i ++)
                    {
                        if (installedPackages.get(i).packageName.startsWith("com.facebook")) {
                            CharSequence name = packageManager.getApplicationLabel(installedPackages.get(i).applicationInfo);

                            if (name.equals("Facebook")) {
                                thisPackageInformation = installedPackages.get(i);
                                break;
                            }
                        }
                    }

                    // When no package matched, openInBrowser stays true.
                    if (thisPackageInformation != null) {
                        if (thisPackageInformation.applicationInfo.enabled) {
                            if (thisPackageInformation.versionCode >= 3002850) {
                                //Can use deep link
                                openInBrowserUrl = "fb://facewebmodal/f?href=" + openInBrowserUrl;
                                openInBrowser = false;
                            }
                        }
                    }
                }

                if(openInBrowser) {
                    Utility.openWebPage(getActivity(), openInBrowserUrl);
                }
                else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(openInBrowserUrl));
                    getActivity().startActivity(intent);
                }
                break;

            case R.id.bttTwitter:
                Utility.openWebPage(getActivity(), Settings.getInstance().getTranslatedSettings().getTwitter());
                break;

            case R.id.bttPhone:
                // make phone call:
                mPresentationController.callTelephoneNumber(getActivity());
                break;

            default:
                break;
        }
    }

    public AboutFragment(){
        // Required empty public constructor
    }

    /**
     * this method is used to show a fragment
     */
    public static void show(PresentationController presentationController) {

        // Each call creates a new instance and hands it to presentationController.showFragment.
        AboutFragment fragment = new AboutFragment();
        //Show the fragment
        presentationController.showFragment(fragment);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One asset font instance is shared by the three link spans below.
        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "fonts/fontawesome_webfont.ttf");

        SpannableStringBuilder spanBttFacebook = new SpannableStringBuilder(getString(R.string.facebook));
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(tf);
        // The typeface and color spans cover only the first character (range 0 to 1), so the rest
        // of each label keeps the view's own font. Each of these string resources needs at least
        // one character, or setSpan throws. The website label gets the font but no color span.
        spanBttFacebook.setSpan(typefaceSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan facebookColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.facebook_blue));
        spanBttFacebook.setSpan(facebookColorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mBttFacebook.setText(spanBttFacebook);

        SpannableStringBuilder spanBttTwitter = new SpannableStringBuilder(getString(R.string.twitter));
        CustomTypefaceSpan typefaceSpanUtton = new CustomTypefaceSpan(tf);
        spanBttTwitter.setSpan(typefaceSpanUtton, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ForegroundColorSpan twitterColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.twitter_blue));
        spanBttTwitter.setSpan(twitterColorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mBttTwitter.setText(spanBttTwitter);

        SpannableStringBuilder spanBttWebsite = new SpannableStringBuilder(getString(R.string.website));
        CustomTypefaceSpan spanBttWebsiteTypeface = new CustomTypefaceSpan(tf);
        spanBttWebsite.setSpan(spanBttWebsiteTypeface, 0, 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        mBttWebsite.setText(spanBttWebsite);

        // The requested logo edge is the logo size minus its padding; e.g. a 96 px size with 16 px
        // padding loads an 80 by 80 px image into mImgLogo.
        int logoSize = getResources().getDimensionPixelSize(R.dimen.about_screen_logo_size) - getResources().getDimensionPixelSize(R.dimen.about_screen_logo_padding);
        Utility.LoadImageFromWeb(getContext(), Settings.getInstance().getTranslatedSettings().getLeftLogo(), 0, logoSize, logoSize, mImgLogo, Utility.Gravity.CENTRE, true);

        mTxtAppTitle.setText(Settings.getInstance().getAppTitle());

        String address = Settings.getInstance().getBusinessAddress();
        if(address != null && address.length() > 0) {

            // Each comma, with one optional following space, becomes a line break; e.g. "abc,
            // de,f" becomes "abc\nde\nf", the first comma is at index 3, and "abc" is bolded. A
            // null or empty address leaves mTxtAddress unchanged.
            SpannableStringBuilder addressText = new SpannableStringBuilder(address.replaceAll(", ?", "\n"));

            // The first segment is bolded; if there is no comma (or the address starts with one)
            // the whole text is bolded instead. The first comma's offset is taken from the original
            // string, which stays aligned because it is the first replaced character.
            int idx = address.indexOf(',');
            addressText.setSpan(new StyleSpan(Typeface.BOLD), 0, idx <= 0 ? addressText.length() : idx, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            mTxtAddress.setText(addressText);
        }

        final AboutMapFragment mapFragment = new AboutMapFragment();
        //Pass the footer height to the map in order to set up its padding
        Bundle args = new Bundle();
        // This is read before the fragment's view has been laid out, so it may not be the final
        // footer height; the global layout listener below passes on the measured one.
        int footerHeight = mFooter.getMeasuredHeightAndState();
        args.putInt(AboutMapFragment.PADDING_PARAMETER, footerHeight);
        mapFragment.setArguments(args);
        // AboutMapFragment reads PADDING_PARAMETER in its onCreate, so the arguments must be set
        // before this commit.
        getChildFragmentManager().beginTransaction().add(R.id.about_map, mapFragment).commit();
        //After the view is created, get it's dimensions and update the map accordingly
        mFooter.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The listener removes itself on its first call, so later changes in footer size are
            // not passed on to the map.
            @Override
            public void onGlobalLayout() {
                //Remove this listener
                mFooter.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //Update the map padding
                mapFragment.setMapPadding(mFooter.getMeasuredHeight());
            }
        });

        // Each contact button is shown only when its setting is non-null and non-empty, so a blank
        // value leaves no button to tap.
        boolean canCallCustomerNumber = !Utility.StringIsNullOrEmpty(Settings.getInstance().getTaxiServiceTelephoneNumber());

        if(mBttPhone != null) {
            mBttPhone.setVisibility(canCallCustomerNumber ? View.VISIBLE : View.GONE);
        }

        boolean canEmail = !Utility.StringIsNullOrEmpty(Settings.getInstance().getTranslatedSettings().getEmail());

        if(mBttEmail != null) {
            mBttEmail.setVisibility(canEmail ? View.VISIBLE : View.GONE);
        }

        boolean canWebsite = !Utility.StringIsNullOrEmpty(Settings.getInstance().getTranslatedSettings().getWebsite());

        if(mBttWebsite != null) {
            mBttWebsite.setVisibility(canWebsite ? View.VISIBLE : View.GONE);
        }

        boolean canFacebook = !Utility.StringIsNullOrEmpty(Settings.getInstance().getTranslatedSettings().getFacebook());

        if(mBttFacebook != null) {
            mBttFacebook.setVisibility(canFacebook ? View.VISIBLE : View.GONE);
        }
        boolean canTwitter = !Utility.StringIsNullOrEmpty(Settings.getInstance().getTranslatedSettings().getTwitter());

        if(mBttTwitter != null) {
            mBttTwitter.setVisibility(canTwitter ? View.VISIBLE : View.GONE);
        }

        //Set software version text
        mSoftwareVersionTextView.setText(String.format("%s %s", mSoftwareVersionString, BuildConfig.VERSION_NAME));

        Debug.info();

        //Hide view until animation is complete
        if(mRootView != null){
            // Kept invisible so the view is not drawn in its final place before the animation
            // built next runs.
            mRootView.setVisibility(View.INVISIBLE);
        }

        AnimatorBuilder animatorBuilder = new AnimatorBuilder();
        animatorBuilder.with(mRootView).animateFromRight(ANIMATION_DURATION_MS, mRootView).withAlpha().perform();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        EVENT_SET_ACTION_BAR_TITLE set_action_bar_title = new EVENT_SET_ACTION_BAR_TITLE(SCREEN_TITLE);
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        // The transaction goes on the back stack under FRAGMENT_TAG and replaces whatever is in
        // fragment_container, so popping it restores the previous content.
        return fragmentManager.beginTransaction().addToBackStack(FRAGMENT_TAG).replace(R.id.fragment_container, AboutFragment.this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        // Removal pops the back stack at once; null is returned because no transaction is left for
        // the caller to commit.
        fragmentManager.popBackStack();
        return null;
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public void onBackKeyPressed() {
        // Only a visible fragment reacts; a back press while it is hidden does nothing here.
        if(this.isVisible()) {
            // The flag is set before animating and checked again in onAnimationEnd; if it has been
            // cleared by then, this listener does not pop the back stack.
            mPresentationController.setManualPopBackStack();
            Debug.info();
            AnimatorBuilder animatorBuilder = new AnimatorBuilder();
            animatorBuilder.with(mRootView).animateToRight(ANIMATION_DURATION_MS, mRootView).withAlpha().setTopAnimatorListener(new AnimatorListener(){
                @Override
                public void onAnimationEnd(Animator animation) {
                    Debug.info();
                    if(mPresentationController.isManualPopBackStack()){
                        mPresentationController.remotePopBackstack(AboutFragment.this.FRAGMENT_TAG);
                    }
                }
            }).perform();
        }
    }
}

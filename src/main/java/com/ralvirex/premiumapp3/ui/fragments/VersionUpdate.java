/*
 * Full-screen fragment telling the user that an app update is required, with an upgrade button
 * that opens a URL. show builds the fragment with the URL in its arguments and hands it to the
 * PresentationController; onCreate reads the URL back, so arguments must be set before the
 * fragment is created. Once the view exists it slides in from the right and, after the first
 * layout pass, loads a faded background image sized to the measured ImageView. Back finishes the
 * whole activity rather than returning to an earlier screen.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomRelativeLayout;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;

@InjectLayout(R.layout.version_update_required)
public class VersionUpdate extends BaseFragment
{
    private final String FRAGMENT_TAG = VersionUpdate.class.getSimpleName();
    private final int ANIMATION_DURATION_MS = 300;

    private String mUpgradeUrl;

    public static final String UPGRADE_URL = "UPGRADE_URL";

    @BindView(R.id.version_update_required)
    CustomRelativeLayout mRootView;

    @BindView(R.id.cityImage)
    ImageView imgCityImage;


    @Override
    public String getFragmentTag()
    {
        return FRAGMENT_TAG;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager)
    {
        // Adds the transaction to the back stack under the fragment tag, so popBackStack in the
        // removal transaction can undo this replace.
        return fragmentManager.beginTransaction()
                .addToBackStack(FRAGMENT_TAG)
                .replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager)
    {
        // The removal is done directly by popping the back stack, so callers get null instead of a
        // transaction to commit.
        fragmentManager.popBackStack();
        return null;
    }

    private void animateIn()
    {
        Debug.info();

        // Hidden first so the view doesn't flash in its final place before the slide-in starts.
        mRootView.setVisibility(View.INVISIBLE);

        new AnimatorBuilder()
                .with(mRootView)
                .animateFromRight(ANIMATION_DURATION_MS, mRootView)
                .withAlpha()
                .perform();
    }

    private void animateAway(final View view, AnimatorListener topLevelListenerOrNull)
    {
        Debug.info();

        new AnimatorBuilder()
                .with(view)
                .animateToRight(ANIMATION_DURATION_MS, mRootView)
                .withAlpha()
                .setTopAnimatorListener(topLevelListenerOrNull)
                .perform();
    }

    private void animateAway(final View view)
    {

        animateAway(view, new AnimatorListener()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                Debug.info();

                // Asks the controller to pop this fragment only when it is handling back-stack
                // pops manually.
                if (mPresentationController.isManualPopBackStack())
                {
                    mPresentationController.remotePopBackstack(FRAGMENT_TAG);
                }
            }
        });
    }

    public static void show(final PresentationController presentationController, final String upgradeUrl)
    {
        Bundle args = new Bundle();
        args.putString(UPGRADE_URL, upgradeUrl);
        VersionUpdate frag = new VersionUpdate();
        frag.setArguments(args);
        presentationController.showFragment(frag);
    }

    @OnClick(R.id.bttUpgrade)
    public void onClick(View v)
    {
        if (v.getId() == R.id.bttUpgrade)
        {
            // ACTION_VIEW with the parsed URL lets the system choose an app, usually a browser, to
            // open the upgrade page.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUpgradeUrl));
            startActivity(browserIntent);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Throws if the fragment was created without arguments, which is why show always supplies
        // them.
        mUpgradeUrl = getArguments().getString(UPGRADE_URL);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        final WindowManager wm = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        // Measured sizes are zero until layout, so the image load is deferred to the first global
        // layout.
        imgCityImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                int width = imgCityImage.getMeasuredWidth();
                int height = imgCityImage.getMeasuredHeight();
                // Alpha is on a 0–255 scale, so 100 leaves the image about 39% opaque.
                imgCityImage.setImageAlpha(100);
                Utility.LoadImageFromWeb(getContext(), Settings.getInstance().getPrimaryBGImage(), Settings.getInstance().getEmphasisBGColour(), width, height, imgCityImage, Utility.Gravity.BOTTOMCENTRE);
                // Removing the listener makes the load run once rather than on every layout pass.
                imgCityImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        animateIn();
    }

    @Override
    public void onBackKeyPressed()
    {
        // Finishes the activity so the user can't go back past the required update.
        getActivity().finish();
    }

    @Override
    public Object getBusContext()
    {
        return this;
    }
}

/*
 * Shows a city list taken from the translated settings in a RecyclerView. The screen slides in
 * from the right after its first layout and slides out to the right when back is pressed. On back,
 * the presentation controller is first marked for a manual pop. When the exit animation ends, the
 * controller is asked to pop this fragment by its tag. Showing replaces the fragment container and
 * records a back-stack entry under the same tag.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.animation.Animator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.adapters.CitiesListRecyclerAdapter;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.AnimatorBuilder;
import com.ralvirex.premiumapp3.utils.AnimatorListener;
import com.ralvirex.premiumapp3.utils.Settings;

import java.util.ArrayList;

@InjectLayout(R.layout.cities_list_screen)
public class CitiesListFragment extends BaseFragment {

    public static final String FRAGMENT_TAG = CitiesListFragment.class.getSimpleName();

    /**
     * Both the slide-in and the slide-out last 300 ms.
     */
    public static final int ANIMATION_DURATION_MS = 300;

    @BindView(R.id.llCitiesListScreen)
    LinearLayout mRootView;
    @BindView(R.id.cityRecyclerView)
    RecyclerView mRecyclerView;

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
        // The back-stack entry carries FRAGMENT_TAG, the same tag used to pop this screen later.
        return fragmentManager.beginTransaction().
                addToBackStack(FRAGMENT_TAG).
                replace(R.id.fragment_container, this, FRAGMENT_TAG);
    }

    @Override
    public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
        // Removal is done here by popping the back stack straight away. The null return means
        // there is no further transaction to commit.
        fragmentManager.popBackStack();
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from string resources, so it follows the current locale.
        new EVENT_SET_ACTION_BAR_TITLE(getString(R.string.cities_list_screen_title));
    }

    /**
     * This code can be used for announcing this fragment to the controller.
     */
    public static void show(PresentationController presentationController) {
        CitiesListFragment fragment = new CitiesListFragment();
        presentationController.showFragment(fragment);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The divider reuses the layout manager's orientation, so separators follow the list
        // direction, which is vertical by default.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());

        CitiesListRecyclerAdapter adapter = new CitiesListRecyclerAdapter(this.getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this.getContext(), layoutManager.getOrientation()));

        // The adapter gets a new ArrayList built from the settings' cities rather than the
        // settings collection itself.
        adapter.setCities(new ArrayList<>(Settings.getInstance().getTranslatedSettings().getCities()));

        animateIn();
    }

    private void animateIn() {
        Debug.info();

        final ViewTreeObserver viewTreeObserver = mRootView.getViewTreeObserver();
        // The root stays invisible until its first layout, so it does not appear in place before
        // the slide-in begins.
        mRootView.setVisibility(View.INVISIBLE);
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the animation plays on the first layout only and
                // not on every later relayout.
                mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                new AnimatorBuilder().with(mRootView).animateFromRight(ANIMATION_DURATION_MS, mRootView).withAlpha().perform();
            }
        });
    }

    /**
     * The caller's listener is attached as the top animator listener, so it hears when the
     * slide-out finishes.
     */
    private void animateAway(View viewToAnimate, AnimatorListener topAnimatorListener) {
        Debug.info();
        new AnimatorBuilder().with(viewToAnimate).animateToRight(ANIMATION_DURATION_MS, mRootView).withAlpha().setTopAnimatorListener(topAnimatorListener).perform();
    }

    private void animateAway(View viewToAnimate) {
        animateAway(viewToAnimate, new AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Debug.info();
                // The pop happens only if the manual-pop flag is set. onBackKeyPressed sets that
                // flag before starting this animation.
                if (mPresentationController.isManualPopBackStack())
                    mPresentationController.remotePopBackstack(FRAGMENT_TAG);
            }
        });
    }

    @Override
    public void onBackKeyPressed() {
        // Back presses while the fragment is not visible neither set the flag nor start an
        // animation.
        if(isVisible()) {
            mPresentationController.setManualPopBackStack();
            animateAway(mRootView);
        }
    }

    /**
     * The fragment itself serves as its bus context.
     */
    @Override
    public Object getBusContext() {
        return this;
    }
}

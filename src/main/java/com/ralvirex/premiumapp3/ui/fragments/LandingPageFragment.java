/*
 * Shows the login and register buttons over a background. The background is either a set of videos
 * from the assets' media folder played in turn or, when that folder has none, an image loaded from
 * the web. showVideos picks the mode and registers the surface callback only when videos exist.
 * surfaceCreated then plays the first file, widening the surface with negative margins to fill the
 * screen height. onCompletion moves to the next file and wraps around, and surfaceDestroyed
 * releases the player.
 */
package com.ralvirex.premiumapp3.ui.fragments;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.debug.Debug;
import com.ralvirex.premiumapp3.ui.PresentationController;
import com.ralvirex.premiumapp3.ui.controls.CustomButton;
import com.ralvirex.premiumapp3.ui.interfaces.InjectLayout;
import com.ralvirex.premiumapp3.utils.Settings;
import com.ralvirex.premiumapp3.utils.Utility;

import java.io.IOException;

@InjectLayout(R.layout.landing_page)
public class LandingPageFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, SurfaceHolder.Callback {
	private static final String FRAGMENT_TAG = LandingPageFragment.class.getSimpleName();

	/**
	 * Asset file names under media, set by showVideos and indexed by mFileNumber.
	 */
	private String[] mVideos;
	private MediaPlayer mMediaPlayer = null;
	/**
	 * Index into mVideos of the file now playing; it wraps to 0 after the last one.
	 */
	private int mFileNumber = 0;

	@BindView(R.id.sfcMediaPlayer) public SurfaceView  sfcMediaPlayer;
	@BindView(R.id.cityImage) public ImageView imgCityImage;
	@BindView(R.id.bttRegister) public CustomButton    mBttRegister;
	@BindView(R.id.bttLogin) public CustomButton    mBttLogin;
	@BindView(R.id.landingPage) public View mScreenView;

	@OnClick({R.id.bttLogin, R.id.bttRegister})
	public void onClickHandler(View v) {
		Debug.dumpResourceId(v.getId());
		switch (v.getId()) {
			case R.id.bttLogin:
				mPresentationController.showLoginScreen();
				break;
			case R.id.bttRegister:
				// Registration mode is set before the registration screen appears.
				ApplicationInstance.setRegistration();
				mPresentationController.showRegistrationScreen();
				break;
		}
	}
	@Override
	public FragmentTransaction getFragmentRemovalTransaction(FragmentManager fragmentManager) {
		return null;
	}

	@Override
	public FragmentTransaction getFragmentTransaction(FragmentManager fragmentManager) {
		// replace() swaps out whatever the container holds. The same fade pair serves entering,
		// leaving and both back-stack directions.
		return fragmentManager.beginTransaction()
				.addToBackStack(FRAGMENT_TAG)
				.setCustomAnimations(R.anim.fade_in2, R.anim.fade_out2, R.anim.fade_in2, R.anim.fade_out2)
				.replace(R.id.fragment_container, this, FRAGMENT_TAG);
	}

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	public static void show(PresentationController presentationController) {
		presentationController.showFragment(new LandingPageFragment());
	}

	public static boolean isOnBackStack(PresentationController presentationController) {
		// FRAGMENT_TAG is both the back-stack name and the fragment tag given in
		// getFragmentTransaction.
		return presentationController.isInFragmentBackStack(FRAGMENT_TAG);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

		// Full display size in pixels, passed to the image loader as the target size.
		DisplayMetrics matrix = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(getContext().WINDOW_SERVICE)).getDefaultDisplay().getMetrics(matrix);


		showVideos();
		final int width = matrix.widthPixels;
		final int height = matrix.heightPixels;

		// Image loading is posted to run after view setup. It runs in video mode too, where the
		// image is invisible.
		view.post(new Runnable() {

			@Override
			public void run() {
				// ImageView.setAlpha(int) takes 0 to 255, so 100 leaves the image about 39%
				// opaque.
				imgCityImage.setAlpha(100);
				Utility.LoadImageFromWeb(getContext(), Settings.getInstance().getPrimaryBGImage(), Settings.getInstance().getEmphasisBGColour(), width, height, imgCityImage, Utility.Gravity.BOTTOMCENTRE);
			}
		});
	}

	private void showVideos() {
		try {

			// Any exception here is ignored, leaving both views as the layout declared them.
			mVideos = getResources().getAssets().list("media");
			if (mVideos != null && mVideos.length > 0) {
				// surfaceCreated, and so playback, only happens once this callback is added, that
				// is, when at least one video exists.
				sfcMediaPlayer.getHolder().addCallback(this);
				sfcMediaPlayer.setVisibility(View.VISIBLE);
				imgCityImage.setVisibility(View.INVISIBLE);
			} else {
				sfcMediaPlayer.setVisibility(View.GONE);
				imgCityImage.setVisibility(View.VISIBLE);
			}
		} catch (Exception ex) {

		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		AssetFileDescriptor afd = null;

		try {
			// Always starts with the first file; later files come from onCompletion.
			if (mVideos != null && mVideos.length > 0)
				afd = getResources().getAssets().openFd("media/" + mVideos[0]);

			if (afd != null) {
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
				mMediaPlayer.setOnCompletionListener(this);
				mMediaPlayer.setDisplay(surfaceHolder);
				mMediaPlayer.prepare();
				// Looping is off so that onCompletion fires and can move to the next file.
				mMediaPlayer.setLooping(false);

				float w = mMediaPlayer.getVideoWidth();
				float h = mMediaPlayer.getVideoHeight();

				float winw = getResources().getDisplayMetrics().widthPixels;
				float winh = getResources().getDisplayMetrics().heightPixels;

				float aspectRatioVideo = h / w;
				float adjustedHeight = winh / aspectRatioVideo; //width of the video when scaled to the screen height
				// Example: a 1920x1080 video on a 1080x1920 screen gives ratio 0.5625,
				// adjustedHeight about 3413, sizeDelta about 2333 and halfExtra about 1167, cut to
				// 1166 below. A video narrower than the screen gives a negative delta, which turns
				// the margins positive.
				float sizeDelta = adjustedHeight - winw;
				float halfExtra = sizeDelta / 2;

				// Negative side margins crop the overflow equally on both sides
				int btargin = (int) halfExtra;
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sfcMediaPlayer.getLayoutParams();
				params.setMargins(-btargin, 0, -btargin, 0);
				sfcMediaPlayer.setLayoutParams(params);
				mMediaPlayer.start();
				afd.close();
			}
		} catch (IllegalArgumentException e) {
			// Errors are only logged, so the surface stays up without playback.
			Log.e("Media Error", e.getMessage(), e);
		} catch (IllegalStateException e) {
			Log.e("Media Error", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("Media Error", e.getMessage(), e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		if (mMediaPlayer != null) {
			// Frees the player's resources when the surface goes; a new player is built if the
			// surface is created again.
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// With three files the index runs 0, 1, 2, 0. With one file it stays 0 and the same video
		// replays.
		mFileNumber++;
		if (mFileNumber >= mVideos.length)
			mFileNumber = 0;

		try {
			// The same player object is reused: it is reset, given the next file by index,
			// prepared and started.
			AssetFileDescriptor afd = getResources().getAssets().openFd("media/" + mVideos[mFileNumber]);
			mediaPlayer.start();
			mediaPlayer.reset();
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
			// Only this path sets the cropping scale mode; the first file relies on the margins
			// set in surfaceCreated.
			mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IllegalArgumentException e) {
			Log.e("Media Error", e.getMessage(), e);
		} catch (IllegalStateException e) {
			Log.e("Media Error", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("Media Error", e.getMessage(), e);
		}
	}

	public int getNavigationBarHeight() {
		Resources resources = getResources();
		// getIdentifier returns 0 when the system has no such dimen, which gives a height of 0.
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return resources.getDimensionPixelSize(resourceId);
		}
		return 0;
	}


	@Override
	public Object getBusContext() {
		return this;
	}
}

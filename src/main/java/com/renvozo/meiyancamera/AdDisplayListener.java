/*
 * Replaces the image loader's default display step for a cached startup ad. It puts the bitmap
 * straight into the fragment's ad view and fades in the image. Only then does it make the skip
 * button visible, fade it in and make it clickable.
 */
package com.renvozo.meiyancamera;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.renvozo.MyxjApplication;
import com.myetueutu.meiamera.R;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

class AdDisplayListener implements BitmapDisplayer {
	
	final StartupAdFragment owner;

	AdDisplayListener(StartupAdFragment meituStartPage) {
		owner = meituStartPage;
	}

	@Override
	public void display(Bitmap image, ImageAware imageAware, LoadedFrom loadedFrom) {
		Log.d(StartupAdFragment.TAG, "custom display");

		owner.adImageView.setImageBitmap(image);
		// The imageAware target is ignored; the fragment's adImageView is written directly.
		owner.adImageView.startAnimation(AnimationUtils.loadAnimation(MyxjApplication.getApplication(), R.anim.alpha_startupad));
		owner.skipView.setVisibility(View.VISIBLE);
		owner.skipView.startAnimation(AnimationUtils.loadAnimation(MyxjApplication.getApplication(), R.anim.alpha_startupad));
		owner.skipView.setOnClickListener(new SkipClickListener(this));
	}
}

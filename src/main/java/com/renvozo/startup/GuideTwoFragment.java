/*
 * Second guide page. It decodes a background bitmap into a GuideScaleImageView and shows a title
 * image; the page has no animation, so restartAnimation is empty. onDestroy recycles the bitmap
 * and clears the title background, skipping fields left null when no view was created.
 */
package com.renvozo.startup;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.myetueutu.meiamera.R;

public class GuideTwoFragment extends AnimationFragment {

    private GuideScaleImageView scaleImage;

    private ImageView titleImage;
    public static GuideTwoFragment newInstance(){
        return new GuideTwoFragment();
    }

    @Override
    public void restartAnimation() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guide_new_2, null);
        scaleImage = (GuideScaleImageView) view.findViewById(R.id.img_guide2_bg);
        // Decodes the same guide_1_bg drawable that the first page uses for its background.
        scaleImage.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.guide_1_bg));
        titleImage = (ImageView) view.findViewById(R.id.img_guide2_title);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (scaleImage != null) {
            scaleImage.recycle();
        }
        if (titleImage != null) {
            titleImage.setBackgroundDrawable(null);
        }
    }

}

/*
 * Shows the last guide page: a scalable background, a logo and two home buttons whose clicks go to
 * the host activity through StartupAdCallback. newInstance stores whether this is the index page,
 * onCreate reads that flag back, and onCreateView hides the text home button when it is false. A
 * scale animator is loaded with each new view, targets the home button, and is replayed through
 * restartAnimation. onDestroy clears the logo and button backgrounds and recycles the background
 * bitmap.
 */
package com.renvozo.startup;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.renvozo.meiyancamera.StartupAdCallback;
import com.myetueutu.meiamera.R;

public class GuideFourFragment extends AnimationFragment {

    private GuideScaleImageView bgImage;

    private ImageView logoImage;

    private Animator animator;

    private ImageButton homeButton;

    private ImageButton textHomeButton;
    // 是否显示文字首页按钮
    private boolean isIndexPage;

    /**
     * The flag travels in the fragment arguments, so it is still there when the system recreates
     * the fragment.
     */
    public static GuideFourFragment newInstance(boolean isIndexPage) {
        GuideFourFragment gfFragment = new GuideFourFragment();
        Bundle args = new Bundle();
        args.putBoolean("isIndexPage", isIndexPage);
        gfFragment.setArguments(args);
        return gfFragment;
    }

    @Override
    public void restartAnimation() {
        // Does nothing until onCreateView has built the animator; cancelling first makes a running
        // animation start again from its beginning.
        if (animator != null) {
            animator.cancel();
            animator.start();
        }
    }

    /**
     * Set in onAttach; both click handlers check it for null before calling it.
     */
    StartupAdCallback host;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity must implement StartupAdCallback, or this cast throws ClassCastException.
        host = (StartupAdCallback) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument = getArguments();
        if (argument != null) {
            // Missing arguments or a missing key leave isIndexPage false, which hides the text
            // home button.
            isIndexPage = argument.getBoolean("isIndexPage", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.guide_new_4, null);
        bgImage = (GuideScaleImageView) view.findViewById(R.id.img_guide4_bg);
        bgImage.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.guide_4_bg));
        logoImage = (ImageView) view.findViewById(R.id.img_logo);
        textHomeButton = (ImageButton) view.findViewById(R.id.imgBtn_text_home);
        textHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != host) {
                    // The text button reports onGuideFinished, while homeButton below reports
                    // onAdDismissed instead.
                    host.onGuideFinished();
                }
            }
        });
        if (!isIndexPage) {
            textHomeButton.setVisibility(View.GONE);
        }
        homeButton = (ImageButton) view.findViewById(R.id.imgBtn_home);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != host) {
                    host.onAdDismissed();
                }
            }
        });
        // The animator is created fresh with each view, so restartAnimation always targets the
        // current homeButton.
        animator = AnimatorInflater.loadAnimator(getActivity(), R.animator.animator_camera_scale);
        animator.setTarget(homeButton);
		return view;
    }

    @Override
    public void onDestroy() {
        // Cleanup runs before super.onDestroy; each field is null-checked because onCreateView may
        // never have run.
        if (logoImage != null) {
            logoImage.setBackgroundDrawable(null);
        }
        if (homeButton != null) {
            homeButton.setBackgroundDrawable(null);
        }
        if (textHomeButton != null) {
            textHomeButton.setBackgroundDrawable(null);
        }
        if (bgImage != null) {
            bgImage.recycle();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}

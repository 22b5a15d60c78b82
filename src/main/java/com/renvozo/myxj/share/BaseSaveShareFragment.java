/*
 * Shows whether an image was saved and in which folder, and animates a background, a top panel and
 * a bottom panel in and out. onCreate makes the handler, restores the save result, path and
 * changed flag, and loads the animations. onCreateView inflates the page and hands the ad area and
 * two view stubs to subclasses. onViewCreated fills in the result and starts the show animations.
 * Once the top panel has finished showing, a delayed message 0 through AutoHideHandler hides it.
 * hide() or a tap on the background runs the hide animations, and when the bottom panel's hide
 * ends the fragment is removed and onHidden is called.
 */
package com.renvozo.myxj.share;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.myxj.base.FlurryFragment;
import com.myetueutu.meiamera.R;

import java.io.File;

public abstract class BaseSaveShareFragment extends FlurryFragment implements View.OnClickListener
{
    private TextView saveResultText;
    private TextView savePathText;
    private ViewGroup adLayout;

    private RelativeLayout bgLayout;
    private LinearLayout topPanel;
    private LinearLayout bottomPanel;
    private Animation topPanelShowAnim;
    private Animation bottomPanelShowAnim;
    private Animation topPanelHideAnim;
    private Animation bottomPanelHideAnim;
    private Animation bgShowAnim;
    private Animation bgHideAnim;
    /**
     * Created in onCreate. The top panel's show listener posts message 0 on it, and onDestroy
     * removes that message so no hide fires after destruction.
     */
    Handler handler;
    /**
     * onCreate restores these three fields and onSaveInstanceState writes them back, under
     * SAVE_RESULT, SAVE_FILE_PATH and SAVE_FILE_CHANGED. Without saved state they stay false, null
     * and false.
     */
    private boolean saveResult = false;
    private String saveFilePath;
    private boolean saveFileChanged = false;

    private static final String TAG = BaseSaveShareFragment.class.getSimpleName();

    /**
     * Sets the icon and message for success or failure. setBounds is needed because
     * setCompoundDrawables draws with the bounds already set on the drawable, and loading the
     * drawable does not set them. Does nothing until onCreateView has found the text view.
     */
    private void showSaveResult(boolean success)
    {
        if (null != saveResultText)
        {
            if (success)
            {
                Drawable drawable = getResources().getDrawable(R.drawable.common_save_success_ic);
                if (drawable != null)
                {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    saveResultText.setCompoundDrawables(drawable, null, null, null);
                }
                saveResultText.setText(R.string.share_file_has_save_succeed);
            }
            else
            {
                Drawable drawable = getResources().getDrawable(R.drawable.common_save_fail_ic);
                if (drawable != null)
                {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    saveResultText.setCompoundDrawables(drawable, null, null, null);
                }
                saveResultText.setText(R.string.share_file_save_failed);
            }
        }
    }

    /**
     * Each field is checked because initAnimations loads none of them when there is no activity.
     * onDestroy calls this.
     */
    private void cancelAnimations()
    {
        if (null != topPanelShowAnim)
        {
            topPanelShowAnim.cancel();
        }
        if (null != topPanelHideAnim)
        {
            topPanelHideAnim.cancel();
        }
        if (null != bgShowAnim)
        {
            bgShowAnim.cancel();
        }
        if (null != bgHideAnim)
        {
            bgHideAnim.cancel();
        }
        if (null != bottomPanelShowAnim)
        {
            bottomPanelShowAnim.cancel();
        }
        if (null != bottomPanelHideAnim)
        {
            bottomPanelHideAnim.cancel();
        }
    }

    /**
     * Loads all six animations only while attached to an activity. Otherwise every field stays
     * null, and the null checks in the start methods then skip their work.
     */
    private void initAnimations()
    {
        FragmentActivity activity = getActivity();
        if (null != activity)
        {
            bgShowAnim = AnimationUtils.loadAnimation(activity, R.anim.common_save_share_bg_show_anim);
            bottomPanelShowAnim = AnimationUtils.loadAnimation(activity, R.anim.common_save_share_page_bottom_panel_show);
            topPanelShowAnim = AnimationUtils.loadAnimation(activity, R.anim.common_save_share_page_top_panel_show);

            bgHideAnim = AnimationUtils.loadAnimation(activity, R.anim.common_save_share_bg_hide_anim);
            bottomPanelHideAnim = AnimationUtils.loadAnimation(activity, R.anim.common_save_share_page_bottom_panel_hide);
            topPanelHideAnim = AnimationUtils.loadAnimation(activity, R.anim.common_save_share_page_top_panel_hide);
            // Keeps the top panel in the end state of its hide animation, so it does not snap back
            // into view when the animation finishes.
            topPanelHideAnim.setFillAfter(true);

            // The bottom panel's hide is the last step of hide(). When it ends, this fragment is
            // removed and onHidden is called.
            bottomPanelHideAnim.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    FragmentManager fm = getFragmentManager();
                    if (null != fm)
                    {
                        FragmentTransaction ft = fm.beginTransaction();
                        // commitAllowingStateLoss lets the removal go through even after the
                        // activity has saved its state, where commit would throw.
                        ft.remove(BaseSaveShareFragment.this).commitAllowingStateLoss();
                        // onHidden runs only when a fragment manager was found.
                        onHidden();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
            });

            topPanelShowAnim.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // hide the top panel 3 seconds after it has been shown
                    handler.sendEmptyMessageDelayed(0, 3000);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
            });
        }
    }

    /**
     * hasStarted is false only before an animation's first start, so the show runs at most once
     * per loaded set of animations. If any view or animation is missing, nothing starts.
     */
    private void startShowAnimation()
    {
        if (null != bgLayout && null != topPanel && null != bottomPanel
                && null != topPanelShowAnim && !topPanelShowAnim.hasStarted()
                && null != bottomPanelShowAnim && !bottomPanelShowAnim.hasStarted()
                && null != bgShowAnim && !bgShowAnim.hasStarted())
        {
            // Clearing first drops any animation still attached to the views before the new ones
            // start.
            topPanel.clearAnimation();
            bottomPanel.clearAnimation();
            bgLayout.clearAnimation();
            bgLayout.startAnimation(bgShowAnim);
            topPanel.startAnimation(topPanelShowAnim);
            bottomPanel.startAnimation(bottomPanelShowAnim);
        }
    }

    /**
     * Runs once, like the show: a second hide() finds the bottom and background animations already
     * started and does nothing. topPanel is not required here, because startTopPanelHide checks it
     * separately.
     */
    private void startHideAnimation()
    {
        if (null != bgLayout  && null != bottomPanel && null != bottomPanelHideAnim && !bottomPanelHideAnim.hasStarted()
                && null != bgHideAnim && !bgHideAnim.hasStarted())
        {
            // If the auto-hide has already run, this call skips the top panel, since its hide
            // animation has started.
            startTopPanelHide();
            bottomPanel.clearAnimation();
            bgLayout.clearAnimation();
            bgLayout.startAnimation(bgHideAnim);
            bottomPanel.startAnimation(bottomPanelHideAnim);
        }
    }

    /**
     * Called both by AutoHideHandler's delayed message and by startHideAnimation. The hasStarted
     * guard turns whichever call comes second into a no-op.
     */
    void startTopPanelHide()
    {
        if (null != topPanel && null != topPanelHideAnim && !topPanelHideAnim.hasStarted())
        {
            topPanel.clearAnimation();
            topPanel.startAnimation(topPanelHideAnim);
        }
    }

    protected String getSaveFilePath()
    {
        return saveFilePath;
    }

    protected abstract void initPlatforms(ViewStub stub);

    protected abstract void initAdLayout(ViewGroup adLayout, Bundle savedInstanceState);

    /**
     * Uses GONE rather than INVISIBLE, so a hidden ad area takes no room in the layout.
     */
    protected void setAdLayoutVisible(boolean visible)
    {
        if (null != adLayout)
        {
            adLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected abstract void initNextStep(ViewStub stub);

    protected boolean isSaveSucceeded()
    {
        return saveResult;
    }

    public void hide()
    {
        startHideAnimation();
    }

    protected void onHidden()
    {
    }

    /**
     * isVisible is true only while the fragment is added and not hidden, and its view is attached
     * and visible.
     */
    public boolean isShowing()
    {
        return isVisible();
    }

    @Override
    public void onClick(View v)
    {
        // Only the background tap is handled here. SharePlatformFragment calls this first and then
        // checks its own button ids.
        switch (v.getId())
        {
            case R.id.rl_share_page_bg:
                hide();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Made before anything can post to it, since the top panel's show listener sends message 0
        // on this handler.
        handler = new AutoHideHandler(this);
        if (null != savedInstanceState)
        {
            // A missing SAVE_FILE_CHANGED key also falls back to false.
            saveResult = savedInstanceState.getBoolean("SAVE_RESULT", false);
            saveFilePath = savedInstanceState.getString("SAVE_FILE_PATH");
            saveFileChanged = savedInstanceState.getBoolean("SAVE_FILE_CHANGED");
        }
        initAnimations();
    }

    @Nullable
    @Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View savePageView = inflater.inflate(R.layout.base_save_share_fragment, container, false);
        bgLayout = (RelativeLayout) savePageView.findViewById(R.id.rl_share_page_bg);
        topPanel = (LinearLayout) savePageView.findViewById(R.id.ll_share_page_top_panel);
        bottomPanel = (LinearLayout) savePageView.findViewById(R.id.ll_share_page_bottom_panel);
        saveResultText = (TextView) savePageView.findViewById(R.id.tv_save_result);
        savePathText = (TextView) savePageView.findViewById(R.id.tv_save_path);
        adLayout = (ViewGroup) savePageView.findViewById(R.id.fl_share_page_ad_layout);
        // The ad area is handed over first, then the next-step stub, then the platforms stub.
        initAdLayout(adLayout, savedInstanceState);
        ViewStub nextStepStub = (ViewStub) savePageView.findViewById(R.id.vs_share_page_next_step);
        ViewStub platformsStub = (ViewStub) savePageView.findViewById(R.id.vs_share_platforms);
        initNextStep(nextStepStub);
        initPlatforms(platformsStub);
        return savePageView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        cancelAnimations();
        // Removes the pending auto-hide so it cannot run after destruction. The weak reference in
        // AutoHideHandler covers the case where a message is already being handled.
        handler.removeMessages(0);
    }

    @Override
	public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("SAVE_RESULT", saveResult);
        outState.putString("SAVE_FILE_PATH", saveFilePath);
        outState.putBoolean("SAVE_FILE_CHANGED", saveFileChanged);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Shows the folder, not the file: for a path such as /sdcard/DCIM/a.jpg the text becomes
        // /sdcard/DCIM. A null or empty path leaves the text as laid out.
        if (!TextUtils.isEmpty(getSaveFilePath()))
        {
            savePathText.setText(new File(getSaveFilePath()).getParent());
        }
        // The top panel is shown only when saveFileChanged is true.
        topPanel.setVisibility(saveFileChanged ? View.VISIBLE : View.GONE);
        bgLayout.setOnClickListener(this);
        showSaveResult(saveResult);
        // The show animations start last, after the texts and visibility are set.
        startShowAnimation();
    }
}

/*
 * Builds the selfie camera's bottom bar: a mode switcher, a shutter, a ratio toggle, an album
 * thumbnail and effect buttons, plus a container that holds a sub-panel fragment for each mode. A
 * mode picked on the switcher is saved to preferences and passed to the host activity through
 * BottomMenuListener. The change then swaps the sub-panel and resets whether it shows. The
 * sub-panel slides in and out through animateBottomMenu, which is guarded by the shared animating
 * flag and by the container's visibility, and a Runnable on the handler hides it after an
 * automatic showing. The album thumbnail is decoded on a worker thread and posted back through the
 * handler, and orientation events from EventBus rotate the shutter button.
 */
package com.renvozo.myxj.camera.selfie;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.MyxjApplication;
import com.renvozo.album.util.MediaStoreQuery;
import com.renvozo.camera.data.IntValue;
import com.renvozo.library.uxkit.widget.foldview.ChildItem;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.platform.AppUtil;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.base.FlurryFragment;
import com.renvozo.myxj.camera.data.EffectItemData;
import com.renvozo.myxj.camera.data.SelfieSwitches;
import com.renvozo.myxj.camera.util.CameraModeUtil;
import com.renvozo.myxj.camera.util.CameraSettingUtil;
import com.renvozo.myxj.camera.widget.OnCameraModeListener;
import com.renvozo.myxj.camera.widget.SwitchModeView;
import com.renvozo.myxj.camera.widget.SwitchModeView.Mode;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;

import de.greenrobot.event.EventBus;

/**
 * The host activity must implement BottomMenuListener, otherwise onAttach throws a
 * ClassCastException.
 */
public class BottomMenuFragment extends FlurryFragment implements View.OnClickListener, OnCameraModeListener, MakeupJumpListener {

    public static final String TAG = BottomMenuFragment.class.getSimpleName();

    /** 相册缩略图大小 */
    final static int THUMB_SIZE = DeviceUtil.dip2px(100f);

    private SwitchModeView switchModeView;

    private ImageButton takePhotoButton;
    private ImageButton ratioButton;
    ImageView albumThumb;
    /** 拍照模式、魔法拍人底部面板 */
    FrameLayout fragmentContainer;
    private RelativeLayout bottomLayout;
    /** 拍照模式下:美颜等级显示按钮 */
    private ImageButton beautyLevelButton;
    /** 魔法拍人下，特效按钮布局 */
    private LinearLayout filterMenu;
    /** 魔法拍人下，随机按钮 */
    private ImageButton randomFilterButton;
    /** 魔法拍人下：特效按钮 */
    private ImageButton filterButton;
    /**
     * These labels fade out on their own when showFilterName or showBlurTip runs, and onPause
     * hides both.
     */
    TextView filterNameView;
    TextView blurTipView;

    private BottomMenuListener listener;
    /** 设备方向 */
    private int orientation;
    /**
     * Holds the mode index as returned by Mode.getIndex and stored with setSelfModeType.
     * replaceModeFragment maps 1 to the beauty panel, 2 to particles and 3 to makeup, while 0 and
     * any other value get an empty EventListenerFragment.
     */
    private int mode = 0;

    /** 当前特效数据 */
    private ChildItem currentFilter;
    /**
     * Holds the sub-panel last placed in fragmentContainer. The random button, refreshAdapter and
     * hideCurrentFragmentPanel only act on it when it is a BaseEffectsFragment.
     */
    private EventListenerFragment currentFragment;

    /** 首次显示菜单时，先收起当前子面板 */
    private boolean firstShow = true;
    /** 显示部分工具之后自动隐藏的任务 */
    private Runnable autoHideTask = new Runnable() {
        @Override
        public void run() {
            // Goes through the normal animated hide, so it does nothing if the panel is already
            // invisible or an animation is under way.
            animateBottomMenu(false);
        }
    };
    /** 是否正在播放菜单显示/隐藏动画 */
    boolean animating = false;
    /** 相册缩略图加载线程 */
    Thread albumThread;
    /** 相册缩略图Bitmap */
    Bitmap albumBitmap;

    /**
     * The default constructor binds this handler to the looper of the thread that creates the
     * fragment. It runs the auto-hide task and the thumbnail update posted from albumThread.
     */
    Handler handler = new Handler() {

    };

    /**
     * 创建一个新的实例
     *
     * @return 新的BottomMenuFragment实例
     */
    public static BottomMenuFragment newInstance() {
        return new BottomMenuFragment();
    }

    /**
     * The sign of to minus from sets which way the view turns over the 200 ms.
     */
    private void rotateView(View view, int from, int to) {
        ObjectAnimator.ofFloat(view, "rotation", from, to).setDuration(200).start();
    }

    private void replaceModeFragment() {
        // Looks up the fragment already in the container so it can be kept when it already has the
        // type the mode needs; a repeated call for modes 1 to 3 then keeps the existing panel
        // instead of building a new one.
        currentFragment = (EventListenerFragment) getFragmentManager().findFragmentById(R.id.fl_fragment_container);
        if (mode == 1) {
            if (currentFragment == null || !(currentFragment instanceof BeautyMenuFragment)) {
                currentFragment = BeautyMenuFragment.newInstance(true);
            }
        } else if (mode == 0) {
            currentFragment = new EventListenerFragment();
        } else if (mode == 2) {
            if (currentFragment == null || !(currentFragment instanceof SelfieParticleFragment)) {
                currentFragment = SelfieParticleFragment.newInstance();
            }
        } else if (mode == 3) {
            // The makeup listener is set after this check so that a reused panel gets it as well
            // as a new one.
            if (currentFragment == null || !(currentFragment instanceof SelfieMakeupFragment)) {
                currentFragment = SelfieMakeupFragment.newInstance();
            }
            ((SelfieMakeupFragment) currentFragment).setOnMakeupListener(this);
        } else {
            currentFragment = new EventListenerFragment();
        }
        // commitAllowingStateLoss lets the swap go through even after the activity has saved its
        // state, though such a transaction may be lost if that state is restored.
        getFragmentManager().beginTransaction().replace(R.id.fl_fragment_container, currentFragment).commitAllowingStateLoss();
    }

    /** 更新外观配色 */
    private void updateBottomMenuTheme() {
        // Picks icons and the container colour from the saved ratio: full screen gets the
        // full-screen variants and tag 3, 1:1 gets tag 2, and 4:3 gets tag 1. A ratio matching
        // none of these leaves the ratio button's icon and tag unchanged but still applies the
        // normal colours.
        String ratio = SettingPreferences.getInstance().getSelfCameraRatio();
        if ("SELF_CAMERA_FULL".equals(ratio)) {
            ratioButton.setImageResource(R.drawable.selfie_camera_ratio_full_btn_bg_sel);
            fragmentContainer.setBackgroundColor(getResources().getColor(R.color.selfie_picture_beauty_bottom_menu_full_bg));
            filterButton.setImageResource(R.drawable.selfie_filter_full_btn_ic_sel);
            beautyLevelButton.setImageResource(R.drawable.selfie_beauty_level_full_btn_ic_sel);
            ratioButton.setTag(3);
        } else {
            if ("SELF_RATIO_11".equals(ratio)) {
                ratioButton.setImageResource(R.drawable.selfie_camera_ratio_11_btn_bg_sel);
                ratioButton.setTag(2);
            } else if ("SELF_RATIO_43".equals(ratio)) {
                ratioButton.setImageResource(R.drawable.selfie_camera_ratio_43_btn_bg_sel);
                ratioButton.setTag(1);
            }
            fragmentContainer.setBackgroundColor(getResources().getColor(R.color.selfie_picture_beauty_bottom_menu_bg));
            filterButton.setImageResource(R.drawable.selfie_filter_btn_ic_sel);
            beautyLevelButton.setImageResource(R.drawable.selfie_beauty_level_btn_ic_sel);
        }
    }

    /** 特效菜单按钮的显示与隐藏{@link BottomMenuFragment#filterMenu}  */
    private void updateFilterMenuVisibility() {
        // Reads the mode from preferences rather than the mode field, so onCreateView can call it
        // before mode is loaded, and onModeChanged calls it only after the new mode is saved.
        int useMode = SettingPreferences.getInstance().getSelfModeType();
        boolean visible = false;

        // Effect buttons show in mode 1 when effects are supported, mode 2 when they are
        // available, and mode 3 (makeup); the beauty level button is hidden in every mode.
        if (useMode == 1 && CameraModeUtil.isEffectModeSupported() ||
                useMode == 2 && CameraModeUtil.isEffectModeAvailable() || useMode == 3) {
            visible = true;
        }

        beautyLevelButton.setVisibility(View.GONE);
        filterMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** 隐藏美颜等底部面板 */
    private void hideCurrentFragmentPanel () {
        // Only a BaseEffectsFragment panel has its fold selection synced; any other sub-panel is
        // left as it is.
        if (currentFragment != null && currentFragment instanceof BaseEffectsFragment) {
            ((BaseEffectsFragment)currentFragment).syncFoldSelection();
        }
    }
    @Override
    public void onResume () {
        super.onResume();
        // The thumbnail is hidden only when a listener exists and its shouldHideAlbumThumb returns
        // false. With no listener, or when it returns true, the thumbnail is shown and reloaded on
        // every resume.
        if (listener != null && !listener.shouldHideAlbumThumb()) {
            albumThumb.setVisibility(View.GONE);
        } else {
            albumThumb.setVisibility(View.VISIBLE);
            loadAlbumThumb();
        }
    }

    /** 加载缩率图，不在主线程中做 */
    private void loadAlbumThumb() {
        if (albumThumb != null) {
            // The worker strips one trailing slash from the save path, so "/sdcard/Camera/"
            // becomes "/sdcard/Camera", then asks MediaStore for the newest image there.
            albumThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String path = SettingPreferences.getInstance().getPicSavePath();
                        if (!TextUtils.isEmpty(path) &&  path.endsWith("/")) {
                            path = path.substring(0,path.length()-1);
                        }
                        String imagePath = MediaStoreQuery.queryLatestImagePath(MyxjApplication.getApplication(), path);
                        Bitmap bitmap = null;
                        if (!TextUtils.isEmpty(imagePath)) {
                            // THUMB_SIZE, 100 dp converted to pixels, is passed for both width and
                            // height.
                            bitmap = BitmapUtil.decodeFileByArea(imagePath, THUMB_SIZE, THUMB_SIZE);
                        }
                        // If BitmapUtil.isAvailable rejects the result, albumBitmap becomes null,
                        // so the posted task clears the thumbnail instead of showing a stale one.
                        if (BitmapUtil.isAvailable(bitmap)) {
                            albumBitmap = bitmap;
                        } else {
                            albumBitmap = null;
                        }
                        Debug.a(TAG, ">>>path = " + imagePath);
                    } catch(Exception e) {
                        Debug.b(TAG, e);
                        albumBitmap = null;
                    } finally {
                        // finally runs after both success and an exception, so the ImageView is
                        // updated either way, with null after a failure, and it is changed only on
                        // the handler's thread.
                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    albumThumb.setImageBitmap(albumBitmap);
                                }
                            });
                        }
                        albumThread = null;
                    }
                }
            }, "AlbumUtil.showAblumImage");
            if (albumThread != null && !albumThread.isAlive()) {
                albumThread.start();
            }
        }
    }

    public void showFilterName(ChildItem item) {
        if (item == null || getActivity() == null) {
            return;
        }
        currentFilter = item;
        // The item is cast to EffectItemData, so callers must pass that subtype or the cast
        // throws.
        filterNameView.setText(((EffectItemData)currentFilter).getLocalizedName());
        // Cancels a fade left from an earlier call before showing the new name, so every name gets
        // a full fade before the end callback hides it.
        filterNameView.clearAnimation();
        filterNameView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.selfie_filter_name_alpha_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                filterNameView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        filterNameView.startAnimation(animation);
    }

    @Override
    public void onModeChanged(Mode from, Mode to, int direction) {
        // A null target, or a switch to the mode already active, is ignored, so the listener and
        // the panel react only to real changes.
        if (to == null || mode == to.getIndex()) {
            return;
        }

        // Re-arms firstShow so the next animateBottomMenu call first syncs the fold selection of
        // the panel placed for the new mode.
        firstShow = true;
        if (listener != null) {
            listener.onModeChanged(from, to, direction);
        }
        mode = to.getIndex();
        // The mode is saved before updateFilterMenuVisibility, which reads it back from
        // preferences.
        SettingPreferences.getInstance().setSelfModeType(mode);
        updateFilterMenuVisibility();
        replaceModeFragment();

        // Resets the panel, which may auto-show it for the new mode.
        resetPanel();
    }

    public void showBlurTip(String tip) {
        // Uses the same fade as showFilterName but on its own view, so a blur tip and a filter
        // name fade independently.
        blurTipView.setText(tip);
        blurTipView.clearAnimation();
        blurTipView.setVisibility(View.VISIBLE);
        Animation alphaAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.selfie_filter_name_alpha_out);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                blurTipView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        blurTipView.startAnimation(alphaAnimation);
    }

    public void setModeSwitchShown(boolean next) {
        // Passing true selects the previous mode and false the next; nothing happens before
        // onCreateView has found switchModeView.
        if (switchModeView != null) {
            if (next) {
                switchModeView.selectPrevious();
            } else {
                switchModeView.selectNext();
            }
        }
    }

    public void resetPanel() {
        // Cancels any pending auto-hide and hides the container at once without animation.
        // animating is reset so that a cancelled hide cannot leave animateBottomMenu refusing to
        // run.
        handler.removeCallbacks(autoHideTask);
        if (fragmentContainer != null) {
            fragmentContainer.clearAnimation();
            fragmentContainer.setVisibility(View.INVISIBLE);
            animating = false;
        }
        // Only modes 1 and 2 auto-show, each once SelfieSwitches.tryConsumeQuota returns true for
        // its own pair of keys; every other mode stays hidden.
        if (mode == 1) {
            if (SelfieSwitches.tryConsumeQuota("SELFIE_AUTO_SHOW_EFFECT", "SELFIE_AUTO_SHOW_EFFECT_COUNT")) {
                animateBottomMenu(true);
                // The task is posted after animateBottomMenu, which removes any pending copy, so
                // the panel hides 3000 ms later unless something else removes the task first.
                handler.postDelayed(autoHideTask, 3000L);
            }
        } else if (mode == 2) {
            if (SelfieSwitches.tryConsumeQuota("SELFIE_AUTO_SHOW_DREAM", "SELFIE_AUTO_SHOW_DREAM_COUNT")) {
                animateBottomMenu(true);
                handler.postDelayed(autoHideTask, 3000L);
            }
        }
    }

    public void animateBottomMenu(final boolean show) {
        // firstShow is handled before the activity and view checks, so it is cleared even by a
        // call that then returns early.
        if (firstShow) {
            //首次显示时先收起当前子面板
            hideCurrentFragmentPanel();
            firstShow = false;
        }

        // Every call, including one that returns early below, cancels a pending auto-hide.
        handler.removeCallbacks(autoHideTask);
        if (getActivity() == null || fragmentContainer == null || bottomLayout == null) {
            return;
        }

        // Gives up when the container is already in the requested state, or while a hide is still
        // animating, so repeated taps never stack animations.
        if ((show && fragmentContainer.getVisibility() == View.VISIBLE)
                || (!show && fragmentContainer.getVisibility() == View.INVISIBLE)
                || animating) {
            return;
        }

        animating = true;

        // In full-screen ratio the camera bar fades out while the panel is up and fades back in as
        // the panel leaves.
        boolean fullMenu = CameraSettingUtil.isSelfCameraFull();
        if (show) {
            //显示底部面板
            if (fullMenu) {
                Animation fade = AnimationUtils.loadAnimation(getActivity(), R.anim.selfie_bottom_menu_fade_out);
                bottomLayout.startAnimation(fade);
            }
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.selfie_effect_menu_bottom_in);
            fragmentContainer.setVisibility(View.VISIBLE);
            fragmentContainer.startAnimation(animation);
            // A show clears animating right away, so only a hide blocks later calls until its end
            // callback runs.
            animating = false;
            // Refreshes the effect list each time the panel opens.
            if(currentFragment!=null&&currentFragment instanceof BaseEffectsFragment){
                ((BaseEffectsFragment)currentFragment).refreshAdapter();
            }
        } else {
            //隐藏底部面板
            Animation out = AnimationUtils.loadAnimation(getActivity(), R.anim.selfie_effect_menu_bottom_out);
            out.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The container becomes INVISIBLE, not GONE, which matches the INVISIBLE check
                    // above that treats the panel as already hidden.
                    fragmentContainer.setVisibility(View.INVISIBLE);
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            fragmentContainer.startAnimation(out);
            if (fullMenu) {
                Animation fade = AnimationUtils.loadAnimation(getActivity(), R.anim.selfie_bottom_menu_fade_in);
                bottomLayout.startAnimation(fade);
            }
        }
    }

    public void cancelAutoHide() {
        // Drops the pending hide so that a panel shown by resetPanel stays open.
        handler.removeCallbacks(autoHideTask);
    }

    public boolean isBottomMenuShowing() {
        // During a hide animation the container stays VISIBLE until the end callback, so this
        // still reports true in that time.
        return fragmentContainer != null && fragmentContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isModeSwitchLocked() {
        // The switch is locked whenever the host refuses interaction, and it is never locked when
        // no listener is attached.
        return listener != null ? !listener.checkInteractionAllowed(false) : false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (BottomMenuListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnBottomMenuInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        // Any click for which BaseActivity.isRepeatedWithin(500L) returns true is dropped before
        // any button is handled.
        if (BaseActivity.isRepeatedWithin(500L)) {
            return;
        }

        switch (v.getId()) {
            case R.id.ibtn_take_photo:
                // The statistics event depends on whether the photo type is 0 and whether the mode
                // is 0. It is logged even when the host then refuses the capture.
                int type = SettingPreferences.getInstance().getSelfModeType();
                if (SettingPreferences.getInstance().getSelfPhotoType() == 0) {
                    if (type == 0) {
                        ClickStatistics.onEvent("0108");
                    } else {
                        ClickStatistics.onEvent("011406");
                    }
                } else if (type == 0) {
                    ClickStatistics.onEvent("0109");
                } else {
                    ClickStatistics.onEvent("011407");
                }

                if (listener != null && listener.checkInteractionAllowed(true)) {
                    listener.onTakePhoto();
                }
                break;
            case R.id.iv_album_thumb:
                // The album check passes false to checkInteractionAllowed, while the other buttons
                // pass true.
                if (listener != null && !listener.checkInteractionAllowed(false)) {
                    break;
                }

                if (getActivity() != null && listener != null) {
                    listener.onAlbumThumbClicked();
                }
                break;
            case R.id.ibtn_camera_ratio:
                if (listener != null && !listener.checkInteractionAllowed(true)) {
                    break;
                }

                if (getActivity() == null) {
                    break;
                }

                // The saved ratio is toggled first, so updateBottomMenuTheme and isSelfCameraFull
                // read the new value before the host is told.
                CameraSettingUtil.toggleSelfRatio();
                updateBottomMenuTheme();
                if (switchModeView != null) {
                    switchModeView.setFullCursor(CameraSettingUtil.isSelfCameraFull());
                }
                if (listener != null) {
                    listener.onCameraRatioChanged();
                }
                break;
            case R.id.ibtn_beauty_level_show:
                if (listener != null && !listener.checkInteractionAllowed(true)) {
                    break;
                }
                animateBottomMenu(true);
                break;
            case R.id.ibtn_selfie_filter_random:
                if (listener != null && !listener.checkInteractionAllowed(true)) {
                    break;
                }

                // The random button only acts when the current sub-panel is a BaseEffectsFragment;
                // otherwise the click does nothing.
                if (currentFragment != null && currentFragment instanceof BaseEffectsFragment) {
                    ((BaseEffectsFragment)currentFragment).refreshSelection();
                }
                break;
            case R.id.ibtn_selfie_filter_show:
                if (listener != null && !listener.checkInteractionAllowed(true)) {
                    break;
                }
                animateBottomMenu(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the fragment's whole life, matching the unregister in onDestroy, so that
        // onEvent receives orientation values.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.selfie_bottom_menu_fragment, container, false);

        switchModeView = (SwitchModeView) view.findViewById(R.id.smv_camera_type);
        // The switcher learns which modes exist before its first mode is set from preferences.
        switchModeView.setSupportDream(CameraModeUtil.isEffectModeAvailable());
        switchModeView.setSupportMakeup(CameraModeUtil.isIceCreamSandwichOrLater());
        switchModeView.setModeByIndex(SettingPreferences.getInstance().getSelfModeType(), CameraSettingUtil.isSelfCameraFull());
        switchModeView.setOnCameraModeListener(this);

        takePhotoButton = (ImageButton) view.findViewById(R.id.ibtn_take_photo);
        takePhotoButton.setOnClickListener(this);
        ratioButton = (ImageButton) view.findViewById(R.id.ibtn_camera_ratio);
        ratioButton.setOnClickListener(this);
        albumThumb = (ImageView) view.findViewById(R.id.iv_album_thumb);
        albumThumb.setOnClickListener(this);
        beautyLevelButton = (ImageButton) view.findViewById(R.id.ibtn_beauty_level_show);
        beautyLevelButton.setOnClickListener(this);
        filterMenu = (LinearLayout) view.findViewById(R.id.ll_filter_menu_show);
        randomFilterButton = (ImageButton) view.findViewById(R.id.ibtn_selfie_filter_random);
        randomFilterButton.setOnClickListener(this);
        filterButton = (ImageButton) view.findViewById(R.id.ibtn_selfie_filter_show);
        filterButton.setOnClickListener(this);
        fragmentContainer = (FrameLayout) view.findViewById(R.id.fl_fragment_container);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.rl_selfie_bottom);
        filterNameView = (TextView) view.findViewById(R.id.tv_filter_name);
        blurTipView = (TextView) view.findViewById(R.id.tv_selfie_blur_dark_tip);

        updateFilterMenuVisibility();
        // mode must be loaded before replaceModeFragment picks the sub-panel, and
        // updateBottomMenuTheme needs the buttons found above.
        mode = SettingPreferences.getInstance().getSelfModeType();
        replaceModeFragment();
        updateBottomMenuTheme();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        try {
            // join waits for a thumbnail load still running, so albumBitmap no longer changes
            // before it is recycled. The ImageView is cleared before the recycle.
            if (albumThread != null) {
                albumThread.join();
            }
            albumThread = null;
            if (albumThumb != null) {
                albumThumb.setImageBitmap(null);
            }
            BitmapUtil.recycle(albumBitmap);
        } catch(InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once the fragment is detached, host callbacks are skipped through the listener null
        // checks in this class.
        listener = null;
    }

    public void onEvent(IntValue value) {
        // orientation keeps the last angle the shutter was rotated to. After the turns below, this
        // angle can lie outside 0 to 359.
        int from = orientation;
        orientation = value.value;

        // Reported 90 and 270 are swapped, so a reported 90 is stored as 270.
        if (orientation == 90 || orientation == 270) {
            orientation = (orientation + 180) % 360;
        }

        if (from != orientation) {
            // When the change exceeds 180 in size it is shifted by 360 toward zero so the button
            // takes the shorter turn. Going from 0 to 270 gives dir 270, corrected to -90, so
            // orientation becomes -90 rather than 270.
            int dir = orientation - from;
            if (Math.abs(dir) > 180) {
                dir = (dir > 0) ? (dir - 360) : (dir + 360);
            }
            orientation = (dir + from);
            Debug.e(">>>OrientationChangeEvent from=" + from + " mDree=" + orientation);

            // This second check catches an angle that is the same modulo 360. With from at -90 and
            // a reported 90, swapped to 270, dir 360 becomes 0 and orientation returns to -90, so
            // nothing rotates.
            if (from != orientation) {

                //当方向改变时调整方向
                rotateView(takePhotoButton, from, orientation);
            }
        }
    }

    /** A makeup app new enough for the hand-over is opened from "more materials". */
    @Override
    public void onJumpToMakeup() {
        AppUtil.launchApp(getActivity(), "com.renvozo.makeup");
    }

    @Override
    public void onPause() {
        // Stops both fading labels and clears animating, so animateBottomMenu does not keep
        // refusing after the fragment comes back from pause.
        super.onPause();
        // 清除提示文字的动画
        if (filterNameView != null) {
            filterNameView.clearAnimation();
            filterNameView.setVisibility(View.GONE);
        }
        if (blurTipView != null) {
            blurTipView.clearAnimation();
            blurTipView.setVisibility(View.GONE);
        }
        animating = false;
    }
}

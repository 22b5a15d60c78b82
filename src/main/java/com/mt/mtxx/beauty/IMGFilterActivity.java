/*
 * Shows a large preview and a horizontal list of filters read from an XML resource; tapping or
 * swiping to a filter applies it through ToolEffect on a background task at that filter's stored
 * intensity. The task's result reaches the main thread as handler message 2, which swaps the
 * preview bitmap, frees the old one and clears the processing flag. The first run also writes a
 * small thumbnail of the image to cache and refreshes the list. While processing is true, swipes,
 * seek bar releases, ok, cancel and keys are ignored, so only one effect job runs at a time. Ok
 * commits the effect and pushes the image to the shared cosmesis control, or cancels if nothing
 * was processed.
 */
package com.mt.mtxx.beauty;

import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.library.util.storage.StoragePathUtils;
import com.renvozo.library.util.storage.PreferenceUtils;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.util.app.TransitionUtils;
import com.renvozo.widget.FlingImageView;
import com.renvozo.widget.OnSwipeListener;
import com.renvozo.widget.dialog.TaskWithProgress;
import com.renvozo.widget.dialog.ToastUtils;
import com.renvozo.widget.scroll.RecyclerScrollHelper;
import com.renvozo.widget.scroll.SpeedLayoutManager;
import com.mt.core.ToolEffect;
import com.mt.mtxx.engine.CosmesisControlHolder;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 美颜特效页
 */
public class IMGFilterActivity extends BaseActivity implements OnClickListener, OnSwipeListener {

    /**
     * One intensity per filter position, 0 to 100 from the seek bar and 80 by default; divided by
     * 100 it becomes the effect alpha, so 80 gives 0.8.
     */
    int[] intensities;
    private Bitmap thumbBitmap;
    BitmapDrawable thumbDrawable;
    String thumbPath;

    // 当前滤镜ID
    int selectedKind = 4;

    // 是否正在处理图片
    boolean processing = false;

    // 当前展示的在屏幕中间的特效图片
    Bitmap processedBitmap = null;

    // 添加滤镜的工具
    ToolEffect toolEffect;

    // 滤镜集合
    ArrayList<FilterItem> filters = null;

    private SpeedLayoutManager layoutManager;

    FilterAdapter filterAdapter;

    PopupWindow popupWindow;
    TextView sizeText = null;
    RelativeLayout seekbarLayout;
    SeekBar intensitySeekBar;

    int selectedIndex = 4;

    private boolean tipShown = false;

    CommonFlingAnimation flingTipAnimation;

    private FlingImageView previewView = null;

    /**
     * 一些信息的异步执行
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // 2 shows a new effect result, 8 fades the seek bar after idle time, 5 reports an
            // unreadable thumbnail and closes.
            switch (msg.what) {
                case 2:
                    // 刷新预览图
                    refreshPreview();
                    // The old bitmap is recycled only after the preview holds the new one, so the
                    // view never draws a recycled bitmap.
                    BitmapUtil.recycle(previousBitmap);
                    processing = false;

                    // Scroll first to bring the item into the list, then after 50 ms nudge it into
                    // place once it has been laid out.
                    if (hasToScrollToSelectedPosition) {
                        recyclerView.scrollToPosition(selectedIndex);
                        handler.postDelayed(new AdjustSelectViewRunnable(), 50);
                    }

                    // 高级美颜滑动提示
                    if (flingTipAnimation != null && SettingPreferences.isShowFilterFlingTips()) {
                        flingTipAnimation.setVisibility(View.VISIBLE);
                        flingTipAnimation.start();
                        SettingPreferences.setShowFilterFlingTips(false);
                    }
                    break;
                case 8:
                    if (intensitySeekBar != null) {
                        seekbarLayout.setAlpha(0.7f);
                    }
                    break;
                case 5:
                    ToastUtils.showCenteredToast(getString(R.string.common__picture_read_fail));
                    finish();
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }

    };

    /**
     * Result shown before the latest effect, kept until handler message 2 can recycle it.
     */
    Bitmap previousBitmap = null;
    private OnSeekBarChangeListener seekBarListener = new OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (!processing) {
                BeautyLayoutUtils.dismissPopup(popupWindow);
                // The released value is stored for the current filter only, so each filter keeps
                // its own intensity; the 3-second fade timer is then restarted.
                intensities[selectedIndex] = seekBar.getProgress();
                applyEffectAsync();
                handler.removeMessages(8);
                handler.sendEmptyMessageDelayed(8, 3 * 1000);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The value popup follows only user drags, not setProgress calls from updateSeekBar.
            if (!processing && fromUser) {
                BeautyLayoutUtils.showProgressPopup(popupWindow, sizeText, seekBar);
            }
        }
    };

    private void loadFilters(int resId) {
        if (filters == null) {
            filters = new ArrayList<>();
        } else {
            filters.clear();
        }
        final XmlResourceParser parser = getResources().getXml(resId);
        try {
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    if (tagName.equals("filter")) {
                        FilterItem filter = new FilterItem(this);
                        // Attributes are read by position: index 0 is the name resource name,
                        // index 2 the filter id (0 if missing); index 1 is not read.
                        filter.nameResName = parser.getAttributeValue(0);
                        filter.filterId = parser.getAttributeIntValue(2, 0);

                        int attributeCount = parser.getAttributeCount();
                        // Attributes from index 3 on are matched by name; isNewFilter is skipped
                        // and any other unknown name is ignored.
                        for (int index = 3; index != attributeCount; index++) {
                            if (parser.getAttributeName(index).equals("statisticsId")) {
                                filter.extra = parser.getAttributeValue(index);
                            } else if (!parser.getAttributeName(index).equals("isNewFilter")) {
                                if (parser.getAttributeName(index).equals("statisticsName")) {
                                    filter.subtitle = parser.getAttributeValue(index);
                                } else if (parser.getAttributeName(index).equals("bgColor")) {
                                    filter.color = parser.getAttributeValue(index);
                                }
                            }
                        }
                        filters.add(filter);
                    }
                } else if (parser.getEventType() == XmlPullParser.END_TAG) {
                } else if (parser.getEventType() == XmlPullParser.TEXT) {
                }
                parser.next();
            }
            // 初始化强度数据
            intensities = new int[filters.size()];
            Arrays.fill(intensities, 80);
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    private int[] enabledKinds = new int[] {};

    /**
     * True only when the filter id is in enabledKinds and its flag in the IMG_SP_TABLE preferences
     * is still true (default true); onSwipe sets that flag false once the filter is reached.
     */
    boolean isFilterEnabled(FilterItem filter) {
        boolean find = false;
        if (filter != null && enabledKinds != null && enabledKinds.length > 0) {
            for (int index = 0; index < enabledKinds.length; index++) {
                if (filter.filterId == enabledKinds[index]
                        && PreferenceUtils.getBoolean("IMG_SP_TABLE", String.valueOf(filter.filterId), true)) {
                    return true;
                }
            }
        }
        return find;
    }


    private void selectFilter(int position) {
        // Out-of-range positions are ignored; both old and new items are refreshed so the
        // highlight moves.
        if (position >= 0 && position < filterAdapter.getItemCount()) {
            filterAdapter.notifyItemChanged(selectedIndex);
            selectedIndex = position;
            filterAdapter.notifyItemChanged(selectedIndex);
            updateSeekBar(position);
        }
    }

    void showSeekBar(boolean isShow) {
        // Showing resets full opacity and restarts the 3-second timer that posts message 8 to fade
        // to 0.7.
        if (isShow && seekbarAllowed) {
            Debug.log("IMGFilterActivity", "visible");
            seekbarLayout.setVisibility(View.VISIBLE);
            seekbarLayout.setAlpha(1);
            handler.removeMessages(8);
            handler.sendEmptyMessageDelayed(8, 3 * 1000);
        } else {
            Debug.log("IMGFilterActivity", "gone");
            seekbarLayout.setVisibility(View.GONE);
        }
    }

    boolean seekbarAllowed = true;

    final void updateSeekBar(int position) {
        // Position 0 never shows the intensity bar; every other position restores its own stored
        // value.
        if (position == 0) {
            showSeekBar(false);
        } else {
            showSeekBar(true);
            intensitySeekBar.setProgress(intensities[position]);
        }
    }

    private void initViews() {
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.beautify__effect);
        previewView = (FlingImageView) findViewById(R.id.effect_preview);
        previewView.setOnFlingGestureListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycleview_effect);

        // Turned off so the list does not restore a saved scroll position over the one set in
        // code.
        recyclerView.setSaveEnabled(false);

        layoutManager = new SpeedLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setScrollSpeed(500);
        recyclerView.setLayoutManager(layoutManager);

        seekbarLayout = (RelativeLayout) findViewById(R.id.rlayout_seekbar);
        intensitySeekBar = (SeekBar) findViewById(R.id.seekbar_intensity);
        intensitySeekBar.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (intensitySeekBar != null) {
                    seekbarLayout.setAlpha(1);
                }
                return false;
            }
        });
        intensitySeekBar.setOnSeekBarChangeListener(seekBarListener);

        // The value popup is built once and reused for every drag.
        if (popupWindow == null) {
            View arrow = View.inflate(this, R.layout.seekbar_popupview, null);
            sizeText = (TextView) arrow.findViewById(R.id.txt_size);
            popupWindow = new PopupWindow(arrow, BeautyLayoutUtils.ARROW_WIDTH,
                    BeautyLayoutUtils.ARROW_OFFSET);

        }

        flingTipAnimation = (CommonFlingAnimation) findViewById(R.id.fling_tip_animation);
        flingTipAnimation.setRepeatTime(3);
    }

    final void refreshPreview() {
        if (BitmapUtil.isAvailable(processedBitmap)) {
            previewView.setImageBitmap(processedBitmap);
        }
        previewView.invalidate();
    }

    /**
     * The bitmap swap and processing reset happen in handler message 2; if the task throws, no
     * message is sent and the old preview stays.
     */
    final void applyEffectAsync() {
        new TaskWithProgress(IMGFilterActivity.this) {

            @Override
            public void runTask() {
                try {
                    processing = true;
                    // The thumbnail is made only once, from the image before the first effect, so
                    // it is written here before the effect is applied; the list is told on the main
                    // thread.
                    if (thumbDrawable == null) {
                        saveThumbnail();
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                filterAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    Debug.log("fsl2", "kind" + selectedKind);
                    // Uses the intensity of the selected position and the id in selectedKind, so
                    // both must be updated before calling this.
                    toolEffect.setEffectAlpha(intensities[selectedIndex] / 100F);
                    toolEffect.procImage(selectedKind, true);
                    previousBitmap = processedBitmap;
                    processedBitmap = toolEffect.getShowProcImage();

                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    Debug.logException(e);
                    processing = false;
                    return;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    processing = false;
                }
            }
        }.execute();
    }

    private void cancelAndExit() {
        if (processing) {
            return;
        }
        toolEffect.cancel();
        exitActivity();
    }

    /**
     * 退出当前页面
     */
    final void exitActivity() {
        finish();
        TransitionUtils.slideDownTransition(IMGFilterActivity.this);
    }

    private void confirmEffect() {
        if (processing) {
            return;
        }
        // Records the chosen filter's subtitle before the page is finished.
        logSelectedEffect();
        finishEditing();
    }

    /**
     * 统计每次用户选择的特效使用率
     */
    private void logSelectedEffect() {
        Map<String, String> params = new HashMap<>();
        params.put("高级美颜特效",
                filterAdapter.getFilter(selectedIndex).subtitle);
        FlurryAgent.logEvent("高级美颜参数", params);
        Debug.log("Flurry", ">>>IMGFilterActivity 高级美颜特效 = "
                + params.get("高级美颜特效"));
    }

    final void saveThumbnail() {
        // The whole FilterCacheImgs folder is removed first, so only the newest thumbnail stays on
        // disk, named by the current time.
        String baseDir = StoragePathUtils.getCacheDir(getApplicationContext()).getPath();

        String thumbDir = baseDir + "/FilterCacheImgs/";
        File folder = new File(thumbDir);
        if (folder != null && folder.exists()) {
            FileUtils.deleteDirectory(folder, true);
        }
        thumbPath = thumbDir + "myxj_thumb" + System.currentTimeMillis() + ".jpg";
        File file = new File(thumbPath);
        if (file.exists()) {
            file.delete();
        } else {
            file.getParentFile().mkdirs();
        }
        CosmesisControlHolder.nativeEnvironment.getJni().saveImageWithPath(thumbPath,
                DeviceUtil.dip2px(getApplicationContext(), 100), 100);
        // If the native save wrote no file, message 5 shows an error and closes the screen;
        // otherwise the file is decoded into thumbDrawable, which also stops later runs from
        // repeating this.
        if (!file.exists()) {
            handler.sendEmptyMessage(5);
        } else {
            thumbBitmap = BitmapUtil
                    .decodeFile(thumbPath);

            thumbDrawable = new BitmapDrawable(thumbBitmap);
        }
    }

    @Override
    public void onSwipe(boolean next) {
        // Ignored while an effect runs, while the hint animation plays, or on a repeat within 500
        // ms; processing is set at once so a second swipe is blocked before the task starts.
        if (processing || isFlinging() || isRepeatedWithin(500)) {
            return;
        }
        processing = true;
        int filterIndex = next ? selectedIndex + 1 : selectedIndex - 1;
        // Wraps both ways: with 10 filters, previous from 0 gives -1, then 9; next from 9 gives 10
        // % 10 = 0.
        if (filterIndex < 0) {
            filterIndex = filters.size() - 1;
        }
        filterIndex = filterIndex % filters.size();

        // 选中新的滤镜
        FilterItem item = filterAdapter.getFilter(filterIndex);

        if (isFilterEnabled(item)) {
            PreferenceUtils.putBoolean("IMG_SP_TABLE", String.valueOf(item.filterId), false);
        }

        selectedKind = item.filterId;

        filterAdapter.notifyItemChanged(selectedIndex);
        selectedIndex = filterIndex;
        filterAdapter.notifyItemChanged(selectedIndex);

        updateSeekBar(selectedIndex);

        // Asks handler message 2 to scroll the list so the swiped-to filter is visible.
        hasToScrollToSelectedPosition = true;
        applyEffectAsync();
        ClickStatistics.onEvent("020218");
        Debug.log("IMGFilterActivity", ">>>click smarty fling id = 020218");

    }

    /**
     * Starts true so the first result also scrolls the list to the default position.
     */
    boolean hasToScrollToSelectedPosition = true;

    public void finishEditing() {
        // If no effect was ever processed, ok behaves like cancel.
        if (!toolEffect.isProcessed()) {
            cancelAndExit();
        } else {
            new TaskWithProgress(IMGFilterActivity.this) {

                @Override
                public void runTask() {
                    try {
                        ClickStatistics.recordEvent(BaseApplication.getApplication(),
                                filterAdapter.getFilter(selectedIndex).extra);
                        // ok and pushImage run off the main thread, and only then is the page
                        // closed on the UI thread; if either throws, the page stays open.
                        toolEffect.ok();
                        CosmesisControlHolder.getCosmesisControl().pushImage();
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                exitActivity();
                            }
                        });
                    } catch (Exception e) {
                        Debug.logException(e);
                        return;
                    }
                }
            }.execute();
        }
    }

    @Override
    protected String getFlurryEvent() {
        return "美颜特效";
    };

    @Override
    protected boolean isFlurrySessionEnabled() {
        return true;
    }

    public boolean isFlinging() {
        // True while the swipe hint runs; clicks and swipes are ignored during it.
        return flingTipAnimation != null ? flingTipAnimation.isRunning() : false;
    }

    private class AdjustSelectViewRunnable implements Runnable {
        @Override
        public void run() {
            RecyclerScrollHelper.nudgeToPosition((LinearLayoutManager) recyclerView.getLayoutManager(),
                    recyclerView, selectedIndex);
            hasToScrollToSelectedPosition = false;
        }
    };

    @Override
    public synchronized void onClick(View v) {
        if (isFlinging()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_cancel:
                cancelAndExit();
                break;
            case R.id.btn_ok:
                confirmEffect();
                break;
        }
    }

    RecyclerView recyclerView;
    ImageLoaderManager previewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_effect);
        initViews();
        // initViews must run first because recyclerView is assigned there.
        previewHelper = ImageLoaderManager.attachTo(recyclerView, this);
        toolEffect = new ToolEffect();
        toolEffect.init(CosmesisControlHolder.nativeEnvironment.getJni());
        // Filters and intensities must exist before the adapter is created and before intensities
        // is read for the seek bar.
        loadFilters(R.xml.plist_meiyan);
        filterAdapter = new FilterAdapter(this);
        recyclerView.setAdapter(filterAdapter);
        recyclerView.setSaveEnabled(false);
        intensitySeekBar.setProgress(intensities[selectedIndex]);
        selectFilter(selectedIndex);
        // Uses the filter id at the default position, then runs the first effect, which also makes
        // the thumbnail.
        selectedKind = filterAdapter.getFilter(selectedIndex).filterId;
        applyEffectAsync();
    }

    @Override
    public void onDestroy() {
        // Detaches the bitmap from the view before recycling it.
        previewView.setImageBitmap(null);
        BitmapUtil.recycle(processedBitmap);
        if (previewHelper != null) {
            previewHelper.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While an effect is processing every key is consumed; back cancels the tool and exits,
        // and menu is swallowed.
        if (processing) {
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                toolEffect.cancel();
                exitActivity();
                return true;
            case KeyEvent.KEYCODE_MENU:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

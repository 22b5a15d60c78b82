/*
 * Runs the bottom recording panel of the video camera screen: touches on the record area start and
 * stop recording, and TakeVideoBar tracks the recorded sections and their total duration. Each
 * finished segment file arrives through onVideoFileRecorded and goes onto a stack, so delete-back
 * can pop and remove the newest one. The next button, or a pause reported by the bar, calls
 * goToNextStep. That method finds the segment directory, shows a progress dialog and starts
 * ConcatVideosTask, either at once or later from onMediaRecorderFinish through the gotoNext flag.
 * The host activity must implement VideoEditCallback, which receives the record, reset and
 * clips-ready events. Session data is written to the Bundle on instance save and to the
 * SP_TAKEVIDEO_RESTORE preferences on pause, and is read back in onCreateView.
 */
package com.renvozo.myxj.media.editor;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.MyxjApplication;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.library.util.storage.PreferenceUtils;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.base.FlurryFragment;
import com.renvozo.myxj.log.TagHolder;
import com.renvozo.myxj.media.editor.adapter.CachePaths;
import com.renvozo.myxj.media.editor.adapter.CameraVideoPrefs;
import com.renvozo.myxj.media.editor.widget.CameraTypeChangeListener;
import com.renvozo.myxj.media.editor.widget.SwitchCameraTypeView;
import com.renvozo.myxj.media.editor.widget.TakeVideoBar;
import com.renvozo.myxj.media.editor.widget.VideoBarCallback;
import com.renvozo.widget.dialog.ProgressDialog2;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Also serves as the bar's VideoBarCallback and the switcher's CameraTypeChangeListener, so
 * TakeVideoBar and SwitchCameraTypeView call back into the methods below.
 */
public class VideoBottomMenuFragment extends FlurryFragment
        implements
            View.OnClickListener, View.OnTouchListener, CameraTypeChangeListener, VideoBarCallback {
    public static final String TAG = VideoBottomMenuFragment.class.getSimpleName();
    /**
     * Index of the selected beauty level. onCreateView replaces it with the value from
     * CameraVideoPrefs, and it is passed to onClipsReady with the merged clips.
     */
    int beautyLevel = 4;
    VideoEditCallback listener;
    /**
     * False while a merge or a delete-back is running. goToNextStep sets it false; its failure
     * paths, onPause and onResume set it back to true. isIdle and onTouch refuse input while it is
     * false.
     */
    boolean isReady = true;
    View selectedBeautyView;
    private TextView videoTimeText;
    private ProgressDialog2 progressDialog;
    private RelativeLayout bottomLayout; //底部菜单
    private RelativeLayout bottomBgLayout;
    private RelativeLayout continueRecorderLayout;
    private Button continueRecorderButton;
    private View continueBgView;
    private View nextStepButton;
    private View delBackButton;
    private ImageButton videoSquareButton;
    private ImageButton beautyLevelButton;
    private LinearLayout beautyLevelLayout;
    private LinearLayout beautyLevelContentLayout;
    private SwitchCameraTypeView switchCameraTypeView;
    /**
     * Set by onRecordPause so that handleRelease runs only once. Only hasSegments clears it. While
     * it is set, the next touch down calls handleRelease instead of starting a recording.
     */
    private boolean nextPending = false;
    /**
     * Becomes true when recording starts or a segment file is popped. It is returned as the second
     * element of getDiscardState, and playPreviewVideo clears it after handing off the clips.
     */
    private boolean stateChanged = false;

    /**
     * True from touch down or beginPress until endRecording, resetRecordState or a successful
     * playPreviewVideo. isIdle requires it to be false.
     */
    private boolean touchHeld = false;
    /**
     * Holds the recorded segment files in recording order, newest on top. hasSegments pops from
     * here, and both save paths write the paths from bottom to top.
     */
    private Stack<File> videoFileStack = new Stack<File>();
    String videoPath = null;
    /**
     * Passed unchanged to onClipsReady and assigned only from saved state here. A Bundle without
     * the key leaves it null, which sends playPreviewVideo down its failure branch.
     */
    long[] breakPoints = new long[]{};
    private boolean isSquare = false;
    /**
     * Declared volatile so that a read on any thread sees the latest write. Touch handling,
     * beginPress, endRecording and onPause change it.
     */
    private volatile boolean isRecording = false;
    /**
     * Stamped on ACTION_DOWN. On release pressDuration is computed from it, and handleRelease
     * reads pressDuration to pick the statistics event.
     */
    private long touchDownTime = 0L;
    private long pressDuration = 0;
    private DecimalFormat decimalFormat = new DecimalFormat("0.0");
    final FileFilter fileFilter = new VideoBottomMenuFragment$2(this);
    /**
     * Reset at each recording start and set by onMediaRecorderFinish. goToNextStep merges at once
     * only if this is true or the listener still reports recording.
     */
    boolean isMediaRecorderSuccess = false;
    /**
     * Records that goToNextStep deferred the merge, so that onMediaRecorderFinish starts it. It is
     * cleared on record start, on delete-back and on resume.
     */
    private boolean gotoNext = false;
    /**
     * 录制时长条
     */
    protected TakeVideoBar takeVideoBar;

    /**
     * Creates a non-cancellable dialog if none exists, then works out a vertical offset used only
     * in square mode. On a 1080x1920 screen the offset is -960 + 540 + title height, that is -420
     * plus the title dimension; full mode uses 0. The values go into the attribute object returned
     * by getAttributes.
     */
    private void adjustDialogPosition() {
        if (progressDialog == null && getActivity() != null) {
            progressDialog = new ProgressDialog2(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        int titleHeight = (int) (-(DeviceUtil.getScreenHeight() / 2) + DeviceUtil.getScreenWidth() / 2 +
                getResources().getDimension(R.dimen.video__camera_title_height));
        int y = 0;
        if (SettingPreferences.isVideoSquare()) {
            y = titleHeight;
        }
        WindowManager.LayoutParams winParams = progressDialog.getWindow().getAttributes();
        winParams.x = 0;
        winParams.y = y;
    }

    /**
     * 设置录制时的按钮状态
     */
    private void onRecordStart2() {
        // Clears the flags of any earlier segment, so an old recorder callback cannot start a
        // merge. It then notifies the listener, shows the bar and disables type switching while
        // segments exist.
        stateChanged = true;
        isMediaRecorderSuccess = false;
        gotoNext = false;
        if (listener != null) {
            listener.onRecordButtonPressed();
        }
        if (takeVideoBar != null && takeVideoBar.getVisibility() != View.VISIBLE) {
            takeVideoBar.setVisibility(View.VISIBLE);
        }
        switchCameraTypeView.setEnabled(false);
    }

    /**
     * 停止录制动作
     */
    private void stopRecording() {
        // Only notifies the listener. endRecording closes the bar's section separately.
        if (listener != null) {
            listener.onFinish();
        }
    }

    /**
     * With no finished sections, hides delete and next and shows the beauty button again.
     * Otherwise, once any duration is recorded, it shows delete, hides beauty and keeps the type
     * switch disabled, and leaves next as it is.
     */
    final void updateDeleteButtons() {
        if (takeVideoBar != null && takeVideoBar.getTakedTimeArrayLength() == 0) {
            delBackButton.setVisibility(View.INVISIBLE);
            nextStepButton.setVisibility(View.INVISIBLE);
            beautyLevelButton.setVisibility(View.VISIBLE);
        } else {
            if (takeVideoBar != null && takeVideoBar.getCurrentVideoDuration() > 0) {
                delBackButton.setVisibility(View.VISIBLE);
                beautyLevelButton.setVisibility(View.INVISIBLE);
                switchCameraTypeView.setEnabled(false);
            }
        }
    }

    /**
     * Writes the session to preferences only when the bar has sections; with none it clears any
     * earlier restore record. The file stack is written only if it is not empty, and the directory
     * only if it exists on disk. markCameraVideoRestore runs after all keys are written.
     */
    private void saveRestoreState() {
        if (takeVideoBar != null) {
            ArrayList<Long> sectionList = takeVideoBar.getSelectionList();
            if (sectionList != null && !sectionList.isEmpty()) {
                PreferenceUtils.putString("SP_TAKEVIDEO_RESTORE", "SAVE_INSTANCE_SECTION_LIST", VideoRestoreHelper.longListToString(sectionList));
                PreferenceUtils.putBoolean("SP_TAKEVIDEO_RESTORE", "EXTRA_CAMERA_FOR_RESTONRE", true);
                PreferenceUtils.putString("SP_TAKEVIDEO_RESTORE", "SAVE_INSTANCE_VIDEO_PATH", videoPath);
                PreferenceUtils.putString("SP_TAKEVIDEO_RESTORE", "SAVE_INSTANCE_BREAK_POINTS", VideoRestoreHelper.longArrayToString(this.breakPoints));
                PreferenceUtils.putBoolean("SP_TAKEVIDEO_RESTORE", "EXTRA_CAMERA_VIDEO_SQUARE", SettingPreferences.isVideoSquare());
                if (videoFileStack != null && !videoFileStack.isEmpty()) {
                    ArrayList<String> filePaths = new ArrayList<String>();
                    for (int index = 0; index < videoFileStack.size(); index++) {
                        filePaths.add(videoFileStack.get(index).getAbsolutePath());
                    }
                    PreferenceUtils.putString("SP_TAKEVIDEO_RESTORE", "SAVE_INSTANCE_FILE_STACK", VideoRestoreHelper.stringListToString(filePaths));
                }
                // This local shadows the videoPath field, which was already saved above under
                // another key.
                String videoPath = CachePaths.getVideoSavePath(false);
                if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
                    Debug.w(TAG, "video save path do not exits...");
                } else {
                    PreferenceUtils.putString("SP_TAKEVIDEO_RESTORE", "SAVE_INSTANCE_VIDEOS_DIR_PATH", videoPath);
                }
                VideoRestoreHelper.markCameraVideoRestore();
            } else {
                VideoRestoreHelper.clearRestore(false);
            }
        }
    }

    /**
     * Sends the tap-to-pause event to both statistics channels. handleRelease and onTouch call it.
     */
    private void reportPauseClick() {
        Debug.i(TagHolder.TAG, "自带统计：点击拍摄（060104）");
        ClickStatistics.onEvent("060104");
        Map<String, String> map = new HashMap<String, String>();
        map.put("拍摄按钮方式", "点击暂停拍摄");
        AnalyticsAgent.logEvent("ntakevideo", map);
    }

    /**
     * Sends the long-press event to the same channels, for presses over 300 ms or when
     * pressDuration is still 0.
     */
    private void reportLongPressRecord() {
        Debug.i(TagHolder.TAG, "自带统计：长按拍摄（060103）");
        ClickStatistics.onEvent("060103");
        Map<String, String> map = new HashMap<String, String>();
        map.put("拍摄按钮方式", "长按拍摄");
        AnalyticsAgent.logEvent("ntakevideo", map);
    }

    private void reportPreview() {
        Debug.i(TagHolder.TAG, "自带统计：视频拍摄√进入预览（060106）");
        ClickStatistics.onEvent("060106");
        Map<String, String> map = new HashMap<String, String>();
        map.put("视频拍摄下一步或放弃", "视频拍摄√进入预览");
        AnalyticsAgent.logEvent("tavid_nextorno", map);
    }

    private void reportDeleteSegment() {
        Debug.i(TagHolder.TAG, "自带统计：删除视频段（060107）");
        ClickStatistics.onEvent("060107");
        AnalyticsAgent.logEvent("tavid_dele");
    }

    public static VideoBottomMenuFragment newInstance() {
        VideoBottomMenuFragment fragment = new VideoBottomMenuFragment();
        return fragment;
    }

    /**
     * Copies the section lengths into a primitive array for the Bundle. Null entries are skipped
     * but the array keeps its full size, so [1200, null, 3000] becomes [1200, 3000, 0].
     */
    private void saveSectionList(Bundle out) {
        if (takeVideoBar != null) {
            ArrayList<Long> sectionList = takeVideoBar.getSelectionList();
            if (sectionList != null) {
                long[] longs = new long[sectionList.size()];
                int index = 0;
                for (Long aLong : sectionList) {
                    if (aLong != null) {
                        longs[index] = aLong;
                        index++;
                    }
                }
                out.putLongArray("SAVE_INSTANCE_SECTION_LIST", longs);
            }
        }
    }

    /**
     * 恢复断点截取的信息
     */
    private void restoreState(Bundle savedInstanceState, boolean restored) {
        // A Bundle takes priority over preferences. Without a Bundle, the restored flag selects
        // the preference values; otherwise only the square mode is read from the current settings,
        // and videoPath and breakPoints keep their values.
        if (savedInstanceState == null) {
            if (restored) {
                isSquare = PreferenceUtils.getBoolean("SP_TAKEVIDEO_RESTORE", "EXTRA_CAMERA_VIDEO_SQUARE", SettingPreferences.isVideoSquare());
                videoPath = PreferenceUtils.getString("SP_TAKEVIDEO_RESTORE", "SAVE_INSTANCE_VIDEO_PATH", videoPath);
                long[] temp = VideoRestoreHelper.stringToLongArray(PreferenceUtils.getString("SP_TAKEVIDEO_RESTORE", "SAVE_INSTANCE_BREAK_POINTS", null));
                breakPoints = temp;
            } else {
                isSquare = SettingPreferences.isVideoSquare();
            }
        } else {
            videoPath = savedInstanceState.getString("SAVE_INSTANCE_VIDEO_PATH", videoPath);
            long[] temp = savedInstanceState.getLongArray("SAVE_INSTANCE_BREAK_POINTS");
            breakPoints = temp;
            isSquare = savedInstanceState.getBoolean("EXTRA_CAMERA_VIDEO_SQUARE");
        }
    }

    /**
     * 合并视频
     */
    void playPreviewVideo(String directoryPath) {
        Debug.e(TAG, "点击下一步 准备调整 关闭对话框");
        String tempPath = directoryPath;
        boolean result = FileUtils.isFileExist(tempPath) && breakPoints != null ? true : false;
        if (!result) {
            dismissWaitDialog();
            Debug.e(TAG, "点击下一步 拼接视频失败...");
            isReady = true;
            return;
        }
        if (listener != null) {
            listener.onClipsReady(tempPath, breakPoints, beautyLevel);
        }
        stateChanged = false;
        touchHeld = false;
        dismissWaitDialog();
    }

    /**
     * Writes the paths from bottom to top, so restoreFileStack rebuilds the same order by pushing
     * them in turn. The directory goes to preferences, so restoreInstance reads it from there on
     * both restore paths.
     */
    private void saveFileStack(Bundle out) {
        if (videoFileStack != null) {
            ArrayList<String> filePaths = new ArrayList<String>();
            for (File videoFile : videoFileStack) {
                filePaths.add(videoFile.getAbsolutePath());
            }
            out.putStringArrayList("SAVE_INSTANCE_FILE_STACK", filePaths);
        }
        String videoPath = CachePaths.getVideoSavePath(false);
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            Debug.w(TAG, "video save path do not exits...");
        } else {
            PreferenceUtils.putString("SP_TAKEVIDEO_RESTORE", "SAVE_INSTANCE_VIDEOS_DIR_PATH", videoPath);
        }
    }

    /**
     * 恢复片段
     */
    private void restoreFileStack(Bundle savedInstanceState, boolean restored) {
        // Does nothing until the bar exists, which is why onCreateView calls it only after finding
        // the bar. Paths whose files are gone are dropped, so the stack can end up shorter than
        // the section list.
        if (takeVideoBar != null) {
            ArrayList<String> filePaths = null;
            long[] segmentPos = null;
            if (savedInstanceState != null) {
                filePaths = savedInstanceState.getStringArrayList("SAVE_INSTANCE_FILE_STACK");
                segmentPos = savedInstanceState.getLongArray("SAVE_INSTANCE_SECTION_LIST");
            } else if (restored) {
                filePaths = VideoRestoreHelper.stringToStringList(PreferenceUtils.getString("SP_TAKEVIDEO_RESTORE", "SAVE_INSTANCE_FILE_STACK", null));
                segmentPos = VideoRestoreHelper.stringToLongArray(PreferenceUtils.getString("SP_TAKEVIDEO_RESTORE", "SAVE_INSTANCE_SECTION_LIST", null));
            }
            if (videoFileStack == null) {
                videoFileStack = new Stack<File>();
            }
            if (filePaths != null) {
                for (String filePath : filePaths) {
                    File temp = new File(filePath);
                    if (temp.exists()) {
                        videoFileStack.push(temp);
                    }
                }
            }

            // Gives the section lengths to the bar, then posts follow-up work with the section
            // count to the bar's queue so it runs after the current UI work. With no sections,
            // only the duration text is refreshed.
            if (segmentPos != null && segmentPos.length > 0) {
                ArrayList<Long> sectionLength = new ArrayList<Long>();
                int len = segmentPos.length;
                for (int i = 0; i < len; i++) {
                    sectionLength.add(segmentPos[i]);
                }
                int segmentIndex = sectionLength.size();
                takeVideoBar.setSectionList(sectionLength);

                takeVideoBar.post(new VideoBottomMenuFragment$4(this, segmentIndex));
            } else {
                updateDurationText();
            }
        }
    }

    /**
     * Sizes the menu to the screen width and the activity's static contentHeight. The cast needs
     * the layout's params to be FrameLayout params.
     */
    private void adjustPreviewLayout() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomLayout.getLayoutParams();
        layoutParams.width = DeviceUtil.getScreenWidth();
        layoutParams.height = CameraVideoActivity.contentHeight;
        bottomLayout.setLayoutParams(layoutParams);
    }

    /**
     * Switches icons, backgrounds and the bar's top margin between square and full mode, reading
     * the stored setting rather than the isSquare field. In full mode the margin is the bottom
     * background height minus the bar height, plus 1 dip on one named device model.
     */
    private void updateLayoutForSquare() {
        boolean videoSquare = SettingPreferences.isVideoSquare();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) takeVideoBar.getLayoutParams();
        if (videoSquare) {
            videoSquareButton.setImageResource(R.drawable.btn_video_full);
            layoutParams.topMargin = 0;
            bottomBgLayout.setBackgroundColor(getResources().getColor(R.color.video__bottom_menu_bg));
            beautyLevelLayout.setBackgroundColor(getResources().getColor(R.color.video__bottom_menu_bg));
            nextStepButton.setBackgroundResource(R.drawable.video__drawable_btn_next_step_square_selector);
            delBackButton.setBackgroundResource(R.drawable.video__drawable_btn_del_back_square_selector);
            videoTimeText.setBackgroundResource(R.drawable.video__drawable_video_time_square_bg);
        } else {
            videoSquareButton.setImageResource(R.drawable.btn_video_square);
            layoutParams.topMargin = "MI NOTE Pro".equals(DeviceUtil.getDeviceModel()) ? DeviceUtil.dip2px(1.0f) : 0;
            layoutParams.topMargin += getResources().getDimensionPixelOffset(R.dimen.video__bottom_bg_height) -
                    getResources().getDimensionPixelOffset(R.dimen.video__video_bar_height);
            bottomBgLayout.setBackgroundColor(getResources().getColor(R.color.video__bottom_menu_full_bg));
            beautyLevelLayout.setBackgroundColor(getResources().getColor(R.color.video__bottom_menu_full_bg));
            nextStepButton.setBackgroundResource(R.drawable.video__drawable_btn_next_step_full);
            delBackButton.setBackgroundResource(R.drawable.video__drawable_btn_del_back_full);
            videoTimeText.setBackgroundResource(R.drawable.video__drawable_video_time_full_bg);
        }
        takeVideoBar.setLayoutParams(layoutParams);
    }

    /**
     * Returns before anything else if the fragment is not added, since getResources would then
     * throw.
     */
    final void updateDurationText() {
        if (!isAdded()) {
            return;
        }
        long currentVideoDuration = 0;
        if (takeVideoBar != null) {
            currentVideoDuration = takeVideoBar.getCurrentVideoDuration();
        }
        // Treats the duration as milliseconds. It divides by 1000, subtracts 0.2 s, raises any
        // positive result below 0.1 to 0.1, caps at 20 once within 0.2 of it, and truncates to one
        // decimal. For 5350: 5.15 becomes 5.1. For 150: -0.05 becomes 0.1. For 20000 the result is
        // 20.0.
        float seconds = (currentVideoDuration / 100f) / 10f - 0.2f;
        if (currentVideoDuration > 0 && seconds < 0.1) {
            seconds = 0.1F;
        }
        seconds = seconds + 0.2f >= 20.0F ? 20.0F : seconds;
        seconds = (int) (seconds * 10) / 10f;
        if (videoTimeText != null) {
            // Only a zero duration stays below 0.1 after the clamp, so the label hides exactly
            // when nothing is recorded.
            if (seconds >= 0.1F) {
                if (videoTimeText.getVisibility() != View.VISIBLE) {
                    videoTimeText.setVisibility(View.VISIBLE);
                }
            } else {
                if (videoTimeText.getVisibility() != View.GONE) {
                    videoTimeText.setVisibility(View.GONE);
                }
            }
            if (decimalFormat == null) {
                decimalFormat = new DecimalFormat("0.0");
            }
            videoTimeText.setText(getResources().getString(R.string.video__camera_video_second, decimalFormat.format(seconds)));
        }
    }

    /**
     * markRecording and clearRecording only change the flag; beginPress and endRecording make the
     * UI changes.
     */
    private void markRecording() {
        isRecording = true;
    }

    private void clearRecording() {
        isRecording = false;
    }

    /**
     * Takes the bar out of delete selection, marks the press and the recording, and locks type
     * switching. It sets the button to its recording look (state 2) before onRecordStart2 notifies
     * the listener.
     */
    private void beginPress() {
        if (takeVideoBar != null) {
            takeVideoBar.setDeleingState(false);
        }
        touchHeld = true;
        isRecording = true;
        switchCameraTypeView.setEnabled(false);
        setRecordButtonState(2);
        onRecordStart2();
    }

    /**
     * The listener stops first, then the bar closes its section, so updateDeleteButtons sees the
     * finished section. Both flags end up false whatever state they were in.
     */
    private void endRecording() {
        isRecording = false;
        if (switchCameraTypeView != null) {
            switchCameraTypeView.setOnDoing(false);
        }
        stopRecording();
        takeVideoBar.finishSection();
        setRecordButtonState(1);
        touchHeld = false;
        updateDeleteButtons();
    }

    /**
     * Statistics are reported only while still recording. Recording is then always ended and a
     * next step attempted.
     */
    private void handleRelease() {
        if (isRecording) {
            // presses of up to 300 ms count as a click, longer ones as a long press
            if (pressDuration == 0 || pressDuration > 300L) {
                reportLongPressRecord();
            } else {
                reportPauseClick();
            }
        }
        endRecording();
        goToNextStep();
    }

    /**
     * Runs only when something was recorded (cursor past 0) and no other merge is underway;
     * isReady stays false until playPreviewVideo or a failure path resets it.
     */
    private void goToNextStep() {
        if (takeVideoBar.getCursorPos() == 0 || !isReady) {
            return;
        }
        // Set before any work, so a second press during the merge finds isReady false and returns.
        isReady = false;
        String tempPath = CachePaths.getVideoSavePath(false);
        // If the cached save directory is missing, the listener's directory is tried instead. With
        // no listener the missing path is kept and the flow goes on.
        if (!FileUtils.isFileExist(tempPath)) {//存储文件夹不存在
            if (listener != null) {
                tempPath = listener.getVideoDirPath();
                if (!FileUtils.isFileExist(tempPath)) {
                    dismissWaitDialog();
                    isReady = true;
                    Debug.e(TAG, "视频文件夹不存在");
                    MobclickAgent.onEvent(getActivity(), "video_file_unexists");
                    return;
                }
            }
        }
        Debug.d(TAG, "点击下一步 saveVideoFile path = " + tempPath);
        reportPreview();
        CameraVideoPrefs.setNeedShowTip(false);
        showWaitDialog();
        Debug.d(TAG, ">>>点击下一步 hasMediaRecorderCallBack = " + isMediaRecorderSuccess);
        // The merge starts now only if the recorder has already reported finishing or the listener
        // still reports recording. Otherwise gotoNext hands the start to onMediaRecorderFinish.
        if (isMediaRecorderSuccess || (listener != null && listener.isRecording())) {

            ConcatVideosTask concatVideosTask = new ConcatVideosTask(this);
            concatVideosTask.execute(tempPath);
        } else {
            gotoNext = true;
        }
    }

    /**
     * Positions the dialog, creating it if needed, and resets the record button before showing it.
     * Showing is skipped if the activity is gone or finishing, or the dialog is already up.
     */
    private void showWaitDialog() {
        adjustDialogPosition();
        setRecordButtonState(1);
        if (getActivity() != null && !getActivity().isFinishing() && progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Dropping the reference makes the next showWaitDialog build a new dialog. While the activity
     * is finishing, the dialog is left untouched.
     */
    final void dismissWaitDialog() {
        if (getActivity() != null &&
                !getActivity().isFinishing() &&
                progressDialog != null &&
                progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;

        }
    }

    public void onRecordEvent(int event) {
        // event -250 ends the current recording
        if (event == -250) {
            endRecording();
            return;
        }
    }

    /**
     * Reaching the minimum passes View.INVISIBLE, whose value is 4, and setNextStepVisible treats
     * 4 as show. Below the minimum, 1 hides next.
     */
    public void onCursorChanged(long remainingDuration) {
        takeVideoBar.updateProgress(remainingDuration);
        if (takeVideoBar.isReachMinDuration()) {
            setNextStepVisible(View.INVISIBLE);
        } else {
            setNextStepVisible(1);
        }
        updateDurationText();
    }

    /**
     * 视频录制完成的回调
     */
    public void onVideoFileRecorded(File file) {
        if (file != null && file.exists()) {
            videoFileStack.push(file);
            Debug.d(TAG, "本次录制的mp4文件：" + file.getAbsolutePath() + ",and size=" + videoFileStack.size());

            Debug.d(TAG, ">>>getVideoSavePath = " + CachePaths.getVideoSavePath(false));
            try {
                String tempFilePath = file.getParent();
                Debug.d(">>>tempFilePath = " + tempFilePath);
                if (!CachePaths.getVideoSavePath(false).equals(tempFilePath)) {
                    Debug.e(TAG, ">>>录制时出现文件不一致");
                    CachePaths.setVideoSavePath(tempFilePath);
                    MobclickAgent.onEvent(getActivity(), "video_file_differ");
                }
            } catch (Exception e) {
                Debug.i(TAG, e);
            }
        } else {
            Debug.d(TAG, "mp4 file not exsists");
        }
    }

    /**
     * The square layout is applied again each time the bar is shown.
     */
    public void setBarVisible(boolean show) {
        if (takeVideoBar != null) {
            if (show) {
                takeVideoBar.setVisibility(View.VISIBLE);
                updateLayoutForSquare();
            } else {
                takeVideoBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 恢复数据
     */
    public void restoreInstance(boolean squareBundle, Bundle restoreInstance) {
        this.restoreState(restoreInstance, squareBundle);
        this.restoreFileStack(restoreInstance, squareBundle);
        String videosDirPath = PreferenceUtils.getString("SP_TAKEVIDEO_RESTORE", "SAVE_INSTANCE_VIDEOS_DIR_PATH", null);
        if (!TextUtils.isEmpty(videosDirPath) && new File(videosDirPath).exists()) {
            CachePaths.setCacheRestorePath(videosDirPath);
        }
        VideoRestoreHelper.clearRestore(!squareBundle && (restoreInstance == null));
    }

    @Override
    public void onCameraTypeChanged(boolean isSquare, boolean isCanSwitch) {
        this.isSquare = isSquare;
        SettingPreferences.setVideoSquare(isSquare);
        updateLayoutForSquare();
        if (listener != null) {
            listener.onReset();
        }
    }

    /**
     * A fling may switch the camera type only when the panel is idle and the switcher is enabled.
     * The switcher is disabled when recording starts, and the shown code enables it again only
     * when the last segment is removed.
     */
    public boolean shouldInterceptTouch(MotionEvent downEvent, MotionEvent currentEvent, float velocityX, float velocityY) {
        if (!isIdle()) {
            return false;
        }
        if (switchCameraTypeView != null && switchCameraTypeView.isEnabled()) {
            if (downEvent != null && currentEvent != null) {
                boolean handleFling = switchCameraTypeView.handleFling(downEvent, currentEvent, velocityX, velocityY);
                return handleFling;
            }
        }

        return false;
    }

    @Override
    public void onSegmentAdded(int newSectionCount) {

    }

    /**
     * Sets the flag whatever value success has. If goToNextStep deferred the merge, the merge now
     * starts on the cached save path.
     */
    public void onMediaRecorderFinish(boolean success) {
        isMediaRecorderSuccess = true;
        Debug.d(TAG, ">>>isMediaRecorderSuccess = " + isMediaRecorderSuccess + "  gotoNext = " + gotoNext);
        if (gotoNext) {
            ConcatVideosTask concatVideosTask = new ConcatVideosTask(this);
            concatVideosTask.execute(CachePaths.getVideoSavePath(false));
        }
    }

    /**
     * Idle means no press is held and no merge or delete-back is running.
     */
    public boolean isIdle() {
        return !touchHeld && isReady;
    }

    /**
     * 录视频区域进度删减的回调
     */
    @Override
    public void onSegmentRemoved(int remainSection) {
        if (remainSection == 0) {
            setNextStepVisible(1);
            setDelButtonState(1);
            if (videoFileStack != null) {//放弃的话，需要清除缓存
                videoFileStack.clear();
                FileUtils.deleteDirectory(new File(CachePaths.getVideoSavePath(false)), false);
            }
            switchCameraTypeView.setEnabled(true);
        } else if (remainSection == 1) {
            setDelButtonState(2);
        } else {
            setDelButtonState(3);
        }
    }

    /**
     * Returns early when already in the requested state, so listener.setPlaying is called only on
     * a real change. The panel takes the place of the bottom background and the bar, so showing it
     * hides both.
     */
    public void setBeautyLevelVisible(boolean visible) {
        if (beautyLevelLayout == null || (visible && beautyLevelLayout.getVisibility() == View.VISIBLE) || (!visible && beautyLevelLayout.getVisibility() == View.GONE)) {
            return;
        }

        if (beautyLevelLayout != null) {
            beautyLevelLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (bottomBgLayout != null) {
            bottomBgLayout.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        }
        if (takeVideoBar != null) {
            if (!visible) {
                takeVideoBar.setVisibility(View.VISIBLE);
            } else {
                takeVideoBar.setVisibility(View.INVISIBLE);
            }
        }
        if (listener != null) {
            listener.setPlaying(visible);
        }
    }

    /**
     * 设置录制按钮状态
     *
     * @param state 录制状态
     */
    public void setRecordButtonState(int state) {
        if (continueRecorderButton == null || continueBgView == null) {
            return;
        }
        if (state == 1) {
            continueRecorderButton.setBackgroundResource(R.drawable.video__drawable_btn_continue_recorder_b);
            continueRecorderButton.invalidate();
            continueBgView.setBackgroundResource(android.R.color.transparent);
            continueBgView.setAnimation(null);
        } else if (state == 2) {
            continueRecorderButton.setBackgroundResource(R.drawable.video__drawable_btn_continue_recorder_b);
            continueBgView.setBackgroundResource(R.drawable.bg_record_button_light);
            Animation circleAnim = AnimationUtils.loadAnimation(MyxjApplication.getApplication(), R.anim.hu_xi_deng);
            continueBgView.setAnimation(circleAnim);
        }
    }

    /**
     * The first element is false only when the save directory holds mp4 files with a non-zero
     * total size and the bar's cursor is past 0. Zero-byte files or an empty directory give true.
     * The second element is stateChanged. isReady is false only during the scan.
     */
    public boolean[] getDiscardState() {
        boolean hasFiles = false;
        isReady = false;
        File file = new File(CachePaths.getVideoSavePath(false));
        if (file != null && file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                long size = 0;
                for (File f : files) {
                    if (f.isFile() && f.getName().endsWith("mp4")) {
                        size += f.length();
                    }
                }
                if (size > 0) {
                    hasFiles = true;
                }
            }
        }
        isReady = true;
        Debug.d(TAG, "hasFiles?" + hasFiles);
        if (hasFiles) {
            if (takeVideoBar.getCursorPos() == 0) {
                return new boolean[]{true, stateChanged};
            } else {
                return new boolean[]{false, stateChanged};
            }
        }
        return new boolean[]{true, stateChanged};
    }

    /**
     * 设置“下一步”按钮可视性
     */
    public void setNextStepVisible(int state) {
        if (nextStepButton != null) {
            if (state == 1) {
                nextStepButton.setVisibility(View.INVISIBLE);
            } else if (state == 4) {
                nextStepButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * State 1 hides delete and shows beauty again. State 2 shows delete with the back-delete
     * background, and state 3 with the trash background. Backgrounds follow the stored square
     * setting, and in full mode states 1 and 2 also swap the bottom colour.
     */
    public void setDelButtonState(int state) {
        boolean videoSquare = SettingPreferences.isVideoSquare();
        if (state == 1) {
            delBackButton.setVisibility(View.INVISIBLE);
            beautyLevelButton.setVisibility(View.VISIBLE);
            if (!videoSquare) {
                bottomBgLayout.setBackgroundColor(getResources().getColor(R.color.video_bottom_full_bg));
            }
        } else if (state == 2) {//放弃
            if (videoSquare) {
                delBackButton.setBackgroundResource(R.drawable.video__drawable_btn_del_back_square_selector);
            } else {
                delBackButton.setBackgroundResource(R.drawable.video__drawable_btn_del_back_full);
                bottomBgLayout.setBackgroundColor(getResources().getColor(R.color.transet));
            }
            delBackButton.setVisibility(View.VISIBLE);
            beautyLevelButton.setVisibility(View.INVISIBLE);
        } else if (state == 3) {//清空
            if (videoSquare) {
                delBackButton.setBackgroundResource(R.drawable.btn_trash_square);
            } else {
                delBackButton.setBackgroundResource(R.drawable.btn_trash_full);
            }
            delBackButton.setVisibility(View.VISIBLE);
            beautyLevelButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Without a bar there is nothing to check, so next is allowed.
     */
    public boolean canGoNext() {
        return takeVideoBar != null ? takeVideoBar.isReachMinDuration() : true;
    }

    /**
     * 重置录制状态，恢复限制
     */
    public void resetRecordState() {
        stopRecording();
        setRecordButtonState(1);
        touchHeld = false;
    }

    @Override
    public void onSwitchStart() {

    }

    @Override
    public void onSwitchEnd() {
    }

    /**
     * Passing View.INVISIBLE (4) makes next visible when recording starts.
     */
    @Override
    public void onRecordStart() {
        if (listener != null) {
            listener.onUpdate();
        }
        setNextStepVisible(View.INVISIBLE);
        updateDurationText();
    }

    @Override
    public void onRecordStop() {
        setNextStepVisible(1);
    }

    /**
     * nextPending makes repeat calls do nothing until hasSegments clears it.
     */
    @Override
    public void onRecordPause() {
        if (!nextPending) {
            nextPending = true;
            handleRelease();
        }
    }

    @Override
    public boolean hasSegments() {
        nextPending = false;
        boolean delete = false;
        if (videoFileStack != null && videoFileStack.size() > 0) {
            File videoFile = videoFileStack.pop();
            delete = videoFile.delete();
            if (delete) {
                Debug.d(TAG, "删除文件 成功 =" + videoFile.getAbsolutePath());
                stateChanged = true;
                reportDeleteSegment();
            } else {
                Debug.e(TAG, "删除文件 失败 =" + videoFile.getAbsolutePath());
                stateChanged = true;
                delete = true;
            }
        }
        return delete;
    }

    @Override
    public void onRecordEnd() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new RecordEndRunnable(this));
        }
    }

    /**
     * Returns the delete button to state 2 and takes the bar out of its delete selection.
     */
    public void resetBar() {
        setDelButtonState(2);
        takeVideoBar.cancelDeleteState();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (VideoEditCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnBottomMenuInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del_back:
                // isReady is held false across deleteBack and the text refresh. gotoNext is
                // cleared so that a late recorder callback cannot start a merge.
                if (isIdle()) {
                    gotoNext = false;
                    isReady = false;
                    takeVideoBar.deleteBack();
                    updateDurationText();
                    isReady = true;
                    if (takeVideoBar != null && takeVideoBar.getCurrentVideoSectionCount() == 0) {
                        videoTimeText.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.btn_next_step:
                // A 500 ms debounce. A held recording is ended first, so its section is closed
                // before the merge starts.
                if (!BaseActivity.isRepeatedWithin(500L) && isReady) {
                    if (touchHeld) {
                        endRecording();
                    }
                    goToNextStep();
                }
                break;
            case R.id.ibtn_video_beauty_level:
                if (BaseActivity.isRepeatedWithin(200L)) {
                    return;
                }
                // If the listener's shouldIntercept(false) returns false, the panel toggle is
                // vetoed.
                if (listener != null && !listener.shouldIntercept(false)) {
                    return;
                }
                if (isIdle()) {
                    if (beautyLevelLayout.getVisibility() == View.VISIBLE) {
                        setBeautyLevelVisible(false);
                    } else {
                        setBeautyLevelVisible(true);
                    }
                }
                break;
            case R.id.ibtn_video_square:
                if (BaseActivity.isRepeatedWithin(500L)) {
                    return;
                }
                if (listener != null && !listener.shouldIntercept(false)) {
                    return;
                }
                if (isIdle()) {
                    // Flips the stored setting directly; unlike onCameraTypeChanged, the isSquare
                    // field is not updated here.
                    boolean isSquare = SettingPreferences.isVideoSquare();
                    SettingPreferences.setVideoSquare(!isSquare);
                    updateLayoutForSquare();
                    if (listener != null) {
                        listener.onReset();
                    }
                }
                break;
            case R.id.imgView_down:
                setBeautyLevelVisible(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views read by restoreInstance (bar, switcher, time text) are found before it runs.
        // updateLayoutForSquare runs last because it uses the square button and the delete and
        // next buttons found along the way.
        View view = inflater.inflate(R.layout.fragment_video_bottom_menu, container, false);
        beautyLevel = CameraVideoPrefs.getBeautyLevel();
        bottomLayout = (RelativeLayout) view.findViewById(R.id.rlayout_bottom);
        bottomBgLayout = (RelativeLayout) view.findViewById(R.id.rlayout_bottom_bg);

        adjustPreviewLayout();

        continueRecorderLayout = (RelativeLayout) view.findViewById(R.id.rlayout_continue_recorder);
        continueRecorderLayout.setOnTouchListener(this);
        continueRecorderButton = (Button) view.findViewById(R.id.btn_continue_recorder);
        continueBgView = view.findViewById(R.id.btn_continue_bgview);

        takeVideoBar = (TakeVideoBar) view.findViewById(R.id.take_video_bar);
        // A recreated fragment shows the bar at once; a new one keeps it hidden until recording
        // starts.
        if (savedInstanceState == null) {
            takeVideoBar.setVisibility(View.INVISIBLE);
        } else {
            takeVideoBar.setVisibility(View.VISIBLE);
        }
        takeVideoBar.setITakeController(this);
        // The total of 20 matches the 20.0 cap in updateDurationText.
        takeVideoBar.setTotalTime(20);

        nextStepButton = view.findViewById(R.id.btn_next_step);
        nextStepButton.setOnClickListener(this);
        delBackButton = view.findViewById(R.id.btn_del_back);
        delBackButton.setOnClickListener(this);

        beautyLevelLayout = (LinearLayout) view.findViewById(R.id.lLayout_beauty_level);
        beautyLevelContentLayout = (LinearLayout) view.findViewById(R.id.llayout_beauty_level_content);
        if (beautyLevelContentLayout != null && beautyLevelContentLayout.getChildCount() > 0) {
            // Only even-indexed children are level buttons: the child at index 2k gets tag k. With
            // the default level 4, the child at index 8 starts selected. Errors on a single child
            // are ignored.
            for (int index = 0; index < beautyLevelContentLayout.getChildCount(); index += 2) {
                try {
                    View childView = beautyLevelContentLayout.getChildAt(index);
                    childView.setTag(index / 2);
                    childView.setOnClickListener(new VideoBottomMenuFragment$1(this));
                    if (index / 2 == beautyLevel) {
                        childView.setSelected(true);
                        selectedBeautyView = childView;
                    }
                } catch (Exception e) {
                }
            }
        }
        switchCameraTypeView = (SwitchCameraTypeView) view.findViewById(R.id.switch_camera_type);
        switchCameraTypeView.setChangeCameraTypeListener(this);
        videoTimeText = (TextView) view.findViewById(R.id.tv_video_time);

        // The restore flag comes from the launching intent, under the same key that
        // saveRestoreState writes to preferences.
        this.restoreInstance(getActivity().getIntent().getBooleanExtra("EXTRA_CAMERA_FOR_RESTONRE", false), savedInstanceState);
        switchCameraTypeView.setInitType(isSquare);
        videoSquareButton = (ImageButton) view.findViewById(R.id.ibtn_video_square);
        videoSquareButton.setOnClickListener(this);

        beautyLevelButton = (ImageButton) view.findViewById(R.id.ibtn_video_beauty_level);
        beautyLevelButton.setOnClickListener(this);

        View closeBeautyLevel = view.findViewById(R.id.imgView_down);
        closeBeautyLevel.setOnClickListener(this);
        updateLayoutForSquare();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener turns later callbacks into no-ops wherever they check for null.
        listener = null;
    }

    @Override
    public void onPause() {
        // An open recording is ended so that no segment stays open, then isReady is reset and the
        // dialog closed. Restore data is written only while the activity is not finishing.
        super.onPause();
        if (isRecording) {
            clearRecording();
            endRecording();
        }
        isReady = true;
        dismissWaitDialog();
        if (getActivity() != null && !getActivity().isFinishing()) {
            saveRestoreState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the busy flag and any deferred merge, so a recorder callback after resume does
        // not start one.
        isReady = true;
        gotoNext = false;
        if (switchCameraTypeView != null) {
            switchCameraTypeView.setOnDoing(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The Bundle keys match the preference keys, so restoreState and restoreFileStack read
        // either source by the same names.
        outState.putString("SAVE_INSTANCE_VIDEO_PATH", videoPath);
        outState.putLongArray("SAVE_INSTANCE_BREAK_POINTS", breakPoints);
        outState.putBoolean("EXTRA_CAMERA_VIDEO_SQUARE", isSquare);
        saveSectionList(outState);
        saveFileStack(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // With a listener, touches are refused while a merge or delete-back runs, when the
        // listener vetoes a new press, or while the switcher animates. With no listener, nothing
        // is refused.
        if (listener != null && (!isReady || ((!touchHeld) && !listener.shouldIntercept(true))
                || (switchCameraTypeView != null && switchCameraTypeView.isAnimating()))) {
            return false;
        }
        // A pause from the bar that is still pending is completed on the next touch down, instead
        // of a new recording starting.
        if (nextPending && action == MotionEvent.ACTION_DOWN) {
            handleRelease();
            return false;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (switchCameraTypeView != null) {
                    switchCameraTypeView.setOnDoing(true);
                }
                touchHeld = true;
                touchDownTime = System.currentTimeMillis();
                // A down while already recording acts as the stop tap of tap-to-record.
                if (isRecording) {
                    clearRecording();
                    endRecording();
                    reportPauseClick();
                } else {//第一次点击录制
                    markRecording();
                    beginPress();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (switchCameraTypeView != null) {
                    switchCameraTypeView.setOnDoing(false);
                }
                pressDuration = System.currentTimeMillis() - touchDownTime;
                // A release after more than 300 ms ends a long-press recording. For example, down
                // at t and up at t+250 counts as a tap: recording goes on, the button shows pause
                // and listener.onPause2 is called.
                if (pressDuration > 300L) {
                    if (isRecording) {
                        clearRecording();
                        endRecording();
                        reportLongPressRecord();
                    }
                } else {
                    if (isRecording) {
                        continueRecorderButton.setBackgroundResource(R.drawable.btn_pause_recorder_a);
                        if (listener != null) {
                            listener.onPause2();
                        }
                    } else {
                        continueRecorderButton.setBackgroundResource(R.drawable.video__drawable_btn_continue_recorder_b);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

}

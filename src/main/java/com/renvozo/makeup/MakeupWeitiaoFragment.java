/*
 * Fragment for fine-tuning detected face landmarks. It reads fractional landmarks from
 * MtImageControl, keeps an untouched copy for cancel, and draws them in pixels on PhotoPointView.
 * When a drag ends, a background task snapshots the previous point set into a bounded undo list.
 * The same task merges the view's positions into faceLandmarks and writes them back through
 * setFaceLandmark83. Undo redraws the newest snapshot and commits it without adding a new one.
 * WeitiaoCallback hears when each commit starts and ends and how the session closed, and cancel
 * restores the saved copy if anything was edited.
 */
package com.renvozo.makeup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.makeup.core.MtImageControl;
import com.renvozo.makeup.guide.MakeupWeitiaoGuideActivity;
import com.renvozo.makeup.widget.PhotoPoint;
import com.renvozo.makeup.widget.PhotoPointView;
import com.renvozo.makeup.widget.SelectionListener;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.base.FlurryFragment;
import com.mt.stats.ClickStatistics;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MakeupWeitiaoFragment extends FlurryFragment implements View.OnClickListener, SelectionListener {
    public static final String TAG = MakeupWeitiaoFragment.class.getName();
    private TextView titleView;
    private TextView locateTipsView;
    private LinearLayout weitiaoLayout;
    private TextView leftWeitiaoView;
    private TextView rightWeitiaoView;
    private TextView mouthWeitiaoView;
    private Button okButton;
    private Button cancelButton;
    private Button helpButton;
    Button undoButton;
    private PhotoPointView pointView;
    WeitiaoCallback callback;
    /**
     * Working map from label to point. Each commit merges the view's positions into it and sends
     * it to MtImageControl.
     */
    private HashMap<String, PointF> faceLandmarks = new HashMap<>();
    /**
     * Copy taken when the views are built. submitResult writes it back to MtImageControl when an
     * edited session is cancelled. HashMap.clone copies only the map, so its PointF objects are
     * shared with faceLandmarks.
     */
    private HashMap<String, PointF> savedLandmarks = new HashMap<>();
    /**
     * Set when any point is picked and never reset. It decides whether cancel must restore
     * savedLandmarks.
     */
    private boolean hasEdited = false;
    /**
     * Stops the guide activity from starting twice within one resume. onResume clears it.
     */
    private boolean guideShown = false;
    /**
     * Cap on undoHistory. Once it is full, the oldest snapshot is dropped, so at most 10 undos are
     * held.
     */
    private int maxUndoSteps = 10;

    public static MakeupWeitiaoFragment newInstance() {
        MakeupWeitiaoFragment rv = new MakeupWeitiaoFragment();
        return rv;
    }

    /**
     * Id 1 maps to the left eye, 2 to the right eye, and any other id to the mouth. Tab highlights
     * change only if the view accepts the focus; all three are cleared first, so exactly one ends
     * up selected.
     */
    private void selectFeature(int id) {
        if (id == 1) {
            if (pointView.focusOnFeature(PhotoPointView.FacialFeatures.LeftEye)) {
                leftWeitiaoView.setSelected(false);
                rightWeitiaoView.setSelected(false);
                mouthWeitiaoView.setSelected(false);
                leftWeitiaoView.setSelected(true);
            }
        } else if (id == 2) {
            if (pointView.focusOnFeature(PhotoPointView.FacialFeatures.RightEye)) {
                leftWeitiaoView.setSelected(false);
                rightWeitiaoView.setSelected(false);
                mouthWeitiaoView.setSelected(false);
                rightWeitiaoView.setSelected(true);
            }
        } else {
            if (pointView.focusOnFeature(PhotoPointView.FacialFeatures.Mouth)) {
                leftWeitiaoView.setSelected(false);
                rightWeitiaoView.setSelected(false);
                mouthWeitiaoView.setSelected(false);
                mouthWeitiaoView.setSelected(true);
            }
        }
    }

    /**
     * Message 1 focuses the left eye on the handler's thread. Other codes are ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    selectFeature(1);
                    break;
            }
        }
    };

    /**
     * Copies of currentPoints taken before each drag commit, oldest first. undo takes them from
     * the end.
     */
    ArrayList<HashMap<String, PointF>> undoHistory = new ArrayList<>();

    private void initViews(View view) {
        // init the help button
        helpButton = (Button) view.findViewById(R.id.btn_help);
        helpButton.setOnClickListener(this);
        this.pointView = (PhotoPointView) view.findViewById(R.id.ppview);
        this.pointView.setOnMovePointListener(this);
        this.pointView.enableSingleTouchZoom();
        // set image
        try {
            // Unlike the activity, this returns right after sending the user home, so the
            // remaining views are not set up.
            this.pointView.setImageBitmap(MtImageControl.instance().getShowImage(2), true);
        } catch (Throwable e) {
            ToastUtils.showCenteredToast(getString(R.string.selfie__data_lost));
            HomeLauncher.launchHome(getActivity());
            return;
        }
        // set button listeners
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        okButton = (Button) view.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        locateTipsView = (TextView) view.findViewById(R.id.tv_locate_tips);
        weitiaoLayout = (LinearLayout) view.findViewById(R.id.llayout_weitiao);
        leftWeitiaoView = (TextView) view.findViewById(R.id.tv_left_weitiao);
        leftWeitiaoView.setOnClickListener(this);
        rightWeitiaoView = (TextView) view.findViewById(R.id.tv_right_weitiao);
        rightWeitiaoView.setOnClickListener(this);
        mouthWeitiaoView = (TextView) view.findViewById(R.id.tv_mouth_weitiao);
        mouthWeitiaoView.setOnClickListener(this);

        weitiaoLayout.setVisibility(View.VISIBLE);
        locateTipsView.setText(R.string.selfie__weitiao_tips);
        locateTipsView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.selfie__weitiao));

        // Landmarks are treated as fractions of the image size. If the result is null or empty,
        // savedLandmarks and currentPoints keep their empty defaults and nothing is drawn.
        faceLandmarks = MtImageControl.instance().getFaceLandmark83();
        if (faceLandmarks != null && faceLandmarks.isEmpty() == false) {
            savedLandmarks = (HashMap<String, PointF>) faceLandmarks.clone();
            currentPoints = (HashMap<String, PointF>) faceLandmarks.clone();
            renderLandmarks(faceLandmarks);
        }

        // undo button
        undoButton = (Button) view.findViewById(R.id.btn_undo);
        undoButton.setVisibility(View.VISIBLE);
        undoButton.setOnClickListener(this);
    }

    /**
     * Converts fractional points to display pixels; for example, (0.25, 0.5) on a 600x800 image
     * becomes (150, 400). Points outside 0..1, blank labels and null points are skipped. A null or
     * empty input leaves the view unchanged.
     */
    private void renderLandmarks(HashMap<String, PointF> points) {
        HashMap<String, PhotoPoint> initPoints = new HashMap<String, PhotoPoint>();
        int sWidth = MtImageControl.instance().getShowWidth();
        int sHeight = MtImageControl.instance().getShowHeight();
        if (points != null && points.isEmpty() == false) {
            for (Map.Entry<String, PointF> mapEntry : points.entrySet()) {
                String label = mapEntry.getKey();
                PointF p = mapEntry.getValue();
                if (!TextUtils.isEmpty(label) && p != null) {
                    if (p.x < 0 || p.x > 1 || p.y < 0 || p.y > 1) {
                        continue;
                    }
                    PhotoPoint photoPoint = new PhotoPoint(p.x * sWidth, p.y * sHeight);
                    photoPoint.setLabel(label);
                    initPoints.put(label, photoPoint);
                }
            }
            // The view always gets exactly the keys in ALL_POINT_NAMES. Other labels are dropped,
            // and any name with no usable point maps to null.
            HashMap<String, PhotoPoint> processPoints = new HashMap<String, PhotoPoint>();
            for (int i = 0; i < PhotoPointView.ALL_POINT_NAMES.length; i += 1) {
                processPoints.put(PhotoPointView.ALL_POINT_NAMES[i], initPoints.get(PhotoPointView.ALL_POINT_NAMES[i]));
            }
            pointView.setPointList(processPoints);
        }
    }

    /**
     * The point set as of the last commit. It is copied into undoHistory before the next commit
     * replaces it.
     */
    HashMap<String, PointF> currentPoints = new HashMap<String, PointF>();

    /**
     * Called from doInBackground in both commit tasks, so it runs off the main thread. With
     * addUndoPoint, it first pushes a copy of currentPoints, dropping the oldest entry once
     * maxUndoSteps is reached. It then copies each non-null position from the view into
     * faceLandmarks and sends the merged map to MtImageControl. If the view reports nothing, the
     * snapshot is still pushed but nothing else changes.
     */
    final void commitPoints(boolean addUndoPoint) {
        if (addUndoPoint && undoHistory != null) {
            if (undoHistory.size() < maxUndoSteps) {
                undoHistory.add((HashMap<String, PointF>) currentPoints.clone());
            } else {
                if (undoHistory.size() >= maxUndoSteps) {
                    undoHistory.remove(0);
                    undoHistory.add((HashMap<String, PointF>) currentPoints.clone());
                }
            }
        }
        HashMap<String, PointF> points = pointView.getWeitiaoPosition();
        if (points != null && points.isEmpty() == false) {
            for (Map.Entry<String, PointF> mapEntry : points.entrySet()) {
                String label = mapEntry.getKey();
                PointF p = mapEntry.getValue();
                if (p != null) {
                    this.faceLandmarks.put(label, p);
                }
            }

            MtImageControl.instance().setFaceLandmark83(this.faceLandmarks, MtImageControl.instance().getMaxFaceIndex());
            // currentPoints now holds only the labels the view reported, not the whole merged
            // faceLandmarks map.
            currentPoints = points;
        }
    }

    // restore the previous landmark points
    private void undo() {
        Debug.debug(">>>clickUndo=");
        if (undoHistory != null && undoHistory.size() > 0) {
            HashMap<String, PointF> points = new HashMap<String, PointF>();
            // Draws the newest snapshot, then commits whatever the view reports without taking a
            // new snapshot, and removes that snapshot. The commit is asynchronous, so
            // faceLandmarks updates after undo has returned. Emptying the list disables the button
            // until the next drag commit enables it again.
            points = undoHistory.get(undoHistory.size() - 1);
            renderLandmarks(points);
            commitPointsWithoutUndo();
            undoHistory.remove(undoHistory.size() - 1);
            if (undoHistory.size() <= 0) {
                undoButton.setEnabled(false);
            }
        }
    }

    /**
     * The guide opens at most once per resume, since guideShown is cleared only in onResume.
     */
    private void showHelpGuide() {
        Debug.debug(">>>clickHelp=" + guideShown);
        if (!guideShown) {
            guideShown = true;
            Intent helpIntent = new Intent(getActivity(), MakeupWeitiaoGuideActivity.class);
            startActivity(helpIntent);
        }
    }

    /**
     * Shown only on the first fine-tune visit. The stored flag is cleared before any launch, so
     * the guide will not come back on its own even if this launch is skipped.
     */
    private void showHelpIfNeeded() {
        if (SettingPreferences.isFirstRunWeitiao()) {
            SettingPreferences.setFirstRunWeitiao(false);
            Debug.debug(">>>showHelpView=" + guideShown);
            if (!guideShown) {
                guideShown = true;
                Intent helpIntent = new Intent(getActivity(), MakeupWeitiaoGuideActivity.class);
                startActivity(helpIntent);
            }
        }
    }

    /**
     * Swaps the displayed image only when the view exists and BitmapUtil.isAvailable accepts the
     * bitmap. Otherwise the call does nothing.
     */
    public void setBitmap(Bitmap bmp) {
        if (this.pointView != null && BitmapUtil.isAvailable(bmp)) {
            this.pointView.setImageBitmap(bmp, false);
        }
    }

    public void setCallback(WeitiaoCallback cb) {
        this.callback = cb;
    }

    @Override
    public void onSelected(String label) {
        // adjusting blocks onClick until onSelectionCleared clears it.
        hasEdited = true;
        adjusting = true;
        if (locateTipsView != null && locateTipsView.getVisibility() == View.VISIBLE) {
            locateTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Cancel after edits restores savedLandmarks and reports onConfirm(true). Cancel without edits
     * and OK both report onConfirm(false), so true means the landmarks were rolled back. With no
     * callback set, nothing happens, restore included.
     */
    public void submitResult(boolean canceled) {
        if (callback != null) {
            if (canceled) {
                if (hasEdited == false) {
                    callback.onConfirm(false);
                } else {
                    MtImageControl.instance().setFaceLandmark83(savedLandmarks, MtImageControl.instance().getMaxFaceIndex());
                    callback.onConfirm(true);
                }
            } else {
                callback.onConfirm(false);
            }
        }
    }

    /**
     * Set in onSelected and cleared on the main thread when the drag commit finishes. While it is
     * true, every click is ignored.
     */
    private boolean adjusting = false;

    @Override
    public void onSelectionCleared() {
        // Commits this edit with an undo snapshot off the main thread; the click lock set in
        // onSelected is cleared once the commit has finished, so undo never runs beside it.
        // try to clone the currentPoints array
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                if (callback != null) {
                    // onWorkStart runs on the main thread before the background commit starts.
                    callback.onWorkStart();
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                commitPoints(true);
                // onWorkDone is called on the worker thread, so implementations must not touch
                // views directly.
                if (callback != null) {
                    callback.onWorkDone();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                onLoaded(result);
            }

            protected void onLoaded(Void result) {
                // Clearing the lock here, after the commit, lets clicks through again. The undo
                // button is enabled whenever at least one snapshot exists.
                adjusting = false;
                if (undoHistory != null) {
                    if (undoHistory.size() > 0) {
                        undoButton.setEnabled(true);
                    }
                }
            }

        }.execute(null, null, null);
    }

    @Override
    protected boolean shouldTrackFlurry() {
        return true;
    }

    /**
     * Does the same background commit as a drag but takes no snapshot and leaves adjusting and the
     * undo button alone. undo uses it so that restoring a state is not itself undoable.
     */
    public void commitPointsWithoutUndo() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                if (callback != null) {
                    callback.onWorkStart();
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                commitPoints(false);
                if (callback != null) {
                    callback.onWorkDone();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                onRestored(result);
            }

            protected void onRestored(Void result) {

            }
        }.execute(null, null, null);
    }

    @Override
    public void onClick(View v) {
        // Every button is ignored while a drag is uncommitted, cancel and OK included.
        if (adjusting) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_help:
                showHelpGuide();
                break;
            case R.id.btn_cancel: {
                submitResult(true);
                ClickStatistics.onEvent("012609");
                Debug.debug(TAG, ">>>click cancel id = 012609");
            }
            break;
            case R.id.btn_undo: {
                undo();
            }
            break;
            case R.id.btn_ok:
                // OK presses that isRepeatedWithin(500) reports as repeats are dropped.
                if (!BaseActivity.isRepeatedWithin(500)) {
                    submitResult(false);
                    ClickStatistics.onEvent("012608");
                    Debug.debug(TAG, ">>>click ok id = 012608");
                }
                break;
            case R.id.tv_left_weitiao: {
                selectFeature(1);
            }
            break;
            case R.id.tv_right_weitiao:
                selectFeature(2);
                break;
            case R.id.tv_mouth_weitiao:
                selectFeature(3);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same layout as MakeupAdjustActivity. initViews runs before the view is
        // returned, so listeners and points are in place at once.
        View view = inflater.inflate(R.layout.makeup_adjust_activity, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag here means returning from the guide activity lets the help button open
        // it again.
        guideShown = false;
        showHelpIfNeeded();
        Debug.debug(">>>onResume showGuide=" + guideShown);
    }

}

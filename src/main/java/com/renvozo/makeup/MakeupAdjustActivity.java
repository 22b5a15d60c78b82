/*
 * Screen where the user places three points by hand, both eyes and the mouth, on the shown image,
 * starting from fixed fractions of its size. OK reads the view's six coordinates as three PointF
 * and passes them to MtImageControl.faceDetectWithLandmarks inside a progress task. The task then
 * sends message 3, so startBeauty posts BoolState(true) on EventBus and closes the screen. Cancel
 * and back post BoolState(false) instead. A GuideFragment in guide_helpview appears on the first
 * locate run or from the help button, and back removes it before doing anything else.
 */
package com.renvozo.makeup;

import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.makeup.core.MtImageControl;
import com.renvozo.makeup.guide.GuideCloseListener;
import com.renvozo.makeup.guide.GuideFragment;
import com.renvozo.makeup.widget.PhotoPoint;
import com.renvozo.makeup.widget.PhotoPointView;
import com.renvozo.makeup.widget.SelectionListener;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.state.BoolState;
import com.renvozo.widget.dialog.TaskWithProgress;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class MakeupAdjustActivity extends BaseActivity implements View.OnClickListener, GuideCloseListener, SelectionListener {
    private static final String className = MakeupAdjustActivity.class.getName();
    private TextView titleView;
    private TextView locateTipsView;
    private LinearLayout weitiaoLayout;
    private Button okButton;
    private Button cancelButton;
    private Button helpButton;
    PhotoPointView pointView;

    /**
     * This handler is built while the activity is constructed, so it is bound to that thread.
     * Message 3 is sent once the manual landmarks are processed and runs startBeauty there. Other
     * codes are ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    startBeauty();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDimBrightness();
        keepScreenOn();
        setContentView(R.layout.makeup_adjust_activity);
        // This must follow setContentView, because initViews looks up every view from that layout.
        initViews();
    }

    private void initViews() {
        // init the help button
        helpButton = (Button) findViewById(R.id.btn_help);
        helpButton.setOnClickListener(this);
        pointView = (PhotoPointView) findViewById(R.id.ppview);
        pointView.setOnMovePointListener(this);
        pointView.enableSingleTouchZoom();
        // set image
        try {
            // Any Throwable is caught here, errors included, so any failure to get the shown image
            // leads to the data-lost toast and the jump back home.
            pointView.setImageBitmap(MtImageControl.instance().getShowImage(0), true);
        } catch (Throwable e) {
            ToastUtils.showCenteredToast(getString(R.string.selfie__data_lost));
            HomeLauncher.launchHome(this);
        }
        // set button listeners
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        locateTipsView = (TextView) findViewById(R.id.tv_locate_tips);
        weitiaoLayout = (LinearLayout) findViewById(R.id.llayout_weitiao);
        // The layout is shared with MakeupWeitiaoFragment, which shows this fine-tune row. Here it
        // stays hidden, and only the locate tip and title are shown.
        weitiaoLayout.setVisibility(View.GONE);
        locateTipsView.setText(R.string.selfie__locate_tips);
        locateTipsView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.selfie__hand_locate));
        // show 3 points photopointview
        pointView.disableEditing();

        // The starting guesses are in display pixels: eyes at 30% and 70% of the width and 40% of
        // the height, mouth centred at 70% of the height. For example, a 600x800 image puts the
        // left eye at (180, 320) and the mouth at (300, 560).
        HashMap<String, PhotoPoint> initPoints = new HashMap<String, PhotoPoint>();
        int sWidth = MtImageControl.instance().getShowWidth();
        int sHeight = MtImageControl.instance().getShowHeight();
        PhotoPoint left_eye = new PhotoPoint(sWidth * 0.3f, sHeight * 0.4f);
        left_eye.setLabel("POINT_ADJUST_LEFT_EYE");
        initPoints.put("POINT_ADJUST_LEFT_EYE", left_eye);

        PhotoPoint right_eye = new PhotoPoint(sWidth * 0.7f, sHeight * 0.4f);
        right_eye.setLabel("POINT_ADJUST_RIGHT_EYE");
        initPoints.put("POINT_ADJUST_RIGHT_EYE", right_eye);

        PhotoPoint mouth = new PhotoPoint(sWidth * 0.5f, sHeight * 0.7f);
        mouth.setLabel("POINT_ADJUST_MOUTH");
        initPoints.put("POINT_ADJUST_MOUTH", mouth);
        // Each map key equals the label set on its point.
        pointView.setLocatePoint(initPoints);

        showHelpFragmentIfNeeded();
    }


    /**
     * This replaces whatever sits in guide_helpview with a fresh GuideFragment.
     * commitAllowingStateLoss lets the commit go through even after state has been saved, though
     * such a transaction can be lost if the activity is restored.
     */
    private void showHelpFragment() {
        FragmentManager fm = this.getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();
        GuideFragment hf = new GuideFragment();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.setCustomAnimations(R.anim.fade_in, 0);
        ft.replace(R.id.guide_helpview, hf).commitAllowingStateLoss();
    }

    /**
     * This uses the same transaction as showHelpFragment, but only on the first locate run. The
     * stored flag is cleared right after, so later visits skip the guide.
     */
    private void showHelpFragmentIfNeeded() {
        if (SettingPreferences.isFirstRunLocate()) {
            FragmentManager fm = this.getSupportFragmentManager();

            FragmentTransaction ft = fm.beginTransaction();
            GuideFragment hf = new GuideFragment();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.setCustomAnimations(R.anim.fade_in, 0);
            ft.replace(R.id.guide_helpview, hf).commitAllowingStateLoss();
            SettingPreferences.setFirstRunLocate(false);
        }
    }

    @Override
    public void onGuideClosed() {
        // Dismissing the guide goes through removeHelpFragment, so the guide slot is empty again
        // and the next back press reaches the cancel path.
        removeHelpFragment();
    }

    @Override
    public void onSelectionCleared() {
    }

    @Override
    public void onSelected(String label) {
        // The locate tip hides the first time any point is picked. Later selections find it
        // already gone.
        if (locateTipsView != null && locateTipsView.getVisibility() == View.VISIBLE) {
            locateTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when a fragment was in guide_helpview and its removal was committed.
     * onKeyDown relies on this to consume the back press instead of leaving the screen.
     */
    public boolean removeHelpFragment() {
        boolean result = false;
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.guide_helpview);
        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();

            ft.setTransition(FragmentTransaction.TRANSIT_EXIT_MASK);
            ft.setCustomAnimations(0, R.anim.fade_out);
            ft.remove(fragment).commit();
            result = true;
        }
        return result;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_help:
                showHelpFragment();
                break;
            case R.id.btn_cancel: {
                // Tells EventBus subscribers that the manual locate was abandoned. The back key
                // posts the same event.
                EventBus.getDefault().post(new BoolState(false));
                finish();
            }
            break;
            case R.id.btn_ok:
                // A press is ignored when isRepeatedWithin(500) reports a recent one.
                if (!isRepeatedWithin(500)) {
                    new TaskWithProgress(this) {
                        @Override
                        public void runTask() {
                            float[] positions = pointView.getFaceLocatePosition();
                            ArrayList<PointF> manList = new ArrayList<PointF>();
                            // Only a six-value array, three x,y pairs in the order
                            // getFaceLocatePosition returns them, is used. Any other result skips
                            // detection and sends no message, so the screen stays open.
                            if (positions != null && positions.length == 6) {
                                // positions holds x, y pairs
                                for (int i = 0; i < positions.length; i += 2) {
                                    PointF point = new PointF(positions[i], positions[i + 1]);
                                    manList.add(point);
                                }
                                // Message 3 is queued only after detection returns, so startBeauty
                                // runs after it has finished.
                                MtImageControl.instance().faceDetectWithLandmarks(manList);
                                handler.obtainMessage(3).sendToTarget();
                            }
                        }
                    }.execute();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts BoolState(true), the success counterpart of the false posted on cancel and back, then
     * closes this screen.
     */
    public void startBeauty() {
        Debug.info(className, ">>startBeauty");
        EventBus.getDefault().post(new BoolState(true));
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open guide and consumes the key. With no guide, it posts the
            // cancel event, finishes, and still passes the key on to the superclass.
            if (!removeHelpFragment()) {
                EventBus.getDefault().post(new BoolState(false));
                finish();
            } else {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isFlurrySessionEnabled() {
        return true;
    }
}

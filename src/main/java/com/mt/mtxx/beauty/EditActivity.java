/*
 * Runs a crop-and-rotate edit screen in which a bottom radio menu chooses which of two fragments
 * fills the edit view container. If the user switches modes while the current fragment holds a
 * pending change, that change is applied on a background task, and handler message 0 then shows
 * the fragment for the newly checked id. Handler message 2, posted by the back key and by
 * showTutorialOrSave, cancels the crop or resets the rotate preview and closes with a slide-down
 * transition. Each show method clears the other fragment field, so after a switch only the visible
 * fragment is referenced.
 */
package com.mt.mtxx.beauty;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.util.StorageUtil;
import com.renvozo.util.app.TransitionUtils;
import com.renvozo.widget.dialog.TaskWithProgress;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;

/**
 * 编辑页（裁剪、旋转）
 */
public class EditActivity extends BaseActivity implements OnCheckedChangeListener {
    private TextView titleView;
    private Button okButton;
    private Button cancelButton;
    RadioGroup bottomMenu;

    /**
     * Last id passed to onCheckedChanged; handler message 0 reads it to pick the fragment to show
     * once a pending edit has been applied.
     */
    int checkedId;

    /**
     * 0 for cut and 1 for rotate; previousIndex keeps the value selectedIndex had before the
     * latest menu change.
     */
    private int previousIndex = -1;
    private int selectedIndex = -1;

    /**
     * Id of the fragment now on screen, set only when a fragment is created; it starts as 0, so
     * the first menu check shows the cut fragment directly.
     */
    private int currentMenuId;

    CutFragment cutFragment;
    RotateFragment rotateFragment;

    private boolean firstCheck = true;

    /**
     * Built on the main thread, so background tasks post 0 (show the checked fragment) or 2 (exit)
     * here instead of touching views themselves.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                switch (checkedId) {
                    case R.id.edit_cut:
                        showCutFragment();
                        break;
                    case R.id.edit_rotate:
                        showRotateFragment();
                        break;
                    default:
                        break;
                }

            } else if (msg.what == 2) {
                confirmAndExit();
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Does nothing if the cut fragment already exists, so checking the same mode twice does not
     * rebuild it.
     */
    final void showCutFragment() {
        if (cutFragment == null) {
            titleView.setText(R.string.beautify__cut);
            cutFragment = new CutFragment();
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.edit_view, cutFragment).commit();
            currentMenuId = R.id.edit_cut;
            rotateFragment = null;
        }
    }

    final void showRotateFragment() {
        if (rotateFragment == null) {
            titleView.setText(R.string.beautify__rotate);
            rotateFragment = new RotateFragment();
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.edit_view, rotateFragment).commit();
            currentMenuId = R.id.edit_rotate;
            cutFragment = null;
        }
    }

    /**
     * 当前编辑项目确认，并查看下一功能
     */
    final void applyCurrentEdit() {
        try {
            switch (currentMenuId) {
                case R.id.edit_cut:
                    // Example: the user is cropping and taps rotate; the crop is applied here
                    // before message 0 shows the rotate fragment.
                    cutFragment.applyCropIfChecked();
                    break;
                case R.id.edit_rotate:
                    rotateFragment.commitRotation();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Sent in finally, so the newly checked fragment is still shown even when applying the
            // edit throws.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 退出当前页面
     */
    final void confirmAndExit() {
        // The two checks are exclusive, since only the visible fragment's field is non-null after
        // a switch.
        if (cutFragment != null) {
            cutFragment.cancelCrop();
        } else if (rotateFragment != null) {
            rotateFragment.resetPreview();
        }
        finish();
        TransitionUtils.slideDownTransition(EditActivity.this);
    }

    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        bottomMenu = (RadioGroup) findViewById(R.id.bottom_menu);
        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
    }

    @Override
    protected String getFlurryEvent() {
        return "编辑";
    }

    protected void bindListeners() {
        bottomMenu.setOnCheckedChangeListener(this);
        okButton.setOnClickListener(new CutConfirmClickListener(this));
        cancelButton.setOnClickListener(new EditExitClickListener(this));
    }

    /**
     * check() fires onCheckedChanged, so this must run after bindListeners for the cut fragment to
     * appear.
     */
    protected void setDefaultSelection() {
        // initial check bottom menu
        bottomMenu.check(R.id.edit_cut);
        firstCheck = false;
    }

    public void showTutorialOrSave() {
        new TaskWithProgress(EditActivity.this) {

            @Override
            public void runTask() {
                try {
                    // Chooses the fragment from the radio group's current state rather than
                    // currentMenuId; message 2 then exits on the main thread, and nothing is
                    // posted if the save throws.
                    if (bottomMenu.getCheckedRadioButtonId() == R.id.edit_cut) {
                        cutFragment.confirmCrop();
                    } else if (bottomMenu.getCheckedRadioButtonId() == R.id.edit_rotate) {
                        rotateFragment.commitRotation();
                    }
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    Debug.logException(e);
                    return;
                }
            }
        }.execute();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        EditActivity.this.checkedId = checkedId;
        previousIndex = selectedIndex;
        switch (checkedId) {
            case R.id.edit_cut:
                selectedIndex = 0;
                ClickStatistics.recordEvent(this, "020103");
                // A mode switch goes through the background task only when rotate is on screen
                // with a rotation applied; otherwise the cut fragment is shown at once.
                if (currentMenuId == R.id.edit_rotate && rotateFragment != null && rotateFragment.hasRotation()) {
                    new TaskWithProgress(this) {

                        @Override
                        public void runTask() {
                            applyCurrentEdit();
                        }
                    }.execute();
                } else {
                    showCutFragment();
                }
                break;
            case R.id.edit_rotate:
                selectedIndex = 1;
                ClickStatistics.recordEvent(this, "020116");
                if (currentMenuId == R.id.edit_cut && cutFragment != null && cutFragment.isCropping()) {
                    new TaskWithProgress(this) {

                        @Override
                        public void runTask() {
                            applyCurrentEdit();
                        }
                    }.execute();
                } else {
                    showRotateFragment();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_edit);
        initViews();
        bindListeners();
        setDefaultSelection();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same exit path as message 2, and returning true for every key
        // keeps each key from default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.sendEmptyMessage(2);
        }
        return true;
    }

    @Override
    protected void onStart() {
        long freeSpace = StorageUtil.getAvailableSpace();
        // A negative result and any value under 10240 both show the storage-full toast and kill
        // the app; super.onStart is reached only otherwise.
        if (freeSpace < 0) {
            ToastUtils.showToast(getString(R.string.setting__sd_card_full));
            StorageUtil.killApp();
        } else if (freeSpace < 1024 * 10) {
            ToastUtils.showToast(getString(R.string.setting__sd_card_full));
            StorageUtil.killApp();
        } else {
            super.onStart();
        }
    }
}

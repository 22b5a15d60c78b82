/*
 * Hosts the crop screen: an EditCutView where the user drags a crop rectangle, a popup of fixed
 * aspect-ratio buttons, and finish and reset buttons whose listeners live in sibling classes and
 * change this fragment's package-visible fields. cropValues holds left, right, top and bottom
 * fractions of the original image plus the current width and height spans; each crop done on
 * screen narrows them, and applyCrop passes the first four to the native ToolCut before pushing
 * the image state. currentBitmap is the working image that on-screen crops replace, originalBitmap
 * the image shown before any crop. onCreateView must run before the other methods, since it builds
 * the views, cropValues and the tool they use.
 */
package com.mt.mtxx.beauty;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.widget.CutViewHost;
import com.renvozo.widget.EditCutView;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.core.ToolCut;
import com.mt.mtxx.engine.CosmesisControlHolder;
import com.myetueutu.meiamera.R;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：裁剪界面
 */
public class CutFragment extends Fragment implements CutViewHost {
    /**
     * Statistics code for the last chosen ratio; it starts at the 1:1 code and is replaced by
     * CutRatioClickListener on each ratio click.
     */
    String statCode = "020106";
    /**
     * Set in onCreateView and nulled in onDestroyView, which is why isCropping checks it for null.
     */
    EditCutView cutView;
    ImageView previewBottomView;
    ImageView cutImageView;
    CheckBox scaleCheckBox;
    private Button finishButton;
    Button resetButton;

    ImageView downArrowView;
    HorizontalScrollView ratioScrollView;
    private Button cut11Button;
    private Button cut32Button;
    private Button cut43Button;
    private Button cut23Button;
    private Button cut34Button;
    private Button cut916Button;
    private Button cut169Button;
    private Button cutFreeButton;
    private Button cutOriginalButton;

    /**
     * Popup holding the ratio buttons; CutScaleCheckListener shows it when scaleCheckBox is
     * checked and dismisses it when unchecked.
     */
    PopupWindow scalePopup;
    /**
     * View id of the ratio button to mark as selected; it starts as the free ratio and is set by
     * the ratio and reset listeners.
     */
    int selectedRatioId;
    
    /**
     * 0：左，   1：右，      2：上，     3：下
     */
    float[] cropValues = null;

    /**
     * One-shot timer from initCutBitmap, cancelled in onDestroyView.
     */
    private Timer timer = null;

    /**
     * 图片裁剪
     */
    Bitmap originalBitmap;
    /**
     * Starts as the same object as originalBitmap; each finish crop replaces it with a smaller
     * bitmap and reset points it back at originalBitmap.
     */
    Bitmap currentBitmap;
    private ToolCut cutTool;
    
    /**
     * 初始化裁剪图像
     */
    private void initCutBitmap() {
        // The tool is bound to the shared native environment, and its scale and shown image set up
        // the crop view below.
        cutTool = new ToolCut();
        cutTool.init(CosmesisControlHolder.nativeEnvironment.getJni());

        cutView.setmScaleCompareShowAndOri(cutTool
                .getScaleBetweenRealAndShow());
        originalBitmap = cutTool.getShowProcImage();
        currentBitmap = originalBitmap;
        // When the tool yields no usable image, the user is told and the activity is finished, and
        // none of the view setup below runs.
        if (!BitmapUtil.isAvailable(originalBitmap)) {
            ToastUtils.showToast(getString(R.string.beautify__cut_picture_lost));
            getActivity().finish();
        } else {
            previewBottomView.setImageBitmap(originalBitmap);
            int imgWidth = originalBitmap.getWidth();
            int imgHeight = originalBitmap.getHeight();
            cutView.setClipImageRect(new Rect(0, 0, imgWidth, imgHeight));
            // A 0 by 0 ratio is the same pair the free-ratio button passes, matching the free
            // button selected by default.
            cutView.initCropRatio(0, 0);
            cutView.centerImage();
            cutView.postInvalidate();
            scaleCheckBox.setText(getString(R.string.beautify__cut_radio));// 重置比例为自定义
            // 图片缩小后，置成无法点击第二打勾，无法拖动
            if(!canCropImage()){
                cutView.setmMode(3);
            }

            // A single redraw is requested after 50 ms from the timer thread, which is why
            // postInvalidate is used rather than invalidate.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    cutView.postInvalidate();
                }
            }, 50);
        }
    }

    /** 初始化裁剪的popupWindow */
    private void initPopupWindow() {
        // 裁剪按照比例的弹出框
        View scaleContentView = getActivity().getLayoutInflater()
                .inflate(R.layout.popup_edit_cut_scale, null);

        // The popup spans the screen width and is only as tall as its content.
        scalePopup = new PopupWindow(scaleContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        scalePopup.setAnimationStyle(R.style.cutscale_popwindow_anim_style);
        // 箭头方向
        downArrowView = (ImageView) scaleContentView.findViewById(R.id.imgView_down);

        ratioScrollView = (HorizontalScrollView) scaleContentView.findViewById(R.id.hscollview);
        cut11Button = (Button) scaleContentView.findViewById(R.id.cut_1_1);
        cut32Button = (Button) scaleContentView.findViewById(R.id.cut_3_2);
        cut43Button = (Button) scaleContentView.findViewById(R.id.cut_4_3);
        cut23Button = (Button) scaleContentView.findViewById(R.id.cut_2_3);
        cut34Button = (Button) scaleContentView.findViewById(R.id.cut_3_4);
        cut916Button = (Button) scaleContentView.findViewById(R.id.cut_9_16);
        cut169Button = (Button) scaleContentView.findViewById(R.id.cut_16_9);
        cutFreeButton = (Button) scaleContentView.findViewById(R.id.cut_free);
        cutOriginalButton = (Button) scaleContentView.findViewById(R.id.cut_yuanshi);
        
        // One listener serves all nine ratio buttons and tells them apart by view id.
        CutRatioClickListener ratioListener = new CutRatioClickListener(this);
        cut11Button.setOnClickListener(ratioListener);
        cut32Button.setOnClickListener(ratioListener);
        cut43Button.setOnClickListener(ratioListener);
        cut23Button.setOnClickListener(ratioListener);
        cut34Button.setOnClickListener(ratioListener);
        cut916Button.setOnClickListener(ratioListener);
        cut169Button.setOnClickListener(ratioListener);
        cutFreeButton.setOnClickListener(ratioListener);
        cutOriginalButton.setOnClickListener(ratioListener);

        // 初始化时，默认自由
        selectedRatioId = R.id.cut_free;
        // Marks the free button as selected before the user has picked anything.
        updateRatioSelection();
    }

    /**
     * Marks as selected only the ratio button whose id equals selectedRatioId and clears the rest;
     * an id matching no button leaves all nine unselected.
     */
    final void updateRatioSelection() {
        if (selectedRatioId == R.id.cut_1_1) {
            cut11Button.setSelected(true);
        } else {
            cut11Button.setSelected(false);
        }
        if (selectedRatioId == R.id.cut_3_2) {
            cut32Button.setSelected(true);
        } else {
            cut32Button.setSelected(false);
        }

        if (selectedRatioId == R.id.cut_4_3) {
            cut43Button.setSelected(true);
        } else {
            cut43Button.setSelected(false);
        }

        if (selectedRatioId == R.id.cut_2_3) {
            cut23Button.setSelected(true);
        } else {
            cut23Button.setSelected(false);
        }

        if (selectedRatioId == R.id.cut_3_4) {
            cut34Button.setSelected(true);
        } else {
            cut34Button.setSelected(false);
        }

        if (selectedRatioId == R.id.cut_9_16) {
            cut916Button.setSelected(true);
        } else {
            cut916Button.setSelected(false);
        }

        if (selectedRatioId == R.id.cut_16_9) {
            cut169Button.setSelected(true);
        } else {
            cut169Button.setSelected(false);
        }

        if (selectedRatioId == R.id.cut_free) {
            cutFreeButton.setSelected(true);
        } else {
            cutFreeButton.setSelected(false);
        }

        if (selectedRatioId == R.id.cut_yuanshi) {
            cutOriginalButton.setSelected(true);
        } else {
            cutOriginalButton.setSelected(false);
        }
    }

    // 图片能否继续裁剪(宽高均不小于20dp)
    final boolean canCropImage() {
        // Compares pixels with 20 dp, e.g. at density 3 the limit is 60 px, so a 59 by 400 bitmap
        // cannot be cropped; a null bitmap also gives false.
        return this.currentBitmap!=null && !(currentBitmap.getWidth() < (20 * DeviceUtil.getDensity()))
                && !(currentBitmap.getHeight() < (20 * DeviceUtil.getDensity()));
    }

    /**
     * Unchecking the box fires CutScaleCheckListener, which dismisses the ratio popup.
     */
    @Override
    public void collapseScaleMenu() {
        if (scaleCheckBox.isChecked()) {
            scaleCheckBox.setChecked(false);
        }
    }

    /**
     * Needs initCutBitmap to have created cutTool first.
     */
    public void cancelCrop() {
        cutTool.cancel();
    }
    
    /**
     * Only the four edge fractions are sent to the tool; the two span values are dropped by
     * copying four entries. After the tool confirms the result, the image state is pushed.
     */
    public void applyCrop() {
        float[] right_scale2 = Arrays.copyOf(cropValues, 4);
        cutTool.procImage(right_scale2, true);
        cutTool.ok();
        // 裁剪后压栈
        CosmesisControlHolder.getCosmesisControl().pushImage();
    }
    
    /**
     * Folds a crop rectangle still pending on screen into the edge fractions, using the same
     * arithmetic as the finish listener but without cropping the bitmap or updating the spans, and
     * then applies the crop; with nothing cropped and an unchanged rectangle it does nothing.
     */
    public void confirmCrop() {
        if (cutView.hasCropped() || cutView.isCropRectChanged()) {
            RectF realRect = cutView.getRealRect();
            cropValues[0] +=  (realRect.left / currentBitmap.getWidth()) * cropValues[4];
            cropValues[1] -= (1 - (realRect.right / currentBitmap.getWidth())) * cropValues[4];
            cropValues[2] += (realRect.top / currentBitmap.getHeight()) * cropValues[5];
            cropValues[3] -= (1 - (realRect.bottom / currentBitmap.getHeight())) * cropValues[5];
            
            applyCrop();
        }
    }
    
    /**
     * Applies the fractions as they stand, ignoring any rectangle not yet confirmed with the
     * finish button.
     */
    public void applyCropIfChecked() {
        if (cutView.hasCropped()) {
            applyCrop();
        }
    }
    
    /**
     * Returns false once the view has been torn down, since onDestroyView nulls cutView.
     */
    public boolean isCropping() {
        if(cutView != null) {
            return cutView.hasCropped();
        } else {
            return false;
        }
    }
    
    /**
     * Used by CutConfirmClickListener to log the last ratio chosen.
     */
    public String getStatCode() {
        return statCode;
    }
    

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Wires views and listeners, resets cropValues to the full image, builds the ratio popup, and
     * only then loads the image into the crop view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_edit_cut,container, false);

        //裁剪
        cutView = (EditCutView) root.findViewById(R.id.view_editcut);
        // Registers this fragment as the view's CutViewHost.
        cutView.setHost(this);
        previewBottomView = (ImageView) root.findViewById(R.id.view_preview_bottom);
        cutImageView = (ImageView) root.findViewById(R.id.view_cut_img);
        scaleCheckBox = (CheckBox) root.findViewById(R.id.edit_cut_scale);
        scaleCheckBox.setOnCheckedChangeListener(new CutScaleCheckListener(this));
        finishButton = (Button) root.findViewById(R.id.edit_cut_finish);
        finishButton.setOnClickListener(new CutFinishClickListener(this));
        resetButton = (Button) root.findViewById(R.id.cut_reset);
        resetButton.setOnClickListener(new CutResetClickListener(this));

        // 左、右、上、下边界初始为0,1,0,1，宽、高比例初始为1
        cropValues = new float[]{0, 1, 0, 1, 1, 1};
        initPopupWindow();

        initCutBitmap();

        return root;
    }

    @Override
    public void onDestroyView() {
        // The timer task reads cutView, which is nulled below, so it is cancelled first.
        if (timer != null) {
            timer.cancel();
        }
        // Unchecking the box dismisses the ratio popup through CutScaleCheckListener.
        scaleCheckBox.setChecked(false);

        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
            originalBitmap = null;
            if (previewBottomView != null) {
                previewBottomView.setImageBitmap(null);
            }
        }

        // If no crop was made, currentBitmap is the same object as originalBitmap, which is
        // already recycled above, so this branch is skipped.
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;

            if (cutImageView != null) {
                cutImageView.setImageBitmap(null);
            }
        }

        cutView = null;

        System.gc();

        super.onDestroyView();
    }

}

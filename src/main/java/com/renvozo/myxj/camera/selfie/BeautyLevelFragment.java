/*
 * Shows a row of beauty-level choices built from the children of a container layout, gives each a
 * 1-based tag and a strength value, and reselects the level stored in SelfieSwitches once the view
 * exists. A level click moves the selected highlight, writes the 0-based level back to
 * SelfieSwitches and reports the level and its value to the inherited listener. The panel-down
 * button and presses on a covering touch view also go to that listener, and every call is skipped
 * while it is null.
 */
package com.renvozo.myxj.camera.selfie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.myxj.camera.data.SelfieSwitches;
import com.myetueutu.meiamera.R;

public class BeautyLevelFragment extends EventListenerFragment implements View.OnClickListener {
    public static final String TAG = BeautyLevelFragment.class.getSimpleName();
    /**
     * 美颜等级
     */
    TextView[] levelViews;
    /**
     * 美颜等级对应的值
     */
    float[]    levelValues;
    /**
     * 当前美颜等级
     */
    int selectedLevel;

    private ImageView panelDownButton;

    public static BeautyLevelFragment newInstance() {
        BeautyLevelFragment fragment = new BeautyLevelFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.selfie_beauty_level_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        panelDownButton = (ImageView) view.findViewById(R.id.iv_selfie_panel_down);
        panelDownButton.setOnClickListener(this);
        LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.ll_selfie_beauty_level_item_container);
        // Both arrays are sized from the container's child count, so adding or removing a level in
        // the layout needs no change here.
        final int childCount = llContainer.getChildCount();
        levelValues = new float[childCount];
        levelViews = new TextView[childCount];
        for(int i=0; i<childCount; i++){
            // Values rise linearly from 0.2 in steps of 0.8/6: index 0 gives 0.2, index 3 gives
            // 0.6 and index 6 gives 1.0.
            levelValues[i] = (float) (0.2d+i*(0.8d/6d));
            // Each container child is expected to be a LinearLayout whose first child is the level
            // TextView; the tag is the index plus one, and levelClickListener reads it back.
            levelViews[i] = (TextView) ((LinearLayout)llContainer.getChildAt(i)).getChildAt(0);
            levelViews[i].setTag(i+1);
            levelViews[i].setOnClickListener(levelClickListener);
        }

        // Runs after the loop because it clicks one of the views just wired up.
        restoreLevel();

        //按下时通知面板监听
        view.findViewById(R.id.view_touch).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (listener != null && event.getAction() == MotionEvent.ACTION_DOWN){
                    listener.onTouchDown2();
                }
                // Returning false leaves the touch unconsumed, so the listener is only told about
                // the press.
                return false;
            }
        });
    }

    /**
     * Selects the stored 0-based level by performing a click, so restoring goes through
     * levelClickListener and also saves the level and notifies the listener; a stored value at or
     * past the number of levels falls back to index 3.
     */
    private void restoreLevel() {
        if(levelViews!=null && levelViews.length >0){
            if(SelfieSwitches.getBeautyLevel()<levelViews.length){
                levelViews[SelfieSwitches.getBeautyLevel()].performClick();
            }else{
                levelViews[3].performClick();
            }
        }
    }

    private View.OnClickListener levelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int selectLevel = (Integer) v.getTag();
            // selectedLevel starts at 0 and tags start at 1, so the first click always passes;
            // clicking the level already selected does nothing.
            if (selectedLevel != selectLevel){
                selectedLevel = selectLevel;
                for(int i=0; i<levelViews.length; i++){
                    levelViews[i].setSelected(false);
                }
                v.setSelected(true);
                // Stored 0-based: tapping the view tagged 4 stores 3 and reports levelValues[3],
                // which is 0.6.
                SelfieSwitches.setBeautyLevel(selectLevel-1);
                if (listener != null) {
                    listener.onBeautyLevelChanged(selectedLevel, levelValues[selectedLevel - 1]);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_selfie_panel_down:
                if (listener != null) {
                    listener.onPanelDown();
                }
                break;
            default:
                break;
        }
    }
}

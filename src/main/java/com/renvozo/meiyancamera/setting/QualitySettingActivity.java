/*
 * Shows the three qualities as a single-choice list and checks the stored index. A tap saves the
 * tapped position as the new index and closes the screen; cancel closes without saving.
 */
package com.renvozo.meiyancamera.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.util.PictureSizeUtil;
import com.myetueutu.meiamera.R;

/**
 * Picks the picture quality: lower, normal or higher, stored as the picture size index (0, 1, 2)
 * that PictureSizeUtil turns into a capture size.
 */
public class QualitySettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Order matters, because a name's position is the index that gets saved. Lower, normal and
     * higher must stay at 0, 1 and 2.
     */
    private static final int[] QUALITY_NAMES = {R.string.setting__quality_lower,
            R.string.setting__quality_normal, R.string.setting__quality_higher};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_quality_layout);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.setting__quality_setting);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        String[] names = new String[QUALITY_NAMES.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = getString(QUALITY_NAMES[i]);
        }
        ListView qualityList = (ListView) findViewById(R.id.list_quality);
        qualityList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        // Single-choice mode lets setItemChecked mark exactly one row. A stored index of 4, for
        // instance, is clamped to 2 and checks higher.
        qualityList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Any index above 1 reads as higher, as on the settings screen.
        qualityList.setItemChecked(Math.min(PictureSizeUtil.getPictureSizeIndex(), names.length - 1), true);
        qualityList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is stored as it is, so tapping normal saves 1.
        PictureSizeUtil.setPictureSizeIndex(position);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            finish();
        }
    }
}

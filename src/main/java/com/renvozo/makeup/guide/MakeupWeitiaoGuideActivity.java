/*
 * Shows each guide page as the whole content view. The index is a plain field, so a recreated
 * activity starts again at the first page.
 */
package com.renvozo.makeup.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.myetueutu.meiamera.R;

/**
 * Fine-tune guide opened from MakeupWeitiaoFragment: each tap shows the next page, and a tap on the
 * last page closes it.
 */
public class MakeupWeitiaoGuideActivity extends Activity implements View.OnClickListener {
    private static final int[] PAGES = {R.layout.makeup_weitiao_guide1, R.layout.makeup_weitiao_guide2};
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage();
    }

    private void showPage() {
        setContentView(PAGES[page]);
        // The inflated layout's root is the first child of android.R.id.content. The listener is
        // set again for every page because each setContentView builds a new root.
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        root.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (page < PAGES.length - 1) {
            page++;
            showPage();
        } else {
            finish();
        }
    }
}

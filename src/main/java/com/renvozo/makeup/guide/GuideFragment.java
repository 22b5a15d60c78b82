/*
 * Shows guide pages one at a time inside one container. onCreateView inflates the container and
 * the first page. Each click on the container advances page and swaps in the next layout. A click
 * on the last page calls onGuideClosed on the host found in onAttach. page only grows from 0, so
 * PAGES needs at least one layout.
 */
package com.renvozo.makeup.guide;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.myetueutu.meiamera.R;

/**
 * Hand-locate guide shown over MakeupAdjustActivity: each tap shows the next page, and a tap on the
 * last page tells the host activity (a GuideCloseListener) to remove this fragment.
 */
public class GuideFragment extends Fragment implements View.OnClickListener {
    private static final int[] PAGES = {R.layout.makeup_locate_guide1, R.layout.makeup_locate_guide2};
    private ViewGroup pageContainer;
    private int page = 0;
    private GuideCloseListener closeListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof GuideCloseListener) {
            // A host that does not implement GuideCloseListener leaves closeListener null, and the
            // final tap then does nothing.
            closeListener = (GuideCloseListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageContainer = (ViewGroup) inflater.inflate(R.layout.makeup_locate_guide_fragment, container, false);
        pageContainer.setOnClickListener(this);
        showPage(inflater);
        return pageContainer;
    }

    private void showPage(LayoutInflater inflater) {
        pageContainer.removeAllViews();
        // Inflating with attach set to true adds the page to pageContainer. Clearing the container
        // first keeps exactly one page on screen.
        inflater.inflate(PAGES[page], pageContainer, true);
    }

    @Override
    public void onClick(View v) {
        if (page < PAGES.length - 1) {
            page++;
            showPage(LayoutInflater.from(v.getContext()));
        } else if (closeListener != null) {
            closeListener.onGuideClosed();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment stops referring to the activity once detached.
        closeListener = null;
    }
}

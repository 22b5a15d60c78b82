/*
 * A frame layout inflates a layout that holds a FoldView, a seek bar and the seek bar's container.
 * It applies the head and sub widths and the fold flag from its own attributes to that FoldView.
 * Seek bar events are passed on to a listener together with the adapter's currently selected item.
 * The container starts hidden.
 */
package com.renvozo.library.uxkit.widget.foldview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class FoldWithSeekView extends FrameLayout {
    /**
     * Package-private and read on every seek bar event, so it must be assigned before the user can
     * move the bar.
     */
    FoldAdapter adapter;
    private boolean canFold = true;
    private int headWidth;
    private int subWidth;
    private SeekBar seekBar;
    private View seekBarContainer;
    private FoldMarker seekBarShowListener;
    private OnItemChangeListener subNodeClickListener;
    private FoldView foldView;

    public FoldWithSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public FoldWithSeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Children are inflated before attributes are read; the lookups in onFinishInflate depend
        // on these inflated ids.
        inflate(context, R.layout.foldview_seek, this);
        // Reuses the FoldView styleable, so the same width and fold attributes can be set on this
        // outer view.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FoldView);
        headWidth = typedArray.getDimensionPixelSize(R.styleable.FoldView_FV_HEAD_WIDTH, 0);
        subWidth = typedArray.getDimensionPixelSize(R.styleable.FoldView_FV_SUB_WIDTH, 0);
        canFold = typedArray.getBoolean(R.styleable.FoldView_FV_LIST_CAN_FOLD, true);
        typedArray.recycle();

    }

    public void hideSeekBarContainer() {
        if (seekBarContainer.getVisibility() == VISIBLE) {
            // INVISIBLE keeps the container's space in the layout, so hiding it does not shift the
            // fold view.
            seekBarContainer.setVisibility(INVISIBLE);
        }
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups happen here, not in the constructor, so seekBar and getSeekBar are null
        // until inflation has finished.
        seekBarContainer = findViewById(R.id.fl_seekbar_container);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        foldView = (FoldView) findViewById(R.id.foldView);
        // Pushes this view's attribute values to the inner FoldView, replacing the ones it applied
        // in its own onFinishInflate.
        foldView.setFoldParams(headWidth, subWidth, canFold);
        hideSeekBarContainer();
    }

    /**
     * Requires onFinishInflate to have run, because seekBar is null before then. Each callback
     * asks the adapter for its selected item at the moment the event fires.
     */
    public void setOnSeekBarChangeListener(final OnChildSeekBarListener listener) {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(adapter.getSelectedItem(), seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTracking(adapter.getSelectedItem(), seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTracking(adapter.getSelectedItem(), seekBar);
            }
        });
    }

    public void setOnSeekBarShowListener(FoldMarker listener) {
        seekBarShowListener = listener;
    }

    public void setOnSubNodeClickListener(OnItemChangeListener subNodeClickListener) {
        this.subNodeClickListener = subNodeClickListener;
    }
}

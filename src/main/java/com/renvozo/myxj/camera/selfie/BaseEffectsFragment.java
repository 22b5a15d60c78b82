/*
 * Base panel for choosing camera effects: it loads effect groups by getGroupName() in onCreate,
 * shows them in a FoldView through the adapter a subclass supplies, and forwards item, button and
 * touch events to the activity's PanelListener. Fold operations wait for foldLayoutReady, which
 * only the FoldView layout callback sets. Before that, collapse and notify calls are skipped, and
 * the callback then collapses onto the default node itself. Subclasses choose the adapter, the
 * default node, the group name, filter mode and whether head or sub-node folding is on, and may
 * override the empty hooks for blur, dark and fold events.
 */
package com.renvozo.myxj.camera.selfie;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.renvozo.library.uxkit.widget.foldview.ChildItem;
import com.renvozo.library.uxkit.widget.foldview.FoldAdapter;
import com.renvozo.library.uxkit.widget.foldview.FoldItem;
import com.renvozo.library.uxkit.widget.foldview.FoldNodeList;
import com.renvozo.library.uxkit.widget.foldview.FoldView;
import com.renvozo.library.uxkit.widget.foldview.OnActionListener;
import com.renvozo.library.uxkit.widget.foldview.OnItemChangeListener;
import com.renvozo.library.uxkit.widget.foldview.TextGroupItem;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.camera.data.EffectItemData;
import com.renvozo.myxj.camera.util.FilterRandomizer;
import com.renvozo.myxj.camera.util.PlistFilterLoader;
import com.myetueutu.meiamera.R;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 特效选择面板的基类，包含折叠列表和面板按钮
 */
public abstract class BaseEffectsFragment extends EventListenerFragment implements View.OnClickListener{
    /**
     * Groups loaded in onCreate; they also feed effectSelector and, when non-empty, the FoldView
     * in onViewCreated.
     */
    private ArrayList<TextGroupItem> effectList;

    /**
     * Used to pick a random node in refreshSelection. onCreate dereferences it, so it must be
     * assigned before onCreate runs, while refreshSelection creates one if it is still null.
     */
    public FilterRandomizer effectSelector;
    FoldView foldView;
    FoldAdapter adapter;
    /**
     *  折叠view的布局是否完成
     */
    boolean foldLayoutReady=false;
    /**
     * Runs when the FoldView reports its layout: marks the layout ready, then collapses onto the
     * default node and redraws, since earlier collapse and refresh requests were skipped.
     */
    private OnActionListener foldViewLayoutListener = new OnActionListener() {
        @Override
        public void onAction() {
            foldLayoutReady=true;
            if(foldView!=null){
                foldView.collapseNode(findNodeByType(getDefaultNodeType()));
            }
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }
    };


    public ImageButton blurButton;
    public ImageButton darkButton;
    private ImageView panelDownButton;

    public void onEffectReset(){

    }

    /**
     * Relays sub-node changes to the panel listener with isOpen inverted, so the listener gets a
     * folded flag; null items are dropped.
     */
    private OnItemChangeListener subNodeClickListener=new OnItemChangeListener() {
        @Override
        public void onItemChanged(ChildItem selectItem, boolean isOpen, boolean changeSelection) {
            if(selectItem!=null&&listener!=null){
                listener.onFoldStateChanged(selectItem,!isOpen,changeSelection);
            }
        }
    };
    protected abstract EffectAdapter createAdapter();

    protected void onHeadFolded(){

    }
    protected void onSubNodeFolded(){

    }

    protected abstract boolean isFilterMode();

    @Override
    public void onClick(View v) {
        // Ignores the click whenever BaseActivity.isRepeatedWithin(500) returns true.
        if(BaseActivity.isRepeatedWithin(500)) return;
        switch (v.getId()){
            case R.id.ibtn_selfie_effect_dark:
                // Toggles the button, runs the subclass hook, then passes the new state to the
                // listener. selected is declared here and only assigned in the blur case, because
                // all switch cases share one scope.
                boolean selected= !darkButton.isSelected();
                darkButton.setSelected(selected);
                onDarkChanged(selected);
                if(listener!=null) listener.setFillLightState(selected, true);
                break;
            case R.id.ibtn_selfie_effect_blur:
                selected= !blurButton.isSelected();
                blurButton.setSelected(selected);
                onBlurChanged(selected);
                if(listener!=null) listener.setTouchPhotoState(selected, true);
                break;
            case R.id.iv_selfie_panel_down:
                if(listener!=null) listener.onPanelDown();
                break;
        }
    }

    protected abstract int getDefaultNodeType();

    protected abstract String getGroupName();

    public void onBlurChanged(boolean isChecked){
    }

    public boolean isBlurSelected() {
        // Reads false before onViewCreated has found the button.
        return blurButton == null? false:blurButton.isSelected();
    }
    public void refreshAdapter(){
        // Before layout, the layout callback notifies the adapter itself, so an early refresh can
        // be skipped here.
        if(foldLayoutReady&&adapter!=null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        effectList= PlistFilterLoader.loadFilterGroups(getGroupName());
        effectSelector.setFilterList(effectList);
    }

    public void onDarkChanged(boolean isChecked){
    }

    public boolean isDarkSelected() {
        return darkButton == null ? false : darkButton.isSelected();
    }

    public void refreshSelection() {
        if (effectSelector == null) {
            effectSelector = new FilterRandomizer();
            effectSelector.setFilterList(effectList);
        }

        // The picked value is matched against node start values; when nothing matches,
        // findNodeByType falls back to the last zero node, or to null.
        ChildItem effect = findNodeByType(effectSelector.pickRandomFilter());
        // The collapse waits for layout, but in filter mode the listener is told of the pick even
        // before that.
        if(foldLayoutReady)
            foldView.collapseNode(effect);
        if(isFilterMode()&&listener!=null){
            listener.onFoldStateChanged(effect,false,true);
        }

    }
    // 查找指定类型的节点，找不到时返回类型为0的节点
    private ChildItem findNodeByType(int type) {
        // Scans the flat nodes in order and returns the first EffectItemData whose getStartY()
        // equals type, while remembering the last one whose getStartY() is zero. Example: start
        // values 0, 3, 0, 5 with type 5 give the fourth node; type 7 gives the third; type 0 gives
        // the first.
        ChildItem lastItem=null;
        FoldNodeList nodeList;
        // With no adapter, no items or an empty flat list, nothing is scanned and null is
        // returned.
        if(adapter!=null&&(nodeList=adapter.getItems())!=null) {
            LinkedList<FoldItem> flatNodes = nodeList.getFlatNodes();
            if(flatNodes!=null&&!flatNodes.isEmpty()){
                for (int i = 0; i < flatNodes.size(); i++) {
                    FoldItem item=flatNodes.get(i);
                    if(item instanceof EffectItemData){
                        EffectItemData effect= (EffectItemData) item;
                        if (effect.getStartY() == 0) {
                            lastItem = effect;
                        }
                        if (effect.getStartY() == type) {
                            return effect;
                        }
                    }


                }
            }
        }
        return lastItem==null?null:lastItem;
    }

    public void syncFoldSelection() {
        // Expands the adapter's current selection, but only once the layout is done.
        if(foldLayoutReady&&foldView!=null&&adapter!=null)
            foldView.expandNode(adapter.getSelectedItem());

    }

    /**
     * 初始化View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_effects_group_fragment,container,false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only in filter mode and only after layout, the fold returns to the default node on each
        // resume.
        if(foldLayoutReady&&isFilterMode()){
            ChildItem effect = findNodeByType(getDefaultNodeType());
            if(foldView!=null)
                foldView.collapseNode(effect);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        foldView= (FoldView) view.findViewById(R.id.rv_selfie_effect);
        adapter=createAdapter();
        // The FoldView is wired only with an adapter and a non-empty list; otherwise the layout
        // callback is never registered and foldLayoutReady stays false.
        if(adapter!=null&&effectList!=null&&!effectList.isEmpty()){
            foldView.setHeaderFooterVisible(isHeadFoldEnabled(),isSubFoldEnabled());
            foldView.setAdapter(adapter, effectList);
            foldView.setOnSubNodeClickListener(subNodeClickListener);
            foldView.setOnFoldViewLayoutListener(foldViewLayoutListener);
            // Top and bottom tap listeners are attached only when the subclass enables that fold
            // row, matching the header and footer visibility set above.
            if(isHeadFoldEnabled())
                adapter.setTopClickListener(new HeadFoldCallback(this));
            if(isSubFoldEnabled())
                adapter.setBottomClickListener(new SubNodeFoldCallback(this));
        }

        // The buttons are wired whether or not the list loaded, and all three share this
        // fragment's onClick.
        blurButton=(ImageButton) view.findViewById(R.id.ibtn_selfie_effect_blur);
        blurButton.setOnClickListener(this);
        darkButton=(ImageButton) view.findViewById(R.id.ibtn_selfie_effect_dark);
        darkButton.setOnClickListener(this);
        panelDownButton=(ImageView)view.findViewById(R.id.iv_selfie_panel_down);
        panelDownButton.setOnClickListener(this);

        view.findViewById(R.id.view_touch).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Reports only ACTION_DOWN; returning false leaves the touch unconsumed, so other
                // handlers still receive it.
                if(listener != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    listener.onTouchDown2();
                }
                return false;
            }
        });
    }

    protected abstract boolean isSubFoldEnabled();


    protected abstract boolean isHeadFoldEnabled();
}

/*
 * A vertical layout stacks a fold list view (at index 0, height and top margin from attributes)
 * over a title view (at index 1), and keeps the two in step horizontally. Scroll deltas from the
 * list are forwarded to the title, and after a group changes the title is refreshed and scrolled
 * to the list's horizontal offset. The order of calls matters. Attributes are read in the
 * constructor, onFinishInflate pushes widths and the fold flag to both children, and setAdapter
 * then resets every group's state, builds the rows and wires the listeners.
 */
package com.renvozo.library.uxkit.widget.foldview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class FoldView extends LinearLayout {
    private static final String TAG = FoldView.class.getSimpleName();
    FoldListView listView;
    FoldTitleView titleView;
    OnGroupBindListener headNodeOpenListener;
    private int headAnimHeight;
    private int listHeight;
    private int titleHeight;
    private int titleMarginTop;
    /**
     * Read from attributes and overwritten by setFoldParams; updateNodeStates uses whatever value
     * it holds when setAdapter runs.
     */
    private boolean canFold = true;
    private int headWidth;
    private int subWidth;
    /**
     * Both flags are read only inside setAdapter, so setHeaderFooterVisible has no effect on data
     * that is already bound.
     */
    private boolean headerVisible;
    private boolean footerVisible;
    private OnActionListener foldViewLayoutListener;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Passes the same delta on to the title so its columns stay lined up with the list
            // while the user drags.
            titleView.scrollBy(dx, dy);
        }
    };

    public FoldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public FoldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        setClipChildren(false);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FoldView);
        headAnimHeight = typedArray.getDimensionPixelSize(R.styleable.FoldView_FV_LIST_HEAD_ANIM_HEIGHT, 0);
        listHeight = typedArray.getDimensionPixelSize(R.styleable.FoldView_FV_LIST_HEIGHT, 0);
        titleHeight = typedArray.getDimensionPixelSize(R.styleable.FoldView_FV_TITLE_HEIGHT, 0);
        titleMarginTop = typedArray.getDimensionPixelSize(R.styleable.FoldView_FV_TITLE_MARGIN_TOP, 0);
        canFold = typedArray.getBoolean(R.styleable.FoldView_FV_LIST_CAN_FOLD, true);

        headWidth = typedArray.getDimensionPixelSize(R.styleable.FoldView_FV_HEAD_WIDTH, 0);
        subWidth = typedArray.getDimensionPixelSize(R.styleable.FoldView_FV_SUB_WIDTH, 0);
        canFold = typedArray.getBoolean(R.styleable.FoldView_FV_LIST_CAN_FOLD, true);
        headerVisible = typedArray.getBoolean(R.styleable.FoldView_FV_LIST_HEADER_VISIBLE, false);
        footerVisible = typedArray.getBoolean(R.styleable.FoldView_FV_LIST_FOOTER_VISIBLE, false);

        typedArray.recycle();

        // Both children receive the same attribute set, so each can read its own FoldView
        // attributes.
        listView = new FoldListView(context, attrs);
        titleView = new FoldTitleView(context, attrs);

        LayoutParams listViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, listHeight);
        listViewParams.topMargin = headAnimHeight;
        listView.setId(R.id.foldview_recyclerview);
        // addViewInLayout adds the child without asking for a new layout pass, which suits a view
        // still being constructed.
        addViewInLayout(listView, 0, listViewParams);

        LayoutParams titleViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, titleHeight);
        titleViewParams.topMargin = titleMarginTop;
        titleView.setId(R.id.foldview_titleview);
        addViewInLayout(titleView, 1, titleViewParams);
    }

    /**
     * Overwrites any expanded and clickable values the caller set. Foldable lists start all
     * collapsed and tappable, while non-foldable lists start all expanded and not tappable.
     */
    private void updateNodeStates(List<? extends GroupItem> nodes) {
        for (int i = 0; i < nodes.size(); i++) {
            GroupItem group = nodes.get(i);
            if (canFold) {
                group.expanded = false;
                group.clickable = true;
            } else {
                group.expanded = true;
                group.clickable = false;
            }
        }
    }

    public void setFoldParams(int headWidth, int subWidth, boolean canFold) {
        this.canFold = canFold;
        titleView.setWidths(headWidth, subWidth);
        listView.setWidths(headWidth, subWidth);
        listView.setCanFold(canFold);
    }

    /**
     * 绑定数据
     */
    public void setAdapter(FoldAdapter adapter, RecyclerView.ItemAnimator itemAnimator, ArrayList<? extends TextGroupItem> nodes) {
        // States must be reset before setItems, because the flat rows are built from the expanded
        // and visible flags.
        updateNodeStates(nodes);
        TopItem header = headerVisible ? new TopItem() : null;
        BottomItem footer = footerVisible ? new BottomItem() : null;
        adapter.setItems(nodes, header, footer);
        titleView.bindNodes(nodes, headerVisible, footerVisible);
        listView.setItemAnimator(itemAnimator);
        listView.setFoldAdapter(adapter);
        // When a group's animation ends, its current state decides the action. A collapsed group
        // is expanded and reported through onGroupBind, and an expanded group is collapsed and
        // reported through onGroupUnbind.
        listView.setOnHeadNodeClickListener(new OnGroupAnimationListener() {
            @Override
            public void onGroupAnimationEnd(RecyclerView.ViewHolder holder, GroupItem group) {
                if (!group.expanded) {
                    listView.requestExpand(group);
                    if (headNodeOpenListener != null) {
                        headNodeOpenListener.onGroupBind(holder, group);
                    }
                } else {
                    listView.requestCollapse(group);
                    if (headNodeOpenListener != null) {
                        headNodeOpenListener.onGroupUnbind(holder, group);
                    }
                }
            }
        });
        listView.setOnExpandStateListener(new OnGroupChangeListener() {
            @Override
            public void onGroupChanged(GroupItem group, int direction) {
                // Both handled direction values take the same steps, and any other value is
                // ignored.
                switch (direction) {
                    case 17:
                        titleView.refresh();
                        // Scrolls to an absolute position rather than by a delta, so the refreshed
                        // title matches the list's current horizontal offset exactly.
                        titleView.scrollTo(listView.getScrollXDistance(), 0);
                        break;
                    case 32:
                        titleView.refresh();
                        titleView.scrollTo(listView.getScrollXDistance(), 0);
                        break;
                }
            }
        });
        listView.setOnScrollListener(scrollListener);
    }

    /**
     * Turns off change animations so rows that are only rebound do not cross-fade.
     */
    public void setAdapter(FoldAdapter adapter, ArrayList<? extends TextGroupItem> nodes) {
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        setAdapter(adapter, itemAnimator, nodes);
    }

    public void expandNode(ChildItem subNode) {
        listView.scrollToNode(subNode);
    }

    /**
     * anim 参数目前未使用
     */
    public void expandNodeWithAnimation(ChildItem subNode, boolean anim) {
        // Toggles the node in the list view; the anim argument is never read.
        listView.toggleNode(subNode);
    }

    public void setHeaderFooterVisible(boolean showHeader, boolean showFooter) {
        this.headerVisible = showHeader;
        this.footerVisible = showFooter;
    }

    /**
     * 收起子节点，与展开共用同一切换逻辑
     */
    public void collapseNode(ChildItem subNode) {
        expandNodeWithAnimation(subNode, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once inflation is done, so the attribute widths and fold flag reach both children
        // before any adapter is set.
        setFoldParams(headWidth, subWidth, canFold);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Calls the listener only when the size or position actually changed, not on every layout
        // pass.
        if (changed && foldViewLayoutListener != null) {
            foldViewLayoutListener.onAction();
        }
    }

    public void setOnFoldViewLayoutListener(OnActionListener onFoldViewLayoutListener) {
        this.foldViewLayoutListener = onFoldViewLayoutListener;
    }

    /**
     * 头部节点打开监听
     */
    public void setOnHeadNodeOpenListener(OnGroupBindListener openListener) {
        this.headNodeOpenListener = openListener;

    }

    /**
     * 子节点点击监听
     */
    public void setOnSubNodeClickListener(OnItemChangeListener subNodeClickListener) {
        // Forwarded straight to the list view, so it can be set at any time after construction.
        listView.setOnSubNodeClickListener(subNodeClickListener);
    }
}

/*
 * Shows groups and their children as a horizontal list and animates opening and closing a group.
 * Expand and collapse run as a chain of main-looper messages: request, execute and end for
 * expansion, start and end for collapse, with each end step arriving 500 ms later. The isExpanding
 * and isCollapsing flags block new requests and all touches until that end step. toggleNode on a
 * child of a closed group stores the child, expands the group, and toggles the child when
 * expansion ends. setFoldAdapter must be called before the methods that use the adapter or its
 * item list.
 */
package com.renvozo.library.uxkit.widget.foldview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renvozo.library.uxkit.widget.foldview.smooth.FoldLayoutManager;

/**
 * 折叠列表视图，外部只需要设置节点信息，就可以横向展示分组及其子节点，并支持分组的展开与折叠。
 *
 * @see FoldAdapter
 * @see GroupItem
 * @see ChildItem
 */
public class FoldListView extends RecyclerView {
    private static final String TAG = FoldListView.class.getSimpleName();

    /**
     * 上次点击的时间
     */
    private static long lastClickTime;

    /**
     * 节点列表
     */
    FoldNodeList foldHelper;
    /**
     * The child chosen by toggleNode while its group was closed; it is read when expansion ends so
     * it can be toggled.
     */
    ChildItem currentNode;

    /**
     * 首节点的默认宽度
     */
    private int headWidth;

    /**
     * 子节点的默认宽度
     */
    private int subWidth;

    /**
     * 首节点的动画高度
     */
    private int headAnimHeight;

    /**
     * 适配器
     */
    FoldAdapter adapter;
    /**
     * Each flag covers a whole sequence, from the request message to the end message 500 ms later.
     */
    boolean isExpanding = false;
    boolean isCollapsing = false;

    /**
     * 折叠等待
     */
    boolean isPendingFold = false;

    /**
     * 是否允许展开折叠
     */
    private boolean canFold = true;


    private OnGroupChangeListener expandStateListener;
    OnItemChangeListener subNodeClickListener;
    FoldLayoutManager layoutManager;

    // 消息：16 请求展开，17 执行展开，18 展开结束，32 请求收起，48 收起结束
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Every message in the chain carries the group as obj, and each step builds its
            // follow-up message for that same group.
            final GroupItem head = (GroupItem) msg.obj;
            Message m = handler.obtainMessage();
            m.obj = head;
            switch (msg.what) {
                // Any group still animating is collapsed first so that only one group is involved,
                // then the execute step is posted at once. The listener receives state 16.
                case 16:
                    isExpanding = true;
                    notifyExpandState(head, 16);
                    m.what = 17;
                    if (adapter.hasAnimatingGroup()) {
                        GroupItem animatingNode = adapter.getAnimatingGroup();
                        adapter.collapseGroup(animatingNode);
                    }
                    handler.sendMessage(m);
                    break;
                // Scrolling the group to offset 0 places it at the start edge before it opens; the
                // end message follows 500 ms later.
                case 17:
                    layoutManager.scrollToPositionWithOffset(foldHelper.indexOfNode(head), 0);
                    adapter.expandGroup(head);
                    m.what = 18;
                    handler.sendMessageDelayed(m, 500);
                    break;
                // The listener receives state 17. If toggleNode left a fold pending, the
                // remembered child is toggled now that its group is open.
                case 18:
                    isExpanding = false;
                    notifyExpandState(head, 17);
                    if (isPendingFold) {
                        isPendingFold = false;
                        adapter.toggleChild(currentNode, false);
                    }
                    break;
                // Collapse has a single start step, which reports state 32. Its end message, 500
                // ms later, clears the flag and reports state 33.
                case 32:
                    isCollapsing = true;
                    notifyExpandState(head, 32);
                    adapter.collapseGroup(head);
                    m.what = 48;
                    handler.sendMessageDelayed(m, 500);
                    break;
                case 48:
                    isCollapsing = false;
                    notifyExpandState(head, 33);
                    break;
                default:
                    break;
            }
        }
    };

    public FoldListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FoldListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    /**
     * 更新布局配置
     */
    private void updateLayoutManager() {
        layoutManager.setItemWeight(subWidth);
    }

    /**
     * 读取xml定义的属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // The layout manager must exist before updateLayoutManager runs at the end of this method;
        // both constructors go through here.
        layoutManager = new FoldLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);

        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.FoldView);
        canFold = type.getBoolean(R.styleable.FoldView_FV_LIST_CAN_FOLD, true);
        // Defaults apply when an attribute is absent: a 30-pixel animation offset and zero widths.
        headAnimHeight = type.getDimensionPixelSize(R.styleable.FoldView_FV_LIST_HEAD_ANIM_HEIGHT, 30);
        headWidth = type.getDimensionPixelSize(R.styleable.FoldView_FV_HEAD_WIDTH, 0);
        subWidth = type.getDimensionPixelSize(R.styleable.FoldView_FV_SUB_WIDTH, 0);
        type.recycle();
        updateLayoutManager();
    }

    /**
     * 发送折叠事件回调
     */
    private void notifyExpandState(GroupItem group, int state) {
        if (expandStateListener != null) {
            expandStateListener.onGroupChanged(group, state);
        }
    }

    /**
     * 判定是否重复点击中
     *
     * @param timeOut 时间间隔
     * @return 距上次点击是否小于该间隔
     */
    public static synchronized boolean isRapidClick(long timeOut) {
        // Shared by all instances because it is static and synchronized on the class. For example,
        // with lastClickTime 1000, a current time of 1200 and timeOut 500, the result is true. The
        // time is recorded whether or not the click counts as rapid.
        long currentTime = System.currentTimeMillis();
        boolean isRapid = currentTime - lastClickTime < timeOut;
        lastClickTime = System.currentTimeMillis();
        return isRapid;
    }

    /**
     * 设置宽度参数
     *
     * @param headWidth 首节点宽度
     * @param subWidth  子节点宽度
     */
    public void setWidths(int headWidth, int subWidth) {
        this.headWidth = headWidth;
        this.subWidth = subWidth;
        updateLayoutManager();
    }

    
    /**
     * 请求展开一个菜单
     *
     * @param head 菜单
     */
    public void requestExpand(GroupItem head) {
        // Ignored while any sequence runs, when folding is disabled, or when the group is already
        // open. head must not be null here, because it is dereferenced.
        if (!isExpanding && !isCollapsing && canFold && !head.expanded) {
            Message msg = handler.obtainMessage();
            msg.what = 16;
            msg.obj = head;
            handler.sendMessage(msg);
        }
    }

    /**
     * 滚动到目标节点
     */
    public void scrollToNode(ChildItem node) {
        if (node != null) {
            int index = adapter.indexOfItem(node);
            int completelyFirstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int completelyLastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            int lastItemPosition = layoutManager.getItemCount() - 1;

            int scrollPosition = index;
            boolean isHead;

            // The node is at or past the end of the fully visible range, so the target is one item
            // further, plus one more if that item is a group, clamped to the last position. For
            // example, index 7 with 7 as the last fully visible item targets 8, or 9 if item 8 is
            // a group.
            if (index >= completelyLastVisibleItemPosition) {
                scrollPosition = index + 1;
                if (scrollPosition > lastItemPosition) {
                    scrollPosition = lastItemPosition;
                }
                isHead = adapter.getItems().get(scrollPosition) instanceof GroupItem;
                if (isHead && ++scrollPosition > lastItemPosition) {
                    scrollPosition = lastItemPosition;
                }
            } else if (index <= completelyFirstVisibleItemPosition) {
                // Mirror case at the start edge: one item back, one more if that item is a group,
                // clamped to 0.
                scrollPosition = index - 1;
                if (scrollPosition < 0) {
                    scrollPosition = 0;
                }
                isHead = adapter.getItems().get(scrollPosition) instanceof GroupItem;
                if (isHead && --scrollPosition < 0) {
                    scrollPosition = 0;
                }
            } else if (index == completelyLastVisibleItemPosition - 1) {
                // The node sits just inside the end edge. If the edge item is a group and a partly
                // visible item lies beyond it, the scroll targets that item; otherwise it targets
                // the node, which is already visible.
                FoldItem item = adapter.getItems().get(completelyLastVisibleItemPosition);
                isHead = item instanceof GroupItem;
                if (completelyLastVisibleItemPosition != lastVisibleItemPosition && isHead) {
                    scrollPosition = lastVisibleItemPosition;
                }
            } else if (index == completelyFirstVisibleItemPosition + 1) {
                FoldItem item = adapter.getItems().get(completelyFirstVisibleItemPosition);
                isHead = item instanceof GroupItem;
                if (completelyFirstVisibleItemPosition != firstVisibleItemPosition && isHead) {
                    scrollPosition = firstVisibleItemPosition;
                }
            }
            // Stops any running fling so the smooth scroll starts from the current offset.
            stopScroll();
            smoothScrollToPosition(scrollPosition);
        }
    }

    /**
     * 请求收起某个菜单
     *
     * @param head 菜单
     */
    public void requestCollapse(GroupItem head) {
        // Unlike requestExpand, this method tolerates a null group.
        if (!isExpanding && !isCollapsing && canFold && head != null && head.expanded) {
            Message msg = handler.obtainMessage();
            msg.what = 32;
            msg.obj = head;
            handler.sendMessage(msg);
        }
    }

    /**
     * 翻转某个菜单
     *
     * @param selected 节点
     */
    public void toggleNode(ChildItem selected) {
        if (!isCollapsing && !isExpanding && !isPendingFold && selected != null) {
            // The pending flag starts as canFold. When the group must open first, the end of
            // expansion then toggles the child. With folding disabled, requestExpand does nothing
            // and no toggle follows.
            isPendingFold = canFold;
            GroupItem head = foldHelper.findParentNode(selected);
            if (!head.expanded) {
                currentNode = selected;
                adapter.selectChild(selected);
                requestExpand(head);
            } else {
                // The group is already open, so there is nothing to wait for: the child is
                // selected and toggled immediately.
                isPendingFold = false;
                adapter.selectChild(selected);
                adapter.toggleChild(selected, false);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false drops every touch while a sequence runs, including taps on children.
        if (isExpanding || isCollapsing) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * 获取滚动距离
     *
     * @return 横向滚动距离
     */
    public int getScrollXDistance() {
        // The result is the adapter's measured value for the first visible position minus that
        // view's left edge. For example, 300 and -40 give 340. When no item is visible, the result
        // is 0.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        if (position < 0) {
            return 0;
        }
        View firstVisibleChildView = layoutManager.findViewByPosition(position);
        int targetWidth = adapter.measureHeight(headWidth, subWidth, position);
        return (targetWidth - firstVisibleChildView.getLeft());
    }

    /**
     * 配置是否折叠
     */
    public void setCanFold(boolean canFold) {
        this.canFold = canFold;
    }

    /**
     * 配置适配器
     */
    public void setFoldAdapter(FoldAdapter adapter) {
        // Must run before toggleNode, scrollToNode or setOnHeadNodeClickListener, which
        // dereference the adapter or its item list. foldHelper refers to the same list that
        // getItems returns.
        this.adapter = adapter;
        this.adapter.setTranslationDistance(headAnimHeight);
        setAdapter(this.adapter);
        foldHelper = this.adapter.getItems();
        // Every item change first scrolls that node into view and then reaches the outside
        // listener, if one is set.
        this.adapter.setItemChangeListener(new OnItemChangeListener() {
            @Override
            public void onItemChanged(ChildItem item, boolean isExpand, boolean isCollapse) {
                scrollToNode(item);
                // The sub-node listener is optional; without one, item changes are not forwarded.
                if (subNodeClickListener != null) {
                    subNodeClickListener.onItemChanged(item, isExpand, isCollapse);
                }
            }
        });
    }

    /**
     * 配置展开/折叠监听器
     */
    public void setOnExpandStateListener(OnGroupChangeListener listener) {
        this.expandStateListener = listener;
    }

    /**
     * 设置首节点点击监听器
     */
    public void setOnHeadNodeClickListener(OnGroupAnimationListener listener) {
        // Calls straight into the adapter, so setFoldAdapter must already have been called.
        adapter.setHeadNodeClickListener(listener);
    }


    /**
     * 设置子节点点击监听器
     */
    public void setOnSubNodeClickListener(OnItemChangeListener subNodeClickListener) {
        // Stored here rather than passed to the adapter, because the adapter's item listener is
        // the wrapper installed in setFoldAdapter, and that wrapper forwards to this field.
        this.subNodeClickListener = subNodeClickListener;
    }
}

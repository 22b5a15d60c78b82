/*
 * Adapts a FoldNodeList of top, group, child and bottom rows to a RecyclerView, with subclasses
 * supplying holders and binding per row kind. Each bind installs a click listener that reads the
 * row at the holder's current position. A group click plays a short bounce and then reports to the
 * group animation listener. A child click calls selectChild before toggleChild, so the previous
 * selection is recorded before the item listener is told whether this was a select or a re-click.
 * collapseGroup and expandGroup change the node list and send matching range notifications, and
 * expandGroup records the group that hasAnimatingGroup reports.
 */
package com.renvozo.library.uxkit.widget.foldview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

/**
 * 折叠面板的数据源适配器。
 *
 */
public abstract class FoldAdapter extends RecyclerView.Adapter {
    private static final String TAG = FoldAdapter.class.getSimpleName();
    private Context context;

    private OnItemChangeListener itemChangeListener;
    OnTopClickListener topClickListener;
    OnBottomClickListener bottomClickListener;
    OnGroupAnimationListener groupAnimationListener;

    /**
     * Row model shared with callers through getItems; every position and index in this adapter
     * refers to it.
     */
    FoldNodeList items;
    /**
     * Child chosen by the latest click on a selectable child; setItems clears it.
     */
    private ChildItem selectedItem;
    /**
     * Selection that was current just before the latest selectChild; toggleChild compares it with
     * the clicked item to tell a re-click from a new pick.
     */
    private ChildItem previousItem;
    private ChildItem lastItem;
    /**
     * Group owning the most recently toggled child, kept so both the old and the new group rows
     * can be rebound when it changes.
     */
    private GroupItem selectedGroup;
    /**
     * Set by expandGroup and cleared by collapseGroup and setItems.
     */
    private GroupItem animatingGroup;
    /**
     * In milliseconds; here it only feeds the rapid-click check through getAnimationDuration.
     */
    private int animationDuration = 300;
    /**
     * Pixels the group row rises during its click bounce.
     */
    private int translationDistance = 30;

    public FoldAdapter(Context context) {
        this.context = context;
        // initialize
        items = new FoldNodeList();
    }


    /**************************************************
     * creates or binds view holder actions
     **************************************************/

    /**
     * 在子类中实现，返回{@link RecyclerView.ViewHolder} 实例。
     *
     * @param inflater 用于初始化Item layout。
     * @param parent   待添加的ViewGroup。如果仅仅是为了用于初始化Item layout而非【添加】到Parent ViewGroup时，可以置为null。
     */
    public abstract RecyclerView.ViewHolder createGroupViewHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract void bindGroup(RecyclerView.ViewHolder holder, GroupItem group);

    public abstract RecyclerView.ViewHolder createChildViewHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract void bindChild(RecyclerView.ViewHolder holder, ChildItem child);

    public RecyclerView.ViewHolder createTopViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    public void bindTopItem(RecyclerView.ViewHolder holder, TopItem item) {
    }

    public RecyclerView.ViewHolder createBottomViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return null;
    }

    public void bindBottomItem(RecyclerView.ViewHolder holder, BottomItem item) {
    }


    /**************************************************
     * management
     **************************************************/

    public void setItemChangeListener(OnItemChangeListener itemChangeListener) {
        this.itemChangeListener = itemChangeListener;
    }

    public void setTopClickListener(OnTopClickListener topClickListener) {
        this.topClickListener = topClickListener;
    }

    public void setBottomClickListener(OnBottomClickListener bottomClickListener) {
        this.bottomClickListener = bottomClickListener;
    }

    /**
     * 设置列表的数据源。
     *
     * @param groups 列表中可选条目。
     * @param top    列表头部的视图条目。
     * @param bottom 列表尾部的视图条目。
     */
    public void setItems(final ArrayList<? extends GroupItem> groups, TopItem top, BottomItem bottom) {
        // Only the model is rebuilt here; no notify call is made.
        items.rebuild(groups, top, bottom);
        animatingGroup = null;
        selectedItem = null;
    }

    /**
     * 选择子选项。
     *
     * @param item 标记为选中状态的子项目。
     */
    void selectChild(ChildItem item) {
        // A non-selectable child leaves both selectedItem and previousItem unchanged.
        if (!item.selectable) {
            return;
        }
        int prevSelectedIndex = -1;
        // Re-clicking the current selection skips the refresh, since that row is updated later by
        // toggleChild.
        if (selectedItem != null && selectedItem != item) {
            prevSelectedIndex = indexOfItem(selectedItem);
        }
        // previousItem must be written before selectedItem is overwritten, because toggleChild
        // relies on it right after this call.
        previousItem = selectedItem;
        selectedItem = item;
        lastItem = item;

        if (prevSelectedIndex != -1) {
            notifyItemChanged(prevSelectedIndex);
        }
    }

    /**
     * 获取当前选中的子项目。
     *
     * @return 当前选中的子项目。
     */
    public ChildItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * 获取项目索引。
     *
     * @param item 子选项。
     * @return 选项的索引值。
     */
    public int indexOfItem(ChildItem item) {
        return items.indexOfChild(item);
    }

    /**
     * 获取列表动画时间。
     */
    protected int getAnimationDuration() {
        return animationDuration;
    }

    void setHeadNodeClickListener(OnGroupAnimationListener listener) {
        groupAnimationListener = listener;
    }

    private void animateGroupToggle(final RecyclerView.ViewHolder holder, final GroupItem item, boolean animate) {
        if (animate) {
            AnimatorSet animatorSet = new AnimatorSet();

            // Two 50 ms legs played in sequence: up by translationDistance while decelerating,
            // then back to zero while accelerating.
            ObjectAnimator oa = ObjectAnimator.ofFloat(holder.itemView, "translationY", 0, -translationDistance).setDuration(50);
            oa.setInterpolator(new DecelerateInterpolator());

            ObjectAnimator ob = ObjectAnimator.ofFloat(holder.itemView, "translationY", -translationDistance, 0).setDuration(50);
            ob.setInterpolator(new AccelerateInterpolator());

            animatorSet.play(oa).before(ob);
            animatorSet.start();

            // The listener is attached to the second leg, so the callback fires only after the row
            // has returned to rest.
            ob.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (groupAnimationListener != null) {
                        groupAnimationListener.onGroupAnimationEnd(holder, item);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else {
            // With animation off, the listener is called at once with the same arguments.
            if (groupAnimationListener != null) {
                groupAnimationListener.onGroupAnimationEnd(holder, item);
            }
        }
    }

    /**
     * 切换类型或显示状态。
     * 更新所属分组的显示状态并通知{@link OnItemChangeListener}。
     *
     * @param item                 修改类型/状态的子选项。
     * @param callItemChangeAction 传给{@link OnItemChangeListener}的第三个参数。
     */
    void toggleChild(ChildItem item, boolean callItemChangeAction) {

        // If parent differs from selectedGroup, both the old and the new group rows are refreshed;
        // a negative index means that row is not currently shown, so it is skipped.
        GroupItem parent = items.findParentNode(item);
        // update selected group state
        if (parent != selectedGroup) {
            if (selectedGroup != null) {
                int i = items.indexOfNode(selectedGroup);
                if (i >= 0) {
                    notifyItemChanged(i);
                }
            }
            selectedGroup = parent;
            int i = items.indexOfNode(selectedGroup);
            if (i >= 0) {
                notifyItemChanged(i);
            }
        }

        ChildItem child = item;
        if (child.selectable) {
            // After selectChild, previousItem equals item only when the clicked child was already
            // selected, so that case is reported with select false as a deselect.
            if (previousItem == item) {
                if (itemChangeListener != null) {
                    itemChangeListener.onItemChanged(item, false, callItemChangeAction);
                }
            } else {
                if (itemChangeListener != null) {
                    itemChangeListener.onItemChanged(item, true, callItemChangeAction);
                }
            }
            notifyItemChanged(indexOfItem(child));

        } else {
            // Non-selectable children always report select true, and their row is not refreshed.
            if (itemChangeListener != null) {
                itemChangeListener.onItemChanged(item, true, callItemChangeAction);
            }
        }

    }

    /**************************************************
     * group collapse and expand implementation
     **************************************************/
    void collapseGroup(GroupItem item) {
        // Clearing this first makes hasAnimatingGroup false even before the model changes.
        animatingGroup = null;

        int idx = items.indexOfNode(item);
        // Example: with the group row hidden and its first child at row 5, idx becomes 4, so
        // removal is notified for rows 5 onward.
        if (idx == -1 && item.expanded && !item.children.isEmpty()) {
            // A hidden group has no row of its own, so its children start where the group would be.
            idx = items.indexOfChild(item.children.get(0)) - 1;
        }
        // notify change
        items.collapse(item);
        // idx is computed before items.collapse, so the lookups see the list as it was before the
        // change.
        notifyItemChanged(idx);
        // The removed count is the group's full child count.
        notifyItemRangeRemoved(idx + 1, item.children.size());
    }

    void expandGroup(GroupItem item) {
        animatingGroup = item;

        int idx = items.indexOfNode(item);
        // notify change
        items.expand(item);
        notifyItemChanged(idx);
        // Children are reported as inserted directly after the group row, one row per child.
        notifyItemRangeInserted(idx + 1, item.children.size());
    }

    /**
     * maxHeight is a row count: each of the first maxHeight rows adds headerHeight if it is a
     * group and childHeight otherwise; for example, 1 group and 2 children give headerHeight + 2 ×
     * childHeight.
     */
    int measureHeight(int headerHeight, int childHeight, int maxHeight) {
        int total = 0;
        for (int i = 0; i < maxHeight; ++i) {
            Object item = items.get(i);
            if (item instanceof GroupItem) {
                total += headerHeight;
            } else {
                total += childHeight;
            }
        }
        return total;
    }

    /**
     * True only for a group expanded through expandGroup that has not been collapsed since.
     */
    boolean hasAnimatingGroup() {
        return animatingGroup != null && animatingGroup.expanded;
    }

    public GroupItem getAnimatingGroup() {
        return animatingGroup;
    }

    public void setTranslationDistance(int translationDistance) {
        this.translationDistance = translationDistance;
    }

    /**
     * 获取列表条目。
     *
     * @return 列表条目。
     */
    public FoldNodeList getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View types: 0 group, 1 child, 2 top, 3 bottom; any other row kind is treated as type 1.
        FoldItem item = items.get(position);
        if (item instanceof GroupItem) {
            return 0;
        } else if (item instanceof ChildItem) {
            return 1;
        } else if (item instanceof TopItem) {
            return 2;
        } else if (item instanceof BottomItem) {
            return 3;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The default top and bottom holder factories return null, so a null holder is ignored
        // here.
        if (holder == null) {
            return;
        }

        final FoldItem node = items.get(position);
        if (node instanceof GroupItem) {
            bindGroup(holder, (GroupItem) node);
        } else if (node instanceof TopItem) {
            bindTopItem(holder, (TopItem) node);
        } else if (node instanceof BottomItem) {
            bindBottomItem(holder, (BottomItem) node);
        } else {
            bindChild(holder, (ChildItem) node);
        }
        // The listener is replaced on every bind and looks up the row at click time, so it acts on
        // whatever item the holder shows when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that FoldListView.isRapidClick flags, given the animation duration, are
                // dropped.
                if (FoldListView.isRapidClick(getAnimationDuration())) {
                    return;
                }

                int idx = holder.getPosition();
                // getPosition can be stale or -1 while the list is changing, so positions outside
                // the model are ignored.
                if (!items.isValidPosition(idx)) {
                    return;
                }

                FoldItem item = items.get(idx);
                if (item instanceof GroupItem) {
                    if (((GroupItem) item).clickable) {
                        animateGroupToggle(holder, (GroupItem) item, ((GroupItem) item).animated);
                    }
                } else if (item instanceof ChildItem) {
                    if (((ChildItem) item).clickable) {
                        // The order matters: selectChild updates previousItem, which toggleChild
                        // then reads.
                        selectChild((ChildItem) item);
                        toggleChild((ChildItem) item, true);
                    }
                } else if (item instanceof TopItem) {
                    if (topClickListener != null) {
                        topClickListener.onTopClick();
                    }
                } else if (item instanceof BottomItem) {
                    if (bottomClickListener != null) {
                        bottomClickListener.onBottomClick();
                    }
                }
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unknown types fall through to the child holder, matching the default in getItemViewType.
        if (viewType == 0) {
            return createGroupViewHolder(LayoutInflater.from(context), parent);
        } else if (viewType == 2) {
            return createTopViewHolder(LayoutInflater.from(context), parent);
        } else if (viewType == 3) {
            return createBottomViewHolder(LayoutInflater.from(context), parent);
        }

        return createChildViewHolder(LayoutInflater.from(context), parent);
    }
}

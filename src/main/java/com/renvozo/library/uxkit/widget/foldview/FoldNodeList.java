/*
 * Flattens a list of groups into the row order a list view shows: an optional header, each visible
 * group followed by its children when it is expanded, then an optional footer. rebuild creates the
 * whole flat list from scratch, while collapse and expand edit it in place and flip the group's
 * expanded flag. The index methods map an item to its flat position by identity. findParentNode
 * searches the group list handed to the last rebuild, so rebuild must run before it finds
 * anything.
 */
package com.renvozo.library.uxkit.widget.foldview;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 按展开状态把分组节点铺成扁平列表
 */
public class FoldNodeList {
    /**
     * Rows in display order; positions here are the positions the list view uses.
     */
    private LinkedList<FoldItem> flatNodes = new LinkedList<>();
    /**
     * Group list from the last rebuild, kept only so findParentNode can search it.
     */
    private ArrayList<? extends GroupItem> nodes = new ArrayList<>();

    /**
     * Compares by identity (==), not equals, so only the exact instance stored in the flat list
     * matches; -1 means not shown.
     */
    public int indexOfNode(GroupItem node) {
        for (int i = 0; i < flatNodes.size(); i++) {
            FoldItem foldItem = flatNodes.get(i);
            if (foldItem == node) {
                return i;
            }
        }
        return -1;
    }

    public int indexOfChild(ChildItem node) {
        for (int i = 0; i < flatNodes.size(); i++) {
            FoldItem foldItem = flatNodes.get(i);
            if (foldItem == node) {
                return i;
            }
        }
        return -1;
    }

    public LinkedList<FoldItem> getFlatNodes() {
        return flatNodes;
    }

    /**
     * Children of an expanded group are added even when the group itself is hidden. Example:
     * header, visible expanded A with a1 and a2, hidden collapsed B, and footer gives [header, A,
     * a1, a2, footer], size 5.
     */
    public void rebuild(ArrayList<? extends GroupItem> nodes, TopItem header, BottomItem footer) {
        this.nodes = nodes;
        flatNodes.clear();
        int pos = 0;
        if (header != null) {
            flatNodes.add(pos++, header);
        }
        for (int index = 0; index < nodes.size(); index++) {
            GroupItem node = nodes.get(index);
            if (node.visible) {
                flatNodes.add(pos++, node);
            }
            if (node.expanded) {
                for (int i = 0; i < node.children.size(); i++) {
                    ChildItem child = node.children.get(i);
                    flatNodes.add(pos++, child);
                }
            }
        }
        if (footer != null) {
            flatNodes.add(footer);
        }

    }

    /**
     * Valid positions run from 0 to size()-1.
     */
    public boolean isValidPosition(int anchorPosition) {
        return anchorPosition >= 0 && anchorPosition < flatNodes.size();
    }

    public int size() {
        return flatNodes.size();
    }

    /**
     * 收起节点
     */
    public void collapse(GroupItem group) {
        // Already collapsed means no rows to remove; this also keeps the expanded flag and the row
        // count in step.
        if (!group.expanded) return;
        int adapterPos = indexOfNode(group);
        if (adapterPos == -1 && !group.children.isEmpty()) {
            // A hidden group has no row of its own, so its children start where the group would be.
            adapterPos = indexOfChild(group.children.get(0)) - 1;
        }
        // Relies on the children sitting right after adapterPos. Example: a group at 1 with 3
        // children at 2, 3 and 4 calls remove(2) three times, as each removal shifts the next
        // child down.
        int c = group.children.size();
        while (c != 0) {
            flatNodes.remove(adapterPos + 1);
            c--;
        }
        group.expanded = false;
    }

    /**
     * 展开节点
     */
    public void expand(GroupItem group) {
        if (group.expanded) return;
        int adapterPos = indexOfNode(group);
        ArrayList<? extends ChildItem> children = group.children;
        // Inserting from the last child backwards, always at adapterPos + 1, leaves the children
        // in their own order. For [a, b]: b goes in first, then a is placed before it.
        for (int i = children.size() - 1; i >= 0; i--) {
            ChildItem node = children.get(i);
            flatNodes.add(adapterPos + 1, node);
        }
        group.expanded = true;
    }

    public FoldItem get(int position) {
        return flatNodes.get(position);
    }


    /**
     * Returns null when no group holds the child, which is also the case before the first rebuild,
     * since nodes starts empty.
     */
    public GroupItem findParentNode(ChildItem selectedNode) {
        for (int i = 0; i < nodes.size(); i++) {
            GroupItem node = nodes.get(i);
            ArrayList children1 = node.children;
            for (int j = 0; j < children1.size(); j++) {
                ChildItem child = (ChildItem) children1.get(j);
                if (child == selectedNode) {
                    return node;
                }
            }
        }
        return null;
    }

}

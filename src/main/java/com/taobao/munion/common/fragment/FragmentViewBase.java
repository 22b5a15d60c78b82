/*
 * A clickable FrameLayout base for fragment screens that finds a child action bar by the resource
 * named munion_actionbar and sets its title, left and right items and item click listener. One of
 * the two init methods must run first, because they set the actionBar field that every setter
 * below checks; until then those setters do nothing.
 */
package com.taobao.munion.common.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taobao.munion.actionbar.ActionBar;
import com.taobao.munion.actionbar.ActionItem;
import com.taobao.munion.util.ResourceUtil;

public class FragmentViewBase extends FrameLayout{

	/**
	 * Null until an init method runs, and still null if the layout has no view with that id.
	 */
	protected ActionBar actionBar;
	
	public FragmentViewBase(Context context) {
		this(context, null);
	}

	public FragmentViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A clickable view consumes touches, so taps on this screen do not reach views stacked
		// beneath it.
		this.setClickable(true);
	}

	public void initActionBarById(int titleResourceId,
			ActionItem btnLeft, ActionItem btnRight, OnClickListener onClickListener) {
		// Searches only this view's own hierarchy, so the layout holding the bar must already be
		// inflated into it.
		actionBar = (ActionBar) this.findViewById(ResourceUtil.getId("munion_actionbar"));
		if (actionBar != null) {
			actionBar.setTitleResource(titleResourceId);
			if (btnLeft != null) {
				actionBar.setLeftItem(btnLeft);
			}
			if (btnRight != null) {
				
				actionBar.setRightItem(btnRight);
				actionBar.addItem(btnRight);
			}
			// Set on every call, even when neither item was given.
			actionBar.setOnItemClickListener(onClickListener);
		}
	}
	
	/**
	 * 设置带编辑框ActionBar里面的文字
	 * @param text
	 */
	public void setActionBarEditText(String text) {
		if (actionBar != null) {
			actionBar.setEditText(text);
		}
	}
	
	/**
	 * 设置actionbar是否切换到新淘宝
	 * @param is
	 */
	public void setActionBarNewTaobao(boolean is){
		if(actionBar != null){
			actionBar.setNewTaobao(is);
		}
	}
	
	/**
	 * 设置share_wall页面，actionbar上面切换广告墙的控件
	 * @param text
	 */
	public void setActionBarSwitchWallText(String text) {
		if (actionBar != null) {
			actionBar.setSwitchWallText(text);
		}
	}
	
	public void setActionBarItem(ActionItem item,int position){
		if (actionBar != null) {
			actionBar.setItemAt(item , position);
		}
	}
	
	
	/**
	 * 通过标题设置ActionBar
	 * @param title
	 * @param btnLeft
	 * @param btnRight
	 * @param onClickListener
	 */
	public void initActionBarByTitle(String title,
			ActionItem btnLeft, ActionItem btnRight, OnClickListener onClickListener) {
		// Same steps as initActionBarById, but the title is plain text rather than a resource id;
		// calling either again re-finds the bar and reapplies everything.
		actionBar = (ActionBar) this.findViewById(ResourceUtil.getId("munion_actionbar"));
		if (actionBar != null) {
			actionBar.setTitle(title);
			if (btnLeft != null) {
				actionBar.setLeftItem(btnLeft);
			}
			if (btnRight != null) {
				
				actionBar.setRightItem(btnRight);
				actionBar.addItem(btnRight);
			}
			actionBar.setOnItemClickListener(onClickListener);
		}
	}
}

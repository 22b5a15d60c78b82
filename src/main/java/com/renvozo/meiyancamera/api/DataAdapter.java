package com.renvozo.meiyancamera.api;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 数据适配器
 */
public abstract class DataAdapter<T> extends BaseAdapter {
	
	/**
	 * 更新数据
	 * @param data
	 */
	public abstract void updateData(ArrayList<T> data);
}

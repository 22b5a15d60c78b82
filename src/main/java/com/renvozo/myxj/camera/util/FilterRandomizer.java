/*
 * Picks a random live-filter id with a chance proportional to each filter's weight, while holding
 * back filters that appear among the most recent picks. setFilterList must run first, because it
 * builds randomPool, filterMap and the weight totals. pickRandomFilter then draws from the pool,
 * tests the draw with isFilterUsable against recentFilterIds, and stores each accepted draw at the
 * front of that list through recordRecentFilter.
 */
package com.renvozo.myxj.camera.util;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.uxkit.widget.foldview.ChildItem;
import com.renvozo.library.uxkit.widget.foldview.GroupItem;
import com.renvozo.library.uxkit.widget.foldview.TextGroupItem;
import com.renvozo.myxj.camera.data.EffectItemData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class FilterRandomizer {
	private static final String TAG = FilterRandomizer.class.getName();

	//实时滤镜随机
	public int totalWeight = 0;//参与随机的滤镜的权值和
	public int filterCount = 0;//参与随机的滤镜的数量
	public List<Integer> recentFilterIds = new ArrayList<Integer>();//存放最近使用过的可用特效ID
	public int maxRecentCount = 6;//可用的特效组件，最多只能存放6个
	public int weightFactor = 4;//在组件中占的比重要*4
	public List<Integer> randomPool;//The pool of random filter ids, one entry per unit of weight
	public HashMap<Integer, EffectItemData> filterMap;//用于快速检索EffectItemData
	/**
	 * Filled only by a setFilterList call that finds it empty, so later lists are weighed using
	 * the items cached from that first fill.
	 */
	public HashMap<Integer, EffectItemData> filterById;//用于缓存EffectItemData

	/**
	 * 生成随机滤镜ID
	 */
	public int pickRandomFilter() {
		int rtn = -1;
		if (randomPool == null || randomPool.isEmpty()) {
			return rtn;
		}
		try {
			// Each id appears once per unit of weight, so weights 3 and 1 give a pool of four
			// entries, drawn with chances 3/4 and 1/4.
			int num = new Random().nextInt(randomPool.size());
			Debug.trace(TAG, ">>>randomFilter num=" + num);
			rtn = randomPool.get(num);

			EffectItemData data = filterById.get(rtn);
			if (!isFilterUsable(data) && hasUsableFilter()) {
				// This recursion repeats until a usable id is drawn, or the drawn id is kept when
				// no filter is usable. Any exception is logged and the last drawn id is returned.
				return pickRandomFilter();
			}
			recordRecentFilter(data);
		} catch (Exception e) {
			Debug.error(TAG, e);
		}
		return rtn;
	}

	/**
	 * An id present in filterMap but missing from filterById counts as usable.
	 */
	private boolean hasUsableFilter() {
		for (Integer id : filterMap.keySet()) {
			EffectItemData data = filterById.get(id);
			if (data == null || isFilterUsable(data)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 记录最近使用的可用滤镜效果
	 */
	public void recordRecentFilter(EffectItemData d) {
		if (d == null) {
			return;
		}
		if (recentFilterIds == null) {
			recentFilterIds = new ArrayList<Integer>();
		}
		// Dropping the last entry before inserting at index 0 keeps the list at most
		// maxRecentCount long, newest first.
		if (recentFilterIds.size() == maxRecentCount) {
			recentFilterIds.remove(maxRecentCount - 1);
		}
		recentFilterIds.add(0, d.getStartY());
	}

	/**
	 * 设置参与随机的滤镜列表
	 */
	public void setFilterList(ArrayList<TextGroupItem> items) {
		if (filterById == null) {
			filterById = new HashMap<Integer, EffectItemData>();
		}
		boolean isEmpty = filterById.isEmpty();
		// The pool, the totals and filterMap are rebuilt on every call; filterById is not.
		randomPool = new ArrayList<Integer>();
		totalWeight = 0;
		filterCount = 0;
		filterMap = new HashMap<Integer, EffectItemData>();

		if (!(items == null || items.isEmpty())) {

			for (GroupItem button : items) {
				if (button.children == null || button.children.isEmpty()) {
					continue;
				}

				for (ChildItem child : button.children) {
					if (!(child instanceof EffectItemData)) {
						continue;
					}
					EffectItemData data = (EffectItemData) child;
					// getStartY serves as the id and getStartX as the weight.
					if (data.getStartY() == 0 || data.getStartX() == 0) { //ID或权重为0的滤镜不参与随机
						continue;
					}
					// On later calls totalWeight adds the cached weight, and ids absent from the
					// cache add nothing. The pool, however, still uses the new item's weight.
					if (isEmpty) {
						filterById.put(data.getStartY(), data);
						totalWeight += data.getStartX();
					} else {
						EffectItemData tmp = filterById.get(data.getStartY());
						if (tmp != null) {
							totalWeight += tmp.getStartX();
						}
					}

					filterCount++;
					Integer[] addWeightAry = new Integer[data.getStartX()];
					Arrays.fill(addWeightAry, data.getStartY());
					randomPool.addAll(Arrays.asList(addWeightAry));
					filterMap.put(data.getStartY(), data);
				}
			}
		}
	}

	/**
	 * 判断当前生成的滤镜是否可用
	 */
	public boolean isFilterUsable(EffectItemData d) {
		boolean rtn = true;
		// With no filters, no total weight or no history, every filter is usable.
		if ((filterCount == 0)
			|| (totalWeight == 0)
			|| (recentFilterIds == null || recentFilterIds.isEmpty())) {
			return rtn;
		}
		// Integer example with totalWeight 20 over 5 filters: weight 2 gives 80/10 = 8, clamped to
		// 6, so the filter must be absent from the last 6 picks; weight 8 gives 80/40 = 2, so only
		// the last 2 picks count. Heavier filters may therefore repeat sooner.
		int factor = totalWeight * weightFactor / (d.getStartX() * filterCount);//最大概率 即每次都返回这个特效的概率
		if (factor < 1) {
			factor = 1;
		}
		if (factor > maxRecentCount) {
			factor = maxRecentCount;
		}
		int id = d.getStartY();
		for (int i = 0; i < factor && i < recentFilterIds.size(); i++) {
			if (id == recentFilterIds.get(i)) {
				rtn = false;
				break;
			}
		}
		Debug.trace(TAG, ">>>isRandomFilterCanUse = " + rtn);
		return rtn;
	}

}

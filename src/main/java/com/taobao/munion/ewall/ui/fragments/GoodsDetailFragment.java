/*
 * Only goods_url picks the page; the whole argument bundle still goes to MunionUrlHandler through
 * WebPageFragment.
 */
package com.taobao.munion.ewall.ui.fragments;

import android.os.Bundle;

/**
 * The page of one item, given "goods_url", "goods_id" and "goods_referer" in its arguments;
 * it shows the "goods_url" page.
 */
public class GoodsDetailFragment extends WebPageFragment {

	@Override
	String pageUrl(Bundle args) {
		return args.getString("goods_url");
	}
}

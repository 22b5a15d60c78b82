package com.taobao.munion.ewall.ui.fragments;

import com.taobao.munion.common.fragment.FragmentHost;

/**
 * The page of one item, given "goods_url", "goods_id" and "goods_referer" in its arguments.
 */
public class GoodsDetailFragment extends FragmentHost {
}

package com.taobao.munion.ewall.ui.fragments;

import com.taobao.munion.common.fragment.FragmentHost;

/**
 * A page that tries the item search; SearchResultCallback logs what it finds.
 */
public class SearchDemo extends FragmentHost {
}

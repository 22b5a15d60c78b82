package com.taobao.munion.ewall.ui.fragments;

import com.taobao.munion.common.fragment.FragmentHost;

/**
 * The user's page (tab "USER"), given "like", "history" and "jifenbao_status" in its arguments.
 */
public class UserCenterFragment extends FragmentHost {
}

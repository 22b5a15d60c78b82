/*
 * A singleton that mirrors the support FragmentManager's back stack with its own list of entries.
 * push adds the page to the container and, for every page but the first, records a back-stack
 * entry. popFragment pops one back-stack step and removes the matching list entry, so the two stay
 * in step. attach must run before any push, and each attach starts a fresh list. Results reach a
 * listener only after its page is popped.
 */
package com.taobao.munion.common.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.taobao.munion.util.ReflectionUtil;

import java.util.LinkedList;

/**
 * Stacks the SDK's pages in one container of the activity it is attached to. Each page is added
 * over the one below it; the first page stays at the bottom and is never popped. A page opened
 * with a request code hands its result to its listener when it is popped.
 */
public class FragmentRouter {

	private static final FragmentRouter INSTANCE = new FragmentRouter();

	/**
	 * One pushed page with the request code and listener it was opened with; pages opened without
	 * a result carry 0 and null.
	 */
	private static class Entry {
		final Fragment fragment;
		final int requestCode;
		final FragmentResultListener listener;

		Entry(Fragment fragment, int requestCode, FragmentResultListener listener) {
			this.fragment = fragment;
			this.requestCode = requestCode;
			this.listener = listener;
		}
	}

	private final LinkedList<Entry> stack = new LinkedList<Entry>();

	private FragmentActivity activity;

	private int containerId;

	public static FragmentRouter getInstance() {
		return INSTANCE;
	}

	/**
	 * Makes the activity's container with containerId the place of the pages; the stack starts
	 * empty.
	 */
	public void attach(FragmentActivity activity, int containerId) {
		this.activity = activity;
		this.containerId = containerId;
		// Only the router's list is cleared; fragments already in the activity are left to its
		// FragmentManager.
		stack.clear();
	}

	public void pushFragment(Fragment fragment) {
		push(fragment, 0, null);
	}

	public void open(String className, Bundle args) {
		open(className, 0, null, args);
	}

	public void open(String className, int requestCode, FragmentResultListener listener) {
		open(className, requestCode, listener, null);
	}

	/**
	 * Makes the page of class className with args and pushes it. A name that is not a
	 * fragment class opens nothing.
	 */
	public void open(String className, int requestCode, FragmentResultListener listener, Bundle args) {
		Object page = ReflectionUtil.newInstance(className);
		// A null or non-Fragment object fails this check, so nothing is pushed.
		if (page instanceof Fragment) {
			Fragment fragment = (Fragment) page;
			if (args != null) {
				fragment.setArguments(args);
			}
			push(fragment, requestCode, listener);
		}
	}

	public boolean canGoBack() {
		// The bottom page does not count: with only the wall on the stack this is false, and Back
		// goes to the activity.
		return stack.size() > 1;
	}

	/**
	 * Removes the top page and hands its result to its listener. Returns false when only the
	 * first page is left.
	 */
	public boolean popFragment() {
		// For example, with [wall, detail] the size is 2, so detail is popped; with [wall] alone
		// it returns false.
		if (!canGoBack() || activity == null) {
			return false;
		}
		Entry top = stack.removeLast();
		activity.getSupportFragmentManager().popBackStack();
		// Only a FragmentHost carries resultCode and resultData, so a listener attached to any
		// other fragment is never called.
		if (top.listener != null && top.fragment instanceof FragmentHost) {
			FragmentHost page = (FragmentHost) top.fragment;
			top.listener.onFragmentResult(top.requestCode, page.resultCode, page.resultData);
		}
		return true;
	}

	private void push(Fragment fragment, int requestCode, FragmentResultListener listener) {
		// Pushes made before attach are ignored and nothing is recorded.
		if (activity == null) {
			return;
		}
		FragmentTransaction transaction = activity.getSupportFragmentManager()
				.beginTransaction().add(containerId, fragment);
		// The first page gets no back-stack entry, so popping the back stack never removes it.
		// Each later page gets exactly one, matching one popBackStack in popFragment.
		if (!stack.isEmpty()) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
		// Entries are recorded in the same order as the committed transactions.
		stack.add(new Entry(fragment, requestCode, listener));
	}
}

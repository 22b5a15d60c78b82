/*
 * One shared Observable reached through getInstance(). Every observer added to it receives each
 * NdkCallback passed to notifyObservers as the update argument.
 */
package com.renvozo.video.lib;

import java.util.Observable;

/**
 * 编码任务状态的分发者：MediaRecorderCallBack 把 NdkCallback 交给这个单例，再由它通知所有观察者。
 */
public final class NdkEncodeListener extends Observable {

	private static final NdkEncodeListener INSTANCE = new NdkEncodeListener();

	private NdkEncodeListener() {
	}

	public static NdkEncodeListener getInstance() {
		return INSTANCE;
	}

	/**
	 * Marks the state changed first, since Observable only notifies after setChanged().
	 */
	public void notifyObservers(NdkCallback callback) {
		setChanged();
		super.notifyObservers(callback);
	}
}

/*
 * Callbacks PushDialog fires from its three buttons and from every dismissal.
 */
package com.renvozo.push;

/**
 * 基本上对应着dialog三个按钮的点击
 */
public interface PushDialogListener {
	void onDismiss();
	void onConfirm();
	void onCancel();
	/**
	 * 当button只有一个时会出现单独按钮
	 */
	void onSingle();

}

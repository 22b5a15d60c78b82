package com.renvozo.meipaimv.sdk.modelbase;

import android.os.Bundle;

/**
 * 发给美拍的请求的基类。
 */
public abstract class BaseRequest {
	/**
	 * 请求的标识，美拍在回应里原样带回。
	 */
	protected String transaction;

	public abstract boolean checkArgs();

	/**
	 * 请求的命令类型。
	 */
	public abstract int getType();

	public void setTransaction(String transaction) {
		this.transaction = transaction;
	}

	public void toBundle(Bundle bundle) {
		bundle.putInt("mp_command_type", getType());
		bundle.putString("mp_transaction", transaction);
	}

	public void fromBundle(Bundle bundle) {
		this.transaction = bundle.getString("mp_transaction");
	}
}

package com.renvozo.meipaimv.sdk.modelmsg;

import android.os.Parcelable;

/**
 * 分享给美拍的媒体对象。
 */
public abstract class MeipaiBaseObject implements Parcelable {
	public abstract boolean checkArgs();

	public abstract int getObjectType();
}

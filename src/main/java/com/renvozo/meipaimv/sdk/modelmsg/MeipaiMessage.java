/*
 * Wraps one media object plus a text field so they can travel in a Bundle. toBundle writes both
 * under fixed keys, and toObject reads the same keys back into this instance, so the two methods
 * must keep their key names in step. checkArgs lets a message be sent only when its media object
 * is present and valid.
 */
package com.renvozo.meipaimv.sdk.modelmsg;

import android.os.Bundle;

import com.renvozo.meipaimv.sdk.util.SdkLog;

public class MeipaiMessage {
	/**
	 * 媒体东西。
	 */
	protected MeipaiBaseObject mediaObject;

	private String textPlus;

	public MeipaiMessage() {

	}

	public boolean checkArgs() {
		if (mediaObject == null) {
			SdkLog.logMessage("MomoMessage-checkArgs fail, mediaObject is null");
			return false;
		} else if (mediaObject != null && !mediaObject.checkArgs()) {
			SdkLog.logMessage("MomoMessage-checkArgs fail, mediaObject is invalid");
			return false;
		}
		return mediaObject.checkArgs();
	}

	public MeipaiBaseObject getMediaObject() {
		return mediaObject;
	}

	/**
	 * -1 marks a missing media object; any other value comes from the media object itself.
	 */
	public int getType() {
		return mediaObject == null ? -1 : mediaObject.getObjectType();
	}

	public void setMediaObject(MeipaiBaseObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public Bundle toBundle(Bundle bundle) {
		bundle.putString("mp_message_text_plus", textPlus);
		// A null media object is stored as null, and toObject then reads it back as null.
		bundle.putParcelable("mp_message_media", mediaObject);
		return bundle;
	}

	/**
	 * Overwrites both fields and returns this, so new MeipaiMessage().toObject(bundle) builds a
	 * message in one expression.
	 */
	public MeipaiMessage toObject(Bundle bundle) {
		this.textPlus = bundle.getString("mp_message_text_plus");
		this.mediaObject = (MeipaiBaseObject) bundle.getParcelable("mp_message_media");
		return this;
	}
}

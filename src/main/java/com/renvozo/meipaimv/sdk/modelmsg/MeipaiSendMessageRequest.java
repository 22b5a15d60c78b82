/*
 * Carries one MeipaiMessage and a scene code as a BaseRequest. It flattens the base fields, the
 * message keys and the scene into one shared Bundle, and restores them in the same order. The
 * scene defaults to the video value both on construction and when the bundle lacks the key.
 */
package com.renvozo.meipaimv.sdk.modelmsg;

import android.os.Bundle;

import com.renvozo.meipaimv.sdk.util.SdkLog;
import com.renvozo.meipaimv.sdk.modelbase.BaseRequest;

public class MeipaiSendMessageRequest extends BaseRequest {
	public static final int MP_SCENE_VIDEO = 0;
	public static final int MP_SCENE_IMAGES = 1;

	private MeipaiMessage message;

	private int scene = MP_SCENE_VIDEO;

	public MeipaiSendMessageRequest() {

	}

	public MeipaiSendMessageRequest(Bundle bundle) {
		fromBundle(bundle);
	}

	@Override
	public boolean checkArgs() {
		if (message == null) {
			SdkLog.logMessage("MomoSendMessageRequest-checkArgs fail, message is null");
			return false;
		}
		return message.checkArgs();
	}

	@Override
	public void fromBundle(Bundle bundle) {
		super.fromBundle(bundle);
		// The message keys share the flat bundle with the base-request keys, so their names must
		// not collide.
		message = new MeipaiMessage().toObject(bundle);
		// A bundle without req_scene yields MP_SCENE_VIDEO rather than the usual 0 default of
		// getInt (both happen to be 0).
		scene = bundle.getInt("req_scene", MP_SCENE_VIDEO);
	}

	public MeipaiMessage getMessage() {
		return message;
	}

	public int getScene() {
		return scene;
	}

	@Override
	public int getType() {
		return 0;
	}

	/**
	 * 设置要分享的消息数据。
	 */
	public void setMessage(MeipaiMessage message) {
		this.message = message;
	}

	public void setScene(int scene) {
		this.scene = scene;
	}

	@Override
	public void toBundle(Bundle bundle) {
		super.toBundle(bundle);
		// Assumes a message was set; checkArgs rejects a null message, so validate before calling
		// this.
		message.toBundle(bundle);
		bundle.putInt("req_scene", scene);
	}

}

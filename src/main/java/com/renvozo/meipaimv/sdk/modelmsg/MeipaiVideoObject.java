package com.renvozo.meipaimv.sdk.modelmsg;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.renvozo.meipaimv.sdk.util.SdkLog;

import java.io.File;

/**
 * 本地视频。
 */
public class MeipaiVideoObject extends MeipaiBaseObject {
	public static final int TYPE_VIDEO = 1;

	/**
	 * 视频文件的本地路径。
	 */
	public String videoPath;

	public MeipaiVideoObject() {
	}

	protected MeipaiVideoObject(Parcel in) {
		videoPath = in.readString();
	}

	@Override
	public boolean checkArgs() {
		if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
			SdkLog.logMessage("MeipaiVideoObject-checkArgs fail, video file not found: " + videoPath);
			return false;
		}
		return true;
	}

	@Override
	public int getObjectType() {
		return TYPE_VIDEO;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(videoPath);
	}

	public static final Parcelable.Creator<MeipaiVideoObject> CREATOR = new Parcelable.Creator<MeipaiVideoObject>() {
		@Override
		public MeipaiVideoObject createFromParcel(Parcel in) {
			return new MeipaiVideoObject(in);
		}

		@Override
		public MeipaiVideoObject[] newArray(int size) {
			return new MeipaiVideoObject[size];
		}
	};
}

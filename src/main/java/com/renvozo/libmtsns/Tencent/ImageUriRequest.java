/*
 * Request with type code 1001 that carries only an Android Uri for an image.
 */
package com.renvozo.libmtsns.Tencent;

import android.net.Uri;

public class ImageUriRequest extends com.renvozo.libmtsns.framwork.i.ShareRequest {
	/**
	 * 1001
	 */
	@Override
	protected int getType() {
		return 1001;
	}

	/**
	 * a image uri
	 */
	public Uri imageUri;
}

/*
 * Base for the photo tools, which all share one engine handle. init binds the tool and resets its
 * state, subclasses change the engine's working image and set m_isProcessed, and ok or cancel then
 * commits or drops that work. Before-and-after previews come from the engine's current show image
 * and from a copy of the committed image, saved to disk once per init.
 */
package com.mt.core;

import android.graphics.Bitmap;

import com.mt.mtxx.engine.CosmesisControlHolder;
import com.renvozo.myxj.util.StorageUtil;
import com.mt.mtxx.image.JNI;

import java.io.Serializable;

/**
 * Base of the photo tools: the tool works on the engine's current image, ok() commits it and
 * cancel() drops it.
 */
public class ToolBase implements Serializable {
	private static final long serialVersionUID = 1L;
	protected JNI m_jni = null;
	/**
	 * Set by the tools once they have changed the image.
	 */
	protected boolean m_isProcessed = false;
	/**
	 * File of the image before this tool, written on the first getShowOralImage call.
	 */
	private String m_strOralPath = null;

	public void init(JNI jni) {
		m_jni = jni;
		m_isProcessed = false;
		// Forgets the saved original, so the next comparison saves the image as it is committed
		// now.
		m_strOralPath = null;
	}

	/**
	 * 提交处理结果
	 */
	public void ok() {
		m_jni.ok(2);
		clear();
	}

	/**
	 * 取消该功能，放弃未提交的处理
	 */
	public void cancel() {
		m_jni.clearProcImageData();
		clear();
	}

	public void clear() {
		m_isProcessed = false;
	}

	public boolean isProcessed() {
		return m_isProcessed;
	}

	/**
	 * 获取处理后的显示图（引擎只有一个，即总控的当前显示图）
	 */
	public Bitmap getShowProcImage() {
		return CosmesisControlHolder.getCosmesisControl().getCurrentShowImage();
	}

	/**
	 * 获取处理前的显示图（用于对比）
	 */
	public Bitmap getShowOralImage() {
		// The committed image does not change while the tool runs, so it is saved once.
		if (m_strOralPath == null) {
			m_strOralPath = StorageUtil.hiddenTempDir + "/" + getClass().getSimpleName() + "_oral";
			m_jni.saveImageDataToDisk(m_strOralPath, 0);
		}
		return m_jni.getOralShowImage(m_strOralPath);
	}
}

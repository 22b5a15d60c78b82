/*
 * Keeps one face region's makeup settings in sync with a native object whose handle is allocated
 * when each instance is built. Most setters push the value into native code and then cache it in a
 * Java field. The getters return only those cached copies and never read back from native. The min
 * and max alpha values stay on the Java side. The native handle is released from finalize when the
 * object is collected.
 */
package com.renvozo.makeup.core;

public class FacePart {
	private static final String TAG = "FacePart";

	/**
	 * Parameter and rectangle values start at 0, and getters report 0 until the matching setter
	 * has run.
	 */
	private int mParameter = 0;
	private int Rectangle_top = 0;
	private int Rectangle_height = 0;
	private int Rectangle_left = 0;
	private int Rectangle_width = 0;

	/**
	 * Type, path and flag fields default to 0, null and false until set. The native object's own
	 * defaults are not visible from here.
	 */
	private int MUType;
	private String MaskPath;
	private boolean haveMask = false;
	private int FilterType;
	private String VscoPath;
	private boolean haveVsco = false;
	private int ORGBA_R;
	private int ORGBA_G;
	private int ORGBA_B;
	private int ORGBA_A;
	private int ORGBA_O;

	/**
	 * The handle is created once per instance during field initialisation, passed to every native
	 * call, and freed only by finalize.
	 */
	protected final int nativeInstance = nativeCreate();

	@Override
	protected void finalize() throws Throwable {
		try {
			finalizer(this.nativeInstance);
		} finally {
			super.finalize();
		}
	}

	/**
	 * Unlike the other fields, minAlpha and maxAlpah have no native setter, so changing them
	 * affects only what the getters return.
	 */
	private int minAlpha;
	private int maxAlpah;

	private static native int nativeCreate();

	private static native void nativeSetParameter(int instance, int value);

	private static native void finalizer(int instance);

	private static native void nsetFilterType(int instance, int value);

	private static native void nisHaveMaskPath(int instance, boolean value);

	private static native void nisHaveVscoPath(int instance, boolean value);

	private static native void nsetMuType(int instance, int value);

	private static native void nsetMaskPath(int instance, String path);

	private static native void nsetORGBA_A(int instance, int value);

	private static native void nsetORGBA_B(int instance, int value);

	private static native void nsetORGBA_G(int instance, int value);

	private static native void nsetORGBA_O(int instance, int value);

	private static native void nsetORGBA_R(int instance, int value);

	private static native void nsetRectangle_height(int instance, int value);

	private static native void nsetRectangle_left(int instance, int value);

	private static native void nsetRectangle_top(int instance, int value);

	private static native void nsetRectangle_width(int instance, int value);

	private static native void nsetVscoPath(int instance, String path);

	/**
	 * Each getter returns the last value cached by its setter, not a value queried from the native
	 * object.
	 */
	public int getFilterType() {
		return this.FilterType;
	}

	public int getMUType() {
		return this.MUType;
	}

	public String getMaskPath() {
		return this.MaskPath;
	}

	public int getMaxAlpah() {
		return this.maxAlpah;
	}

	public int getMinAlpha() {
		return this.minAlpha;
	}

	public int getORGBA_A() {
		return this.ORGBA_A;
	}

	public int getORGBA_B() {
		return this.ORGBA_B;
	}

	public int getORGBA_G() {
		return this.ORGBA_G;
	}

	public int getORGBA_O() {
		return this.ORGBA_O;
	}

	public int getORGBA_R() {
		return this.ORGBA_R;
	}

	public int getParameter() {
		return this.mParameter;
	}

	public int getRectangle_height() {
		return this.Rectangle_height;
	}

	public int getRectangle_left() {
		return this.Rectangle_left;
	}

	public int getRectangle_top() {
		return this.Rectangle_top;
	}

	public int getRectangle_width() {
		return this.Rectangle_width;
	}

	public String getVscoPath() {
		return this.VscoPath;
	}

	public boolean isHaveMask() {
		return this.haveMask;
	}

	public boolean isHaveVsco() {
		return this.haveVsco;
	}

	/**
	 * The native call comes before the field write, so if the native call throws, the cached value
	 * keeps its previous setting.
	 */
	public void setFilterType(int filterType) {
		nsetFilterType(this.nativeInstance, filterType);
		this.FilterType = filterType;
	}

	/**
	 * This flag is separate from the mask path: setting a path does not change it, so both may
	 * need setting.
	 */
	public void setHaveMask(boolean haveMask) {
		nisHaveMaskPath(this.nativeInstance, haveMask);
		this.haveMask = haveMask;
	}

	public void setHaveVsco(boolean haveVsco) {
		nisHaveVscoPath(this.nativeInstance, haveVsco);
		this.haveVsco = haveVsco;
	}

	public void setMUType(int muType) {
		nsetMuType(this.nativeInstance, muType);
		this.MUType = muType;
	}

	/**
	 * A null path is forwarded to native code as is; nothing here checks it.
	 */
	public void setMaskPath(String maskPath) {
		nsetMaskPath(this.nativeInstance, maskPath);
		this.MaskPath = maskPath;
	}

	/**
	 * This is a Java-only setter, so there is no native side effect.
	 */
	public void setMaxAlpah(int maxAlpah) {
		this.maxAlpah = maxAlpah;
	}

	public void setMinAlpha(int minAlpha) {
		this.minAlpha = minAlpha;
	}

	public void setORGBA_A(int value) {
		nsetORGBA_A(this.nativeInstance, value);
		this.ORGBA_A = value;
	}

	public void setORGBA_B(int value) {
		nsetORGBA_B(this.nativeInstance, value);
		this.ORGBA_B = value;
	}

	public void setORGBA_G(int value) {
		nsetORGBA_G(this.nativeInstance, value);
		this.ORGBA_G = value;
	}

	public void setORGBA_O(int value) {
		nsetORGBA_O(this.nativeInstance, value);
		this.ORGBA_O = value;
	}

	public void setORGBA_R(int value) {
		nsetORGBA_R(this.nativeInstance, value);
		this.ORGBA_R = value;
	}

	/**
	 * The order is reversed here: the field is written first, so a throwing native call still
	 * leaves getParameter reporting the new value.
	 */
	public void setParameter(int parameter) {
		this.mParameter = parameter;
		nativeSetParameter(this.nativeInstance, parameter);
	}

	public void setRectangle_height(int value) {
		nsetRectangle_height(this.nativeInstance, value);
		this.Rectangle_height = value;
	}

	public void setRectangle_left(int value) {
		nsetRectangle_left(this.nativeInstance, value);
		this.Rectangle_left = value;
	}

	public void setRectangle_top(int value) {
		nsetRectangle_top(this.nativeInstance, value);
		this.Rectangle_top = value;
	}

	public void setRectangle_width(int value) {
		nsetRectangle_width(this.nativeInstance, value);
		this.Rectangle_width = value;
	}

	/**
	 * The VSCO path, like the mask path, is independent of its have-flag setter.
	 */
	public void setVscoPath(String vscoPath) {
		nsetVscoPath(this.nativeInstance, vscoPath);
		this.VscoPath = vscoPath;
	}
}

/*
 * Collects image pieces into a native node: each addImage copies a source rectangle, either from a
 * bitmap or from a loaded MtImageControl's original, beauty or result image, into a destination
 * rectangle. MtImageControl.puzzleImage then joins the nodes into one saved file. Rectangles go to
 * native code as left, top, right, bottom arrays, and colours as red, green, blue, alpha arrays.
 */
package com.renvozo.makeup.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

/**
 * MtImageNode的功能是为了将多个MtImageControl产生的图片，切成小片按照adddImage的顺序进行拼接，最终保存到一张图片中，尺寸可自定义。该拼接方法和使用渲染的
 * saveCurrentImage不同的是，可以做到不渲染多个页面的情况下将结果效果图拼接成一张图片保存，也可以在打开完几个MtImageControl后立即进行拼接保存
 */
public class MtImageNode {
	/**
	 * Native node handle, read by MtImageControl.puzzleImage through package access.
	 */
	protected final int mNativeInstance;
	public MtImageNode(){
		// The node name is the current time in milliseconds plus ".ppm", so two nodes created in
		// the same millisecond get the same name.
		mNativeInstance=nativeCreate(System.currentTimeMillis()+".ppm");
	}
	
	private native int nativeCreate(String name);
	
	private native boolean nativeAddImage(int instance,int mtImageControlInstance,int type,float[] srcRect,float[] destRect);
	private native boolean nativeAddImageBitmap(int instance,Bitmap bitmap,float[] srcRect,float[] destRect);
	private native boolean nativeAddImageWithBgColor(int instance,int mtImageControlInstance,int type,float[] srcRect,float[] destRect,float[] cutRect,int[] bgColor);
	private native boolean nativeAddImageBitmapWithBgColor(int instance,Bitmap bitmap,float[] srcRect,float[] destRect,float[] cutRect,int[] bgColor);
	private native void finalizer(int instance);
	
	
	public boolean addImage(Bitmap bitmap,RectF srcRect,RectF destRect)
	{
		float[] src=new float[]{srcRect.left,srcRect.top,srcRect.right,srcRect.bottom};
		float[] dst=new float[]{destRect.left,destRect.top,destRect.right,destRect.bottom};
		return nativeAddImageBitmap(mNativeInstance,bitmap,src,dst);
	}
	
	public boolean addImage(Bitmap bitmap,RectF srcRect,RectF dstRect,RectF cutRect,int bgColor)
	{
		float[] src=new float[]{srcRect.left,srcRect.top,srcRect.right,srcRect.bottom};
		float[] dst=new float[]{dstRect.left,dstRect.top,dstRect.right,dstRect.bottom};
		float[] cut=new float[]{cutRect.left,cutRect.top,cutRect.right,cutRect.bottom};
		// Splits the packed ARGB colour into red, green, blue, alpha order for the native side.
		int[] color=new int[]{Color.red(bgColor),Color.green(bgColor),Color.blue(bgColor),Color.alpha(bgColor)};
		return nativeAddImageBitmapWithBgColor(mNativeInstance,bitmap,src,dst,cut,color);
	}
	/**
	 *<h3> 将类型Type的图片的srcRect区域放在dstRect中向native层送去以进行拼接</h3>
	 * @param control 可以是类MtImageControl产生的图片，比如像美白的原始图片，美白图片或者效果图，注意MtImageControl不能为Null，必须是loadFrom...已经执行完的
	 * @param type 0代表控制当时的原始图片，1代表美白，2代表效果图
	 * @param srcRect 截取的区域
	 * @param dstRect 最后放到结果的哪里
	 * @return 是否成功
	 */
	public boolean addImage(MtImageControl control,int type,RectF srcRect,RectF dstRect)
	{
		float[] src=new float[]{srcRect.left,srcRect.top,srcRect.right,srcRect.bottom};
		float[] dst=new float[]{dstRect.left,dstRect.top,dstRect.right,dstRect.bottom};
		// Passes the control's handle, so the control must be non-null and already loaded when
		// this is called.
		return nativeAddImage(mNativeInstance,control.mNativeInstance,type,src,dst);
	}
	
	public boolean addImage(MtImageControl control,int type,RectF srcRect,RectF dstRect,RectF cutRect,int bgColor)
	{
		float[] src=new float[]{srcRect.left,srcRect.top,srcRect.right,srcRect.bottom};
		float[] dst=new float[]{dstRect.left,dstRect.top,dstRect.right,dstRect.bottom};
		float[] cut=new float[]{cutRect.left,cutRect.top,cutRect.right,cutRect.bottom};
		int[] color=new int[]{Color.red(bgColor),Color.green(bgColor),Color.blue(bgColor),Color.alpha(bgColor)};
		return nativeAddImageWithBgColor(mNativeInstance,control.mNativeInstance,type,src,dst,cut,color);
	}
	@Override
	protected void finalize() throws Throwable {
		try{
			finalizer(mNativeInstance);
		}finally{
			super.finalize();
		}
	}
}

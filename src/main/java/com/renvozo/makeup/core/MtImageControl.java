/*
 * Wraps one native image engine, addressed by an integer handle, that loads a photo, finds faces
 * and landmarks, renders a display-size or real-size result and saves it. Callers share one lazily
 * created instance: ndkInit records a temporary folder and initializes the engine, then a
 * loadFrom… call frees the previous image, loads the new one and runs face detection. Face,
 * landmark, image and save queries then read the loaded image. release empties the temporary
 * folder and frees the native image. The static puzzle methods join the images gathered in
 * MtImageNode objects into one output file.
 */
package com.renvozo.makeup.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MtImageControl {
	/**
	 * Defaults used by the one-argument saveCurrentImage: full scale, quality 100.
	 */
	public static final float DEFAULT_SAVE_SCALE = 1.0f;
	public static final int DEFAULT_SAVE_LEVEL = 100;
	
	public static final int DEFAULT_MAX_SHOWSIZE = 400;
	public static final int DEFAULT_MAX_REALSIZE = 1024;
	public static final float DEFAULT_FILTER_ALPHA = 1.0f;
	public static final int EFFECT_NONE=0;
	
	/**
	 * Values for the type argument of MtImageNode.addImage(control, type, …): the original image,
	 * the whitened (beauty) image, or the effect result.
	 */
	public static final int TYPE_IMAGE_ORIGINAL = 0;
	public static final int TYPE_IMAGE_BEAUTY = 1;
	public static final int TYPE_IMAGE_RESULT = 2;
	
	/**
	 * Codes 1 to 8 follow the values of the EXIF Orientation tag.
	 */
	public static final int kExif_Normal=0x01;
    public static final int kExif_H=0x02;
    public static final int kExif_180=0x03;
    public static final int kExif_V=0x04;
    public static final int kExif_90H=0x05;
    public static final int kExif_90=0x06;
    public static final int kExif_90V=0x07;
    public static final int kExif_270=0x08;
	
	
	
	/**
	 * Handle returned by nCreate and passed first to each per-instance native call; protected so
	 * the static puzzle methods can read it from each MtImageNode.
	 */
	protected final int mNativeInstance;
	private static final String TAG = "lier";
	/**
	 * Lazily created shared instance, so every caller of instance() uses one native engine.
	 */
	private static MtImageControl mImageControl=null;
	/**
	 * Temporary folder set by ndkInit; release deletes its contents but keeps the folder.
	 */
	private String mTempPath=null;

	private MtImageControl(){
		mNativeInstance = nCreate();
	}
	
	/**
	 * Deletes a file, or a folder's contents recursively; with deleteself false the folder itself
	 * stays, which is how release empties the temporary folder.
	 */
	public static boolean deleteDirectory(File directory,boolean deleteself)
	{
		if (directory==null||!directory.exists())
			return false;
		boolean result=true;
		if (directory.isFile())
		{
			result=directory.delete();
		}else if (directory.isDirectory())
		{
			// listFiles returns null if the folder cannot be read, so that case is treated like an
			// empty folder.
			File[] subfiles=directory.listFiles();
			if (subfiles==null||subfiles.length==0)
			{
				// An empty directory is removed only when deleteself is true.
				result=!deleteself||directory.delete();
			}
			else
			{
				for (File file:subfiles)
				{
					// Children always get deleteself true so that nested folders are removed
					// entirely.
					deleteDirectory(file,true);
				}
				if (deleteself)
				{
					directory.delete();
				}
			}
		}
		return result;
	}
	
	static public MtImageControl instance(){
		if (mImageControl==null)
			mImageControl=new MtImageControl();
		return mImageControl;
	}
	
	/**
	 * 检测灰度数据的亮度
	 * @param grayData	：灰度数据
	 * @param width	：数据的宽度
	 * @param height ：数据的高度
	 */
	public int brightDetect(byte[] grayData,int width,int height)
	{ 	
		return nBrightDetect( grayData,  width,  height);
	}
	
	/**
	 * 裁剪原始图片
	 * @param rect
	 */
	public boolean doCut(RectF rect){
		if (rect==null)
			return false;
		// Face detection runs again after the crop so that face and landmark data describe the
		// cropped image; only the crop result is returned.
		boolean result=nCut(mNativeInstance,rect.left,rect.top,rect.right,rect.bottom);
		nFaceDetect(mNativeInstance);
		return result;
	}
	/**
	 * Needs at least three points: two eyes then the mouth, as fractions of the image size. It
	 * builds a square box centred between the eye midpoint and the mouth, with a half-size equal
	 * to the eye distance. It clamps the box to the image and passes it to the native detector,
	 * which returns 39 landmarks.
	 */
	public ArrayList<PointF> faceDetectWithLandmarks(ArrayList<PointF> points) {

		if (points==null) {
			return null;
		}
		// Scales to pixels; with a real width of 1000, x 0.4 becomes 400.
		PointF ptEye1 = new PointF(points.get(0).x *getWidth(),points.get(0).y  *getHeight());
		PointF ptEye2 = new PointF(points.get(1).x *getWidth(),points.get(1).y  *getHeight());
		PointF ptMouse = new PointF(points.get(2).x *getWidth(),points.get(2).y  *getHeight());
		PointF ptEyeCenter = new PointF(0.5f * (ptEye1.x + ptEye2.x), 0.5f * (ptEye1.y + ptEye2.y));
		PointF ptFaceCenter = new PointF(0.5f * (ptEyeCenter.x + ptMouse.x), 0.5f * (ptEyeCenter.y + ptMouse.y));
		// Example: eyes (400,300) and (600,300) with the mouth at (500,500) give eye centre
		// (500,300), face centre (500,400) and distance 200, so the box is [300,200,700,600].
		float icononst1 = (float)Math.sqrt((ptEye1.x - ptEye2.x) * (ptEye1.x - ptEye2.x) + (ptEye1.y - ptEye2.y) * (ptEye1.y - ptEye2.y));
		float n_frame_pix;
		n_frame_pix = icononst1;
		float left = ptFaceCenter.x - n_frame_pix;
		float top = ptFaceCenter.y - n_frame_pix;
		float right = ptFaceCenter.x + n_frame_pix;
		float bottom = ptFaceCenter.y + n_frame_pix;
		// Clamping keeps each edge inside 0..width or 0..height; a box lying wholly outside
		// collapses to zero size.
		left=Math.min(getWidth(), Math.max(0, left));
		top=Math.min(getHeight(), Math.max(0, top));
		right=Math.min(getWidth(), Math.max(0, right));
		bottom=Math.min(getHeight(), Math.max(0, bottom));
		float[] face=new float[4];
		
		// 人脸框过小时退回到图片中央区域
		if (!(right>left&&right-left>=20)){
			left=(getWidth()/4);
			right=(getWidth()*3/4);
		}
		
		if (!(top<bottom&&bottom-top>=20)){
			top=(getHeight()/4);
			bottom=(getHeight()*3/4);
		}
		
		face[0]=left;
		face[1]=top;
		face[2]=right;
		face[3]=bottom;
		Debug.i(TAG, "FaceRect["+face[0]+","+face[1]+","+face[2]+","+face[3]+"]");
		float[] lms=nDetectWithFaceRect(mNativeInstance, face, 1);
		// Coordinates come in x,y pairs, so 39 points need 78 floats; anything shorter yields
		// null.
		if (lms==null||lms.length<78)
			return null;
		ArrayList<PointF> pts=new ArrayList<PointF>();
		for (int i=0;i<39;i++){
			PointF pt=new PointF(lms[i*2], lms[i*2+1]);
			pts.add(pt);
		}
		return pts;
	}
	public int[] faceDetectYUV(byte[] data,int width,int height,int orientation,boolean flip){
		if (data==null){
			Debug.e(TAG, "failed to faceDetectYUV,arguments is invalidate");
			return null;
		}
		// Works on a raw frame passed by value and needs no loaded image or instance handle.
		return nFaceDetectWithTracking(data,width,height,orientation,flip);
	}
	
	/**
	 * Frees the native instance when this object is collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		try{
			Debug.d(TAG, "java MtImageControl finalize");
			nFinalize(mNativeInstance);
		}finally{
			super.finalize();
		}
	}
	
	/**
	 * The native side takes intensity as a one-element float array; this pattern repeats in every
	 * intensity-taking method.
	 */
	public  Bitmap getCurrentImage(float scale,int maxShow,int maxReal,float intensity){
		float[] fs=new float[1];
		fs[0]=intensity;
		return nGetCurrentImage(mNativeInstance,scale,maxShow,maxReal, fs);
	}
	public int getFaceCount(){
		return nGetFaceCount(mNativeInstance);
	}
	
	/**
	 * 以逗号分隔的字符串返回83个关键点的坐标
	 * @return
	 */
	public String getFaceLandMark83UploadString(int faceID){
		// 83 points as x,y pairs need 166 floats; fewer give an empty string instead of null.
		float[] pts=nGetLandMarks83(mNativeInstance, faceID);
		if (pts==null||pts.length<166){
			return "";
		}
		// Builds "x0,y0,x1,y1,…" in FaceData.FACEPP_LANDMARK83 order, then drops the trailing
		// comma; two points give "1.0,2.0,3.0,4.0".
		String lmstr="";
		for (int i=0;i<FaceData.FACEPP_LANDMARK83.length;i++){
			
			lmstr+=pts[i*2]+",";
			lmstr+=pts[i*2+1]+",";
		}
		return lmstr.substring(0, lmstr.length()-1);
	}
	
	/**
	 * Overloads without an index use the face the native side reports from getMaxFaceIndex.
	 */
	public ArrayList<PointF> getFaceLandmark39(){
		return getFaceLandmark39(getMaxFaceIndex());
	}
	
	public ArrayList<PointF> getFaceLandmark39(int face_index){
		float[] lms=nGetLandMarks39(mNativeInstance, face_index);
		if (lms==null||lms.length<78)
			return null;
		ArrayList<PointF> pts=new ArrayList<PointF>();
		for (int i=0;i<39;i++){
			pts.add(new PointF(lms[i*2], lms[i*2+1]));
		}
		return pts;
	}
	/**
	 * 得到归一化的面部的十字相交的83个关键点，你可以通过FaceData类中的常量来从返回值中取点，
	 * eg. PointF noseTipPt=getFaceLandmark83().get(FaceData.FACE_NOSE_TIP);
	 * @return
	 */
	public HashMap<String,PointF> getFaceLandmark83(){
		return getFaceLandmark83(getMaxFaceIndex());
	}
	/**
	 * Keys each point by its FaceData.FACEPP_LANDMARK83 name so callers can look points up by
	 * name; null when the native data is missing or short.
	 */
	public HashMap<String,PointF> getFaceLandmark83(int faceIndex){
		float[] pts=nGetLandMarks83(mNativeInstance, faceIndex);
		if (pts==null||pts.length<166){
			return null;
		}
		HashMap<String,PointF> points=new HashMap<String, PointF>();
		for (int i=0;i<FaceData.FACEPP_LANDMARK83.length;i++){
			PointF pointF=new PointF(pts[i*2], pts[i*2+1]);
			points.put(FaceData.FACEPP_LANDMARK83[i], pointF);
		}
		return points;
	}
	
	public RectF getFaceRect(){
		return getFaceRect(getMaxFaceIndex());
	}
	
	/**
	 * Native order is left, top, right, bottom; null when fewer than four values come back.
	 */
	public RectF getFaceRect(int faceIndex){
		float[] pts=nGetFaceRect(mNativeInstance, faceIndex);
		return pts!=null&&pts.length>=4?new RectF(pts[0], pts[1], pts[2], pts[3]):null;
	}
	
	/**
	 * Real (full-resolution) size, unlike getShowWidth and getShowHeight, which give the display
	 * size.
	 */
	public int getHeight()
	{
		return nGetRealHeight(mNativeInstance);
	}
	
	public int getMaxFaceIndex(){
		return nGetMaxFaceIndex(mNativeInstance);
	}
	
	public int getShowHeight()
	{
		return nGetShowHeight(mNativeInstance);
	}
	
	public Bitmap getShowImage(){
		return getShowImage(EFFECT_NONE);
	}
	public Bitmap getShowImage(int effect){
		return getShowImage(effect,DEFAULT_FILTER_ALPHA);
	}
	
	
	/**
	 * Logs how long the native render took.
	 */
	public Bitmap getShowImage(int effect,float intensity){
		float[] fs=new float[1];
		fs[0]=intensity;
		long start=System.currentTimeMillis();
		Bitmap bmp=nGetShowImage(mNativeInstance,effect,fs);
		Debug.i(TAG, "getShowImage use  "+(System.currentTimeMillis()-start)+"ms");
		return bmp;
	}	
	public boolean getShowImageFill(Bitmap bmp){
		return getShowImageFill(bmp,EFFECT_NONE,DEFAULT_FILTER_ALPHA);
	}
	
	
	/**
	 * Renders into the caller's bitmap instead of allocating a new one.
	 */
	public boolean getShowImageFill(Bitmap bmp,int effect,float intensity){
		float[] fs=new float[1];
		fs[0]=intensity;
		boolean fill=nFillShowImage(mNativeInstance,bmp,effect,fs);
		return fill;
	}	
	public int getShowWidth()
	{
		return nGetShowWidth(mNativeInstance);
	}
	
	public int getWidth()
	{
		return nGetRealWidth(mNativeInstance);
	}
	
	public boolean isInilized()
	{
		return nIsInilized(mNativeInstance);
	}
	
	/**
	 * Rejects null data and a non-positive size by throwing. release() frees the previous image
	 * and empties the temporary folder first. Face detection runs only after a successful load, so
	 * later face queries describe this image.
	 */
	public boolean loadFromCapture(byte[] captureData,int orientation,int dstSize,boolean isFrontFace,String progJpegPath)
	{
	
		if (captureData==null)
			throw new RuntimeException("loadFromCapture failed: captureData is null");
		if (dstSize<=0)
			throw new RuntimeException("loadFromCapture failed: dst size can not be zero or a negative number");
		release();
		boolean loaded=nLoadJPEGDataNoCut(mNativeInstance,captureData,dstSize,orientation,isFrontFace,progJpegPath);
		if (loaded)
		{
			nFaceDetect(mNativeInstance);
		}
		return loaded;
	}
	

	/**
	 * Same sequence as loadFromCapture, but the native loader also receives cutRect; here a size
	 * of zero passes the check.
	 */
	public boolean loadFromCaptureWithCut(byte[] captureData,int orientation,int dstSize,float[] cutRect,boolean isFrontFace,String progJpegPath)
	{
	
		if (captureData==null)
			throw new RuntimeException("loadFromCapture failed: captureData is null");
		if (dstSize<0)
			throw new RuntimeException("loadFromCapture failed: dst size can not be zero or a negative number");
		release();
		boolean loaded=nLoadJPEGDataWithCut(mNativeInstance,captureData,cutRect,dstSize,orientation,isFrontFace,progJpegPath);
		if (loaded)
		{
			nFaceDetect(mNativeInstance);
		}
		return loaded;
	}

	/**
	 * A null path or a missing file throws instead of returning false.
	 */
	public boolean loadFromImageFile(String imagePath,int orientation)
	{
		if (imagePath==null)
			throw new RuntimeException("loadFromImageFile faield: image path is null");
		if (!(new File(imagePath).exists()))
			throw new RuntimeException("loadFromImageFile faield: image file is not exist: "+imagePath);
		release();
		Log.e("ljh", "star nLoadPictureFile");
		boolean loaded=nLoadPictureFile(mNativeInstance,imagePath,orientation);
		Log.e("ljh", "end nLoadPictureFile");
		if (loaded) {
			Log.e("ljh", "star facedetect");
			nFaceDetect(mNativeInstance);
			Log.e("ljh", "end facedetect");
		}
		return loaded;
	}
	
	/**
	 * Native bindings; except for nBrightDetect, nFaceDetectWithTracking, nResizeImage and the
	 * contrast savers, each takes the instance handle first.
	 */
	private native static int nBrightDetect(byte[] grayData,int width,int height);
	private native static boolean nCut(int instance,float left,float top,float right,float bottom);
	private native static float[] nDetectWithFaceRect(int instance, float[] arg, int modelindex);
	private native static int[] nFaceDetectWithTracking(byte[] data,int width,int height,int orientation,boolean flip);
	private native static void nFinalize(int instance);
    private native static Bitmap nGetCurrentImage(int instance,float fShowScale,int maxShow,int maxReal,float[] fs);
	private native static int nGetFaceCount(int instance);
	
	private native static float[] nGetFaceRect(int instance, int index);
	private native static float[] nGetLandMarks39(int instance, int index);
	private native static float[] nGetLandMarks83(int instance, int index);
	private native static int nGetMaxFaceIndex(int instance);
	private native static Bitmap nGetShowImage(int instance,int effect,float[] fs);
	private native static boolean nFillShowImage(int instance,Bitmap bmp,int effect,float[] fs);
	private native static boolean nInit(int instance,Context context,AssetManager assetAssets,String rootPath);
	private native static int nGetRealHeight(int instance);
	private native static int nGetRealWidth(int instance);
	private native static int nGetShowHeight(int instance);
	private native static int nGetShowWidth(int instance);
	private native static boolean nIsInilized(int instance);
	private native static boolean nLoadJPEGDataNoCut(int instance,byte[] data,int newDim,int orientation,boolean isflip,String cachePath);
	private native static boolean nLoadJPEGDataWithCut(int instance,byte[] data,float[] cutRect,int newDim,int orientation,boolean isflip,String cachePath);
	private native static boolean nLoadPictureFile(int instance,String picPath,int orientation);
	private native static int nCreate();
	private native static boolean nAddFilterBitmap(int instance,Bitmap bmp,int effect,float[] fs);
	private native static boolean nProcFilter(int instance,int face_index,float[] arg);
	private native static boolean nRelease(int instance);
	private native static boolean nReseWidthOrignal(int instance);
	private native static boolean nReset(int instance);
	private native static boolean nResizeImage(String srcPath,String dstPath,int dstWidth,int dstHeight,int compress_level);
	private native static boolean nSaveCurrentImage(int instance,String tofile,float scale,int levelLEqual100,int showOrReal,float[] fIntensity);
	public native boolean nSaveJPEGWithExif(byte[] cache,float[] srcRect,int orientation,String outputPath);
	private native static boolean nSetLandMarks83(int instance,float[] points,int face_index);
	private native static boolean nSetMaxShowSize(int instance,int size);
	private native static boolean nFaceDetect(int instance);
	private native static boolean nDoCutProc(int instance,int startx,int starty,float x,float y,float width,float height,int orientation);
	/**
	 * 不启动渲染的情况下对所有的MtImageNode接口按顺序进行图片的拼接
	 * @param nodes	节点数组
	 * @param outputPath  保存的路径
	 * @param outputWidth 保存的宽度
	 * @param outputHeight 保存的高度
	 * @param quality 保存的jpeg质量
	 * @return 
	 */
	public static boolean puzzleImage(ArrayList<MtImageNode> nodes,String outputPath,int outputWidth,int outputHeight,int quality)
	{
		// Collects each node's native handle in list order, which sets the order the native side
		// joins them; a null list throws.
		int[] array=new int[nodes.size()];
		for (int i=0;i<nodes.size();i++)
		{
			array[i]=(nodes.get(i)).mNativeInstance;
		}
		return nSaveContrastImage(outputWidth,outputHeight,array,outputPath,quality);
	}
	
	public static boolean puzzleImageWithBgColor(ArrayList<MtImageNode> nodes,String outputPath,int outputWidth,int outputHeight,int quality)
	{
		// Same as puzzleImage, but uses the native path that applies each node's own background
		// colour, added through the addImage overloads that take bgColor.
		int[] array=new int[nodes.size()];
		for (int i=0;i<nodes.size();i++)
		{
			array[i]=(nodes.get(i)).mNativeInstance;
		}
		return nSaveContrastImageWithEachBgColor(outputWidth,outputHeight,array,outputPath,quality);
	}
	private static native boolean nSaveContrastImage(int outputWidth,int outputHeight,int[] nodesArray,String outputPath,int quality);
	private static native boolean nSaveContrastImageWithEachBgColor(int outputWidth,int outputHeight,int[] nodesArray,String outputPath,int quality);
	/**
	 * 以默认缩放、质量100保存当前图片
	 * @param toFile
	 * @return
	 */
	public boolean saveCurrentImage(String toFile)
	{
		// Passes showOrReal 0 (display size) and full intensity.
		return saveCurrentImage(toFile, DEFAULT_SAVE_SCALE, DEFAULT_SAVE_LEVEL,0,DEFAULT_FILTER_ALPHA);
	}
	/**
	 * 保存当前对于范围showOrReal下按fShowScale缩放以及levelLEqual100的压缩程度的图片
	 * @param fShowScale	缩放比例
	 * @param levelLEqual100 0-100，越小质量越差
	 * @param showOrReal	0代表显示大小，1代表原始大小
	 * @return
	 */
	public boolean saveCurrentImage(String toFile,float fShowScale,int levelLEqual100,int showOrReal,float filterIntensity)
	{
		float[] fs=new float[1];
		fs[0]=filterIntensity;
		if (toFile==null)
		{
			Debug.e(TAG, "saveCurrentImage failed: save path is null");
			return false;
		}
		// A null path logs an error and returns false before any native call.
		return nSaveCurrentImage(mNativeInstance,toFile,fShowScale,levelLEqual100,showOrReal,fs);
	}
	public boolean saveCurrentImage(String toFile,int maxLength)
	{
		// Scales so the longer side fits maxLength, at display size.
		return this.saveCurrentImage(toFile, maxLength, 0);
	}
	
	/**
	 * 保存当前对于范围showOrReal下按maxlength缩放的图片，质量为100 
	 * @param showOrReal 0代表显示大小，1代表原始大小
	 * @return
	 */
	public boolean saveCurrentImage(String toFile,int maxlength,int showOrReal)
	{
		// The scale comes from the real size: maxlength 800 with a 1600×1200 image gives 800/1600
		// = 0.5; the 1.0f keeps the division in floating point.
		float scale=maxlength*1.0f/Math.max(this.getWidth(), this.getHeight());
		return this.saveCurrentImage(toFile,scale , 100, showOrReal, DEFAULT_FILTER_ALPHA);
	}
	public boolean saveJPEGWithExif(byte[] cache,RectF cutRect,int exifOrientation,String outputPath) {
		if (cache==null||cutRect==null||outputPath==null)
			return false;
		// Flattens the rectangle as left, top, right, bottom for the native saver.
		float[] srcRect=new float[]{cutRect.left,cutRect.top,cutRect.right,cutRect.bottom};
		return nSaveJPEGWithExif(cache, srcRect, exifOrientation, outputPath);
	}
	
	public void setFaceLandmark83(HashMap<String,PointF> pointsMap,int faceIndex){
		if (pointsMap==null){
			Debug.e(TAG, "ERROR: failed to setFaceLandmark83,paramaters is invalidate");
			return;
		}
		// Filled in FaceData.FACEPP_LANDMARK83 order, the same order the getters read.
		float[] pos=new float[FaceData.FACEPP_LANDMARK83.length*2];
		
		for (int i=0;i<FaceData.FACEPP_LANDMARK83.length;i++){
			PointF p=pointsMap.get(FaceData.FACEPP_LANDMARK83[i]);
			if (p!=null){
				pos[i*2]=p.x;
				pos[i*2+1]=p.y;
				Debug.d(TAG, "Point"+i+"["+p.x*nGetRealWidth(mNativeInstance)+","+p.y*nGetRealHeight(mNativeInstance)+"]");
			}else
			{
				// A missing key leaves that point at 0,0 and still logs; the native call below is
				// made regardless.
				Debug.e(TAG, "ERROR: failed to get landmark '"+FaceData.FACEPP_LANDMARK83[i]+"' from hashmap");
			}
		}
		
		nSetLandMarks83(mNativeInstance,pos,faceIndex);
		
	}
	
	/**
	 * 初始化native引擎，rootPath为临时文件目录，不存在时会被创建
	 * @param context
	 * @return
	 */
	public boolean ndkInit(Context context,String rootPath)
	{
		AssetManager mgr=null;
		if (context==null)
		{
			Debug.e(TAG,"ndkInit error: context is null");
		}else
		{
			mgr=context.getAssets();
		}
		if (rootPath==null)
		{
			throw new RuntimeException("ndkInit error: tempPath is null");
		}
		File root=new File(rootPath);
		if (!root.exists())
		{
			root.mkdirs();
		}
		mTempPath=rootPath;
		try{
			return nInit(mNativeInstance, context,mgr, rootPath);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * Called at the start of every loadFrom… method, so each load begins with an empty temporary
	 * folder.
	 */
	public boolean release(){
		//释放前清空临时文件目录
		if (mTempPath!=null)
			deleteDirectory(new File(mTempPath), false);
		return nRelease(mNativeInstance);
	}
	
	/**
	 * 此方法删除了原始图片保留切后的效果图
	 * @return
	 */
	public boolean releaseOriginal(){
		return nReseWidthOrignal(mNativeInstance);
	}
	
	/**
	 * 以质量100缩放保存图片
	 * @param fromFile
	 * @param toFile
	 * @param width
	 * @param height
	 * @return
	 */
	
	public boolean rescaleImage(String fromFile,String toFile,int width,int height)
	{
		// width*height <= 0 rejects a zero size and sizes whose signs differ; the native resize is
		// given quality 100.
		if (fromFile==null||toFile==null||width*height<=0)
			throw new RuntimeException("arguments is invalidate");
		return nResizeImage(fromFile,toFile,width,height,100);
	}

	public boolean reset(){
		return nReset(mNativeInstance);
	}
	
	/**
	 * Sets the display-size limit on the native side; it does not change the already loaded real
	 * image.
	 */
	public boolean setMaxShowSize(int maxShowSize){
		return nSetMaxShowSize(mNativeInstance, maxShowSize);
	}
}

/*
 * Wraps a native image-enhancement library in static methods, and every method that reaches native
 * code follows the same shape: it rejects a null image (and, for advanceColor, missing faces) by
 * logging and returning false. Otherwise it times one native call, logs the image size and elapsed
 * milliseconds, and returns the native boolean. Most operations come in pairs: Bitmap overloads
 * hand the Android Bitmap object itself to a "_bitmap" native, while NativeBitmap overloads hand
 * over the handle from nativeInstance(). Optional FaceData and InterPoint arguments become
 * handles, with 0 passed for null. The class holds no mutable state, so its calls do not depend on
 * one another's order.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.face.InterPoint;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

/**
 * 人像美化算法处理组件
 * <p>
 * <b>注意，此类的方法均为耗时操作！</b>
 */
public class BeautyProcessor {
    //-------------------------------------------------------------------------------------------------
    //Constants
    /**
     * 默认美白美肌等级
     */
    public static final int DEFAULT_BEAUTY_LEVEL = 4;
    /**
     * 最大美白美肌等级
     */
    public static final int MAX_BEAUTY_LEVEL = 7;
    /**
     * 去印滤镜效果区域类型, 采用亚洲地区人群肤色参数
     */
    public static final int EFFECT_AREA_Asian = 0;
    /**
     * 去印滤镜效果区域类型, 采用欧洲地区人群肤色参数
     */
    public static final int EFFECT_AREA_European = 1;
    /**
     * 道具状态分段保存的设置
     */
    public static final int TYPE_PHONE_CUSTOM = 0;

    //Public Static Methods
    /**
     * 提亮肤色
     *
     * @param b 需要美颜的位图
     * @return 是否美颜成功
     */
    public static boolean advanceColor(NativeBitmap b, FaceData faceData, float level) {
        boolean ret = false;
        // Unlike the other operations, this one needs at least one detected face. A null bitmap, a
        // null faceData, or a faceData whose getFaceCount() is 0 all take the error branch and
        // return false, so the native call never receives an empty face set.
        if (b != null && faceData != null && faceData.getFaceCount() > 0) {
            // Timing brackets only the native call, so checks and logging are not counted. For
            // example, a start of 1000 and an end of 1180 give ts 180, logged as "use180 ms".
            long ts = System.currentTimeMillis();
            ret = nativeAdvanceColor(b.nativeInstance(), faceData.nativeInstance(), level);
            ts = System.currentTimeMillis() - ts;
            NDebug.i(NDebug.TAG, "effectcore advanceColor(" + b.getWidth() + "*" + b.getHeight() + ") use" + ts + " ms");
        } else {
            NDebug.e(NDebug.TAG, "effectcore advanceColor bitmap or faceData is null");
        }
        return ret;
    }

    /**
     * 图片对比度自动调节
     *
     * @param b          需要美颜的位图
     * @param autoRatio  实际调节程度(>1为对比度增强，<1为对比度减弱)
     * @param faceData   需要美颜的人像数据
     * @return 是否美颜成功
     */
    public static boolean autoContrast(Bitmap b, float autoRatio, FaceData faceData) {
        boolean ret = false;
        if (b == null) {
            NDebug.i(NDebug.TAG, "effectcore autoContrast bitmap is null.");
        } else {
            long ts = System.currentTimeMillis();
            // faceData is optional here, unlike in advanceColor: when it is null the native call
            // receives face handle 0.
            int nID = 0;
            if (faceData != null) {
                nID = faceData.nativeInstance();
            }
            // The Android Bitmap object itself goes to the _bitmap native, whereas the
            // NativeBitmap overload below passes the nativeInstance() handle.
            ret = nativeAutoContrast_bitmap(b, autoRatio, nID);
            ts = System.currentTimeMillis() - ts;
            NDebug.i(NDebug.TAG, "effectcore autoContrast(" + b.getWidth() + "*" + b.getHeight() + ") use" + ts + " ms");
        }
        return ret;
    }

    /**
     * Convenience overload that runs the same contrast adjustment with face handle 0.
     */
    public static boolean autoContrast(Bitmap b, float autoRatio) {
        return autoContrast(b, autoRatio, null);
    }

  /**
   * 图片对比度自动调节
   *
   * @param b          需要美颜的位图
   * @param autoRatio  实际调节程度(>1为对比度增强，<1为对比度减弱)
   * @param faceData   需要美颜的人像数据
   * @return 是否美颜成功
   */
  public static boolean autoContrast(NativeBitmap b, float autoRatio, FaceData faceData) {
      boolean ret = false;
      if (b == null) {
          NDebug.i(NDebug.TAG, "effectcore autoContrast bitmap is null.");
      } else {
          long ts = System.currentTimeMillis();
          int nID = 0;
          if (faceData != null) {
              nID = faceData.nativeInstance();
          }
          // Same flow as the Bitmap overload but through the handle-based native; autoRatio is
          // forwarded with no range check.
          ret = nativeAutoContrast(b.nativeInstance(), autoRatio, nID);
          ts = System.currentTimeMillis() - ts;
          NDebug.i(NDebug.TAG, "effectcore autoContrast(" + b.getWidth() + "*" + b.getHeight() + ") use" + ts + " ms");
      }
      return ret;
  }

  /**
   * NativeBitmap counterpart of the two-argument overload above; it also ends up sending face
   * handle 0.
   */
  public static boolean autoContrast(NativeBitmap b, float autoRatio) {
    return autoContrast(b, autoRatio, null);
  }

    /**
     * 懒人美颜
     *
     * @param b      需要美颜的位图
     * @param autoRatio  实际调节程度(0.5到2.0，>1为美白增强，<1为美白减弱)
     * @return 是否美颜成功
     */
    public static boolean lazyBeauty(Bitmap b, float autoRatio) {
        boolean ret = false;
        if (b == null) {
            NDebug.i(NDebug.TAG, "effectcore lazyBeauty bitmap is null.");
        } else {
            long ts = System.currentTimeMillis();
            // autoRatio is passed unclamped into the native level parameter, so keeping it in a
            // sensible range is left to the caller.
            ret = nativeLazyBeauty_bitmap(b, autoRatio);
            ts = System.currentTimeMillis() - ts;
            NDebug.i(NDebug.TAG, "effectcore lazyBeauty(" + b.getWidth() + "*" + b.getHeight() + ") use" + ts + " ms");
        }
        return ret;
    }

  /**
   * 懒人美颜
   *
   * @param b      需要美颜的位图
   * @param autoRatio  实际调节程度(0.5到2.0，>1为美白增强，<1为美白减弱)
   * @return 是否美颜成功
   */
  public static boolean lazyBeauty(NativeBitmap b, float autoRatio) {
      boolean ret = false;
      if (b == null) {
          NDebug.i(NDebug.TAG, "effectcore lazyBeauty bitmap is null.");
      } else {
          long ts = System.currentTimeMillis();
          // Handle-based twin of the Bitmap lazyBeauty above, with identical null handling and
          // timing.
          ret = nativeLazyBeauty(b.nativeInstance(), autoRatio);
          ts = System.currentTimeMillis() - ts;
          NDebug.i(NDebug.TAG, "effectcore lazyBeauty(" + b.getWidth() + "*" + b.getHeight() + ") use" + ts + " ms");
      }
      return ret;
  }

    /**
     * 移除频域彩色噪点
     *
     * @param b               需要美颜的位图
     * @param nSizeThreshold  连通噪点面积集的面积阈值
     * @param nBlockThreshold 去除噪点周围块的半径（为10时去噪，8色差保护面积，12色差保护面积）
     * @return 是否美颜成功
     */
    public static boolean removeColorDenoise(NativeBitmap b, int nSizeThreshold, float nBlockThreshold) {
        boolean ret = false;
        if (b == null) {
            NDebug.e(NDebug.TAG, "effectcore advanceColor bitmap or faceData is null");
        } else {
            long ts = System.currentTimeMillis();
            // Both thresholds are forwarded unchanged and no face data is involved, so only the
            // image handle and the two numbers decide the result.
            ret = nativeRemoveColorDenoise(b.nativeInstance(), nSizeThreshold, nBlockThreshold);
            ts = System.currentTimeMillis() - ts;
            NDebug.i(NDebug.TAG, "effectcore advanceColor(" + b.getWidth() + "*" + b.getHeight() + ") use" + ts + " ms");
        }
        return ret;
    }

  /**
   * 简捷美白美肌
   *
   * @param b     需要美颜的位图
   * @param level 美白美肌等级
   * @return 是否美颜成功
   */
  public static boolean simpleBeauty(NativeBitmap b, int level) {
      boolean ret = false;
      if (b == null) {
          NDebug.i(NDebug.TAG, "effectcore simpleBeauty bitmap is null.");
      } else {
          long ts = System.currentTimeMillis();
          // level is forwarded as given, with no check against MAX_BEAUTY_LEVEL (7) or
          // substitution of DEFAULT_BEAUTY_LEVEL (4).
          ret = nativeSimpleBeauty(b.nativeInstance(), level);
          ts = System.currentTimeMillis() - ts;
          NDebug.i(NDebug.TAG, "effectcore simpleBeauty(" + b.getWidth() + "*" + b.getHeight() + ") use" + ts + " ms");
      }
      return ret;
  }

    /**
     * 简捷美白美肌
     *
     * @param b     需要美颜的位图
     * @param level 美白美肌等级
     * @return 是否美颜成功
     */
    public static boolean simpleBeauty(Bitmap b, int level) {
        boolean ret = false;
        if (b == null) {
            NDebug.i(NDebug.TAG, "effectcore simpleBeauty bitmap is null.");
        } else {
            long ts = System.currentTimeMillis();
            // Bitmap form of simpleBeauty; level is likewise passed through unchecked.
            ret = nativeSimpleBeauty_Bitmap(b, level);
            ts = System.currentTimeMillis() - ts;
            NDebug.i(NDebug.TAG, "effectcore simpleBeauty(" + b.getWidth() + "*" + b.getHeight() + ") use" + ts + " ms");
        }
        return ret;
    }

  /**
   * 简捷美白美肌
   *
   * @param b         需要美颜的位图
   * @param maskType  磨皮类型：[0,3]type==0根据strength进行美白美肌，其他type值美颜图像恢复到原图效果。
   * @param maskId    美肌区域：EFFECT_AREA_Asian=0 亚洲地区人群肤色参数；EFFECT_AREA_European=1欧洲地区人群肤色参数
   * @param strength  磨皮强度：[0, 1.0]之间
   * @param ToneRatio 美白强度：[0, 1.0]之间
   * @return 是否美颜成功
   */
  public static boolean simpleBeautyExt(NativeBitmap b, int maskType, int maskId, float strength, float ToneRatio) {
      boolean ret = false;
      if (b == null) {
          NDebug.i(NDebug.TAG, "effectcore simpleBeautyExt bitmap is null.");
      } else {
          long ts = System.currentTimeMillis();
          // strength fills the native fTone slot and ToneRatio the fWhite slot, in that order.
          // maskType and maskId are forwarded unchanged, so EFFECT_AREA_Asian (0) or
          // EFFECT_AREA_European (1) reaches native code as a plain int.
          ret = nativeSimpleBeautyExt(b.nativeInstance(), maskType, maskId, strength, ToneRatio);
          ts = System.currentTimeMillis() - ts;
          NDebug.i(NDebug.TAG, "effectcore simpleBeautyExt(" + b.getWidth() + "*" + b.getHeight() + ") use" + ts + " ms");
      }
      return ret;
  }

    /**
     * 简捷美白美肌
     *
     * @param b         需要美颜的位图
     * @param maskType  磨皮类型：[0,3]type==0根据strength进行美白美肌，其他type值美颜图像恢复到原图效果。
     * @param maskId    美肌区域：EFFECT_AREA_Asian=0 亚洲地区人群肤色参数；EFFECT_AREA_European=1欧洲地区人群肤色参数
     * @param strength  磨皮强度：[0, 1.0]之间
     * @param ToneRatio 美白强度：[0, 1.0]之间
     * @return 是否美颜成功
     */
    public static boolean simpleBeautyExt(Bitmap b, int maskType, int maskId, float strength, float ToneRatio) {
        boolean ret = false;
        if (b == null) {
            NDebug.i(NDebug.TAG, "effectcore simpleBeautyExt bitmap is null.");
        } else {
            long ts = System.currentTimeMillis();
            // Same argument mapping as the NativeBitmap form: strength goes to fTone and ToneRatio
            // to fWhite.
            ret = nativeSimpleBeautyExt_Bitmap(b, maskType, maskId, strength, ToneRatio);
            ts = System.currentTimeMillis() - ts;
            NDebug.i(NDebug.TAG, "effectcore simpleBeautyExt(" + b.getWidth() + "*" + b.getHeight() + ") use" + ts + " ms");
        }
        return ret;
    }

  /**
   * 人脸美白美肌
   *
   * @param bitmap      需要美颜的位图
   * @param faceData    需要美颜的人像数据
   * @param fPoint      需要美颜的人像关键点
   * @param isHintLight 是否为弱光照
   * @param level       美白美肌等级
   * @return 是否美颜成功
   */
    public static boolean skinBeauty(Bitmap bitmap,
                                     FaceData faceData,
                                     InterPoint fPoint,
                                     boolean isHintLight,
                                     float level){
        // Delegates with enableSecondPromote false, so the chain ends in skinBeautyBitmap with
        // type 0 and noBeauty false.
        return skinBeauty(bitmap, faceData, fPoint, isHintLight, level, false);
    }

    /**
     * 人脸美白美肌
     *
     * @param bitmap              需要美颜的位图
     * @param faceData            需要美颜的人像数据
     * @param fPoint              需要美颜的人像关键点
     * @param isHintLight         是否为弱光照
     * @param level               美白美肌等级
     * @param enableSecondPromote 是否能过快速美颜
     * @return 是否美颜成功
     */
    public static boolean skinBeauty(Bitmap bitmap,
                                     FaceData faceData,
                                     InterPoint fPoint,
                                     boolean isHintLight,
                                     float level,
                                     boolean enableSecondPromote) {
        // Fixes type at 0 and noBeauty at false; only isHintLight, level and enableSecondPromote
        // come from the caller.
        return skinBeautyBitmap(bitmap, faceData, fPoint, isHintLight, level, 0, enableSecondPromote, false);
    }

    /**
     * NativeBitmap variant; like the Bitmap one it passes type 0, enableSecondPromote false and
     * noBeauty false to the private overload.
     */
    public static boolean skinBeauty(NativeBitmap bitmap,
                                     FaceData faceData,
                                     InterPoint fPoint,
                                     boolean isHintLight,
                                     float level) {
        return skinBeauty(bitmap, faceData, fPoint, isHintLight, level, 0, false, false);
    }

    /**
     * Private core for the NativeBitmap skinBeauty and skinBeautyInternational overloads, and the
     * only place nativeSkinBeauty is called.
     */
    private static boolean skinBeauty(NativeBitmap bitmap,
                                     FaceData faceData,
                                     InterPoint fPoint,
                                     boolean isHintLight,
                                     float level,
                                     int  type,
                                      boolean enableSecondPromote,
                                      boolean noBeauty)
    {
        boolean ret = false;
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore skinBeauty bitmap is null.");
        } else {
            long ts = System.currentTimeMillis();
            // A null faceData or fPoint becomes handle 0, so face data and key points are optional
            // while the bitmap is required.
            ret = nativeSkinBeauty(bitmap.nativeInstance(),
                    faceData == null ? 0 : faceData.nativeInstance(),
                    fPoint == null ? 0 : fPoint.nativeInstance(),
                    isHintLight,
                    level,
                    type,
                    enableSecondPromote,
                    noBeauty);
            ts = System.currentTimeMillis() - ts;
            NDebug.i(NDebug.TAG, "effectcore skinBeauty(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + ts + " ms");
        }
        return ret;
    }

    /**
     * Maps mode onto the noBeauty flag: any nonzero mode, such as 1 or 2, gives true and 0 gives
     * false. isHintLight is fixed at false, type at 0 and enableSecondPromote at false.
     */
    public static boolean skinBeautyInternational(Bitmap bitmap,
                                   FaceData faceData,
                                   InterPoint fPoint,
                                   int mode,
                                   float level){
        return  skinBeautyBitmap(bitmap, faceData, fPoint, false, level, 0, false, mode != 0);
    }


    /**
     * Same mode-to-noBeauty mapping as the Bitmap version, routed through the private NativeBitmap
     * skinBeauty instead of skinBeautyBitmap.
     */
    public static boolean skinBeautyInternational(NativeBitmap bitmap,
                                    FaceData faceData,
                                    InterPoint fPoint,
                                    int mode,
                                    float level){
        return  skinBeauty(bitmap, faceData, fPoint, false, level, 0, false, mode != 0);
    }



    /**
     * 人脸美白美肌
     *
     * @param bitmap              需要美颜的位图
     * @param faceData            需要美颜的人像数据
     * @param fPoint              需要美颜的人像关键点
     * @param isHintLight         是否为弱光照
     * @param level               美白美肌等级
     * @param type                type 为1表示原始效果，为2表示经过亮肤的效果
     * @param enableSecondPromote 是否能过快速美颜
     * @param noBeauty            是否经过去印的效果 true表示经过去印的效果，false表示没有经过去印的效果
     * @return 是否美颜成功
     */
    private static boolean skinBeautyBitmap(Bitmap bitmap,
                                     FaceData faceData,
                                     InterPoint fPoint,
                                     boolean isHintLight,
                                     float level,
                                     int type,
                                     boolean enableSecondPromote,
                                     boolean noBeauty) {
        // Bitmap counterpart of the private skinBeauty. It is the only caller of
        // nativeSkinBeauty_bitmap and is reached from the public Bitmap skinBeauty and
        // skinBeautyInternational overloads.
        boolean ret = false;
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore skinBeautyBitmap bitmap is null.");
        } else {
            long ts = System.currentTimeMillis();
            ret = nativeSkinBeauty_bitmap(bitmap,
                    faceData == null ? 0 : faceData.nativeInstance(),
                    fPoint == null ? 0 : fPoint.nativeInstance(),
                    isHintLight,
                    level,
                    type,
                    enableSecondPromote,
                    noBeauty);
            ts = System.currentTimeMillis() - ts;
            NDebug.i(NDebug.TAG, "effectcore skinBeautyBitmap(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + ts + " ms");
        }
        return ret;
    }

    /**
     *修改肤色
     * @return 是否美颜成功
     */
    public static boolean skinColorAdjust(NativeBitmap b, float value) {
        boolean ret = false;
        if (b == null) {
            NDebug.i(NDebug.TAG, "effectcore skinColorAdjust bitmap is null.");
        } else {
            long ts = System.currentTimeMillis();
            // value is forwarded with no range check, and no face data takes part in this
            // adjustment.
            ret = nativeSkinColorAdjust(b.nativeInstance(), value);
            ts = System.currentTimeMillis() - ts;
            NDebug.i(NDebug.TAG, "effectcore skinColorAdjust(" + b.getWidth() + "*" + b.getHeight() + ") use" + ts + " ms");
        }
        return ret;
    }




    public static boolean skinLighten(NativeBitmap bitmap, FaceData fData, int type, float bright_strength) {
        boolean ret = false;
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore skinBeauty bitmap is null.");
        } else {
            long ts = System.currentTimeMillis();
            // A null fData gives face handle 0; type and bright_strength are forwarded unchanged.
            int data = 0;
            if(fData != null){
                data = fData.nativeInstance();
            }
            ret = nativeSkinLighten(bitmap.nativeInstance(),data, type, bright_strength);
            ts = System.currentTimeMillis() - ts;
            NDebug.i(NDebug.TAG, "effectcore skinBeauty(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + ts + " ms");
        }
        return ret;
    }

    public static boolean skinLighten(Bitmap bitmap, FaceData fData, int type, float bright_strength) {
        boolean ret = false;
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore skinBeauty bitmap is null.");
        } else {
            long ts = System.currentTimeMillis();
            int data = 0;
            if(fData != null){
                data = fData.nativeInstance();
            }
            // Bitmap form of skinLighten, with the same null-face handling as the NativeBitmap
            // form above.
            ret = nativeSkinLighten_bitmap(bitmap,data, type, bright_strength);
            ts = System.currentTimeMillis() - ts;
            NDebug.i(NDebug.TAG, "effectcore skinBeauty(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + ts + " ms");
        }
        return ret;
    }


    //Private Native Methods
    private static native boolean nativeSkinBeauty_bitmap(Bitmap b,
                                                          int faceDataID,
                                                          int fPointID,
                                                          boolean isHintLight,
                                                          float level,
                                                          int type,
                                                          boolean enableSecondPromote,
                                                          boolean noBeauty);

    /**
     * Under JNI these methods bind to the native library by name and signature, so renaming one or
     * changing its parameter types breaks the link. This one takes the NativeBitmap handle where
     * nativeSkinBeauty_bitmap takes the Bitmap.
     */
    private static native boolean nativeSkinBeauty(int bitmapID,
                                                   int faceDataID,
                                                   int fPointID,
                                                   boolean isHintLight,
                                                   float level,
                                                   int type,
                                                   boolean enableSecondPromote,
                                                   boolean noBeauty);
    private static native boolean nativeSkinColorAdjust(int bitmapID,
                                                        float value);

    /**
     * This native declares both handles as long, while every other handle-taking native here uses
     * int.
     */
    private static native boolean nativeAdvanceColor(long bitmapID,
                                                     long faceDataID,
                                                     float level);

    private static native boolean nativeAutoContrast(int bitmapID,
                                                     float autoRatio,
                                                     int faceDataID);

    private static native boolean nativeAutoContrast_bitmap(Bitmap b,
                                                            float autoRatio,
                                                            int faceDataID);

    private static native boolean nativeLazyBeauty_bitmap(Bitmap b,float level);

    private static native boolean nativeLazyBeauty(int bitmapID,float level);

    private static native boolean nativeSimpleBeauty(int bitmap, int level);

    /**
     * The Java callers pass strength into fTone and ToneRatio into fWhite.
     */
    private static native boolean nativeSimpleBeautyExt_Bitmap(Bitmap b,
                                                               int type,
                                                               int maskId,
                                                               float fTone,
                                                               float fWhite);

    private static native boolean nativeSimpleBeautyExt(int bitmap,
                                                        int type,
                                                        int maskId,
                                                        float fTone,
                                                        float fWhite);

    private static native boolean nativeSimpleBeauty_Bitmap(Bitmap b, int level);
    private static native boolean nativeSkinLighten(int bitmapID, int faceDataID, int type, float bright_strength);
    private static native boolean nativeSkinLighten_bitmap(Bitmap b, int faceDataID, int type, float bright_strength);
    private static native boolean nativeRemoveColorDenoise(int bitmap, int nSizeThreshold, float nBlockThreshold);
}

/*
 * Splits face skin beautification into two native steps that share one piece of static state.
 * preSkinBeauty runs a first native pass, stores its boolean result in gAmbientLight and then
 * always returns false. skinBeautyAfterPreBeauty passes that stored value to the second native
 * call in the light-flag position, together with the level. Callers must therefore run
 * preSkinBeauty on an image before skinBeautyAfterPreBeauty. Because the field is static, the
 * value read is whatever the most recent preSkinBeauty call stored, whatever image that call used.
 */
package com.renvozo.core.processor;

import com.renvozo.core.face.InterPoint;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NDebug;
import com.renvozo.core.types.NativeBitmap;

/**
 * 人像美化算法处理组件
 * <p>
 * <b>注意，此类的方法均为耗时操作！</b>
 */
public class BeautySubfunctionProcessor {
    /**
     * Starts false, so running the second step before any first step passes false as the light
     * flag. A preSkinBeauty call with a null bitmap leaves the previous value unchanged.
     */
    private static boolean gAmbientLight = false;  //暂时记录下环境光状态


    /**
     * 人脸美白美肌(当应用提供手动增减幅度的功能时采用前后两步的方式一步手动快速调节幅度)
     * @param bitmap     需要美颜的位图
     * @param faceData   需要美颜的人像数据
     * @param fPoint     需要美颜的人像关键点
     * @param isHintLight 是否为弱光照
     * @param selectedFace 是否为手动美颜
     * @param enableSecondPromote 是否为美颜摄像头实时预览
     * @return 始终返回false
     */
    public static  boolean  preSkinBeauty(NativeBitmap bitmap,
                                          FaceData faceData,
                                          InterPoint fPoint,
                                          boolean isHintLight,
                                          int selectedFace,
                                          boolean enableSecondPromote) {
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore preSkinBeauty bitmap is null.");
        } else {
            long ts = System.currentTimeMillis();
            // isHintLight goes into the first pass, and the native boolean result replaces
            // gAmbientLight instead of being returned to the caller.
            gAmbientLight = nativePreSkinBeauty(bitmap.nativeInstance(),
                    faceData == null ? 0 : faceData.nativeInstance(),
                    fPoint == null ? 0 : fPoint.nativeInstance(),
                    isHintLight,
                    selectedFace,
                    enableSecondPromote);
            ts = System.currentTimeMillis() - ts;
            NDebug.i(NDebug.TAG, "effectcore preSkinBeauty(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + ts + " ms");
        }
        return false;   //本地结果保存在gAmbientLight中
    }


    /**
     * 人脸美白美肌(当应用提供手动增减幅度的功能时采用前后两步的方式一步手动快速调节幅度)
     * @param bitmap        需要美颜的位图
     * @param faceData      需要美颜的人像数据
     * @param fPoint        需要美颜的人像关键点
     * @param level         美白美肌等级
     * @param  enableSecondPromote 是否含去印
     * @return 是否美颜成功
     */
    public static  boolean  skinBeautyAfterPreBeauty(NativeBitmap bitmap,
                                                     FaceData    faceData,
                                                     InterPoint  fPoint,
                                                     float       level,
                                                     boolean     enableSecondPromote) {
        boolean ret = false;
        if (bitmap == null) {
            NDebug.i(NDebug.TAG, "effectcore preSkinBeauty bitmap is null.");
        } else {
            long ts = System.currentTimeMillis();
            // gAmbientLight fills the native isHintLight slot and level fills fWhite; a null
            // faceData or fPoint becomes handle 0.
            ret = nativeSkinBeautyAfterPreBeuaty(bitmap.nativeInstance(),
                    faceData == null ? 0 : faceData.nativeInstance(),
                    fPoint == null ? 0 : fPoint.nativeInstance(),
                    gAmbientLight,
                    level,
                    enableSecondPromote);
            ts = System.currentTimeMillis() - ts;
            NDebug.i(NDebug.TAG, "effectcore preSkinBeauty(" + bitmap.getWidth() + "*" + bitmap.getHeight() + ") use" + ts + " ms");
        }
        return ret;
    }


    //Private Native Methods
    private static native boolean nativePreSkinBeauty(int bitmapID,
                                                      int faceDataID,
                                                      int fPointID,
                                                      boolean isHintLight,
                                                      int  selectFace,
                                                      boolean enableSecondPromote);
    private static native boolean nativeSkinBeautyAfterPreBeuaty(int bitmapID,
                                                                 int faceDataID,
                                                                 int fPointID,
                                                                 boolean isHintLight,
                                                                 float fWhite,
                                                                 boolean enableSecondPromote);
}

/*
 * Static helpers for a two-stage automatic beauty pass. createParameter turns positional on/off
 * flags into a SkinBeautyParameter with fixed levels. applySkinBeauty runs the first stage (face
 * edits, denoise, skin pre-processing, lips) and applyPostSkinBeauty the second (lightening and
 * the smoothing that builds on that pre-processing), so the second must run on the first stage's
 * output. blendSkinTone mixes two stage results by weight and then corrects skin color.
 */
package com.renvozo.myxj.camera.nativecontroller;

import com.renvozo.core.face.InterPoint;
import com.renvozo.core.processor.BeautyProcessor;
import com.renvozo.core.processor.BeautySubfunctionProcessor;
import com.renvozo.core.processor.EyeBrightProcessor;
import com.renvozo.core.processor.EyeZoomProcessor;
import com.renvozo.core.processor.FaceSlimProcessor;
import com.renvozo.core.processor.LipSmoothProcessor;
import com.renvozo.core.processor.RemoveSpotsProcessor;
import com.renvozo.core.processor.TeethBeautyProcessor;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.core.util.MixingUtil;

public class SkinBeautyProcessor {

    /**
     * Edits nativeBitmap in place and always returns 0; a null parameter does nothing. Eye
     * brightening, eye zoom, slimming, spot removal and teeth need at least one face, while
     * denoise and skin pre-processing run even with no face or null faceData. A level counts as on
     * above 1e-5f, or above 0 for zoom and slim.
     */
    public static int applySkinBeauty(NativeBitmap nativeBitmap, FaceData faceData, InterPoint point,
                                      SkinBeautyParameter beautyParameter) {
        if (beautyParameter != null) {
            // 存在人脸才美化人脸
            if (faceData != null && faceData.getFaceCount() > 0) {
                if (beautyParameter.eyeBrightLevel > 1e-5f) {
                    // 亮眼
                    EyeBrightProcessor.autoBrightEye(nativeBitmap, faceData, point, 60, 3.0f, beautyParameter.eyeBrightLevel);
                }
                if (beautyParameter.eyeZoomLevel > 0) {
                    // 眼睛放大
                    EyeZoomProcessor.autoZoomEye(nativeBitmap, point, beautyParameter.eyeZoomLevel);
                }
                if (beautyParameter.slimLevel > 0) {
                    // 瘦脸
                    FaceSlimProcessor.autoSlimFace(nativeBitmap, point, beautyParameter.slimLevel);
                }
                if (beautyParameter.removeSpots) {
                    // 去黑眼圈
                    RemoveSpotsProcessor.autoRemoveSpots2(nativeBitmap, faceData, point, 1.0f);
                }
                if (beautyParameter.teethLevel > 1e-5f) {
                    // 美牙
                    TeethBeautyProcessor.autoTeethBeauty(nativeBitmap, point, beautyParameter.teethLevel);
                }
            }
            // 磨皮去噪
            if (beautyParameter.denoiseLevel > 1e-5f) {
                BeautyProcessor.removeColorDenoise(nativeBitmap, 5, beautyParameter.denoiseLevel);
            }
            // 磨皮预处理
            BeautySubfunctionProcessor.preSkinBeauty(nativeBitmap, faceData, point, false, 0, false);
            // Lip smoothing comes after pre-processing and, like the other face edits, needs at
            // least one face.
            if (faceData != null && faceData.getFaceCount() > 0) {
                if (beautyParameter.lipSmoothLevel > 1e-5f) {
                    // 唇部美化
                    LipSmoothProcessor.lipSmooth(nativeBitmap, faceData, point, beautyParameter.lipSmoothLevel);
                }
            }
        }
        return 0;
    }

    /**
     * 磨皮预定义
     *
     * @param type          预定义类型
     * @param skinType      肤色类型
     * @param extraBooleans 额外的boolean值，0：美形；1：磨皮；2：眼睛亮度；3：瑕疵；4：嘴唇；5：皮肤美白；6：去噪功能
     */
    public static SkinBeautyParameter createParameter(final int type, SkinBeautyParameter.SkinType skinType, boolean... extraBooleans) {
        // Starts from the constructor preset for type, then overwrites most levels from the flags;
        // lowerBound and skinSmoothEnabled keep their preset values, and upperBound is forced to
        // 45. Reading stops at the first missing index through the caught exception, so with three
        // flags only indices 0 to 2 count and the rest stay false; a null array leaves all of them
        // false.
        SkinBeautyParameter parameter = new SkinBeautyParameter(type);
        boolean enableSlim = false;
        boolean enableEyeBrightness = false;
        boolean enableSkinBright = false;
        boolean enableRemoveSpts = false;
        boolean enableLip = false;
        boolean enableSkin = false;
        boolean enableDenoise = false;
        try {
            enableSlim = extraBooleans[0];
            enableSkin = extraBooleans[1];
            enableEyeBrightness = extraBooleans[2];
            enableRemoveSpts = extraBooleans[3];
            enableLip = extraBooleans[4];
            enableSkinBright = extraBooleans[5];
            enableDenoise = extraBooleans[6];
        } catch (Exception e) {
        }
        // Flag 0 drives slimming, eye zoom and eye brightening together, at 0.5, 0.5 and 0.3.
        parameter.slimLevel = enableSlim ? 0.5f : 0f; //瘦脸
        parameter.eyeZoomLevel = enableSlim ? 0.5f : 0f; //大眼
        parameter.eyeBrightLevel = enableSlim ? 0.3f : 0f;
        // Flag 2 sets shadowLevel, and flag 3 passes straight through as removeSpots.
        parameter.shadowLevel = enableEyeBrightness ? 0.5f : 0f; //瑕疵
        parameter.removeSpots = enableRemoveSpts; //黑眼圈
        parameter.lipSmoothLevel = enableLip ? 1.0f : 0f; //美唇
        parameter.skinType = skinType;
        parameter.intensity = 1.0f;
        parameter.upperBound = 45;
        parameter.softenLevel = enableSkin ? 0.5f : 0f;
        parameter.skinLightenLevel = enableSkinBright ? 1.0f : 0f;
        parameter.denoiseLevel = enableDenoise ? 1.0f : 0f;
        // Flag 1 drives teethLevel as well as softenLevel.
        parameter.teethLevel = enableSkin ? 0.3f : 0f;
        return parameter;
    }


    /**
     * 带权重的肤色混合
     *
     * @param targetBitmap 输入bitmap,也是肤色调整后的直接输出bitmap
     * @param baseBitmap   需要混合的原图bitmap
     * @param weight       混合权重[0, 1]
     */
    public static boolean blendSkinTone(NativeBitmap targetBitmap, NativeBitmap baseBitmap, float weight) {
        MixingUtil.alphaMix(targetBitmap, baseBitmap, weight);
        return BeautyProcessor.skinColorAdjust(targetBitmap, 0.5f);
    }


    /**
     * 执行美颜效果中的后半部分
     */
    public static boolean applyPostSkinBeauty(NativeBitmap targetBitmap, FaceData faceData, InterPoint point, SkinBeautyParameter beautyParameter) {
        // 美白
        if (beautyParameter.skinLightenLevel > 1e-7f) {
            // Lightening needs a level above 1e-7f, which createParameter sets to 1.0 or 0; the
            // smoothing after it always runs, and the method always returns true.
            BeautyProcessor.skinLighten(targetBitmap, faceData, 100, beautyParameter.skinLightenLevel);
        }
        // 预处理后的磨皮
        BeautySubfunctionProcessor.skinBeautyAfterPreBeauty(targetBitmap, faceData, point, 1.0f, false);
        return true;
    }


    /**
     * Plain holder of the levels the processors above read; the constructor picks one of two
     * presets and createParameter then overrides most of them.
     */
    public static class SkinBeautyParameter {

        public enum SkinType {
            SkinTypeNone,                               ///< 0: 不进行皮肤识别, default
            SkinTypeFair,                               ///< 1: 白皙肤色
            SkinTypeCream,                              ///< 2: 乳白肤色
            SkinTypeGolden,                             ///< 3: 金黄肤色
            SkinTypeTan,                                ///< 4: 小麦肤色
            SkinTypeBronze,                             ///< 5: 古铜肤色
            SkinTypeMahogany,                           ///< 6: 红褐肤色
        }

        /*瘦脸[0,1]*/
        public float slimLevel = 0.0f;
        /*大眼[0,1]*/
        public float eyeZoomLevel = 0.0f;
        /*磨皮[0,1]*/
        public float softenLevel = 0.0f;
        /*美唇[0,1]*/
        public float lipSmoothLevel = 0.0f;
        /*去瑕疵[0,1]*/
        public float shadowLevel = 0.0f;
        /*美牙[0,1]*/
        public float teethLevel = 0.0f;
        /*亮眼[0,1]*/
        public float eyeBrightLevel = 0.0f;
        /*肤色*/
        public SkinType skinType = SkinType.SkinTypeNone;
        /*磨皮美化强度*/
        public float intensity = 0.0f;
        /*HSV撇开的下界*/
        public int lowerBound = 0;
        /*HSV撇开的上界*/
        public int upperBound = 0;
        /*皮肤亮度调整*/
        public float skinLightenLevel = 0f;
        /*去噪*/
        public float denoiseLevel = 0f;
        /*祛黑眼圈*/
        public boolean removeSpots = false;

        /**
         * Both constructor presets set this to true, and createParameter leaves it unchanged.
         */
        public boolean skinSmoothEnabled = false;

        public boolean extraFlag = false;

        /**
         * Type 1 selects the first preset (no eye zoom, slim 0.2, bounds -25 to 25); any other
         * value, including the 0 that CameraController passes, selects the second (slim 0.5, eye
         * zoom 0.325, bounds -25 to 45).
         */
        public SkinBeautyParameter(int type) {
            if (type == 1) {
                this.slimLevel = 0.2f;
                // 大眼
                this.eyeZoomLevel = 0f;
                // 磨皮
                this.softenLevel = 0.2f;
                // 美唇
                this.lipSmoothLevel = 0.4f;
                //去瑕疵
                this.shadowLevel = 0.2f;
                // 美牙
                this.teethLevel = 0.3f;
                // 亮眼
                this.eyeBrightLevel = 0.3f;

                this.skinType = SkinType.SkinTypeNone;
                this.intensity = 1.0f;
                this.skinSmoothEnabled = true;
                this.lowerBound = -25;
                this.upperBound = 25;
                // 祛黑眼圈
                this.removeSpots = true;
                this.extraFlag = false;
            } else {
                this.slimLevel = 0.5f;
                // 大眼
                this.eyeZoomLevel = 0.325f;
                // 磨皮
                this.softenLevel = 0.5f;
                // 美唇
                this.lipSmoothLevel = 0.8f;
                //去瑕疵
                this.shadowLevel = 0.5f;
                // 美牙
                this.teethLevel = 0.3f;
                // 亮眼
                this.eyeBrightLevel = 0.3f;

                this.skinType = SkinType.SkinTypeNone;
                this.intensity = 1.0f;
                this.skinSmoothEnabled = true;
                this.lowerBound = -25;
                this.upperBound = 45;
                // 祛黑眼圈
                this.removeSpots = true;
                this.extraFlag = false;
            }
        }

    }
}

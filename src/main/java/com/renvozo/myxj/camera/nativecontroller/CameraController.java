/*
 * Runs one picture-editing session, held in a single lazily created instance. A picture is decoded
 * from a file path or from captured bytes (bytes are also rotated and, when a crop is set,
 * cropped). It is then scaled into a full-size workBitmap and a screen-sized display image, and
 * face detection, automatic skin beauty and, in one mode, post effects edit workBitmap.
 * previewBitmap is always rescaled from workBitmap, backupBitmap keeps a screen-sized image
 * without the LUT filter, and two kept beauty stages let applyBeauty re-blend at any level. A load
 * must come before applyFilter or applyBeauty because it sets showSize; saveImage writes
 * workBitmap and release recycles the derived images.
 */
package com.renvozo.myxj.camera.nativecontroller;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;

import com.renvozo.core.DreamFilterJNI;
import com.renvozo.core.face.InterPoint;
import com.renvozo.core.processor.BlurProcessor;
import com.renvozo.core.processor.DarkCornerProcessor;
import com.renvozo.core.processor.FilterProcessor;
import com.renvozo.core.processor.ImageEditProcessor;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.core.util.CacheUtil;
import com.renvozo.facedetect.FaceDetector;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.camera.data.EffectItemData;
import com.renvozo.myxj.camera.data.FilterProcessorData;
import com.renvozo.myxj.camera.data.SelfieSwitches;
import com.renvozo.myxj.camera.nativecontroller.SkinBeautyProcessor.SkinBeautyParameter;
import com.renvozo.myxj.camera.nativecontroller.SkinBeautyProcessor.SkinBeautyParameter.SkinType;
import com.renvozo.myxj.camera.util.CameraSettingUtil;
import com.renvozo.myxj.camera.util.ScreenSizeUtil;
import com.renvozo.myxj.util.PictureSizeUtil;
import com.renvozo.realtime.filter.GpuImageFilter;

public class CameraController {
    private static CameraController instance;
    /**
     * Decoded captured bytes from loadImageBytes, after rotation and any crop; saveSourceImage
     * writes it, release leaves it alone, and the next loadImageBytes recycles it.
     */
    private NativeBitmap sourceBitmap;
    /**
     * Only the first element is read: in selfModeType 2 it caps the longer side of the pre-crop
     * working size.
     */
    public int[] glMaxSize;         // 最大尺寸
    /**
     * Full-resolution image that beauty and effects edit in place and that saveImage writes; every
     * preview is scaled from it.
     */
    private NativeBitmap workBitmap;

    private InterPoint workPoints;  // 对应Work图大小的坐标点
    /**
     * 显示的图像
     */
    private NativeBitmap displayBitmap;

    /**
     * First beauty stage output, kept only in selfModeType 0 or for album pictures in mode 2, as
     * the layer applyBeauty blends in.
     */
    private NativeBitmap skinBeautyBitmap;
    /**
     * Output of both beauty stages, kept together with skinBeautyBitmap; applyBeauty copies it as
     * its starting image.
     */
    private NativeBitmap beautyBaseBitmap;

    /**
     * Screen-sized copy of workBitmap at showSize, with the chosen filter drawn on it by
     * applyFilter.
     */
    private NativeBitmap previewBitmap;

    /**
     * Screen-sized image that has the blur and vignette from applyFilters but not the LUT filter
     * render.
     */
    private NativeBitmap backupBitmap;

    /**
     * Width and height from ScreenSizeUtil.scaleToFit, set by createShowBitmap; null until an
     * image is loaded.
     */
    private int[] showSize;

    /**
     * 对齐到屏幕显示的坐标点
     */
    private InterPoint showPoints;
    /**
     * Last detection result; may be null or hold zero faces, and is passed on to beauty and blur
     * either way.
     */
    private FaceData faceData;

    private CameraDataBean cameraData;

    /**
     * Set by every edit step; cleared by a successful saveImage, by a save that throws, and by
     * release.
     */
    private boolean modified;

    /**
     * Filter most recently set by applyFilter or updateFilterData; saveImage reads it in
     * selfModeType 1.
     */
    private FilterProcessorData filterData;

    private GpuImageFilter particleData;

    private EffectItemData effectData;

    SkinBeautyParameter skinParameter;

    /**
     * Creates the instance on the first call; later calls return the same object, so all state
     * here is shared by every caller.
     */
    public static final CameraController getInstance() {
        if (instance == null) {
            instance = new CameraController();
        }
        return instance;
    }

    /**
     * 图像是不是小图
     */
    private boolean smallImage = false;

    private CameraController() {

    }

    /**
     * Edits bitmap in place in a fixed order: film-focus blur if mIsBlur, vignette if mDarkType is
     * above 0, then, unless ignoreBackup, a copy is stored as backupBitmap, and only after that
     * the LUT filter at lutAlpha. The backup therefore holds blur and vignette but no filter.
     * saveImage passes ignoreBackup true, so saving a copy leaves backupBitmap and modified alone.
     */
    private void applyFilters(NativeBitmap bitmap, FaceData faceData, FilterProcessorData filterData, float lutAlpha,
                              boolean ignoreBackup) {
        if (filterData.mIsBlur) {
            BlurProcessor.filmFocus(bitmap, faceData, 0);
        }
        if (filterData.mDarkType > 0) {
            DarkCornerProcessor.darkCorner(bitmap, filterData.mDarkType, filterData.mDarkAlpha);
        }
        if (!ignoreBackup) {
            if (backupBitmap != null && !backupBitmap.isRecycled()) {
                backupBitmap.recycle();
            }
            backupBitmap = bitmap.copy();
            modified = true;
        }
        FilterProcessor.renderProc(bitmap, filterData.mFilterId, lutAlpha);
    }

    /**
     * Fits the image inside the limited screen height and stores both the size and a scaled copy
     * as displayBitmap; a null input leaves showSize and displayBitmap unchanged.
     */
    private void createShowBitmap(NativeBitmap originBitmap) {
        if (originBitmap != null) {
            showSize = ScreenSizeUtil.scaleToFit(originBitmap.getWidth(), originBitmap.getHeight(), ScreenSizeUtil.getLimitedScreenHeight());
            displayBitmap = originBitmap.scale(showSize[0], showSize[1]);
            Debug.info(">>>show bitmap ori width = " + displayBitmap.getWidth() + " height = " + displayBitmap.getHeight());
        }
    }

    /**
     * In selfModeType 2 for camera pictures, faces are found on the full workBitmap; otherwise on
     * displayBitmap, which must therefore exist first. With at least one face, workPoints are
     * computed against workBitmap, and showPoints against displayBitmap only when detection ran on
     * it; with no face both become null. Needs cameraData set.
     */
    private void detectFaces() {
        if (workBitmap != null) {
            boolean isReuse = false;
            if (SettingPreferences.getInstance().getSelfModeType() == 2
                    && !cameraData.isFromAlbum()) {
                faceData = FaceDetector.getInstance().detectFace(workBitmap);
                isReuse = true;
            } else {
                faceData = FaceDetector.getInstance().detectFace(displayBitmap);
            }
            if (faceData != null && faceData.getFaceCount() > 0) {
                workPoints = new InterPoint();
                showPoints = new InterPoint();

                workPoints.run(workBitmap, faceData);

                if (!isReuse) {
                    showPoints.run(displayBitmap, faceData);
                }
            } else {
                workPoints = null;
                showPoints = null;
            }
        }
    }

    /**
     * Runs on workBitmap in this order: dream blur, a vignette when effectData exists but is not
     * enabled, the LUT from extraData at full strength, a vignette when effectData is enabled,
     * then particles. The enabled flag therefore decides whether the vignette lands before or
     * after the LUT. For the vignette, width is the dark type and height/100 the alpha, so height
     * 60 gives 0.6. Particles get orientation 0 for screen rotation 0 or 180 and 1 for any other
     * value.
     */
    private void applyPostEffects() {
        if (SelfieSwitches.isDreamBlurOn()) {
            BlurProcessor.filmFocus(workBitmap, faceData, 0);
        }
        // 暗角效果
        if (SelfieSwitches.isDreamDarkOn() && effectData != null && !effectData.enabled && effectData.getWidth() > 0) {
            DarkCornerProcessor.darkCorner(workBitmap, effectData.getWidth(), effectData.getHeight() / 100f);
        }

        if (effectData != null && effectData.extraData != null) {
            Debug.verbose(">>>lut path = " + effectData.extraData);
            FilterProcessor.renderLutProc(workBitmap, effectData.extraData, 1.0f);
        }

        if (effectData != null && effectData.enabled && effectData.getWidth() > 0) {
            DarkCornerProcessor.darkCorner(workBitmap, effectData.getWidth(), effectData.getHeight() / 100f);
        }

        //粒子效果
        DreamFilterJNI.renderParticle2Bitmap(particleData, workBitmap, (cameraData.getScreenRotation() == 0 || cameraData.getScreenRotation() == 180) ? 0 : 1);
        modified = true;
    }

    /**
     * Rebuilds workBitmap from a fresh copy of beautyBaseBitmap blended with skinBeautyBitmap at
     * beautyLevel, so repeated calls do not stack. A level of 0 or below, or stage images that
     * were not kept, leaves everything unchanged. The preview is rescaled from the result, so
     * showSize must already be set.
     */
    public void applyBeauty(float beautyLevel) {
        Debug.debug("CameraController", "beautyLevel = " + beautyLevel);
        if (beautyLevel > 0 && beautyBaseBitmap != null && !beautyBaseBitmap.isRecycled() && skinBeautyBitmap != null && !skinBeautyBitmap.isRecycled()) {
            if (workBitmap != null && !workBitmap.isRecycled()) {
                workBitmap.recycle();
            }
            workBitmap = beautyBaseBitmap.copy();
            SkinBeautyProcessor.blendSkinTone(workBitmap, skinBeautyBitmap, beautyLevel);
            // The old previewBitmap is recycled before being replaced.
            if (previewBitmap != null && !previewBitmap.isRecycled()) {
                previewBitmap.recycle();
            }
            previewBitmap = workBitmap.scale(showSize[0], showSize[1]);
            modified = true;
        }
    }

    /**
     * Wraps an available Android Bitmap as the display image; a null or unavailable bitmap is
     * ignored.
     */
    public void setDisplayImage(Bitmap bitmap) {
        if (bitmap != null && BitmapUtil.isAvailable(bitmap)) {
            NativeBitmap origin = NativeBitmap.createBitmap();
            origin.setImage(bitmap);
            displayBitmap = origin;
        }
    }

    /**
     * Takes the native bitmap as it is: unlike createShowBitmap it neither scales nor updates
     * showSize, and a null argument fails at the size log.
     */
    public void setDisplayBitmap(NativeBitmap nativeBitmap) {
        Debug.info(">>>show bitmap orignal width = " + nativeBitmap.getWidth() + " height = " + nativeBitmap.getHeight());
        displayBitmap = nativeBitmap;
    }


    /**
     * Each call scales a fresh preview from workBitmap, so filters never stack on an earlier one,
     * then applies data at full LUT strength and refreshes backupBitmap. Needs workBitmap and
     * showSize from a prior load; null data is ignored.
     */
    public void applyFilter(FilterProcessorData data) {
        if (data != null) {
            Debug.debug("CameraController", data.toString());
            if (previewBitmap != null && !previewBitmap.isRecycled()) {
                previewBitmap.recycle();
            }

            previewBitmap = workBitmap.scale(showSize[0], showSize[1]);
            applyFilters(previewBitmap, faceData, data, 1.0f, false);
            this.filterData = data;
        }
    }

    public void setEffectData(EffectItemData effectData) {
        this.effectData = effectData;
    }

    public void setCameraData(CameraDataBean cameraData) {
        this.cameraData = cameraData;
    }

    public void setParticleData(GpuImageFilter particleData) {
        this.particleData = particleData;
    }

    /**
     * Decodes the file at up to the picture size and returns false for a null or empty result. The
     * display image comes first because detectFaces may search on it, then auto beauty runs, then
     * preview and backup are made at display size. cameraData must be set beforehand because
     * detection and beauty read it.
     */
    public boolean loadImage(final String path) {
        workBitmap = NativeBitmap.createBitmap(path, PictureSizeUtil.getPictureSize());
        if (workBitmap == null || workBitmap.getWidth() <= 0 || workBitmap.getHeight() <= 0) {
            return false;
        }
        createShowBitmap(workBitmap);

        detectFaces();

        applySkinBeauty();

        previewBitmap = workBitmap.scale(showSize[0], showSize[1]);
        backupBitmap = previewBitmap.copy();

        return true;
    }

    /**
     * Saves a copy of workBitmap at quality 100; in selfModeType 1 the stored filter is applied to
     * that copy first at mFilterAlpha. With a largePath, a second file at quality 95 is scaled so
     * its longer side is at most 1200: 4000x3000 gives scale 0.3 and 1200x900, and images up to
     * 1200 are written unscaled. Only the first write decides the result and clears modified.
     */
    public boolean saveImage(final String path, final String largePath) {
        if (workBitmap == null || workBitmap.isRecycled()) {
            return false;
        }
        boolean ret = false;
        try {
            final int selfModeType = SettingPreferences.getInstance().getSelfModeType();
            NativeBitmap saveBitmap = workBitmap.copy();
            if (selfModeType == 1) {
                applyFilters(saveBitmap, faceData, filterData, filterData.mFilterAlpha, true);
            }
            ret = CacheUtil.saveImageSD(saveBitmap, path, 100);
            if (!TextUtils.isEmpty(largePath)) {
                int width = saveBitmap.getWidth();
                int height = saveBitmap.getHeight();

                int size = Math.max(width, height);
                final int max = 1200;
                if (size > max) {
                    float scale = (float) max / size;
                    NativeBitmap shareBitmap = saveBitmap.scale((int) (width * scale), (int) (height * scale));
                    CacheUtil.saveImageSD(shareBitmap, largePath, 95);
                    shareBitmap.recycle();
                } else {
                    CacheUtil.saveImageSD(saveBitmap, largePath, 95);
                }
            }
            if (ret) {
                modified = false;
            }
            saveBitmap.recycle();
        } catch (Exception e) {
            // Any exception, including a null filterData in selfModeType 1, ends as false.
            modified = false;
            Debug.printStackTrace(e);
            ret = false;
        }
        return ret;
    }

    /**
     * Decodes captured bytes as sourceBitmap, recycling any previous one, and marks it small at no
     * more than 2,000,000 pixels (1600x1200 = 1,920,000 qualifies). selfModeType 2 derives a
     * working size from the crop and glMaxSize and runs post effects. Other modes crop with EXIF,
     * fit to the picture size and skip post effects. Returns true once decoding succeeds.
     */
    public boolean loadImageBytes(byte[] data) {
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        sourceBitmap = NativeBitmap.createBitmap(data, -1);
        if (sourceBitmap == null || sourceBitmap.getWidth() <= 0 || sourceBitmap.getHeight() <= 0) {
            return false;
        }

        smallImage = (sourceBitmap.getWidth() * sourceBitmap.getHeight()) <= (2000000);

        if (cameraData == null) {
            cameraData = new CameraDataBean();
        }
        if (SettingPreferences.getInstance().getSelfModeType() == 2) {
            ImageEditProcessor.rotate(sourceBitmap, cameraData.getExif());
            RectF cutRect = cameraData.getCutRect();
            // Height over width of the cropped area: a 3000x4000 source with a full-width crop of
            // height 0.75 gives 4000*0.75/3000 = 1.0. The longer source side takes the picture
            // size and the other side follows this ratio.
            float clipRatio = (float) sourceBitmap.getHeight() * cutRect.height()
                    / ((float) sourceBitmap.getWidth() * cutRect.width());

            int savedHeight;
            int savedWidth;

            if (sourceBitmap.getHeight() > sourceBitmap.getWidth()) {
                savedHeight = PictureSizeUtil.getPictureSize();
                savedWidth = (int) (savedHeight / clipRatio + 0.5f);
            } else {
                savedWidth = PictureSizeUtil.getPictureSize();
                savedHeight = (int) (savedWidth * clipRatio + 0.5f);
            }

            // Size the whole frame needs so that its cropped part comes out at savedWidth x
            // savedHeight: with picture size 2000 and the crop above, 2000/1 = 2000 by 2000/0.75 ≈
            // 2667.
            int oriWidth = (int) (savedWidth / cutRect.width() + 0.5f);
            int oriHeight = (int) (savedHeight / cutRect.height() + 0.5f);

            Debug.warn("dreamy", ">> oriWidth = " + oriWidth + " oriHeight = " + oriHeight);

            if (glMaxSize != null && glMaxSize.length > 0) {
                int maxSize = glMaxSize[0];
                Debug.warn("dreamy", ">> glMaxSize = " + maxSize);

                int size = Math.max(oriWidth, oriHeight);
                // Shrinks both sides so the longer one fits the cap: a cap of 2048 gives scale
                // 2048/2667 ≈ 0.768 and 1536x2048.
                if (size > maxSize) {
                    float scal = (float) maxSize / size;
                    oriWidth = (int) (savedWidth / cutRect.width() * scal + 0.5f);
                    oriHeight = (int) (savedHeight / cutRect.height() * scal + 0.5f);
                    Debug.warn("dreamy", ">> oriWidth2 = " + oriWidth + " oriHeight = " + oriHeight);
                }
            }

            // Only ever scales down; if either side would exceed the source, the source is copied
            // at full size.
            if (oriWidth <= sourceBitmap.getWidth() && oriHeight <= sourceBitmap.getHeight()) {
                workBitmap = sourceBitmap.scale(oriWidth, oriHeight);
            } else {
                workBitmap = sourceBitmap.copy();
            }

            boolean isFullScreen = CameraSettingUtil.isSelfCameraFull();
            // In full-screen mode the crop happens before detection and effects, so they see the
            // final framing; otherwise it happens after them and they run on the whole frame.
            if (isFullScreen && (cutRect.left != 0 || cutRect.top != 0 || cutRect.right != 1 || cutRect.bottom != 1)) {
                ImageEditProcessor.cut(sourceBitmap, cutRect);
                ImageEditProcessor.cut(workBitmap, cutRect);
            }

            // An album picture's faces are found on the display image, which must exist first.
            if (cameraData.isFromAlbum()) {
                createShowBitmap(sourceBitmap);
            }
            detectFaces();

            applySkinBeauty();

            applyPostEffects();

            if (!isFullScreen) {
                if (cutRect.left != 0 || cutRect.top != 0 || cutRect.right != 1 || cutRect.bottom != 1) {
                    ImageEditProcessor.cut(sourceBitmap, cutRect);
                    ImageEditProcessor.cut(workBitmap, cutRect);
                }
            }

            // Built after any crop, from sourceBitmap, so the display and preview match the final
            // framing.
            createShowBitmap(sourceBitmap);

            previewBitmap = workBitmap.scale(showSize[0], showSize[1]);
        } else {
            RectF cutRect = cameraData.getCutRect();
            // A unit rectangle means no crop, so only the EXIF rotation is applied; any other
            // rectangle is cut together with the rotation.
            if (cutRect.left == 0 && cutRect.top == 0 && cutRect.right == 1 && cutRect.bottom == 1) {
                ImageEditProcessor.rotate(sourceBitmap, cameraData.getExif());
            } else {
                ImageEditProcessor.cutWithExif(sourceBitmap, cutRect, cameraData.getExif());
            }
            int[] size = ScreenSizeUtil.scaleToFit(sourceBitmap.getWidth(), sourceBitmap.getHeight(), PictureSizeUtil.getPictureSize());
            workBitmap = sourceBitmap.scale(size[0], size[1]);

            createShowBitmap(workBitmap);

            detectFaces();

            applySkinBeauty();

            previewBitmap = workBitmap.scale(showSize[0], showSize[1]);
            backupBitmap = previewBitmap.copy();
        }
        return true;
    }

    /**
     * Runs both beauty stages on copies: the first stage on a copy of workBitmap, then the post
     * stage on a copy of that result. In selfModeType 1, and in mode 2 for camera pictures,
     * workBitmap becomes the post result mixed with the first-stage result at weight 0.73333335f.
     * In mode 0, and for album pictures in mode 2, both stage images are kept for applyBeauty and
     * workBitmap stays as it was; otherwise both are recycled.
     */
    public void applySkinBeauty() {
        boolean mFaceShape = SettingPreferences.getInstance().isAutoBeauty();
        boolean mSkinSoften = SettingPreferences.getInstance().isAutoQudou();
        boolean mRemoveSpots = SettingPreferences.getInstance().isAutoRemoveBlackEyes();
        boolean mTeethWhitening = SettingPreferences.getInstance().isSmartyMouth();
        boolean mFillLight = SettingPreferences.getInstance().isFillLight();
        boolean mDenoise;
        // Denoise only for camera pictures that loadImageBytes marked small, and never on two
        // specific device models; smallImage keeps its last value when the image came from
        // loadImage.
        if (!cameraData.isFromAlbum()) {
            String modelName = DeviceUtil.getDeviceModel();
            mDenoise = smallImage && !"GT-N7100".equals(modelName) && !"GT-N7108".equals((modelName));
        } else {
            mDenoise = false;
        }

        // Flags go in by position and createParameter reads them by index: face shape 0, false 1,
        // skin soften 2, remove spots 3, teeth whitening 4, fill light 5, denoise 6.
        skinParameter = SkinBeautyProcessor.createParameter(0, SkinType.SkinTypeNone
                , mFaceShape, false, mSkinSoften, mRemoveSpots, mTeethWhitening, mFillLight, mDenoise);

        NativeBitmap preSkinBeautyBitmap = workBitmap.copy();
        SkinBeautyProcessor.applySkinBeauty(preSkinBeautyBitmap, faceData, workPoints, skinParameter);
        NativeBitmap postSkinBeautyBitmap = preSkinBeautyBitmap.copy();
        SkinBeautyProcessor.applyPostSkinBeauty(postSkinBeautyBitmap, faceData, workPoints, skinParameter);

        int selfModeType = SettingPreferences.getInstance().getSelfModeType();
        if (selfModeType == 1 || (selfModeType == 2 && !cameraData.isFromAlbum())) {
            workBitmap.recycle();
            workBitmap = postSkinBeautyBitmap.copy();
            SkinBeautyProcessor.blendSkinTone(workBitmap, preSkinBeautyBitmap, 0.73333335f);
        }
        if (selfModeType == 0 || (selfModeType == 2 && cameraData.isFromAlbum())) {
            skinBeautyBitmap = preSkinBeautyBitmap;
            beautyBaseBitmap = postSkinBeautyBitmap;
        } else {
            preSkinBeautyBitmap.recycle();
            postSkinBeautyBitmap.recycle();
        }

        modified = true;
    }

    /**
     * Replaces the stored filter without redrawing the preview; null is ignored.
     */
    public void updateFilterData(FilterProcessorData data) {
        if (data != null) {
            this.filterData = data;
        }
    }

    /**
     * 保存源文件
     */
    public boolean saveSourceImage(String path) {
        if (sourceBitmap == null || sourceBitmap.isRecycled()) {
            return false;
        }

        return CacheUtil.saveImageSD(sourceBitmap, path, 100);
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * Recycles and drops every derived image, clears the captured bytes and resets modified;
     * sourceBitmap, face data and filter settings stay.
     */
    public void release() {
        if (workBitmap != null) {
            workBitmap.recycle();
            workBitmap = null;
        }

        if (displayBitmap != null) {
            displayBitmap.recycle();
            displayBitmap = null;
        }

        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }

        if (backupBitmap != null) {
            backupBitmap.recycle();
            backupBitmap = null;
        }

        if (skinBeautyBitmap != null) {
            skinBeautyBitmap.recycle();
            skinBeautyBitmap = null;
        }

        if (beautyBaseBitmap != null) {
            beautyBaseBitmap.recycle();
            beautyBaseBitmap = null;
        }


        if (cameraData != null) {
            cameraData.clearData();
        }
        modified = false;
    }

    /**
     * Creates an empty bean when none is set, so the result is never null.
     */
    public CameraDataBean getCameraData() {
        if (cameraData == null) {
            cameraData = new CameraDataBean();
        }
        return cameraData;
    }

    public NativeBitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public NativeBitmap getWorkBitmap() {
        return workBitmap;
    }

    public NativeBitmap getDisplayBitmap() {
        return displayBitmap;
    }

    public NativeBitmap getPreviewBitmap() {
        return previewBitmap;
    }


    public NativeBitmap getBackupBitmap() {
        return backupBitmap;
    }
}

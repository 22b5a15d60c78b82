/*
 * Geometry helpers for the camera. They snap orientation readings to right angles and turn display
 * rotation and sensor orientation into preview and JPEG rotations. They decode a captured JPEG
 * into an upright, optionally mirrored Bitmap and map driver focus coordinates onto a view. Bitmap
 * decoding uses ExifUtil for the EXIF angle and the per-model correction, and CameraPrefs for
 * per-side offsets. The rotation methods read sensor data from CameraInfoHolder. The crop methods
 * return {left, top, right, bottom} as fractions of the picture and fall back to the whole picture
 * when the computed box leaves it.
 */
package com.renvozo.camera.orientation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.renvozo.camera.CameraInfoHolder;
import com.renvozo.camera.CameraManager;
import com.renvozo.camera.model.CameraPrefs;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.device.DeviceUtil;

public class CameraUtil {

    private static final String TAG = "CameraUtil";

    /**
     * Adds hysteresis: once a last rotation is known, it is kept until the new reading differs by
     * 50 degrees or more, measured the short way round the circle; otherwise the reading is
     * rounded to the nearest multiple of 90. Example: last 0, reading 40 gives a difference of 40,
     * so 0 is kept. Reading 60 gives (60+45)/90*90 = 90. Reading 350 against last 0 gives min(350,
     * 10) = 10, so 0 is kept. With an unknown last rotation, (350+45)/90 = 4 and 360 % 360 = 0.
     */
    public static int snapRotation(int rotation, int lastRotation) {
        boolean needSnapRotation = true;
        if (lastRotation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            int diffRotation = Math.abs(rotation - lastRotation);
            diffRotation = Math.min(diffRotation, 360 - diffRotation);
            if (diffRotation < 50) {
                needSnapRotation = false;
            } else {
                needSnapRotation = true;
            }
        }
        if (needSnapRotation) {
            return (((rotation + 45) / 90) * 90) % 360;
        }
        return lastRotation;
    }

    /**
     * Bounds value to [min, max]; max is tested first.
     */
    public static int clampValue(int value, int min, int max) {
        if (value > max) {
            return max;
        }
        return value >= min ? value : min;
    }

    /**
     * Converts a Surface.ROTATION_* constant to degrees. A null activity gives 0, and an
     * unrecognised constant is returned unchanged.
     */
    @SuppressWarnings("deprecation")
    public static int getActivityRotation(Activity activity) {
        int rotation = 0;
        if (activity != null) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            rotation = display.getRotation();// 表示从 “自然方向”到当前屏幕方向 需要旋转的角度
            Debug.d(TAG, "getActivityRotation:" + rotation);
            switch (rotation) {
                case Surface.ROTATION_0:
                    rotation = 0;
                    break;
                case Surface.ROTATION_90:
                    rotation = 90;
                    break;
                case Surface.ROTATION_180:
                    rotation = 180;
                    break;
                case Surface.ROTATION_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }
        }
        return rotation;
    }

    /**
     * Passes reqWidth to BitmapUtil.decodeBytes as both requested dimensions. It returns null for
     * null data, for a decode exception or for a bitmap BitmapUtil reports as unavailable. The
     * rotation is the EXIF angle plus ExifUtil's per-model correction; only when rotateBitmap is
     * false is the per-side CameraPrefs offset (setting × 90) added as well. Example: back camera,
     * EXIF 90, no model correction, rear offset 1 gives 90 + 0 + 90 = 180 degrees.
     */
    public static Bitmap decodeCapturedBitmap(byte[] imageData, boolean isBack, int screenRotation, boolean rotateBitmap, int reqWidth) {
        Debug.d(TAG, "isBack = " + isBack);
        if (null == imageData) {
            return null;
        }
        Bitmap decoedBitmap = null;
        try {
            decoedBitmap = BitmapUtil.decodeBytes(imageData, reqWidth, reqWidth);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        if (!BitmapUtil.isAvailable(decoedBitmap)) {
            return null;
        }

        int exifOrientation = ExifUtil.readExifOrientation(imageData);
        Debug.d(TAG, " read exif from byte orientation = " + exifOrientation);
        int orientation = 0;
        if (!rotateBitmap) {
            // getManualOrientation expects a front-camera flag, hence the inverted isBack.
            orientation = exifOrientation + ExifUtil.getManualOrientation(isBack ? false : true, screenRotation);
            if (isBack) {
                orientation += CameraPrefs.getRearImageOrientation() * 90; // 按照定义的后置摄像头偏移角度 旋转bitmap
            } else {
                orientation += CameraPrefs.getFrontImageOrientation() * 90; // 根据前置摄像头偏移角度定义 旋转bitmap
            }
        } else {
            orientation = exifOrientation + ExifUtil.getManualOrientation(isBack ? false : true, screenRotation);
        }

        Bitmap result;
        Debug.d(TAG, "exifOrientation addManualOrientation:orientation" + orientation + " screenRotation = " + screenRotation);
        // The front image is rotated first and then mirrored, so the flip is applied to the
        // already upright picture.
        if (!isBack && CameraPrefs.isAutoMirror()) {
            // 是否是需要对前置拍摄的图像使用与预览同样的镜像处理
            Bitmap out = BitmapUtil.rotate(decoedBitmap, orientation % 360);
            // The source is recycled only when rotate produced a new object; if rotate returned
            // the same bitmap, recycling it would free the one still in use.
            if (out != decoedBitmap) {
                BitmapUtil.recycle(decoedBitmap);
            }
            decoedBitmap = out;
            out = BitmapUtil.mirror(decoedBitmap);
            if (out != decoedBitmap) {
                BitmapUtil.recycle(decoedBitmap);
            }
            result = out;
        } else {
            Bitmap out = BitmapUtil.rotate(decoedBitmap, orientation % 360);
            if (out != decoedBitmap) {
                BitmapUtil.recycle(decoedBitmap);
            }
            result = out;
        }
        return result;
    }

    /**
     * Maps driver focus coordinates to view pixels. It mirrors X when requested, rotates by the
     * display orientation, scales the 2000-unit span to the view size, and moves the origin to the
     * view centre. Example: width 1000, height 2000, no mirror, rotation 0: driver point (1000, 0)
     * becomes (500, 0) after scaling and (1000, 1000) after translation.
     */
    public static void buildFocusMatrix(Matrix matrix, boolean mirror, int displayOrientation, int width, int height) {
        matrix.setScale(mirror ? -1 : 1, 1);
        // This is the value of camera orientation for the device in the
        // current rotation
        matrix.postRotate(displayOrientation);
        // Camera driver coordinates range from (-1000, 1000).
        matrix.postScale(width / 2000f, height / 2000f);
        matrix.postTranslate(width / 2f, height / 2f);
    }

    /**
     * Each edge is rounded on its own, so the resulting width can differ by one from the rounded
     * float width.
     */
    public static void rectFToRect(RectF rectF, Rect rect) {
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
    }

    /**
     * Sets the JPEG rotation. For the back camera the screen rotation is added to the sensor
     * orientation; for the front camera it is subtracted. An unknown screen rotation leaves 0.
     * Example: back sensor 90 with screen 90 gives 180; front sensor 270 with screen 90 gives
     * (270-90+360)%360 = 180. cameraId indexes the cached CameraInfo array directly.
     */
    public static void setParametersRotation(Camera.Parameters parameters, int cameraId, int screenRotation) {
        int rotate = 0;
        if (screenRotation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            Camera.CameraInfo[] camInfos = CameraInfoHolder.getInstance().getCameraInfos();
            Camera.CameraInfo info = camInfos[cameraId];
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                rotate = (info.orientation - screenRotation + 360) % 360;
            } else {
                rotate = (info.orientation + screenRotation) % 360;
            }
        }
        if (null != parameters) {
            parameters.setRotation(rotate);
        }
    }

    /**
     * Finds the part of the picture that matches the visible preview area below top_height,
     * expressed in picture pixels and then normalised. cur_ratio is the picture's width/height as
     * seen on screen, so the sides are swapped for 90 and 270. The preview is fitted to the screen
     * width: any extra height is trimmed equally top and bottom, and when the preview is too short
     * the sides are trimmed instead.
     */
    public static float[] getCropRegion(int picture_rote, boolean isFront, boolean isFullScreen, float ratio, int top_height, int[] picture_size, float screen_ratio) {
        // Returns null when picture_size is missing, not two elements long or has a zero, and also
        // when ratio is 0.
        if (picture_size != null && picture_size.length == 2 && picture_size[0] != 0 && picture_size[1] != 0) {
            if (ratio == 0) {
                return null;
            }
            float[] ret = new float[4];
            float cur_ratio;
            float crop_height = 0;
            float crop_width = 0;
            int real_height;
            int picture_width = picture_size[0];
            int picture_height = picture_size[1];
            // 短边等于拍照尺寸
            if (picture_rote == 0 || picture_rote == 180) {
                cur_ratio = (picture_width * 1f) / picture_height;
            } else { // 长边等于拍照尺寸
                cur_ratio = (picture_height * 1f) / picture_width;
            }
            real_height = DeviceUtil.getScreenHeight();

            crop_height = ((DeviceUtil.getScreenWidth() / cur_ratio) - DeviceUtil.getScreenHeight()) / 2.0f; // 高度裁剪 = (预览高度 - 屏幕高度) / 2

            // 如果高度不足裁剪 则宽度进行裁剪 宽度裁剪并不严谨 只是找的合适的格式
            if (crop_height < 0) {
                // Example: screen 1080x1920, picture 4000x3000 at rotation 90 gives cur_ratio
                // 0.75. crop_height = (1440-1920)/2 = -240, so crop_screen_width = (1440-1080)/2 =
                // 180. crop_width = 180*4000/1920 = 375 picture pixels, taken from each side.
                float crop_screen_width = (cur_ratio * DeviceUtil.getScreenHeight() - DeviceUtil.getScreenWidth()) / 2;
                if (picture_rote == 0 || picture_rote == 180) {
                    crop_width = ((crop_screen_width * picture_size[0]) / (cur_ratio * DeviceUtil.getScreenHeight()));
                } else {
                    crop_width = crop_screen_width * picture_size[0] * 1f / real_height;
                }
                crop_height = 0f;
            } else {
                // real_height becomes the preview height in screen pixels; it is the span that
                // y_offset is scaled against below.
                real_height = (int) (DeviceUtil.getScreenWidth() / cur_ratio);
            }

            Debug.d(TAG, ">>>crop height=" + crop_height + " crop width=" + crop_width);
            // Screen pixels from the top of the preview down to the wanted area: the trimmed
            // overflow plus the caller's top_height.
            int y_offset = (int) (crop_height + top_height);
            float x = 0;
            float y = 0;
            float width = 0;
            float height = 0;
            // 按照图片旋转角度计算截取的x、y、高度、宽度
            if (picture_rote == 0) {
                // At rotation 0, screen vertical maps to picture y by picture_height /
                // real_height. The box height is width × screen_ratio.
                x = crop_width;
                y = y_offset * picture_height * 1f / real_height;
                width = picture_width - 2 * crop_width;
                height = width * screen_ratio;
            } else if (picture_rote == 180) {
                // At rotation 180 the picture is upside down, so y is measured back from the
                // bottom edge.
                x = crop_width;
                width = picture_width - 2 * crop_width;
                height = width * screen_ratio;
                // With screen_ratio 1, height equals width, so both branches give the same y.
                if (screen_ratio == 1) {
                    y = picture_height - width - y_offset * picture_height * 1f / real_height;
                } else {
                    y = picture_height - height - y_offset * picture_height * 1f / real_height;
                }
            } else if (picture_rote == 270) {
                // At 90 and 270, screen vertical runs along the picture's x axis, so the side trim
                // goes to y and the offset goes to x.
                y = crop_width;
                height = picture_height - 2 * crop_width;
                width = height * screen_ratio;
                // The edge that x is measured from differs between front non-fullscreen and the
                // other cases, and it is reversed again at 90. Continuing the example: rotation
                // 90, back camera, screen_ratio 1, top 0 gives height 2250, width 2250, x =
                // 4000-2250 = 1750 and y = 375.
                if (isFront && !isFullScreen) {
                    if (screen_ratio == 1) {
                        x = picture_width - height - y_offset * 1f / real_height * picture_width;
                    } else {
                        x = picture_width - width - y_offset * 1f / real_height * picture_width;
                    }
                } else {
                    x = (float) (y_offset * picture_width) / real_height;
                }
            } else if (picture_rote == 90) {
                y = crop_width;
                height = picture_height - 2 * crop_width;
                width = height * screen_ratio;
                if (isFront && !isFullScreen) {
                    x = (float) (y_offset * picture_width) / real_height;
                } else {
                    if (screen_ratio == 1) {
                        x = picture_width - height - y_offset * picture_width * 1f / real_height;
                    } else {
                        x = picture_width - width - y_offset * picture_width * 1f / real_height;
                    }
                }
            }

            Debug.i(TAG, ">>>square x=" + x + " y=" + y + " height=" + height + " width=" + width);
            // Continuing the example, x+width = 4000 and y+height = 2625 both fit inside the
            // picture, so the box is kept.
            if (x < 0 || y < 0 || width + x > picture_width || height + y > picture_height) {
                // 计算错误 则不进行截取
                x = 0;
                y = 0;
                width = picture_width;
                height = picture_height;
            }

            // 按照图片比例 转换为裁剪位置
            ret[0] = x / picture_width;
            ret[1] = y / picture_height;
            ret[2] = (width + x) / picture_width;
            ret[3] = (height + y) / picture_height;
            // Values are left, top, right, bottom as fractions of the picture, e.g. {0.4375,
            // 0.125, 1.0, 0.875} for the example above.
            return ret;
        }

        return null;
    }



    /**
     * Follows the same placement rules per rotation as getCropRegion, but with no screen-based
     * trimming. The full picture width (or height, at 90 and 270) is kept, the offset is
     * video_bottom - menu_top, and view_size[1] is the preview height used for scaling.
     */
    public static float[] getCropRegionWithTop(int picture_rote, boolean isFront, boolean isFullScreen, int menu_top, int video_bottom, int[] picture_size, float screen_ratio, int[] view_size) {
        if (picture_size != null && picture_size.length == 2 && picture_size[0] != 0 && picture_size[1] != 0) {
            // Returns null when view_size is missing, not two elements long or has a zero, as the
            // picture_size check above does.
            if (view_size == null || view_size.length != 2 || view_size[0] == 0 || view_size[1] == 0) {
                return null;
            }
            float[] ret = new float[4];
            float x = 0;
            float y = 0;
            float width = 0;
            float height = 0;
            int picture_width = picture_size[0];
            int picture_height = picture_size[1];
            int real_height = view_size[1];


            // A negative value moves the box the opposite way and can push it outside the picture,
            // which triggers the full-picture fallback.
            int top_height = video_bottom - menu_top;
            Debug.i(TAG, ">>>crop top_height=" + top_height);
            if (picture_rote == 0) {
                x = 0;
                // Example: picture 4000x3000, view height 2000, top_height 200, screen_ratio 0.5
                // gives y = 200*3000/2000 = 300 and height 2000. The result is {0, 0.1, 1,
                // 2300/3000}.
                y = top_height * picture_height * 1f / real_height;
                width = picture_width;
                height = width * screen_ratio;
            } else if (picture_rote == 180) {
                width = picture_width;
                height = width * screen_ratio;
                x = 0;
                if (screen_ratio == 1) {
                    y = picture_height - width - top_height * picture_height * 1f / real_height;
                } else {
                    y = picture_height - height - top_height * picture_height * 1f / real_height;
                }
            } else if (picture_rote == 270) {
                y = 0;
                height = picture_height;
                width = height * screen_ratio;
                if (isFront && !isFullScreen) {
                    if (screen_ratio == 1) {
                        x = picture_width - height - top_height * 1f / real_height * picture_width;
                    } else {
                        x = picture_width - width - top_height * 1f / real_height * picture_width;
                    }
                } else {
                    x = (float) (top_height * picture_width) / real_height;
                }
            } else if (picture_rote == 90) {
                height = picture_height;
                width = height * screen_ratio;
                y = 0;
                if (isFront && !isFullScreen) {
                    x = (float) (top_height * picture_width) / real_height;
                } else {
                    if (screen_ratio == 1) {
                        x = picture_width - height - top_height * picture_width * 1f / real_height;
                    } else {
                        x = picture_width - width - top_height * picture_width * 1f / real_height;
                    }
                }
            }

            Debug.i(TAG, ">>>square x=" + x + " y=" + y + " height=" + height + " width=" + width);
            if (x < 0 || y < 0 || width + x > picture_width || height + y > picture_height) {
                // 计算错误 则不进行截取
                x = 0;
                y = 0;
                width = picture_width;
                height = picture_height;
            }

            // 按照图片比例 转换为裁剪位置
            ret[0] = x / picture_width;
            ret[1] = y / picture_height;
            ret[2] = (width + x) / picture_width;
            ret[3] = (height + y) / picture_height;

            return ret;
        } else {
            return null;
        }
    }

    /**
     * Chooses the cached front or back CameraInfo from CameraManager's current side, not from
     * cameraId. cameraId is used only to query the Camera API when that cache is null.
     */
    public static int getDisplayOrientation(int degrees, int cameraId) {

        Camera.CameraInfo info = null;
        if (CameraManager.getInstance().isFrontCamera()) {
            info = CameraInfoHolder.getInstance().getFrontCameraInfo();
        } else {
            info = CameraInfoHolder.getInstance().getBackCameraInfo();
        }
        Debug.w(TAG, ">>>info is null > " + (info == null));
        if (info == null) {
            info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            // Example: front sensor 270 with degrees 90 gives 360 % 360 = 0, then (360-0) % 360 =
            // 0. Back sensor 90 with degrees 270 gives (90-270+360) % 360 = 180.
            result = (360 - result) % 360; // compensate the mirror
        } else {
            // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

}

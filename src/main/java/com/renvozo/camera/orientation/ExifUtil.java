/*
 * Works out the orientation of a captured JPEG. readExifOrientation walks the JPEG markers in the
 * byte array to the APP1 EXIF block and reads the TIFF byte order and the first IFD. It returns
 * the orientation tag as 0, 90, 180 or 270 degrees, or 0 on any failure. readUnsignedInt performs
 * its big- and little-endian reads. getJpegOrientation adds getManualOrientation's per-model
 * correction and the per-side CameraPrefs offset, reduces the sum mod 360, and maps it to an EXIF
 * constant through toExifOrientation.
 */
package com.renvozo.camera.orientation;

import android.media.ExifInterface;
import android.os.Build;
import android.util.Log;

import com.renvozo.camera.model.CameraPrefs;
import com.renvozo.library.util.Debug.Debug;

public class ExifUtil {

    private static final String TAG = "ExifUtil";

    /**
     * For a front camera, each angle maps to its mirrored EXIF counterpart. Any value other than
     * 0, 90, 180 or 270 is treated like 0.
     */
    public static int toExifOrientation(int rotationDegrees, boolean isFrontCam) {
        switch (rotationDegrees) {
            case 0:
                return isFrontCam ? ExifInterface.ORIENTATION_FLIP_HORIZONTAL : ExifInterface.ORIENTATION_NORMAL;
            case 90:
                return isFrontCam ? ExifInterface.ORIENTATION_TRANSPOSE : ExifInterface.ORIENTATION_ROTATE_90;
            case 180:
                return isFrontCam ? ExifInterface.ORIENTATION_FLIP_VERTICAL : ExifInterface.ORIENTATION_ROTATE_180;
            case 270:
                return isFrontCam ? ExifInterface.ORIENTATION_TRANSVERSE : ExifInterface.ORIENTATION_ROTATE_270;
            default:
                return isFrontCam ? ExifInterface.ORIENTATION_FLIP_HORIZONTAL : ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /**
     * Only three exact Build.MODEL values get a correction; every other model gets 0. Example:
     * "M040" on SDK 19+, back camera, screenRotation 90 gives 180-90 = 90; below SDK 19 the same
     * case gives 270-90 = 180. Results can exceed 360, e.g. 450-0 = 450, and callers reduce them
     * with % 360.
     */
    public static int getManualOrientation(boolean isFrontCam, int screenRotation) {
        Debug.d(TAG, "isFrontCam : " + isFrontCam + " screenRotation = " + screenRotation);
        int manualOrientation = 0;

        if (android.os.Build.MODEL.equals("M032")) {
            Debug.d(TAG, "M032");
            if (isFrontCam && (screenRotation == 90 || screenRotation == 270)) {
                manualOrientation += 180;
            }
        } else if (android.os.Build.MODEL.equals("M040")) {
            if (Build.VERSION.SDK_INT >= 19) {
                if (isFrontCam) {
                    if (screenRotation != 90 && screenRotation != 270) {
                        manualOrientation = 360 - screenRotation;
                    }
                } else {
                    if (screenRotation != 90 && screenRotation != 270) {
                        manualOrientation = 360 - screenRotation;
                    } else {
                        manualOrientation = 180 - screenRotation;
                    }
                }
            } else {
                if (isFrontCam) {
                    manualOrientation = 450 - screenRotation;
                } else if (screenRotation != 90 && screenRotation != 270) {
                    manualOrientation = 450 - screenRotation;
                } else {
                    manualOrientation = 270 - screenRotation;
                }
            }
        } else if (android.os.Build.MODEL.equals("HTC Incredible S")) {
            if (isFrontCam && (screenRotation == 90 || screenRotation == 270)) {
                manualOrientation += 180;
            }
        }

        return manualOrientation;

    }

    public static int readExifOrientation(byte[] jpegData) {
        if (jpegData != null) {
            int offset = 0;
            int length = 0;

            // Each pass expects a 0xFF prefix; the post-increment steps past it, so offset then
            // points at the marker code. The loop ends at the first non-0xFF byte where a prefix
            // is expected, or when fewer than four bytes remain.
            while (offset + 3 < jpegData.length && (jpegData[offset++] & 0xFF) == 0xFF) {
                int marker = jpegData[offset] & 0xFF;

                // Check if the marker is a padding.
                if (marker == 0xFF) {
                    // Offset stays on this fill byte, so the next pass consumes it as the new
                    // prefix.
                    continue;
                }
                offset++;

                // Check if the marker is SOI or TEM.
                if (marker == 0xD8 || marker == 0x01) {
                    // These markers have no length field, so scanning resumes right after the
                    // marker code.
                    continue;
                }
                // Check if the marker is EOI or SOS.
                if (marker == 0xD9 || marker == 0xDA) {
                    break;
                }

                // Get the length and check if it is reasonable.
                length = readUnsignedInt(jpegData, offset, 2, false);
                // The big-endian length counts its own two bytes but not the marker, so offset +
                // length lands on the next segment's prefix.
                if (length < 2 || offset + length > jpegData.length) {
                    Log.e(TAG, "Invalid length");
                    return 0;
                }

                // Break if the marker is EXIF in APP1.
                if (marker == 0xE1 && length >= 8 && readUnsignedInt(jpegData, offset + 2, 4, false) == 0x45786966
                        && readUnsignedInt(jpegData, offset + 6, 2, false) == 0) {
                    // Skips the length field and the six-byte identifier so that offset points at
                    // the TIFF header, and shrinks length to the remaining payload.
                    offset += 8;
                    length -= 8;
                    break;
                }
                offset = offset + length;
                // Resetting length keeps the later length > 8 test false when the loop ends
                // without finding EXIF.
                length = 0;
            }

            // Jump to the EXIF data.
            if (length > 8) {
                // Identify the byte order.
                int tag = readUnsignedInt(jpegData, offset, 4, false);
                if (tag != 0x49492A00 && tag != 0x4D4D002A) {
                    Log.e(TAG, "Invalid byte order");
                    return 0;
                }
                boolean littleEndian = (tag == 0x49492A00);

                // Get the offset and check if it is reasonable.
                int count = readUnsignedInt(jpegData, offset + 4, 4, littleEndian) + 2;
                if (count < 10 || count > length) {
                    Log.e(TAG, "Invalid offset");
                    return 0;
                }
                offset += count;
                length -= count;

                // Get the count and go through all the elements.
                count = readUnsignedInt(jpegData, offset - 2, 2, littleEndian);
                // Each IFD entry is 12 bytes: tag (2), type (2), count (4), value (4). A short
                // value such as orientation sits in the first two bytes of the value field, at
                // offset + 8.
                while (count-- > 0 && length >= 12) {
                    // Get the tag and check if it is orientation.
                    tag = readUnsignedInt(jpegData, offset, 2, littleEndian);
                    if (tag == 0x0112) {
                        int orientation = readUnsignedInt(jpegData, offset + 8, 2, littleEndian);
                        // Only EXIF values 1, 3, 6 and 8 become rotations; every other value gives
                        // 0.
                        switch (orientation) {
                            case 1:
                                return 0;
                            case 3:
                                return 180;
                            case 6:
                                return 90;
                            case 8:
                                return 270;
                            default:
                                Log.i(TAG, "Unsupported orientation");
                                return 0;
                        }
                    }
                    offset += 12;
                    length -= 12;
                }
            }
            Log.i(TAG, "Orientation not found");
        }
        return 0;
    }

    /**
     * Reads count bytes as an unsigned number, most significant byte first. For little-endian it
     * starts at the last byte and walks backwards. Example: bytes 0x12 0x34 give 0x1234 big-endian
     * and 0x3412 little-endian. With count 4, a set top bit lands in the int's sign bit.
     */
    private static int readUnsignedInt(byte[] data, int offset, int count, boolean littleEndian) {
        if (littleEndian) {
            offset += count - 1;
        }
        int result = 0;
        while (count-- > 0) {
            result = (result << 8) | (data[offset] & 0xFF);
            offset += littleEndian ? -1 : 1;
        }
        return result;
    }

    public static int getJpegOrientation(byte[] jpegData, boolean isFrontCam, boolean checkMirror, int screenRotation) {

        // Example: EXIF 90, no model correction and front offset setting 1 give (90+0+90) % 360 =
        // 180. With checkMirror true, that becomes ORIENTATION_FLIP_VERTICAL.
        int cameraOriention = readExifOrientation(jpegData) + getManualOrientation(isFrontCam, screenRotation);

        if (isFrontCam) { // 根据前后摄像头定义的偏移角度 修正 角度
            cameraOriention = (cameraOriention + CameraPrefs.getFrontImageOrientation() * 90) % 360;
        } else {
            cameraOriention = (cameraOriention + CameraPrefs.getRearImageOrientation() * 90) % 360;
        }

        // The back camera always gets an unmirrored constant, whatever checkMirror is.
        return toExifOrientation(cameraOriention, isFrontCam ? checkMirror : false);
    }

}

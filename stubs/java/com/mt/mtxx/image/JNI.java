// Stand-in for com.mt.mtxx.image.JNI, the Java face of the native photo engine of the beauty
// screens (which can't be had). There is no native library: it holds the loaded picture as
// Bitmaps, a committed "base" and the "current" one the running tool works on, and each tool does
// plain pixel work from its input (brighten, whiten, smooth, tint, push or magnify pixels, stretch,
// transform, a colour matrix per filter id). Its face finding is a colour rule (see ToolFaceDetect)
// with no face shape, so the automatic tools that need a face position (eyes, slimming, teeth, dark
// circles) leave the picture as it is. Encoding is plain Base64; nothing hidden is decoded.
package com.mt.mtxx.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class JNI implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The engine the static calls work on: the last one made (the app makes one, in NativeEnvironment). */
	private static JNI engine;

	/** Committed picture; slots 0 and 1 of the disk states. */
	private transient Bitmap base;
	/** Picture with the running tool's work; slots 2 and up of the disk states. */
	private transient Bitmap current;
	/** Picture the running automatic pass started from, so repeated passes don't add up. */
	private transient Bitmap autoSource;
	private int showWidth;
	private int showHeight;
	private int brightEyesLight = 16;
	private int brightEyesContrast = 5;
	private float teethWhiten = 0.6f;
	private float skinSmoothRadius = 4f;
	private float cameraWhiten;
	private float cameraSmooth;
	private int cameraFilter;
	private float cameraFilterAlpha = 1f;

	public JNI() {
		engine = this;
	}

	// ---- engine set-up

	/** The native engine read its data from the APK here; this one has nothing to load. */
	public static boolean ndkInit(Context context) {
		return context != null;
	}

	/** The native engine read its assets from the APK; this one reads none. */
	public void SetAPKPath(String path) {
	}

	/** Position (0..3) of the red byte of the first pixel in the ARGB_8888 memory of the bitmap, -1 if not found. */
	public int NDKCheckColorARGB8888Index(Bitmap bitmap) {
		if (bitmap == null || bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
			return -1;
		}
		ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
		bitmap.copyPixelsToBuffer(buffer);
		int red = Color.red(bitmap.getPixel(0, 0));
		for (int i = 0; i < 4; i++) {
			if ((buffer.get(i) & 0xff) == red) {
				return i;
			}
		}
		return -1;
	}

	/** The phone type chose tuned native code paths; there are none here. */
	public void SetAndroidPhoneType(int type) {
	}

	/** NEON chose vectorised native code paths; there are none here. */
	public void NDKIsSupportNeon(boolean isNeon) {
	}

	// ---- load, show, save

	/** Loads a picture file turned by angle degrees and fitted into fw x fh; w x h bounds the shown picture. Non-zero when loaded. */
	public int initImageWithPath(String path, int angle, int w, int h, int fw, int fh) {
		Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		if (bitmap != null && angle % 360 != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return load(bitmap, w, h, fw, fh);
	}

	/** Loads a camera JPEG (mirrored when flipped), writing its bytes to savePath first when isSavePic. Non-zero when loaded. */
	public int initImageWithData(byte[] buffer, int length, int w, int h, int fw, int fh, boolean detectedFace,
			int effectMode, boolean isFrontCamera, boolean isSavePic, String savePath, float[] exif, boolean flipped) {
		if (isSavePic) {
			saveJPEGWithExif(buffer, exif, 0, savePath);
		}
		Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, length);
		if (bitmap != null && flipped) {
			Matrix matrix = new Matrix();
			matrix.postScale(-1, 1);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return load(bitmap, w, h, fw, fh);
	}

	private int load(Bitmap bitmap, int w, int h, int fw, int fh) {
		if (bitmap == null) {
			return 0;
		}
		base = copy(fit(bitmap, fw, fh));
		current = copy(base);
		autoSource = null;
		showWidth = w;
		showHeight = h;
		return 1;
	}

	public void ReleaseControlMemory() {
		base = null;
		current = null;
		autoSource = null;
	}

	/** Size of the current picture fitted into the show bounds; {0, 0} when none is loaded. */
	public int[] getCurrentShowImageSize() {
		return current == null ? new int[] {0, 0}
				: fitSize(current.getWidth(), current.getHeight(), showWidth, showHeight);
	}

	/** Size of the current picture itself (the pixels the tools work on); {0, 0} when none is loaded. */
	public int[] getCurrentRealImageSize() {
		return current == null ? new int[] {0, 0} : new int[] {current.getWidth(), current.getHeight()};
	}

	/** Draws the current picture into the given bitmap, scaled to its size. */
	public boolean getCurrentShowImage(Bitmap out) {
		if (current == null || out == null) {
			return false;
		}
		new Canvas(out).drawBitmap(current, null, new Rect(0, 0, out.getWidth(), out.getHeight()),
				new Paint(Paint.FILTER_BITMAP_FLAG));
		return true;
	}

	/** The picture saved at path (by saveImageDataToDisk), fitted into the show bounds. */
	public Bitmap getOralShowImage(String path) {
		Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		return bitmap == null ? null : fit(bitmap, showWidth, showHeight);
	}

	/** Writes the current picture as a JPEG, its longer side at most maxSide (0: full size). 1 when written. */
	public int saveImageWithPath(String path, int maxSide, int quality) {
		return current != null && write(fit(current, maxSide, maxSide), path, Bitmap.CompressFormat.JPEG, quality) ? 1 : 0;
	}

	/** Writes the camera's JPEG bytes as they are; the EXIF values and orientation are not added. */
	public boolean saveJPEGWithExif(byte[] buffer, float[] exif, int orientation, String filename) {
		try (FileOutputStream out = new FileOutputStream(filename)) {
			out.write(buffer);
			return true;
		} catch (IOException | RuntimeException e) {
			return false;
		}
	}

	/** Saves one picture as a PNG at path: the base for slots 0 and 1, the current one for the others. */
	public boolean saveImageDataToDisk(String path, int slot) {
		Bitmap bitmap = slot < 2 ? base : current;
		return bitmap != null && write(bitmap, path, Bitmap.CompressFormat.PNG, 100);
	}

	/** Loads a picture saved by saveImageDataToDisk back into the same slot; loading the base also resets the current picture. */
	public boolean loadImageDataFromDisk(String path, int slot) {
		Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return false;
		}
		if (slot < 2) {
			base = copy(bitmap);
		}
		current = copy(bitmap);
		autoSource = null;
		return true;
	}

	public boolean saveFaceValuesToDisk(String path, int faceCount) {
		try {
			Files.write(new File(path).toPath(), String.valueOf(faceCount).getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException | RuntimeException e) {
			return false;
		}
	}

	/** The face count saved at path, 0 when there is none. */
	public int loadFaceValuesFromDisk(String path) {
		try {
			return Integer.parseInt(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim());
		} catch (IOException | RuntimeException e) {
			return 0;
		}
	}

	/** Commits the current picture as the new base (the mode names the engine's commit kind; both kinds commit the same here). */
	public void ok(int mode) {
		if (current != null) {
			base = current;
			current = copy(base);
		}
		autoSource = null;
	}

	/** Ends a series of automatic passes: the next one starts from the current picture. */
	public void ToolAutoOK() {
		autoSource = null;
	}

	/** Drops the running tool's work: the current picture is the base again. */
	public void clearProcImageData() {
		current = copy(base);
		autoSource = null;
	}

	/** Saves a part-skin step as a PNG: type 1 the picture the automatic pass starts from, others the current picture. */
	public static void partSkinSaveImage2SD(String path, int type) {
		if (engine != null) {
			Bitmap bitmap = type == 1 && engine.autoSource != null ? engine.autoSource : engine.current;
			if (bitmap != null) {
				write(bitmap, path, Bitmap.CompressFormat.PNG, 100);
			}
		}
	}

	/** Loads a part-skin step saved by partSkinSaveImage2SD; a null path goes back to the base. */
	public static void partSkinLoadImageFromSD(String path, int type) {
		if (engine == null) {
			return;
		}
		Bitmap bitmap = path == null ? engine.base : BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			engine.current = copy(bitmap);
			engine.autoSource = path != null && type == 1 ? copy(bitmap) : null;
		}
	}

	// ---- faces (no face model: a skin-coloured middle that stands out from a border of other colours is one face)

	/** 1 when at least half of the middle quarter is skin-coloured and at most a fifth of the outer border is, else 0. */
	public int ToolFaceDetect() {
		Bitmap b = current != null ? current : base;
		if (b == null) {
			return 0;
		}
		int w = b.getWidth(), h = b.getHeight();
		int[] p = pixels(b);
		int middle = 0, middleSkin = 0, border = 0, borderSkin = 0;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				boolean skin = isSkin(p[y * w + x]);
				if (x >= w / 4 && x < w * 3 / 4 && y >= h / 4 && y < h * 3 / 4) {
					middle++;
					middleSkin += skin ? 1 : 0;
				} else if (x < w / 8 || x >= w * 7 / 8 || y < h / 8 || y >= h * 7 / 8) {
					border++;
					borderSkin += skin ? 1 : 0;
				}
			}
		}
		return middle > 0 && middleSkin * 2 >= middle && borderSkin * 5 <= border ? 1 : 0;
	}

	/** Red over green over blue, red clearly above blue: the range of skin tones. */
	private static boolean isSkin(int c) {
		int r = Color.red(c), g = Color.green(c), bl = Color.blue(c);
		return r > 60 && r >= g && g >= bl && r - bl >= 15;
	}

	/** Number of faces slimmed: none, there is no face shape to slim. */
	public int AutoSlimFace(boolean[] options) {
		return 0;
	}

	/** {face count, x1, y1, x2, y2, ...}: no face is found here. */
	public int[] FaceDetectWithTracking(byte[] nv21, int width, int height, int orientation, boolean flag) {
		return new int[] {0};
	}

	// ---- tools

	public void ToolBrightEyes(int light, int contrast) {
		brightEyesLight = light;
		brightEyesContrast = contrast;
	}

	/** Brightens the current picture where the mask is drawn. */
	public void ToolBrightEyesMixing(Bitmap mask, float alpha) {
		masked(mask, alpha, matrix(brighten(brightEyesLight, brightEyesContrast)));
	}

	public void ToolAutoBrightEyes(float value, boolean prevIsAutoDone) {
		noFaceAuto(prevIsAutoDone);
	}

	public boolean ToolAutoCosmeticInit(String savePath) {
		File dir = new File(savePath);
		return dir.isDirectory() || dir.mkdirs();
	}

	/** One-key beauty from the base: smoothing by level (0 none, 1 strong .. 3 light) and filter filterIndex at alpha. */
	public void ToolAutoCosmeticWithLevel(int level, int filterIndex, float alpha) {
		if (base != null) {
			int[] p = pixels(base);
			p = mix(p, smooth(p, base.getWidth(), base.getHeight(), skinSmoothRadius), null, level <= 0 ? 0 : (4 - level) * 0.25f);
			current = bitmap(filter(p, filterIndex, alpha), base.getWidth(), base.getHeight());
		}
	}

	public void ToolEffectCameraInit(boolean isFront, boolean isS800, float alpha) {
		cameraWhiten = 0;
		cameraSmooth = 0;
		cameraFilter = 0;
		cameraFilterAlpha = alpha;
		current = copy(base);
	}

	public void ToolEffectCameraSkin(float whiten, float smooth) {
		cameraWhiten = whiten;
		cameraSmooth = smooth;
		renderCamera();
	}

	public void ToolEffectCameraFilterIndexWithAlpha(int mode, float alpha) {
		cameraFilter = mode;
		cameraFilterAlpha = alpha;
		renderCamera();
	}

	/** Camera effect from the base: smoothing, whitening (both 0..1), then the filter. */
	private void renderCamera() {
		if (base != null) {
			int w = base.getWidth();
			int h = base.getHeight();
			int[] p = pixels(base);
			p = mix(p, smooth(p, w, h, skinSmoothRadius), null, clamp(cameraSmooth));
			p = mix(p, colorMatrix(p, whiten(1f)), null, clamp(cameraWhiten));
			current = bitmap(filter(p, cameraFilter, cameraFilterAlpha), w, h);
		}
	}

	/** Writes the camera picture as a JPEG, its longer side at most maxSide (0: full size). */
	public int ToolEffectCameraSave(boolean isShare, String path, int maxSide, int quality) {
		return saveImageWithPath(path, maxSide, quality);
	}

	public void ToolAutoSkinBeauty(float ratio, boolean prevIsAutoDone) {
		Bitmap src = autoSource(prevIsAutoDone);
		if (src != null) {
			int[] p = pixels(src);
			current = bitmap(mix(p, smooth(p, src.getWidth(), src.getHeight(), skinSmoothRadius), null, clamp(ratio)),
					src.getWidth(), src.getHeight());
		}
	}

	public void ToolPartSkinBeautyPreProc(float strength, float radius) {
		skinSmoothRadius = radius;
	}

	/** Smooths the current picture where the mask is drawn, value 0..100. */
	public void ToolPartSkinBeautyMixing2(Bitmap mask, int value) {
		masked(mask, value / 100f, new Effect() {
			public int[] apply(int[] p, int w, int h) {
				return smooth(p, w, h, skinSmoothRadius);
			}
		});
	}

	/** Covers spots where the mask is drawn with the blurred surroundings (level 100 and up: fully). */
	public void ToolRemoveBeverageAndAcne(Bitmap mask, int level, final int radius) {
		masked(mask, level / 100f, new Effect() {
			public int[] apply(int[] p, int w, int h) {
				return blur(p, w, h, scaled(radius / 2f, w, h));
			}
		});
	}

	/** Automatic spot removal: a light smoothing of the whole picture. */
	public void ToolAutoRemoveBeverageAndAcne(boolean bAuto) {
		Bitmap src = autoSource(autoSource != null);
		if (src != null) {
			int[] p = pixels(src);
			current = bitmap(mix(p, smooth(p, src.getWidth(), src.getHeight(), skinSmoothRadius), null, bAuto ? 0.4f : 0),
					src.getWidth(), src.getHeight());
		}
	}

	/** Lightens dark circles where the mask is drawn: blurred and brightened skin. */
	public void ToolSkinMove(Bitmap mask) {
		masked(mask, 1f, new Effect() {
			public int[] apply(int[] p, int w, int h) {
				return colorMatrix(blur(p, w, h, scaled(8, w, h)), brighten(12, 0));
			}
		});
	}

	/** As ToolSkinMove: the mask already marks the region around the eye. */
	public void ToolSkinMoveRegion(Bitmap mask, float eyeX, float eyeY, float distance) {
		ToolSkinMove(mask);
	}

	public void ToolAutoSkinMove(float value) {
		noFaceAuto(autoSource != null);
	}

	/** Skin colour from the base: whitening 0..100, skin colour 0..100 (50 neutral, more is rosier), wheat 0..100 (tanned). */
	public void ToolSkinColorAdjust(int whitenValue, int skinColorValue, int wheatValue, boolean isDisplay) {
		if (base != null) {
			ColorMatrix cm = whiten(whitenValue / 100f);
			float rosy = (skinColorValue - 50) / 50f;
			float tan = wheatValue / 100f;
			cm.postConcat(new ColorMatrix(new float[] {
					1 - 0.05f * tan, 0, 0, 0, 20 * rosy,
					0, 1 - 0.15f * tan, 0, 0, -4 * rosy,
					0, 0, 1 - 0.3f * tan, 0, -10 * rosy,
					0, 0, 0, 1, 0}));
			current = bitmap(colorMatrix(pixels(base), cm), base.getWidth(), base.getHeight());
		}
	}

	/**
	 * Maps the current picture so that the src points (x,y pairs, pixels of the current picture, up to 4)
	 * land on the dst points; the result is the box around the dst points. Crops, turns and mirrors.
	 * fixedPose (the engine's pose flag) is not needed here.
	 */
	public void ToolRotationNew(float[] srcPoints, float[] dstPoints, int fixedPose) {
		if (current == null) {
			return;
		}
		int count = Math.min(4, Math.min(srcPoints.length, dstPoints.length) / 2);
		Matrix matrix = new Matrix();
		RectF box = new RectF(dstPoints[0], dstPoints[1], dstPoints[0], dstPoints[1]);
		for (int i = 1; i < count; i++) {
			box.union(dstPoints[2 * i], dstPoints[2 * i + 1]);
		}
		if (!matrix.setPolyToPoly(srcPoints, 0, dstPoints, 0, count) || box.width() < 1 || box.height() < 1) {
			return;
		}
		matrix.postTranslate(-box.left, -box.top);
		Bitmap out = Bitmap.createBitmap(Math.round(box.width()), Math.round(box.height()), Bitmap.Config.ARGB_8888);
		new Canvas(out).drawBitmap(current, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		current = out;
	}

	/** Pushes the pixels around region's start point (x0,y0) towards its end point (x1,y1); region[4] is the brush radius; all fractions of the picture. */
	public void ToolSlimFaceAndBody(float[] region, int count) {
		if (current != null) {
			int w = current.getWidth();
			int h = current.getHeight();
			float radius = count > 4 ? region[4] * w : w / 10f;
			current = bitmap(warp(pixels(current), w, h, region[0] * w, region[1] * h, radius,
					(region[2] - region[0]) * w, (region[3] - region[1]) * h, 0), w, h);
			autoSource = null;
		}
	}

	public void ToolAutoSlimFaceAndBody(float intensity) {
		noFaceAuto(autoSource != null);
	}

	/** Stretches the band from start to end (fractions of the height, or of the width when not vertical) by scale. */
	public void ToolStretch(boolean vertical, float start, float end, float scale) {
		if (current == null || !(start < end) || !(scale > 0)) {
			return;
		}
		int w = current.getWidth();
		int h = current.getHeight();
		int length = vertical ? h : w;
		int a = Math.round(clamp(start) * length);
		int b = Math.round(clamp(end) * length);
		int stretched = Math.max(1, Math.round((b - a) * scale));
		int total = length - (b - a) + stretched;
		Bitmap out = vertical ? Bitmap.createBitmap(w, total, Bitmap.Config.ARGB_8888)
				: Bitmap.createBitmap(total, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		int[][] bands = {{0, a, 0, a}, {a, b, a, a + stretched}, {b, length, a + stretched, total}};
		for (int[] band : bands) {
			if (band[1] > band[0]) {
				canvas.drawBitmap(current, vertical ? new Rect(0, band[0], w, band[1]) : new Rect(band[0], 0, band[1], h),
						vertical ? new Rect(0, band[2], w, band[3]) : new Rect(band[2], 0, band[3], h), paint);
			}
		}
		current = out;
	}

	public void ToolAutoWhiteTeeth(float degree, boolean prevIsAutoDone) {
		noFaceAuto(prevIsAutoDone);
	}

	public void ToolWhiteTeeth(float degree) {
		teethWhiten = degree;
	}

	/** Whitens (less yellow, lighter) the current picture where the mask is drawn, value 0..100. */
	public void ToolWhiteTeethMixing(Bitmap mask, int value) {
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(1 - 0.7f * teethWhiten);
		cm.postConcat(whiten(teethWhiten * 0.5f));
		masked(mask, value / 100f, matrix(cm));
	}

	/** Magnifies around the point: {x, y, pen diameter (fractions of the width/height), strength 0..100}. */
	public void ToolZoomEyes(float[] points, int count) {
		if (current != null) {
			int w = current.getWidth();
			int h = current.getHeight();
			float radius = count > 2 ? points[2] * w / 2 : w / 20f;
			float strength = count > 3 ? points[3] / 200f : 0.3f;
			current = bitmap(warp(pixels(current), w, h, points[0] * w, points[1] * h, radius, 0, 0, strength), w, h);
			autoSource = null;
		}
	}

	public void ToolAutoZoomEyes(float value) {
		noFaceAuto(autoSource != null);
	}

	/** Stereoscopic features from the base: contrast raised by mode percent. */
	public boolean ToolFacialFeature3D(int mode) {
		if (base == null) {
			return false;
		}
		float c = 1 + mode / 200f;
		ColorMatrix cm = new ColorMatrix(new float[] {c, 0, 0, 0, 128 * (1 - c), 0, c, 0, 0, 128 * (1 - c),
				0, 0, c, 0, 128 * (1 - c), 0, 0, 0, 1, 0});
		current = bitmap(colorMatrix(pixels(base), cm), base.getWidth(), base.getHeight());
		return true;
	}

	/** Applies filter mode to the bitmap in place at strength 0..1; false when the bitmap can't be changed. */
	public static boolean effectOnBitmap(Bitmap bitmap, int mode, float strength, boolean flag) {
		if (bitmap == null || bitmap.isRecycled() || !bitmap.isMutable()) {
			return false;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		bitmap.setPixels(filter(pixels(bitmap), mode, strength), 0, w, 0, 0, w, h);
		return true;
	}

	// ---- plain encoding (no decoding of anything hidden)

	/** Base64 of the UTF-8 bytes of the text; the key index selects nothing here. */
	public String DesEncodeWithKeyIndex(String text, int keyIndex) {
		return text == null ? null : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	/** With needEncode the Base64 of the UTF-8 bytes of the text, else the text unchanged: nothing is decoded. */
	public String ToolMtEncode(String text, boolean needEncode) {
		return needEncode ? DesEncodeWithKeyIndex(text, 0) : text;
	}

	// ---- helpers

	private interface Effect {
		int[] apply(int[] pixels, int width, int height);
	}

	private static Effect matrix(final ColorMatrix cm) {
		return new Effect() {
			public int[] apply(int[] p, int w, int h) {
				return colorMatrix(p, cm);
			}
		};
	}

	/** current = current mixed with effect(current) by the mask's alpha times amount; ends an automatic series. */
	private void masked(Bitmap mask, float amount, Effect effect) {
		if (current == null || mask == null) {
			return;
		}
		int w = current.getWidth();
		int h = current.getHeight();
		int mw = mask.getWidth();
		int mh = mask.getHeight();
		int[] m = pixels(mask);
		float[] weight = new float[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				weight[y * w + x] = Color.alpha(m[(y * mh / h) * mw + x * mw / w]) / 255f;
			}
		}
		int[] p = pixels(current);
		current = bitmap(mix(p, effect.apply(p, w, h), weight, clamp(amount)), w, h);
		autoSource = null;
	}

	/** The picture an automatic pass starts from: the one kept since the last pass when continuing, else the current one. */
	private Bitmap autoSource(boolean continuing) {
		if (!continuing || autoSource == null) {
			autoSource = copy(current);
		}
		return autoSource;
	}

	/** An automatic pass that needs a face: with none found, the picture stays as the pass started from. */
	private void noFaceAuto(boolean continuing) {
		Bitmap src = autoSource(continuing);
		if (src != null) {
			current = copy(src);
		}
	}

	private static ColorMatrix brighten(float light, float contrastPercent) {
		float c = 1 + contrastPercent / 100f;
		float o = 128 * (1 - c) + light;
		return new ColorMatrix(new float[] {c, 0, 0, 0, o, 0, c, 0, 0, o, 0, 0, c, 0, o, 0, 0, 0, 1, 0});
	}

	/** Moves colours towards white by amount 0..1 (at most a third of the way). */
	private static ColorMatrix whiten(float amount) {
		float k = clamp(amount) / 3;
		return new ColorMatrix(new float[] {1 - k, 0, 0, 0, 255 * k, 0, 1 - k, 0, 0, 255 * k,
				0, 0, 1 - k, 0, 255 * k, 0, 0, 0, 1, 0});
	}

	/** Filter id (0: none) as a colour matrix: saturation, warmth and lightness picked from the id, mixed in at alpha. */
	private static int[] filter(int[] p, int id, float alpha) {
		if (id <= 0) {
			return p;
		}
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0.7f + 0.15f * (id % 4));
		float warm = (id % 3 - 1) * 12f;
		float light = (id / 3 % 3 - 1) * 10f;
		cm.postConcat(new ColorMatrix(new float[] {1, 0, 0, 0, light + warm, 0, 1, 0, 0, light,
				0, 0, 1, 0, light - warm, 0, 0, 0, 1, 0}));
		return mix(p, colorMatrix(p, cm), null, clamp(alpha));
	}

	private static int[] colorMatrix(int[] p, ColorMatrix cm) {
		float[] m = cm.getArray();
		int[] out = new int[p.length];
		for (int i = 0; i < p.length; i++) {
			int c = p[i];
			float r = Color.red(c), g = Color.green(c), b = Color.blue(c), a = Color.alpha(c);
			out[i] = Color.argb(channel(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]),
					channel(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]),
					channel(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]),
					channel(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]));
		}
		return out;
	}

	/** a mixed towards b by weight (null: 1) times amount, per pixel; alpha stays a's. */
	private static int[] mix(int[] a, int[] b, float[] weight, float amount) {
		int[] out = new int[a.length];
		for (int i = 0; i < a.length; i++) {
			float k = (weight == null ? 1 : weight[i]) * amount;
			int x = a[i];
			int y = b[i];
			out[i] = k <= 0 ? x : Color.argb(Color.alpha(x),
					channel(Color.red(x) + (Color.red(y) - Color.red(x)) * k),
					channel(Color.green(x) + (Color.green(y) - Color.green(x)) * k),
					channel(Color.blue(x) + (Color.blue(y) - Color.blue(x)) * k));
		}
		return out;
	}

	/** Skin smoothing: a blur of radius (for a 1000-pixel picture) kept only where it differs little from the picture, so edges stay. */
	private static int[] smooth(int[] p, int w, int h, float radius) {
		int[] blurred = blur(p, w, h, scaled(radius, w, h));
		float[] weight = new float[p.length];
		for (int i = 0; i < p.length; i++) {
			int d = Math.abs(Color.red(p[i]) - Color.red(blurred[i])) + Math.abs(Color.green(p[i]) - Color.green(blurred[i]))
					+ Math.abs(Color.blue(p[i]) - Color.blue(blurred[i]));
			weight[i] = Math.max(0, 1 - d / 90f);
		}
		return mix(p, blurred, weight, 1);
	}

	/** Box blur of radius r pixels, rows then columns. */
	private static int[] blur(int[] p, int w, int h, int r) {
		int[] tmp = new int[p.length];
		int[] out = new int[p.length];
		boxPass(p, tmp, h, w, w, 1, r);
		boxPass(tmp, out, w, 1, h, w, r);
		return out;
	}

	/** Running box average along lines: line l starts at l * lineStride, has length pixels step apart. */
	private static void boxPass(int[] src, int[] dst, int lines, int lineStride, int length, int step, int r) {
		int n = 2 * r + 1;
		for (int l = 0; l < lines; l++) {
			int start = l * lineStride;
			int sa = 0, sr = 0, sg = 0, sb = 0;
			for (int k = -r; k <= r; k++) {
				int c = src[start + Math.min(length - 1, Math.max(0, k)) * step];
				sa += c >>> 24; sr += (c >> 16) & 0xff; sg += (c >> 8) & 0xff; sb += c & 0xff;
			}
			for (int i = 0; i < length; i++) {
				dst[start + i * step] = Color.argb(sa / n, sr / n, sg / n, sb / n);
				int out = src[start + Math.max(0, i - r) * step];
				int in = src[start + Math.min(length - 1, i + r + 1) * step];
				sa += (in >>> 24) - (out >>> 24);
				sr += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				sg += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				sb += (in & 0xff) - (out & 0xff);
			}
		}
	}

	/**
	 * Inside the circle (cx, cy, radius) each pixel takes the one found back along the push (dx, dy),
	 * or closer to the centre by zoom, both fading out towards the rim.
	 */
	private static int[] warp(int[] p, int w, int h, float cx, float cy, float radius, float dx, float dy, float zoom) {
		int[] out = p.clone();
		float r2 = radius * radius;
		for (int y = Math.max(0, (int) (cy - radius)); y < Math.min(h, cy + radius + 1); y++) {
			for (int x = Math.max(0, (int) (cx - radius)); x < Math.min(w, cx + radius + 1); x++) {
				float ox = x - cx;
				float oy = y - cy;
				float d2 = ox * ox + oy * oy;
				if (d2 < r2) {
					float f = (1 - d2 / r2) * (1 - d2 / r2);
					int sx = Math.round(x - f * (dx + ox * zoom));
					int sy = Math.round(y - f * (dy + oy * zoom));
					out[y * w + x] = p[Math.min(h - 1, Math.max(0, sy)) * w + Math.min(w - 1, Math.max(0, sx))];
				}
			}
		}
		return out;
	}

	/** A length given for a 1000-pixel picture, in pixels of a w x h one (at least 1). */
	private static int scaled(float length, int w, int h) {
		return Math.max(1, Math.round(length * Math.max(w, h) / 1000f));
	}

	private static int channel(float v) {
		return v < 0 ? 0 : v > 255 ? 255 : (int) v;
	}

	private static float clamp(float v) {
		return v < 0 ? 0 : v > 1 ? 1 : v;
	}

	private static int[] pixels(Bitmap b) {
		int[] p = new int[b.getWidth() * b.getHeight()];
		b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return p;
	}

	private static Bitmap bitmap(int[] p, int w, int h) {
		return Bitmap.createBitmap(p, w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
	}

	private static Bitmap copy(Bitmap b) {
		return b == null ? null : b.copy(Bitmap.Config.ARGB_8888, true);
	}

	/** w x h scaled down to fit into maxW x maxH (a bound <= 0 doesn't limit). */
	private static int[] fitSize(int w, int h, int maxW, int maxH) {
		float s = Math.min(1f, Math.min(maxW > 0 ? (float) maxW / w : 1f, maxH > 0 ? (float) maxH / h : 1f));
		return new int[] {Math.max(1, Math.round(w * s)), Math.max(1, Math.round(h * s))};
	}

	private static Bitmap fit(Bitmap b, int maxW, int maxH) {
		int[] size = fitSize(b.getWidth(), b.getHeight(), maxW, maxH);
		return size[0] == b.getWidth() && size[1] == b.getHeight() ? b : Bitmap.createScaledBitmap(b, size[0], size[1], true);
	}

	private static boolean write(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
		if (path == null) {
			return false;
		}
		File parent = new File(path).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		try (FileOutputStream out = new FileOutputStream(path)) {
			return bitmap.compress(format, quality, out);
		} catch (IOException e) {
			return false;
		}
	}
}

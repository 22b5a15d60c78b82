/*
 * Holds the settings for one text element (a type code, font asset path, size, colour, text and
 * anchor points, custom text and size limits) and renders a string into a bitmap. The static
 * getTypeface loads fonts from app assets through a process-wide cache and falls back to a serif
 * italic face when loading fails. drawText measures the string at fontSize, switches to
 * TextMinSize when the width passes TextLimit, and sizes the bitmap from fontSize.
 */
package com.renvozo.media.editor.rule;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * MVText : 基础元素描述符
 *
 */
public class MvText {

    /**
     * Codes stored in textType; setTextType does not check that a value is one of them.
     */
    public static final int TextTypeNone       = 0;
    public static final int TextTypeTime       = 1;
    public static final int TextTypeLocation   = 2;
    public static final int TextTypeDate       = 3;
    public static final int TextTypeMonth      = 4;
    public static final int TextTypeWeekDay    = 5;
    public static final int TextTypeLocation2  = 6;
    public static final int TextTypeCustomText = 7;
    public static final int TextTypeCustomImage = 8;
    public static final int TextTypeUserName = 9;
    public static final int TextTypeDirector = 10;
    public static final int TextTypeDate2    = 100;
    public static final int TextTypeWeek2   = 101;
    public static final int TextTypeMonth2   = 102;


    /*
     * Static Section
     */
    private final static Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();
    /**
     * Returned when an asset fails to load. It is never cached, so the next request for the same
     * path tries loading again.
     */
    private final static Typeface defaultTypface = Typeface.create(Typeface.SERIF, Typeface.ITALIC);

    /**
     * Returns null for a null or empty path. Loading happens under the cache lock, so a path that
     * loads successfully is read from assets only once across threads.
     */
    public static Typeface getTypeface(Context context, String assert_path) {
        Typeface rt = null;
        if (assert_path != null && !TextUtils.isEmpty(assert_path)) {
            synchronized (typefaceCache) {
                rt = typefaceCache.get(assert_path);
                if (rt == null) {
                    rt = getTypeface(context.getAssets(), assert_path);
                    if (rt != null)
                        typefaceCache.put(assert_path, rt);
                    else
                        rt = defaultTypface;
                }
            }
        }
        return rt;
    }

    /**
     * Any exception from createFromAsset, such as for a missing asset, is printed and turned into
     * null.
     */
    private static Typeface getTypeface(AssetManager mgr, String path) {
        Typeface rt = null;
        if (!TextUtils.isEmpty(path)) {
            try {
                rt = Typeface.createFromAsset(mgr, path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rt;
    }

    /**
     * Renders the text into a bitmap that is exactly as wide as the measured text (at least one
     * pixel), on a transparent background. The text is also stored as mText. Returns null only
     * for null text.
     */
    public Bitmap drawText(String text, Typeface typeface) {
        Bitmap rt = null;
        if (text == null) {
            Log.e("mvdebug", "draw text error!!!");
            return null;
        }
        this.mText = text;
        /*
         * 计算宽度
         */
       Paint paint = new Paint();
        if (typeface != null)
            paint.setTypeface(typeface);
        paint.setTextSize(fontSize);
        // OR-ing in 0xff alpha makes the text fully opaque whatever alpha textColor holds; for
        // example, 0x00ff0000 draws as opaque red.
        paint.setColor(0xff << 24 | textColor);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        int width = (int) paint.measureText(text);
        // TextMinSize replaces the size whether it is larger or smaller, and the new width is not
        // compared with TextLimit again.
        if (width > TextLimit) {
            paint.setTextSize(TextMinSize);
            width = (int) paint.measureText(text);
        }
        // Height and baseline come from fontSize even when TextMinSize was applied. For fontSize
        // 20: a=4 and b=24, giving a bitmap 24 pixels high with the baseline at y=20 and 4 pixels
        // left below it for descenders.
        float a = fontSize * .2f;
        float b = fontSize + a;
        int dw = (int) a;
        int dh = (int) b;
        rt = Bitmap.createBitmap(Math.max(width, 1), dh, Bitmap.Config.ARGB_8888);
        Canvas cvs = new Canvas(rt);
            cvs.drawARGB(0, 0xff, 0xff, 0xff);
        // The text starts at x=0, and the bitmap width is the measured width truncated to an int.
        cvs.drawText(text, 0, dh - dw, paint);

        return rt;
    }

    protected PointF getAnchorPoint() {
        // Returns the stored PointF itself, so changing it changes this element's anchor.
        return AnchorPoint;
    }

    public String getCustomText() {
        return CustomText;
    }

    protected int getFontSize() {
        return fontSize;
    }

    /**
     * Last string passed to drawText; null before the first call.
     */
    public String getText() {
        return mText;
    }

    protected int getTextColor() {
        return textColor;
    }

    public int getTextLimit() {
        return TextLimit;
    }

    public int getTextMinSize() {
        return TextMinSize;
    }

    protected PointF getTextPoint() {
        // Returns the stored PointF itself, not a copy.
        return textPoint;
    }

    protected int getTextSuggestHeight() {
        return TextSuggestHeight;
    }

    public int getTextType() {
        return textType;
    }

    public String getTypeface() {
        return typeface;
    }

    protected void setAnchorPoint(PointF anchorPoint) {
        AnchorPoint = anchorPoint;
    }

    protected void setCustomText(String customText) {
        CustomText = customText;
    }

    protected void setCustomTextEN(String customTextEN) {
        CustomTextEN = customTextEN;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    protected void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextLimit(int textLimit) {
        TextLimit = textLimit;
    }

    public void setTextMinSize(int textMinSize) {
        TextMinSize = textMinSize;
    }

    protected void setTextPoint(PointF textPoint) {
        this.textPoint = textPoint;
    }

    public void setTextSuggestHeight(int textSuggestHeight) {
        TextSuggestHeight = textSuggestHeight;
    }

    protected void setTextType(int textType) {
        this.textType = textType;
    }

    protected void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    private int textType = TextTypeNone;
    private String typeface = null;
    /**
     * Size in pixels used for measuring, and the basis of the bitmap height in drawText.
     */
    private int fontSize = 20;
    /**
     * Its alpha byte is ignored when drawing.
     */
    private int textColor = 0xffffffff;
    private int TextSuggestHeight = 0;
    private PointF textPoint = new PointF(222, 247);
    private PointF AnchorPoint = new PointF(0.f, 0.f);
    private String CustomText = null;
    private String CustomTextEN = null;
    private String mText = null;

    /**
     * TextLimit is compared with the measured text width; TextMinSize is the size used once that
     * width exceeds it.
     */
    private int TextMinSize = 28;
    private int TextLimit = 480;

}

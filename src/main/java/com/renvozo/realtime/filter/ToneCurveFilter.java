/*
 * Tone-curve pass that reuses MapFilter's curve shader but builds the 256x1 lookup strip itself
 * instead of reading a file.
 */
package com.renvozo.realtime.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.renvozo.realtime.util.TextureUtils;

import java.nio.ByteBuffer;

/**
 * <b>功能：</b>色调曲线<br>
 * Applies an S-shaped tone curve, darker shadows and brighter highlights, through a 256x1 curve
 * strip (MapFilter type 2) built in code.
 */
public class ToneCurveFilter extends MapFilter {

    public ToneCurveFilter(Context context) {
        // Type 2 selects the curve shader; no path is needed because loadTextures is replaced.
        super(context, 2, null);
    }

    /**
     * Runs on the GL thread through runOnDraw. Level x maps to x - sin(2 pi x) / (4 pi), which
     * keeps 0, 0.5 and 1 in place and steepens the middle.
     */
    @Override
    void loadTextures() {
        if (textures[0] == -1) {
            byte[] rgba = new byte[256 * 4];
            for (int i = 0; i < 256; i++) {
                double x = i / 255.0;
                // For i = 64, x = 0.251 and the sine is about 1, so 0.251 - 0.0796 = 0.171, giving
                // level 44. By symmetry, i = 191 gives 211.
                int level = (int) Math.round(255.0 * (x - Math.sin(2 * Math.PI * x) / (4 * Math.PI)));
                level = Math.max(0, Math.min(255, level));
                // The same level goes into red, green and blue, so every channel follows one
                // curve. Levels above 127 wrap to negative bytes but keep the bit pattern that GL
                // reads as unsigned.
                rgba[i * 4] = (byte) level;
                rgba[i * 4 + 1] = (byte) level;
                rgba[i * 4 + 2] = (byte) level;
                rgba[i * 4 + 3] = (byte) 0xff;
            }
            // Unit 1 is made active before the upload, as in MapFilter, so the new texture is
            // bound there.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            textures[0] = TextureUtils.loadTextureFromBuffer(ByteBuffer.wrap(rgba), 256, 1, -1);
        }
    }
}

/*
 * Lookup pass that keeps its lookup texture on unit 1. createProgram finds the lookupTexture
 * uniform and queues loadTextures for the GL thread. Each draw then binds the lookup texture to
 * unit 1 before the parent's preparation, and onDestroy deletes it so that a later createProgram
 * loads it again. Subclasses can replace loadTextures to build the lookup texture another way.
 */
package com.renvozo.realtime.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renvozo.core.NativeLibrary;
import com.renvozo.realtime.util.TextureUtils;

/**
 * Recolours the picture through a lookup image (LUT) read with the native loader. Type 1: a
 * 512x512 colour cube, 8x8 tiles of 64x64, blue picking the tile and red/green the texel in it.
 * Type 2: a curve strip 256 texels wide, where texel x holds each channel's output for level x.
 */
public class MapFilter extends GpuImageFilter {

    /**
     * Blue picks two neighbouring slices of the 64-slice cube and mixes them by its fraction. For
     * blue 0.5 the value is 31.5: slice 31 is tile row 3, column 7, and slice 32 is row 4, column
     * 0, mixed half and half. inTile keeps red and green from 0 to 1 on texel centres, from
     * 0.5/512 to 0.5/512 + 63/512 inside the tile.
     */
    private static final String CUBE_SHADER =
            "#ifdef GL_FRAGMENT_PRECISION_HIGH\n" +
            "precision highp float;\n" +
            "#endif\n" +
            "varying vec2 mt_CameraIndex;\n" +
            "uniform sampler2D lookupTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 color = texture2D(inputTexture, mt_CameraIndex);\n" +
            "    float blue = color.b * 63.0;\n" +
            "    vec2 quad1;\n" +
            "    quad1.y = floor(floor(blue) / 8.0);\n" +
            "    quad1.x = floor(blue) - quad1.y * 8.0;\n" +
            "    vec2 quad2;\n" +
            "    quad2.y = floor(ceil(blue) / 8.0);\n" +
            "    quad2.x = ceil(blue) - quad2.y * 8.0;\n" +
            "    vec2 inTile = 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;\n" +
            "    vec4 color1 = texture2D(lookupTexture, quad1 * 0.125 + inTile);\n" +
            "    vec4 color2 = texture2D(lookupTexture, quad2 * 0.125 + inTile);\n" +
            "    gl_FragColor = vec4(mix(color1, color2, fract(blue)).rgb, color.a);\n" +
            "}";

    /**
     * index maps 0 to the centre of texel 0 and 1 to the centre of texel 255, so level x reads
     * texel x exactly and values in between interpolate linearly.
     */
    private static final String CURVE_SHADER =
            "varying vec2 mt_CameraIndex;\n" +
            "uniform sampler2D lookupTexture;\n" +
            "void main()\n" +
            "{\n" +
            "    vec4 color = texture2D(inputTexture, mt_CameraIndex);\n" +
            "    vec3 index = color.rgb * (255.0 / 256.0) + 0.5 / 256.0;\n" +
            "    gl_FragColor = vec4(texture2D(lookupTexture, vec2(index.r, 0.5)).r,\n" +
            "                        texture2D(lookupTexture, vec2(index.g, 0.5)).g,\n" +
            "                        texture2D(lookupTexture, vec2(index.b, 0.5)).b,\n" +
            "                        color.a);\n" +
            "}";

    /**
     * Path handed to NativeLibrary.loadCryptImage; ToneCurveFilter passes null and builds its
     * texture in code.
     */
    private final String lutPath;
    private int lookupLocation;
    /**
     * -1 until the lookup image is uploaded; onDestroy sets it back.
     */
    int[] textures = {-1};

    public MapFilter(Context context, int type, String lutPath) {
        // Any type other than 2 uses the cube shader.
        super(DEFAULT_VERTEX_SHADER, type == 2 ? CURVE_SHADER : CUBE_SHADER);
        this.lutPath = lutPath;
    }

    /**
     * Runs on the GL thread through runOnDraw.
     */
    void loadTextures() {
        // The guard lets repeated createProgram calls reuse the uploaded texture until onDestroy
        // resets the id.
        if (textures[0] == -1) {
            Bitmap bitmap = NativeLibrary.loadCryptImage(lutPath);
            // Unit 1 is made active before the upload, so the bind inside loadTexture lands on the
            // unit the lookup texture is drawn from and leaves the previously active unit's
            // binding alone.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            textures[0] = TextureUtils.loadTexture(bitmap, -1, false);
            // loadTexture is told not to recycle, so the bitmap is recycled here, after GL has
            // taken its own copy of the pixels.
            bitmap.recycle();
        }
    }

    @Override
    public void createProgram(int type) {
        super.createProgram(type);
        // Looked up against the program that super.createProgram has just made.
        lookupLocation = GLES20.glGetUniformLocation(getProgram(), "lookupTexture");
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                loadTextures();
            }
        });
    }

    @Override
    protected void onDrawPrepare() {
        // The lookup texture goes on unit 1, and the sampler uniform is set to 1 to match.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glUniform1i(lookupLocation, 1);
        super.onDrawPrepare();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, textures, 0);
        textures[0] = -1;
    }
}

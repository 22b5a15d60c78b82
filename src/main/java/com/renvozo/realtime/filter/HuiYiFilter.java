/*
 * Loads five images from the app assets, uploads each as a texture on its own unit from 1 to 5,
 * and binds them to five sampler uniforms of the HuiYi shader on every draw, along with the
 * texture coordinates. createProgram resolves the locations and queues loadTextures through
 * runOnDraw, onDrawPrepare binds everything, and onDestroy deletes all five textures and resets
 * each slot to -1. Index i of textures and maskLocations always pairs with unit i+1 and uniform
 * mt_tempData(i+1). For example, textures[3], the vignette image, sits on unit 4 and feeds
 * mt_tempData4.
 */
package com.renvozo.realtime.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renvozo.realtime.util.BitmapAssets;
import com.renvozo.realtime.util.Rotation;
import com.renvozo.realtime.util.TextureCoordUtil;
import com.renvozo.realtime.util.TextureUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class HuiYiFilter extends ShaderFilter {

    private Context context;
    /**
     * Byte view of the coordinates. It is replaced by each setRotation call and must be non-null
     * before onDrawPrepare.
     */
    private ByteBuffer vertexBuffer;

    public HuiYiFilter(Context context) {
        super("assets/real_filter/shader/Shader_HuiYi.mtsl2");
        this.context = context;
        setRotation(Rotation.NORMAL, false, false);
    }

    /**
     * Checks each slot on its own, so only entries still at -1 are built. Each bitmap is recycled
     * straight after upload, so createTexture must have copied its pixels by then.
     */
    final void loadTextures() {
        if (textures[0] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context, "style/huiyi1.jpg");
            // Activating the matching unit before each upload keeps any binding done during
            // creation on the unit that bindTextures uses for that slot.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            textures[0] = TextureUtils.createTexture(bitmap, -1, false);
            bitmap.recycle();
        }
        if (textures[1] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context, "style/huiyi2.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            textures[1] = TextureUtils.createTexture(bitmap, -1, false);
            bitmap.recycle();
        }
        if (textures[2] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context, "style/huiyi3.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            textures[2] = TextureUtils.createTexture(bitmap, -1, false);
            bitmap.recycle();
        }
        if (textures[3] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context, "style/VignetteMap.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            textures[3] = TextureUtils.createTexture(bitmap, -1, false);
            bitmap.recycle();
        }
        if (textures[4] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context, "style/huiyi4.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
            textures[4] = TextureUtils.createTexture(bitmap, -1, false);
            bitmap.recycle();
        }

    }

    /**
     * The sampler values are the unit indices 1 to 5. They apply to the program in use, so this
     * has to run with this filter's program active.
     */
    private void bindTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glUniform1i(maskLocations[0], 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
        GLES20.glUniform1i(maskLocations[1], 2);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[2]);
        GLES20.glUniform1i(maskLocations[2], 3);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[3]);
        GLES20.glUniform1i(maskLocations[3], 4);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[4]);
        GLES20.glUniform1i(maskLocations[4], 5);
    }

    /**
     * Builds the coordinates for the given rotation and flips into a 32-byte native-order direct
     * buffer. The new buffer replaces vertexBuffer and is read from position 0 on the next draw.
     */
    public void setRotation(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
        float[] textureCoords = TextureCoordUtil.getTextureCoords(rotation, flipHorizontal, flipVertical);
        // room for 8 floats
        final ByteBuffer byteBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        final FloatBuffer texCoors = byteBuffer.asFloatBuffer();
        texCoors.put(textureCoords);
        ((Buffer) texCoors).flip();
        vertexBuffer = byteBuffer;
    }

    private int textureCoordLocation;
    /**
     * Five sampler locations in the same order as textures. An entry is -1 if the shader lacks
     * that uniform, and GL ignores glUniform1i calls at location -1.
     */
    private int[] maskLocations = new int[5];
    /**
     * Five GL texture names, with -1 marking a slot that has not been created yet.
     */
    private int[] textures = new int[] {
            -1, -1, -1, -1, -1
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // One call frees all five names. Resetting every slot afterwards lets loadTextures rebuild
        // the full set.
        GLES20.glDeleteTextures(5, textures, 0);
        textures[0] = -1;
        textures[1] = -1;
        textures[2] = -1;
        textures[3] = -1;
        textures[4] = -1;
    }

    @Override
    public void createProgram(final int glContext) {
        super.createProgram(glContext);
        textureCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");

        maskLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData1");
        maskLocations[1] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData2");
        maskLocations[2] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData3");
        maskLocations[3] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData4");
        maskLocations[4] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData5");
        GLES20.glEnableVertexAttribArray(textureCoordLocation);

        // Deferred through runOnDraw rather than loaded here. The -1 checks make extra runs
        // harmless.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                loadTextures();
            }
        });
    }

    /**
     * Each draw binds all five units, then points aTextCoord at the rewound buffer as two-float
     * pairs, so eight floats give four vertices.
     */
    @Override
    protected void onDrawPrepare() {
        GLES20.glEnableVertexAttribArray(textureCoordLocation);
        bindTextures();
        ((Buffer) vertexBuffer).position(0);
        GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

}

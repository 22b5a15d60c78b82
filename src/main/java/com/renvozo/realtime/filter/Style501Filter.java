/*
 * Renders a shader effect with three extra textures. Two images come from
 * NativeLibrary.loadCryptImage, and one is built by NativeLibrary.loadMaterial at the filter's
 * output size. createProgram finds aTextCoord, the samplers mt_mask_0 to mt_mask_2 and alpha, then
 * queues loadTextures through runOnDraw. onDrawPrepare binds the textures to units 1–3 and sets
 * alpha to 1.0 on every draw. onDestroy deletes all three and resets their ids so they are
 * uploaded again next time.
 */
package com.renvozo.realtime.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renvozo.core.NativeLibrary;
import com.renvozo.realtime.util.Rotation;
import com.renvozo.realtime.util.TextureCoordUtil;
import com.renvozo.realtime.util.TextureUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class Style501Filter extends ShaderFilter {

    private Context context;

    private int textCoordLocation;
    private ByteBuffer textCoordBuffer;

    private int maskLocations[] = new int[3];
    private int textureIds[] = new int[]{-1, -1, -1}; //maxTextureNum


    /**
     * Holds 0 until createProgram stores the real location.
     */
    private int alphaLocation = 0;

    public Style501Filter(Context context) {
        super("assets/real_filter/shader/Shader_501.mtsl2");
        this.context = context;
        updateTextureCoords(Rotation.NORMAL,false,false);
    }

    /**
     * Slot 0 goes to unit 1, slot 1 to unit 2 and slot 2 to unit 3, in the same order bindTextures
     * uses. A slot is filled only while its id is -1.
     */
    final void loadTextures() {
        if (textureIds[0] == -1) {
            Bitmap bitmap = NativeLibrary.loadCryptImage("assets/style/filter/501.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            textureIds[0] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
        if (textureIds[1] == -1) {
            // Uses the output width and height in effect when loadTextures runs. Once the slot is
            // filled, a later size change does not rebuild this texture unless onDestroy has reset
            // the id.
            Bitmap bitmap = NativeLibrary.loadMaterial("assets/style/filter/501sc.jpg",getOutputWidth(), getOutputHeight(), 2);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            textureIds[1] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();

        }
        if (textureIds[2] == -1) {
            Bitmap bitmap = NativeLibrary.loadCryptImage("assets/style/PSScreen100.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            textureIds[2] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();

        }
    }

    /**
     * Example: slot 1 is bound on GL_TEXTURE2, and mt_mask_1 receives 2. glUniform calls need this
     * filter's program in use.
     */
    private void bindTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        GLES20.glUniform1i(maskLocations[0], 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[1]);
        GLES20.glUniform1i(maskLocations[1], 2);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureIds[2]);
        GLES20.glUniform1i(maskLocations[2], 3);

        // Alpha is sent as 1.0 on every draw.
        GLES20.glUniform1f(alphaLocation, 1.0f);
    }

    public void updateTextureCoords(Rotation rotation, boolean mFlipHorizontal, boolean mFlipVertical) {
        final float[] coords = TextureCoordUtil.getTextureCoords(rotation, mFlipHorizontal, mFlipVertical);

        // 8 floats × 4 bytes = 32 bytes, which is four u,v pairs in native byte order.
        textCoordBuffer = ByteBuffer.allocateDirect(8 * 4)
                .order(ByteOrder.nativeOrder());

        final FloatBuffer floatBuffer = textCoordBuffer.asFloatBuffer();
        floatBuffer.put(coords);
        floatBuffer.flip();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The id reset after the delete makes the next loadTextures upload all three again, the
        // output-sized one included.
        GLES20.glDeleteTextures(3, textureIds, 0);
        textureIds[0] = -1;
        textureIds[1] = -1;
        textureIds[2] = -1;

    }

    @Override
    public void createProgram(int type) {
        super.createProgram(type);

        //vertex attrib
        textCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");

        //texture uniform
        maskLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
        // The sampler names follow the slot numbers: mt_mask_0 to slot 0, up to mt_mask_2 to slot
        // 2.
        maskLocations[1] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_1");
        maskLocations[2] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_2");

        alphaLocation = GLES20.glGetUniformLocation(getProgram(), "alpha");

        GLES20.glEnableVertexAttribArray(textCoordLocation);
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                loadTextures();
            }
        });
    }

    @Override
    protected void onDrawPrepare() {
        // Runs before each draw to rebind the textures and alpha.
        bindTextures();
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }
}

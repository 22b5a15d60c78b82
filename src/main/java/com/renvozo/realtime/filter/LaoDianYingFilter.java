/*
 * Runs an effect shader with one image texture plus values that are drawn at random again on each
 * frame. createProgram looks up the sampler, three random-value uniforms and the coordinate
 * attribute, then queues the image upload through runOnDraw. Every onDrawPrepare binds the image
 * to unit 1, draws fresh random values and sets up the texture coordinates. The texture handle
 * uses -1 for not loaded, and onDestroy restores that value.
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
import java.util.Random;

/**
 * <b>功能：</b>老电影<br>
 */

public class LaoDianYingFilter extends ShaderFilter {
    private int[] maskLocations = new int[1];
    private int frameCountLocation;
    private int randomMinLocation;
    private int randomMaxLocation;
    private int textCoordLocation;
    private ByteBuffer textureCoordBuffer;
    private int[] textures = {-1};
    private Context context;

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

    public LaoDianYingFilter(Context context) {
        super("assets/real_filter/shader/Shader_LaoDianYing.mtsl2");
        this.context = context;
        setRotation(Rotation.NORMAL, false,false);
    }

    /**
     * Uploads LaoDianYing.jpg once, while the handle is still -1, and recycles the bitmap
     * afterwards.
     */
    final void loadTexture() {
        if (textures[0] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context, "style/LaoDianYing.jpg");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            textures[0] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
    }

    /**
     * Besides binding the image, this sets the per-frame uniforms, so each call gives the shader
     * new random values.
     */
    private void bindTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glUniform1i(maskLocations[0], 1);

        // nextInt() may be negative, so nFrameCount ranges from -9 to 9, not 0 to 9. The < 5 test
        // below therefore puts all negative values in the first case.
        int nFrameCount = new Random().nextInt() % 10;
        // nextInt() % 256 lies between -255 and 255, so RandomValueMin falls between -1 and 1. A
        // remainder of 51 gives 0.2.
        float RandomValueMin = (float) (new Random().nextInt() % 256 / 255.0);
        // Max is Min plus one pixel step: the width step when nFrameCount < 5, otherwise the
        // height step. With Min 0.2 and outputWidth 1000 the result is 0.201. An output size of 0
        // makes the division yield Infinity.
        float RandomValueMax = nFrameCount < 5 ? (float) (RandomValueMin + 1.0 / outputWidth) : (float) (RandomValueMin + 1.0 / outputHeight);

        setInt(frameCountLocation, nFrameCount);
        setFloat(randomMinLocation, RandomValueMin);
        setFloat(randomMaxLocation, RandomValueMax);
    }

    public void setRotation(Rotation rotation,
                            final boolean flipHorizontal, final boolean flipVertical) {
        float[] rotatedTex = TextureCoordUtil.getTextureCoords(rotation, flipHorizontal, flipVertical);
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * 8).order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put(rotatedTex);
        ((Buffer)floatBuffer).flip();
        textureCoordBuffer = byteBuffer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the single texture; resetting the handle to -1 makes the next program load it
        // again.
        GLES20.glDeleteTextures(1, textures, 0);
        textures[0] = -1;
    }

    @Override
    public void createProgram(int program) {
        super.createProgram(program);
        textCoordLocation = GLES20.glGetAttribLocation(this.getProgram(), "aTextCoord");
        maskLocations[0] = GLES20.glGetUniformLocation(this.getProgram(), "mt_mask_0");
        frameCountLocation = GLES20.glGetUniformLocation(this.getProgram(), "nFrameCount");
        randomMinLocation = GLES20.glGetUniformLocation(this.getProgram(), "RandomValueMin");
        randomMaxLocation = GLES20.glGetUniformLocation(this.getProgram(), "RandomValueMax");

        GLES20.glEnableVertexAttribArray(textCoordLocation);

        // The upload is deferred to the runOnDraw queue rather than done during program creation.
        runOnDraw(new Runnable() {
            public void run() {
                loadTexture();
            }
        });
    }

    @Override
    protected void onDrawPrepare() {
        GLES20.glEnableVertexAttribArray(textCoordLocation);
        bindTextures();

        ((Buffer)textureCoordBuffer).position(0);
        GLES20.glVertexAttribPointer(textCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
    }
}

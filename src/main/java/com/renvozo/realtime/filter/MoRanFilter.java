/*
 * Filter stage that adds one mask image to its shader. The image is uploaded as a 2D texture on
 * unit 1 and sampled through the uniform mt_mask_0, while a fixed set of texture coordinates feeds
 * the aTextCoord attribute. createProgram looks up the handles and queues the upload, so the
 * texture is created inside the first draw on the GL thread. onDrawPrepare then rebinds the
 * texture and the coordinates on every draw. onDestroy deletes the texture and resets its id to
 * -1, so a later createProgram loads it again.
 */
package com.renvozo.realtime.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renvozo.realtime.util.BitmapAssets;
import com.renvozo.realtime.util.Rotation;
import com.renvozo.realtime.util.TextureCoordUtil;
import com.renvozo.realtime.util.TextureUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class MoRanFilter extends ShaderFilter {
    private int                coordHandle;
    /**
     * Uniform location of the mask sampler, filled in createProgram.
     */
    private int[]              maskHandles        = new int[1];
    /*
     * 用于保存 OpenGL 纹理ID，每个实例必须独立。
     */
    private int[]              maskTextures       = new int[] { -1 };
    private Context            context;
    /*
     * 使用 old 的方式传入纹理坐标。
     */
    private ByteBuffer         textureCoordBuffer;

    public MoRanFilter(Context context) {
        super("assets/real_filter/shader/Shader_MoRan.mtsl2");
        this.context = context;
        setRotation(Rotation.NORMAL, false, false);
    }

    /**
     * 重要:在使用前要调用此方法
     */
    final void loadStyleTextures() {
        // -1 marks the texture as not yet created, so repeated calls upload the image only once.
        if (maskTextures[0] == -1) {
            final Bitmap bitmap = BitmapAssets.loadAssetBitmap(context,
                    "style/moran1.png");

            // 选取一个不和别人冲突的纹理缓冲区。
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            // Unit 1 keeps unit 0 free for the input texture that drawInternal binds there.
            maskTextures[0] = TextureUtils.createTexture(bitmap, -1, false);

            // bitmap 最好能释放。
            bitmap.recycle();
        }

    }

    private void bindStyleTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[0]);
        GLES20.glUniform1i(maskHandles[0], 1);
    }

    public void setRotation(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
        float[] buffer = TextureCoordUtil.getTextureCoords(rotation, flipHorizontal, flipVertical);

        // 32 bytes hold 8 floats, two coordinates for each of the four strip vertices; native byte
        // order is what GL expects when it reads the floats.
        final ByteBuffer bb = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        final FloatBuffer fb = bb.asFloatBuffer();
        fb.put(buffer);
        fb.flip();

        textureCoordBuffer = bb;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the GL texture; resetting the id to -1 lets loadStyleTextures create it again.
        GLES20.glDeleteTextures(1, maskTextures, 0);
        maskTextures[0] = -1;
    }

    @Override
    public void createProgram(int isExternalTarget) {
        /*
         * 此 createProgram 方法是在 OpenGL 线程里执行的，因此可以调用 Gl 方法。
         */
        super.createProgram(isExternalTarget);
        // 8.必须保证 shader 内的字段与 java 保持一致
        // 3.New location
        coordHandle = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
        // -1 if the shader has no active mt_mask_0.
        maskHandles[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
        GLES20.glEnableVertexAttribArray(coordHandle);
        // Deferred to the draw queue, which is drained after glUseProgram and before onDrawPrepare
        // binds the texture, so the first draw already has it.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                loadStyleTextures();
            }
        });
    }

    @Override
    protected void onDrawPrepare() {
        GLES20.glEnableVertexAttribArray(coordHandle);
        /*
         * 绑定所有纹理
         */
        bindStyleTextures();
        // Rewinds because glVertexAttribPointer reads from the buffer's current position.
        textureCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(coordHandle, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

}

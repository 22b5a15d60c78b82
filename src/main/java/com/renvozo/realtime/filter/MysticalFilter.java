/*
 * Filter stage whose shader samples three extra images. They are loaded through
 * NativeLibrary.loadCryptImage, uploaded as 2D textures on units 1, 2 and 3, and bound to the
 * uniforms mt_tempData1, mt_tempData2 and mt_tempData3. A fixed set of texture coordinates feeds
 * aTextCoord. createProgram looks up the handles and queues the loads, so the textures are created
 * during the first draw, after the program is bound and before onDrawPrepare binds them. Each draw
 * rebinds all three textures and the coordinates; onDestroy deletes them and resets each id to -1,
 * so they can be created again.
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

public class MysticalFilter extends ShaderFilter {
    private int                coordHandle;
    /**
     * Uniform locations of the three samplers, in the same order as maskTextures and units 1 to 3.
     */
    private int[]              maskHandles        = new int[3];
    /*
     * 用于保存 OpenGL 纹理ID，每个实例必须独立。
     */
    private int[]              maskTextures       = new int[] { -1, -1, -1 };
    private Context            context;
    /*
     * 使用 old 的方式传入纹理坐标。
     */
    private ByteBuffer         textureCoordBuffer;

    public MysticalFilter(Context context) {
        super("assets/real_filter/shader/Shader_Mystical.mtsl2");
        this.context = context;
        setRotation(Rotation.NORMAL, false, false);
    }

    /**
     * 重要:在使用前要调用此方法
     */
    final void loadStyleTextures() {
        Bitmap bitmap;
        // Each slot is checked on its own while its id is -1, so calls after the first upload
        // nothing.
        if (maskTextures[0] == -1) {
            bitmap = NativeLibrary.loadCryptImage("assets/style/361");

            // 选取一个不和别人冲突的纹理缓冲区。
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            // Unit 1 leaves unit 0 for the input texture bound in drawInternal.
            maskTextures[0] = TextureUtils.createTexture(bitmap, -1, false);

            // bitmap 最好能释放。
            bitmap.recycle();
        }
        if (maskTextures[1] == -1) {
            bitmap = NativeLibrary.loadCryptImage("style/PSScreen.png");
            // Units 2 and 3 match the sampler values set in bindStyleTextures.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            maskTextures[1] = TextureUtils.createTexture(bitmap, -1, false);
            bitmap.recycle();
        }
        if (maskTextures[2] == -1) {
            bitmap = NativeLibrary.loadCryptImage("style/361JB.jpg");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            maskTextures[2] = TextureUtils.createTexture(bitmap, -1, false);
            bitmap.recycle();
        }

    }

    /**
     * The value passed to glUniform1i is the texture unit, not the texture id: slot k is bound on
     * unit k+1 and its sampler is told k+1.
     */
    private void bindStyleTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[0]);
        GLES20.glUniform1i(maskHandles[0], 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[1]);
        GLES20.glUniform1i(maskHandles[1], 2);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[2]);
        GLES20.glUniform1i(maskHandles[2], 3);
    }

    public void setRotation(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
        float[] buffer = TextureCoordUtil
                .getTextureCoords(rotation, flipHorizontal, flipVertical);

        // 32 bytes hold 8 floats, a u,v pair for each vertex of the four-vertex strip, in native
        // order for GL.
        final ByteBuffer bb = ByteBuffer.allocateDirect(32).order(
                ByteOrder.nativeOrder());
        final FloatBuffer fb = bb.asFloatBuffer();
        fb.put(buffer);
        fb.flip();

        textureCoordBuffer = bb;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes all three ids in one call; the -1 resets mark every slot for reloading.
        GLES20.glDeleteTextures(3, maskTextures, 0);
        maskTextures[0] = -1;
        maskTextures[1] = -1;
        maskTextures[2] = -1;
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
        // Any of these is -1 if the shader lacks that uniform name.
        maskHandles[0] = GLES20.glGetUniformLocation(getProgram(),
                "mt_tempData1");
        maskHandles[1] = GLES20.glGetUniformLocation(getProgram(),
                "mt_tempData2");
        maskHandles[2] = GLES20.glGetUniformLocation(getProgram(),
                "mt_tempData3");
        GLES20.glEnableVertexAttribArray(coordHandle);
        // Deferred so the loads run on the GL thread during the next draw, after glUseProgram and
        // before onDrawPrepare binds the textures.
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
        // Rewound because glVertexAttribPointer reads from the current position.
        textureCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(coordHandle, 2, GLES20.GL_FLOAT, false,
                0, textureCoordBuffer);
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

}

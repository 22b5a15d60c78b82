/*
 * Feeds the NuanYangYang phone shader a colour-lookup texture made from three per-channel tone
 * curves, packed as a 256x1 RGBA texture on texture unit 1. After createProgram finds the
 * aTextCoord attribute and the mt_mask_0 sampler, it passes uploadCurveTexture to runOnDraw.
 * onDrawPrepare then binds the texture and points aTextCoord at the coordinate buffer from
 * updateVertexCoords each draw. A textureId[0] value of -1 marks that no texture exists; it gates
 * the one-time build and onDestroy sets it back.
 */
package com.renvozo.realtime.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.renvozo.realtime.util.Rotation;
import com.renvozo.realtime.util.TextureCoordUtil;
import com.renvozo.realtime.util.TextureUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class NuanYangYangFilter extends ShaderFilter {
    private int textCoordLocation;
    /**
     * This buffer carries texture coordinates for aTextCoord, not vertex positions; the
     * constructor fills it before any draw.
     */
    private ByteBuffer vertexBuffer;
    /**
     * Single-slot array for the mt_mask_0 sampler uniform location.
     */
    private int[] maskLocation = new int[1];
    /**
     * Holds -1 until the lookup texture is created, then the GL texture handle.
     */
    private int[] textureId = new int[]{-1};
    private Context context;

    public NuanYangYangFilter(Context context) {
        super("assets/real_filter/shader/Shader_NuanYangYang_Phone.mtsl2");
        this.context = context;
        updateVertexCoords(Rotation.NORMAL, false, false);
    }

    // Builds a 256x1 RGBA lookup texture from the per-channel tone curves.
    final void uploadCurveTexture() {
        // The texture is built only while the sentinel is -1, so repeated calls do nothing until
        // onDestroy resets it.
        if (textureId[0] == -1) {
            // Unit 1 is the unit bindMaskTexture later binds and assigns to the sampler.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            // 256 RGBA entries at 4 bytes each take 1024 bytes.
            byte[] data = new byte[256 * 4];

            // Indices 0 to 255 of each curve are read below, so each array must have at least 256
            // values or an ArrayIndexOutOfBoundsException is thrown.
            int redCurve[] = {15, 15, 15, 15, 15, 15, 15, 15, 15, 15,
                    19, 21, 24, 28, 32, 36, 37, 39, 40, 42, 47, 50, 51, 52, 54, 55, 58, 59, 62, 64, 65, 66, 69, 70, 72,
                    74, 75, 75, 77, 80, 82, 84, 84, 85, 86, 89, 90, 92, 93, 93, 94, 96, 98, 100, 102, 102, 103, 104, 105,
                    106, 109, 110, 112, 112, 113, 114, 115, 115, 116, 118, 120, 121, 121, 122, 123, 125, 127, 128, 129,
                    130, 130, 131, 132, 133, 133, 134, 135, 136, 137, 138, 139, 141, 142, 143, 144, 145, 146, 146, 148,
                    148, 148, 149, 150, 150, 151, 152, 152, 153, 154, 156, 157, 158, 158, 158, 159, 160, 161, 162, 163,
                    163, 163, 164, 165, 165, 166, 167, 167, 168, 168, 170, 171, 172, 173, 173, 173, 173, 174, 175, 176,
                    176, 177, 177, 177, 177, 178, 180, 180, 181, 182, 182, 182, 182, 183, 184, 185, 185, 185, 186, 186,
                    186, 187, 188, 189, 189, 190, 190, 190, 190, 191, 193, 193, 193, 194, 194, 194, 194, 194, 194, 195,
                    196, 198, 198, 199, 199, 199, 200, 201, 201, 201, 201, 201, 201, 202, 202, 203, 204, 204, 204, 204,
                    204, 205, 206, 206, 207, 208, 208, 208, 208, 208, 208, 208, 210, 212, 212, 212, 212, 212, 213, 213,
                    213, 214, 214, 214, 214, 214, 216, 216, 216, 217, 217, 217, 217, 217, 218, 218, 219, 220, 220, 220,
                    220, 220, 222, 222, 222, 222, 222, 222, 222, 222, 222, 223, 225, 225, 226, 226, 226
            };

            int greenCurve[] = {15, 15, 15, 15, 15, 15, 15, 15, 15, 15,
                    15, 15, 15, 15, 15, 15, 15, 15, 19, 22, 28, 29, 30, 33, 37, 38, 40, 42, 43, 47, 47, 50, 52, 54, 56,
                    56, 59, 60, 64, 65, 67, 68, 70, 71, 72, 74, 75, 76, 78, 82, 83, 84, 85, 86, 88, 89, 90, 91, 94, 94,
                    96, 97, 98, 101, 102, 102, 103, 104, 106, 108, 108, 109, 110, 112, 113, 115, 116, 118, 118, 119, 120,
                    121, 123, 124, 125, 125, 127, 129, 130, 130, 131, 132, 132, 134, 135, 136, 137, 138, 139, 141, 141,
                    141, 142, 144, 145, 146, 147, 148, 148, 150, 150, 151, 151, 152, 154, 156, 157, 158, 158, 159, 160,
                    160, 161, 162, 163, 163, 164, 165, 165, 166, 166, 167, 168, 170, 171, 172, 173, 173, 173, 174, 175,
                    176, 176, 177, 177, 178, 178, 179, 180, 181, 182, 182, 184, 184, 185, 185, 185, 185, 186, 188, 188,
                    188, 189, 190, 190, 191, 193, 193, 193, 193, 194, 194, 194, 196, 198, 198, 198, 198, 199, 200, 201,
                    202, 202, 202, 202, 203, 204, 204, 205, 205, 205, 205, 206, 207, 208, 208, 208, 208, 209, 210, 212,
                    212, 212, 213, 213, 214, 214, 215, 215, 216, 216, 217, 217, 217, 218, 219, 220, 221, 221, 221, 222,
                    222, 222, 222, 223, 223, 225, 225, 225, 226, 226, 227, 228, 228, 229, 229, 229, 229, 230, 231, 231,
                    231, 231, 231, 232, 233, 234, 234, 234, 235, 236, 236, 236, 236, 236, 236};

            int blueCurve[] = {37, 37, 37, 37, 37, 37, 37, 37, 37, 37,
                    37, 37, 37, 37, 37, 38, 40, 40, 42, 43, 47, 47, 47, 48, 50, 51, 53, 53, 54, 55, 56, 56, 56, 59, 60,
                    61, 62, 62, 64, 65, 66, 68, 68, 69, 70, 70, 71, 73, 73, 74, 75, 75, 76, 76, 77, 78, 80, 82, 82, 83,
                    84, 85, 85, 86, 86, 87, 88, 89, 90, 90, 91, 92, 93, 93, 94, 94, 96, 97, 98, 99, 100, 100, 100, 101,
                    102, 102, 103, 103, 104, 106, 107, 107, 108, 108, 109, 110, 112, 112, 113, 113, 114, 114, 115, 116,
                    117, 118, 118, 119, 120, 121, 121, 121, 122, 122, 123, 124, 125, 125, 127, 128, 129, 129, 129, 130,
                    130, 131, 132, 132, 133, 134, 134, 135, 135, 135, 136, 137, 138, 139, 139, 139, 141, 141, 142, 142,
                    143, 144, 145, 146, 147, 148, 148, 148, 149, 149, 149, 150, 150, 150, 151, 152, 153, 154, 156, 156,
                    157, 158, 158, 158, 158, 158, 159, 160, 161, 162, 163, 163, 163, 164, 164, 165, 165, 166, 167, 167,
                    168, 168, 170, 170, 171, 172, 172, 173, 174, 174, 174, 175, 176, 176, 176, 177, 177, 177, 178, 179,
                    180, 181, 182, 182, 182, 182, 183, 184, 185, 185, 185, 186, 187, 188, 188, 188, 189, 189, 190, 191,
                    192, 192, 193, 193, 193, 194, 194, 194, 194, 195, 196, 196, 196, 198, 199, 201, 201, 201, 201, 202,
                    202, 202, 203, 204, 204, 204, 204, 205, 206, 207, 207, 208
            };

            // Entry i is written to bytes 4i (R), 4i+1 (G), 4i+2 (B) and 4i+3 (A); for example,
            // entry 10 fills bytes 40 to 43.
            for (int i = 0; i < 256; i++) {
                // Byte -1 is 0xFF, so every entry is fully opaque.
                data[i * 4 + 3] = -1;
                // The byte cast wraps values above 127: 226 becomes -30, which is still 0xE2 as
                // the unsigned byte GL reads.
                data[i * 4] = (byte) redCurve[i];
                data[i * 4 + 1] = (byte) greenCurve[i];
                data[i * 4 + 2] = (byte) blueCurve[i];
            }

            // wrap shares the backing array with no copy, and the buffer starts at position 0.
            ByteBuffer rgbBuffer = ByteBuffer.wrap(data);
            // The new handle replaces -1, so the build is skipped from now on.
            textureId[0] = TextureUtils.createTexture(rgbBuffer, 256, 1, -1);

        }
    }

    private void bindMaskTexture() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
        // Value 1 tells the sampler to read texture unit 1.
        GLES20.glUniform1i(maskLocation[0], 1);

    }

    public void updateVertexCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float floatArray[] = TextureCoordUtil.getTextureCoords(rotation, flipHorizontal, flipVertical);

        // 32 bytes hold 8 floats, 2 per vertex for 4 vertices; a coordinate array longer than 8
        // makes put throw BufferOverflowException.
        int vertexLen = 4 * 4 * 2;
        // A direct buffer in native order is what GLES20.glVertexAttribPointer needs when given a
        // Buffer.
        ByteBuffer bb = ByteBuffer.allocateDirect(vertexLen).order(ByteOrder.nativeOrder());
        FloatBuffer bv = bb.asFloatBuffer();
        bv.put(floatArray);
        // Only the float view is flipped; onDrawPrepare rewinds the stored byte buffer itself.
        bv.flip();

        vertexBuffer = bb;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The handle is deleted and then set back to -1, so a later uploadCurveTexture creates a
        // new texture.
        GLES20.glDeleteTextures(1, textureId, 0);
        textureId[0] = -1;

    }

    @Override
    public void createProgram(int id) {

        // The super call comes first, so that getProgram() is queried only after the base class
        // has been handed this id.
        super.createProgram(id);
        textCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
        maskLocation[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
        GLES20.glEnableVertexAttribArray(textCoordLocation);

        // The curve texture is not built here but inside the Runnable handed to runOnDraw.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                uploadCurveTexture();
            }
        });
    }

    @Override
    protected void onDrawPrepare() {
        // The coordinate attribute is enabled on each draw as well as in createProgram.
        GLES20.glEnableVertexAttribArray(textCoordLocation);
        this.bindMaskTexture();

        // Position 0 makes GL start reading from the first coordinate.
        vertexBuffer.position(0);
        // 2 floats per vertex with stride 0, meaning tightly packed.
        GLES20.glVertexAttribPointer(textCoordLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }
}

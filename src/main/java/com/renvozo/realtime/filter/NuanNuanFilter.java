/*
 * Supplies a colour-lookup texture to the NuanNuan shader, built from three per-channel tone
 * curves packed into a 256x1 RGBA texture on texture unit 1. createProgram looks up the aTextCoord
 * attribute and the mt_mask_0 sampler, then gives uploadCurveTexture to runOnDraw rather than
 * building the texture directly. On each draw, onDrawPrepare binds that texture and points
 * aTextCoord at coordinates built by updateVertexCoords. textureId[0] is -1 while no texture
 * exists; that value gates the upload and onDestroy restores it.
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

public class NuanNuanFilter extends ShaderFilter {
    private int textCoordLocation;
    /**
     * Despite the name, this buffer holds texture coordinates for aTextCoord; the constructor
     * fills it, so it is never null when onDrawPrepare reads it.
     */
    private ByteBuffer vertexBuffer;
    /**
     * One-element array holding the location of the mt_mask_0 sampler uniform.
     */
    private int[] maskLocation = new int[1];
    /**
     * -1 means no lookup texture exists yet; any other value is the GL texture handle.
     */
    private int[] textureId = new int[]{-1};
    private Context context;

    public NuanNuanFilter(Context context) {
        super("assets/real_filter/shader/Shader_NuanNuan.mtsl2");
        this.context = context;
        updateVertexCoords(Rotation.NORMAL, false, false);
    }

    // Builds a 256x1 RGBA lookup texture from the per-channel tone curves.
    final void uploadCurveTexture() {
        // Builds the texture at most once per lifetime; onDestroy resets the sentinel so a later
        // call builds it again.
        if (textureId[0] == -1) {
            // Selects unit 1, the same unit bindMaskTexture binds and points the sampler at.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            // 256 entries of 4 bytes (R, G, B, A) make 1024 bytes.
            byte[] data = new byte[256 * 4];

            // The loop below reads indices 0 to 255 of each curve, so every curve array needs at
            // least 256 entries or an ArrayIndexOutOfBoundsException is thrown.
            int redCurve[] = {0, 2, 6, 11, 14, 16, 18,
                    19, 27, 28, 30, 31, 34, 38, 39, 41, 42, 45, 47, 49, 52, 53, 56, 58, 59, 60, 61, 63, 64,
                    67, 68, 70, 71, 73, 76, 77, 79, 80, 81, 82, 84, 85, 87, 88, 89, 91, 92, 95,
                    96, 97, 98, 100, 101, 102, 103, 104, 105, 107, 108, 110, 111, 113, 114, 115, 117, 119,
                    120, 121, 122, 123, 123, 125, 126, 128, 129, 130, 132, 133, 134, 135, 136, 138,
                    139, 140, 141, 142, 143, 144, 145, 146, 147, 150, 151, 152, 153, 153, 154, 156,
                    157, 158, 159, 160, 161, 162, 163, 164, 164, 166, 167, 168, 169, 171, 171, 172, 173, 174, 175,
                    176, 177, 178, 178, 179, 180, 181, 182, 184, 185, 186, 187, 187, 187, 188, 189, 190, 191, 192, 193,
                    194, 194, 195, 196, 197, 198, 200, 200, 201, 202, 202, 202, 203, 204, 205, 206, 206, 207, 208, 209,
                    210, 211, 211, 212, 212, 212, 213, 214, 215, 216, 217, 218, 219, 220, 220, 220, 221, 222, 222, 222,
                    223, 224, 224, 224, 225, 226, 227, 228, 229, 229, 229, 230, 230, 231, 233, 234, 234, 234, 235, 235,
                    235, 236, 236, 236, 237, 238, 239, 240, 240, 240, 240, 241, 242, 243, 243, 243, 244, 245, 246, 246,
                    246, 247, 248, 249, 249, 249, 249, 250, 251, 252, 252, 252, 252, 253, 254, 254, 254, 255, 255, 255,
                    255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255, 255
            };

            int greenCurve[] = {0, 0, 0, 0, 0, 2, 2, 3, 7, 7,
                    9, 10, 12, 14, 14, 16, 17, 19, 21, 23, 23, 25, 27, 29, 31, 32, 33, 34, 34, 36, 38, 39, 40,
                    41, 42, 45, 46, 48, 49, 49, 51, 53, 54, 55, 56, 58, 59, 61, 62, 63, 64, 65, 66, 69, 70, 71, 72, 73, 74,
                    75, 76, 77, 78, 79, 80, 81, 83, 85, 86, 87, 88, 89, 92, 93, 93, 94, 95, 96, 97, 98, 99, 101, 102, 103,
                    104, 105, 106, 107, 108, 109, 111, 112, 113, 114, 116, 117, 118, 119, 120, 121, 123, 124, 125, 126,
                    127, 128, 130, 131, 132, 133, 134, 135, 136, 137, 138, 140, 140, 141, 142, 143, 144, 146, 147, 148,
                    149, 150, 151, 152, 153, 154, 155, 156, 157, 158, 159, 160, 161, 161, 163, 164, 165, 166, 167, 168,
                    169, 170, 171, 172, 173, 173, 174, 175, 177, 178, 179, 180, 181, 182, 182, 183, 183, 184, 186, 187,
                    187, 188, 189, 190, 191, 192, 193, 194, 194, 195, 196, 197, 198, 199, 200, 201, 202, 202, 203, 204,
                    205, 205, 206, 207, 209, 209, 210, 211, 212, 213, 214, 214, 215, 216, 216, 217, 218, 218, 220, 220,
                    221, 222, 223, 223, 224, 225, 225, 226, 226, 227, 228, 229, 230, 230, 231, 231, 232, 233, 233, 234,
                    236, 237, 238, 238, 239, 240, 241, 241, 242, 243, 243, 244, 244, 245, 246, 247, 247, 248, 250, 250,
                    250, 251, 252, 253, 253, 253, 254, 255, 255, 255, 255, 255
            };

            int blueCurve[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 1, 2, 3, 4, 5, 5, 5, 8, 10, 11, 11, 12, 13, 15,
                    16, 16, 17, 18, 18, 19, 21, 23, 24, 25, 26, 26, 27, 28, 29, 30, 31, 32, 34, 35, 36, 36, 37, 39,
                    40, 40, 42, 43, 44, 45, 46, 46, 47, 49, 50, 51, 52, 53, 56, 57, 59, 60, 61, 61, 62, 63, 64, 65, 66, 67,
                    68, 69, 70, 72, 73, 74, 75, 75, 76, 77, 78, 79, 80, 81, 82, 84, 85, 86, 88, 89, 90, 91, 92, 93, 95,
                    96, 96, 97, 98, 99, 100, 101, 102, 103, 105, 106, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117,
                    118, 119, 120, 123, 124, 126, 127, 128, 129, 130, 131, 132, 133, 134, 135, 136, 137, 138, 140, 141,
                    142, 143, 144, 145, 146, 147, 148, 149, 150, 151, 153, 154, 155, 158, 159, 160, 161, 162, 163, 164,
                    165, 166, 167, 168, 169, 170, 171, 171, 173, 175, 176, 177, 178, 179, 181, 182, 183, 184, 185, 185,
                    186, 188, 189, 190, 191, 193, 194, 194, 195, 196, 197, 198, 201, 201, 202, 203, 204, 205, 206, 206,
                    207, 208, 210, 211, 211, 212, 213, 214, 215, 215, 217, 219, 220, 220, 221, 222, 223, 224, 224, 225,
                    228, 228, 229, 230, 231, 232, 232, 234, 235, 236, 237, 238, 239, 239, 240, 241, 242, 243, 244, 246,
                    246, 247, 249, 250, 250, 252, 253, 253, 254, 255
            };

            // Entry i occupies bytes 4i to 4i+3 in R, G, B, A order; for example, entry 2 fills
            // bytes 8 to 11.
            for (int i = 0; i < 256; i++) {
                // The byte -1 has bit pattern 0xFF, so alpha is fully opaque.
                data[i * 4 + 3] = -1;
                // The byte cast keeps the low 8 bits, so a curve value of 200 is stored as -56,
                // which is still 0xC8 when GL reads it as unsigned.
                data[i * 4] = (byte) redCurve[i];
                data[i * 4 + 1] = (byte) greenCurve[i];
                data[i * 4 + 2] = (byte) blueCurve[i];
            }

            // ByteBuffer.wrap shares the array rather than copying it, and its position starts at
            // 0.
            ByteBuffer rgbBuffer = ByteBuffer.wrap(data);
            // Storing the returned handle replaces -1, so later calls skip the build.
            textureId[0] = TextureUtils.createTexture(rgbBuffer, 256, 1, -1);

        }
    }

    private void bindMaskTexture() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId[0]);
        // Sampler value 1 matches GL_TEXTURE1 selected just above.
        GLES20.glUniform1i(maskLocation[0], 1);
    }

    public void updateVertexCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float floatArray[] = TextureCoordUtil.getTextureCoords(rotation, flipHorizontal, flipVertical);

        // 4 bytes per float × 4 vertices × 2 components gives 32 bytes, room for exactly 8 floats;
        // a longer coordinate array makes put throw BufferOverflowException.
        int vertexLen = 4 * 4 * 2;
        // GLES20.glVertexAttribPointer with a Buffer argument needs a direct buffer, and native
        // byte order makes the floats readable by GL.
        ByteBuffer bb = ByteBuffer.allocateDirect(vertexLen).order(ByteOrder.nativeOrder());
        FloatBuffer bv = bb.asFloatBuffer();
        bv.put(floatArray);
        // flip acts only on the float view; the byte buffer kept in vertexBuffer is rewound
        // separately in onDrawPrepare.
        bv.flip();

        vertexBuffer = bb;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After the texture is deleted, the handle returns to -1 so uploadCurveTexture will create
        // a new one.
        GLES20.glDeleteTextures(1, textureId, 0);
        textureId[0] = -1;

    }

    @Override
    public void createProgram(int id) {

        super.createProgram(id);
        // The locations are queried from getProgram() only after super.createProgram has been
        // handed the program id.
        textCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
        maskLocation[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
        GLES20.glEnableVertexAttribArray(textCoordLocation);

        // The curve texture is built inside the Runnable passed to runOnDraw, not during this
        // call.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                uploadCurveTexture();
            }
        });
    }

    @Override
    protected void onDrawPrepare() {
        // The attribute array is re-enabled on every draw, not only once in createProgram.
        GLES20.glEnableVertexAttribArray(textCoordLocation);
        this.bindMaskTexture();

        // Rewinds so GL reads the coordinates from the first float.
        vertexBuffer.position(0);
        // Each vertex takes 2 floats, and stride 0 means they are tightly packed.
        GLES20.glVertexAttribPointer(textCoordLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }
}

/*
 * Draws with the shader at the given asset path plus one extra texture: a 256-by-1 RGBA lookup
 * table built in code from three per-channel integer tables and sampled as mt_mask_0 from unit 1.
 * createProgram finds the aTextCoord attribute and that uniform, then hands loadTextures to
 * runOnDraw. On each draw, onDrawPrepare binds the table and points the attribute at the
 * texture-coordinate buffer. The single slot of textureIds holds the table's GL name, with -1
 * meaning it has not been built. onDestroy deletes the texture and puts -1 back so the table is
 * rebuilt after the program is created again.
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

public class FuGuPhoneFilter extends ShaderFilter {
    /**
     * Prepares an unrotated, unflipped coordinate buffer. The field initializers have run by this
     * point, so nothing later overwrites it.
     */
    public FuGuPhoneFilter(Context context) {
        super("assets/real_filter/shader/Shader_FuGu_Phone.mtsl2");
        this.context = context;
        this.updateTextureCoords(Rotation.NORMAL, false, false);
    }

    /**
     * aTextCoord location from the linked program, set in createProgram and used on every draw.
     */
    private int textureCoordLocation;
    /**
     * Holds 4 vertices × 2 floats in native order, and is replaced whole whenever
     * updateTextureCoords runs.
     */
    private ByteBuffer textureCoordBuffer;
    /**
     * Kept from the constructor; none of this class's own methods use it.
     */
    private Context context;
    /**
     * Single sampler location for mt_mask_0.
     */
    private int[] maskLocations = new int[1];
    /**
     * GL name of the lookup texture, or -1 while it still has to be built.
     */
    private int[] textureIds = new int[]{-1};

    /**
     * The table is bound on unit 1 and mt_mask_0 is set to 1 to match; unit 0 is left alone. The
     * uniform write needs this filter's program to be current.
     */
    private void bindTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
        GLES20.glUniform1i(this.maskLocations[0], 1);
    }

    /**
     * Builds the table only when the slot is -1, so repeated calls after a load do nothing. It
     * must run with the GL context current.
     */
    final void loadTextures() {
        if (this.textureIds[0] == -1) {

            // Unit 1 is active during the upload, the same unit bindTextures uses when drawing.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            // 256x1 RGBA lookup table built from the per-channel curves below
            byte[] tempArray = new byte[256 * 4];
            // The loop reads indices 0 through 255 of every table, so each table must supply that
            // many entries. Each entry must lie in 0–255 to survive the byte cast.
            final int[] mapTable_r = {0, 1, 1, 2, 4, 4, 5, 6, 6, 7, 9, 9, 10, 11, 12, 12, 13, 15, 15, 15, 16, 17, 19, 19, 20, 21, 22,
                    23, 23, 25, 26, 27, 28, 29, 29, 31, 32, 33, 34,
                    36, 37, 38, 38, 39, 40, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 53, 54,
                    55, 56, 57, 59, 60, 61, 62, 63, 64, 66, 67, 68, 69, 72, 73, 74,
                    75, 76, 77, 78, 79, 81, 82, 83, 85, 86, 87, 89, 90, 91, 93,
                    94, 96, 97, 98, 99, 102, 103, 104, 105, 107, 108, 109, 110, 112, 113, 114, 116, 117,
                    119, 121, 122, 123, 125, 126, 127, 129, 130, 133, 134, 135, 137, 138, 139, 140, 141,
                    143, 144, 146, 147, 149, 150, 151, 153, 154, 156, 157, 158, 160, 161, 163, 164, 165, 167, 168,
                    169, 170, 171, 171, 173, 174, 175, 177, 178, 179, 180, 181, 182, 183, 185, 186, 187,
                    188, 188, 190, 191, 192, 193, 194, 195, 196, 197, 198, 199, 199, 201, 201, 202,
                    202, 203, 204, 205, 206, 207, 207, 208, 209,
                    210, 210, 212, 213, 213, 214, 214, 215, 216, 217, 217, 218, 219, 220, 221, 221, 222, 223, 223, 224,
                    224, 225, 226, 227, 227, 227, 228, 229, 230, 230,
                    230, 231, 232, 232, 232, 232, 233, 233, 234, 234, 234, 235, 236, 236, 237, 237,
                    237, 238, 238, 239, 240, 240,
                    240, 240, 241, 241, 242, 242, 243, 243, 243, 243, 244, 244, 245, 245, 246,
                    246, 246, 246, 247, 247};
            final int[] mapTable_g = {17, 18, 19, 20, 20, 20, 20, 22, 23, 24, 25, 25, 26, 27, 28, 29, 31, 32, 32,
                    33, 34, 35, 37, 37, 38, 38, 39,
                    40, 42, 43, 43, 44, 44, 45, 47, 48, 49, 49, 49,
                    53, 54, 54, 55, 56, 58, 58, 59, 60, 61, 63, 64, 65, 65, 66,
                    66, 69, 70, 71, 72, 72, 73, 76, 77, 77, 78, 80, 80, 82,
                    83, 83, 85, 86, 87, 87, 89, 91, 92, 93, 94, 96, 96,
                    97, 99, 100, 100, 102, 103, 103, 105, 106, 107, 110, 111, 111, 111, 113,
                    114, 117, 117, 118, 118, 120, 121, 123, 123, 126,
                    127, 127, 128, 129, 130, 132, 133, 134, 134, 135, 136, 138, 139, 140, 141, 141, 143, 144, 146, 146,
                    147, 149, 149, 150, 151, 151, 152, 153, 154, 154, 156, 157, 157, 159, 160, 161, 161, 162,
                    163, 164, 165, 165, 166, 166, 168, 168,
                    169, 170, 170, 171, 171, 173, 174, 174, 175, 176, 176, 177, 178, 178, 179,
                    180, 180, 180, 181, 182, 182, 183, 185, 185, 185, 185, 186,
                    187, 188, 188, 189, 189, 190, 191, 191, 191, 192, 193, 193, 194, 194, 194,
                    195, 196, 197, 197, 197, 197, 197, 198, 199, 200, 200, 201,
                    201, 202, 202, 203, 203, 203, 203, 204, 204, 204, 205, 206,
                    206, 206, 206, 207, 207, 208, 208, 208, 208, 208, 208, 209, 210,
                    210, 210, 211, 211, 212, 212, 213, 213, 213, 214,
                    214, 214, 214, 214, 214, 214, 215, 215, 216, 216, 216,
                    216, 216, 217, 217};
            final int[] mapTable_b = {66, 66, 68, 68, 71, 71, 72, 72, 74, 74, 75,
                    75, 77, 77, 79, 79, 79, 79, 81, 81, 83, 83, 84,
                    84, 84, 85, 85, 88, 88, 88, 88, 90, 90, 92, 92,
                    94, 94, 94, 94, 96, 96,
                    98, 98, 98, 98, 100, 100, 100, 102, 102, 102, 102, 104,
                    104, 104, 104, 106, 106, 108, 108, 109, 109, 110, 110, 111,
                    111, 113, 113, 114, 114, 114, 115,
                    115, 116, 116, 117, 117,
                    118, 118, 119, 119, 121, 121, 121, 121, 123, 123, 123, 123, 125, 125, 126, 126, 126,
                    127, 127, 127, 127, 128, 128, 130, 130, 130, 130, 132,
                    132, 132, 132, 133, 133, 135, 135, 136, 136, 136, 136,
                    136, 136, 136, 137,
                    137, 138, 138, 139, 139, 140, 140, 140, 140, 142, 142, 142, 142, 143, 143, 145, 145, 145,
                    145, 146, 146, 146, 147, 147, 147,
                    147, 147, 147, 148, 148, 149, 149, 150, 150, 151,
                    151, 151, 151, 151, 151, 152, 152, 153,
                    153, 153, 154, 154, 154, 154,
                    155, 155, 155, 155, 156, 156, 156, 156, 157, 157, 157, 157, 159,
                    159, 159, 159, 159, 159, 159, 160, 160, 160, 160,
                    161, 161, 161, 161, 161, 161,
                    163, 163, 163, 163, 163, 163, 164, 164, 164, 164, 164, 164,
                    164, 166, 166, 166, 166, 166, 166, 166, 166, 167, 167, 167,
                    167, 168, 168, 168, 168, 168, 168,
                    168, 168, 169, 169, 169, 169, 169,
                    170, 170, 170, 170,
                    170, 170, 170, 170, 172, 172, 172, 172, 172, 172, 172, 172, 173, 173, 173, 173};
            // Entry i fills bytes i*4 to i*4+3 as R, G, B, then alpha 255. For i = 2 that is 1,
            // 19, 68, 255 at bytes 8–11, and for i = 0 it is 0, 17, 66, 255.
            for (int i = 0; i < 256; i++) {
                tempArray[i * 4 + 3] = (byte) 255;
                // Narrowing to byte keeps the bit pattern: 247 becomes -9 in Java but is read back
                // by GL as 0xF7.
                tempArray[i * 4 + 0] = (byte) mapTable_r[i];
                tempArray[i * 4 + 1] = (byte) mapTable_g[i];
                tempArray[i * 4 + 2] = (byte) mapTable_b[i];
            }

            // The buffer wraps tempArray with position 0 and limit 1024, one full 256 × 1 image.
            ByteBuffer buffer = ByteBuffer.wrap(tempArray);

            // The 256 × 1 size must match the bytes written above, or the upload would read the
            // wrong amount of data.
            this.textureIds[0] = TextureUtils.loadTextureFromBuffer(buffer, 256, 1, -1);

        }
    }

    /**
     * Rebuilds the coordinate buffer for a rotation and flip, and replaces the field, so the next
     * onDrawPrepare uses the new coordinates.
     */
    public void updateTextureCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] textureCords = TextureCoordUtil.getTextureCoords(rotation, flipHorizontal, flipVertical);
        // 8 floats × 4 bytes; a direct buffer in native order is what glVertexAttribPointer can
        // read from.
        ByteBuffer texCoreBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer texCoreArray = texCoreBuffer.asFloatBuffer();
        // put and flip change only the float view. The ByteBuffer kept in the field stays at
        // position 0.
        texCoreArray.put(textureCords);
        texCoreArray.flip();
        this.textureCoordBuffer = texCoreBuffer;
    }

    @Override
    public void onDestroy() {
        // After the base teardown the single texture is deleted. The -1 reset is what lets
        // loadTextures rebuild it later.
        super.onDestroy();
        GLES20.glDeleteTextures(1, this.textureIds, 0);
        this.textureIds[0] = -1;
    }

    @Override
    public void createProgram(int hwoff) {
        // getProgram() is only meaningful after super.createProgram, so the lookups follow it. An
        // inactive name yields location -1, which GL treats as a no-op for uniform writes.
        super.createProgram(hwoff);
        this.textureCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
        this.maskLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
        GLES20.glEnableVertexAttribArray(this.textureCoordLocation);

        // The table build is deferred through runOnDraw. The -1 check in loadTextures keeps
        // repeated program creation from making a second texture.
        runOnDraw(new Runnable() {
            public void run() {
                FuGuPhoneFilter.this.loadTextures();
            }
        });
    }

    @Override
    protected void onDrawPrepare() {
        // Enabled on every draw rather than trusting the state set in createProgram.
        GLES20.glEnableVertexAttribArray(this.textureCoordLocation);
        bindTextures();
        // Rewound because the pointer call reads from the buffer's current position.
        textureCoordBuffer.position(0);
        // Two floats per vertex, tightly packed, not normalized.
        GLES20.glVertexAttribPointer(this.textureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, this.textureCoordBuffer);
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }
}

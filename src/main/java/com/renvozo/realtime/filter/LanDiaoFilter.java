/*
 * Applies a shader that reads one 256×1 lookup texture built in code rather than loaded from an
 * asset. loadTextures packs three 256-entry channel arrays into RGBA bytes and uploads them once.
 * createProgram finds the sampler and the coordinate attribute, then queues that upload through
 * runOnDraw. onDrawPrepare binds the texture to unit 1 and sets up the texture coordinates.
 * onDestroy deletes the texture and resets its handle to -1, so the table is rebuilt when the
 * program is created again.
 */
package com.renvozo.realtime.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.renvozo.realtime.util.Rotation;
import com.renvozo.realtime.util.TextureCoordUtil;
import com.renvozo.realtime.util.TextureUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * <b>功能：</b>蓝调<br>
 */

public class LanDiaoFilter extends ShaderFilter {
    /**
     * Holds only the location of mt_mask_0.
     */
    private int[] maskLocations = new int[1];
    private int textCoordLocation;
    private ByteBuffer textureCoordBuffer;
    /**
     * A single GL texture name; -1 means the lookup texture has not been built.
     */
    private int[] textures = {-1};
    private Context context;

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

    public LanDiaoFilter(Context context) {
        super("assets/real_filter/shader/Shader_LanDiao.mtsl2");
        this.context = context;
        setRotation(Rotation.NORMAL, false,false);
    }

    /**
     * Builds the texture only while the handle is -1, so later calls return at once.
     */
    final void loadTextures() {
        if (textures[0] == -1) {
            // Unit 1 is made active before the upload; it is the same unit bindTextures uses for
            // mt_mask_0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);

            // Per-channel values indexed 0 to 255. Entry i becomes the red byte of texel i.
            int[] r = {0, 1, 2, 5, 7, 9, 11, 14, 15, 18, 20, 22, 24, 26, 28, 32, 32, 38, 38, 40, 43, 44, 47, 48, 51, 53,
                    55, 56, 58, 60, 62, 66, 63, 68, 66, 68, 70, 72, 73, 75, 77, 78, 80, 82, 83, 84, 87, 91, 90, 95, 93, 94, 96,
                    98, 99, 100, 102, 103, 105, 106, 108, 109, 111, 115, 114, 119, 116, 118, 119, 120, 121, 123, 125, 126,
                    127, 128, 129, 131, 132, 137, 135, 140, 138, 139, 140, 141, 142, 143, 145, 146, 147, 148, 149, 150, 152,
                    155, 154, 159, 156, 157, 158, 159, 160, 161, 162, 163, 164, 165, 166, 167, 168, 172, 170, 174, 172, 173,
                    174, 175, 176, 177, 178, 179, 179, 180, 181, 182, 183, 186, 184, 189, 186, 187, 187, 189, 189, 191, 191,
                    192, 193, 193, 193, 194, 196, 199, 197, 201, 199, 199, 200, 201, 201, 202, 203, 203, 204, 205, 205, 206,
                    207, 209, 209, 211, 209, 210, 210, 211, 212, 213, 213, 214, 214, 215, 216, 217, 217, 219, 218, 221, 220,
                    220, 220, 221, 221, 222, 223, 223, 224, 224, 225, 225, 226, 227, 226, 229, 228, 228, 228, 229, 230, 231,
                    231, 231, 232, 232, 233, 233, 234, 234, 235, 236, 235, 236, 237, 237, 237, 238, 238, 239, 239, 240, 240,
                    240, 241, 241, 242, 243, 242, 243, 244, 244, 244, 245, 245, 245, 245, 246, 247, 247, 247, 248, 248, 249,
                    249, 250, 250, 250, 250, 251, 251, 251, 252, 252, 252, 253, 254, 255};

            // Green values, read with the same index i as r.
            int[] g = {0, 1, 2, 5, 6, 7, 10, 11, 13, 15, 17, 19, 21, 22, 25, 27, 27, 32, 32, 35, 36, 37, 40, 41, 43, 45, 46,
                    48, 49, 51, 53, 56, 54, 58, 57, 58, 60, 62, 63, 64, 66, 68, 70, 71, 72, 74, 75, 79, 78, 83, 81, 82, 84, 85,
                    86, 88, 89, 90, 93, 94, 95, 96, 98, 102, 100, 105, 103, 104, 105, 107, 108, 109, 110, 111, 113, 114, 115,
                    116, 119, 122, 120, 125, 123, 124, 125, 126, 127, 129, 130, 131, 132, 133, 134, 135, 137, 140, 138, 144,
                    140, 142, 143, 144, 146, 147, 148, 149, 150, 150, 151, 152, 154, 157, 155, 160, 157, 159, 160, 161, 162,
                    163, 164, 165, 166, 167, 167, 168, 169, 173, 171, 175, 173, 174, 174, 175, 176, 177, 178, 179, 180, 180,
                    182, 182, 183, 187, 185, 189, 186, 187, 188, 188, 189, 190, 191, 192, 193, 194, 195, 195, 196, 198, 197,
                    200, 199, 200, 201, 202, 202, 202, 203, 204, 205, 206, 206, 207, 208, 210, 209, 212, 210, 211, 212, 212,
                    213, 214, 214, 215, 216, 216, 217, 218, 218, 221, 219, 222, 221, 222, 222, 223, 223, 224, 225, 225, 225,
                    226, 227, 228, 229, 230, 229, 231, 231, 231, 232, 232, 233, 233, 234, 235, 235, 235, 236, 237, 238, 239,
                    238, 239, 240, 240, 240, 241, 241, 242, 243, 243, 243, 244, 245, 245, 246, 246, 247, 248, 248, 248, 248,
                    249, 250, 250, 250, 251, 252, 252, 252, 253, 254, 255};

            // Blue values, written into the third byte of each texel.
            int[] b = {0, 1, 3, 5, 6, 8, 11, 13, 15, 16, 18, 20, 22, 24, 25, 29, 29, 35, 35, 36, 38, 39, 43, 44, 45, 47, 49,
                    52, 53, 54, 56, 60, 57, 62, 61, 63, 64, 65, 67, 69, 71, 73, 74, 75, 77, 78, 81, 84, 83, 88, 87, 88, 89, 91,
                    92, 94, 96, 97, 99, 100, 102, 102, 105, 109, 107, 112, 110, 111, 113, 114, 116, 117, 118, 119, 120, 122,
                    123, 124, 127, 130, 128, 134, 131, 132, 134, 135, 136, 137, 139, 140, 141, 142, 143, 144, 146, 150, 147,
                    153, 151, 152, 153, 154, 155, 156, 157, 158, 159, 160, 161, 162, 164, 167, 165, 170, 167, 168, 169, 170,
                    171, 172, 173, 174, 175, 176, 177, 178, 180, 182, 181, 185, 183, 184, 185, 186, 187, 188, 189, 189, 190,
                    191, 192, 193, 194, 196, 195, 198, 197, 198, 199, 200, 200, 201, 202, 203, 203, 204, 205, 205, 207, 208,
                    208, 210, 209, 209, 210, 211, 212, 213, 213, 214, 215, 215, 216, 217, 218, 219, 218, 221, 220, 220, 221,
                    222, 222, 223, 223, 224, 225, 226, 226, 226, 227, 228, 228, 230, 229, 230, 231, 231, 231, 232, 232, 233,
                    233, 234, 234, 235, 236, 236, 236, 237, 237, 238, 238, 238, 239, 240, 240, 240, 241, 241, 241, 242, 242,
                    243, 243, 243, 244, 244, 245, 245, 246, 246, 246, 247, 247, 247, 247, 248, 248, 249, 249, 250, 250, 250,
                    251, 251, 251, 251, 252, 252, 252, 253, 253, 253, 254, 254};

            // 1024 bytes hold 256 texels of 4 bytes each (RGBA).
            byte buf[] = new byte[1024];

            // Interleaves the arrays so that texel i occupies bytes 4i to 4i+3. For example, i = 2
            // writes r[2], g[2] and b[2] to bytes 8, 9 and 10, and alpha to byte 11. The loop
            // reads indices 0 to 255 of each array, so any array with fewer entries throws
            // ArrayIndexOutOfBoundsException.
            for( int i=0; i<256; ++i ) {
                // The byte cast keeps the low 8 bits, so 200 is stored as -56, which has the same
                // bit pattern as unsigned 200.
                buf[i*4+0] = (byte)r[i];
                buf[i*4+1] = (byte)g[i];
                buf[i*4+2] = (byte)b[i];
                // -1 as a byte is 0xFF, the all-ones value, and is written as the fourth byte of
                // every texel.
                buf[i*4+3] = -1;
            }
            // The heap array is wrapped without copying, and the buffer's position starts at 0.
            ByteBuffer buffer = ByteBuffer.wrap(buf);
            // A width of 256 and a height of 1 match the 256 texels packed above.
            textures[0] = TextureUtils.loadTextureFromBuffer(buffer, 256, 1, -1);
        }
    }

    /**
     * Binds the lookup texture to unit 1 and points mt_mask_0 at unit 1 on each draw; the two unit
     * numbers must agree.
     */
    private void bindTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glUniform1i(maskLocations[0], 1);
    }

    /**
     * The 4 * 8 bytes hold 8 floats, the s,t pairs of 4 vertices, in direct native-order memory as
     * GL vertex pointers require. Only the ByteBuffer is kept, so its position is reset before
     * each draw.
     */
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
        // After deletion the handle goes back to -1, so loadTextures rebuilds the table for a new
        // program.
        GLES20.glDeleteTextures(textures.length, textures, 0);
        textures[0] = -1;
    }

    @Override
    public void createProgram(int program) {
        super.createProgram(program);
        textCoordLocation = GLES20.glGetAttribLocation(this.getProgram(), "aTextCoord");
        maskLocations[0] = GLES20.glGetUniformLocation(this.getProgram(), "mt_mask_0");


        GLES20.glEnableVertexAttribArray(textCoordLocation);

        // The upload is deferred to the task queued with runOnDraw. The -1 check stops a repeated
        // load from creating a second texture.
        runOnDraw(new Runnable() {
            public void run() {
                loadTextures();
            }
        });
    }

    @Override
    protected void onDrawPrepare() {
        GLES20.glEnableVertexAttribArray(textCoordLocation);
        bindTextures();

        ((Buffer)textureCoordBuffer).position(0);
        // glVertexAttribPointer reads from the buffer's current position, hence the rewind above.
        // Two floats per vertex with stride 0 match the packed pairs.
        GLES20.glVertexAttribPointer(textCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
    }
}

/*
 * Draws through the shader loaded from the asset path passed to the superclass, adding one
 * generated texture on unit 1 and a texture-coordinate attribute. createProgram resolves
 * aTextCoord and mt_mask_0 and queues loadMaskTexture, which interleaves three fixed 256-entry
 * channel arrays into one row of RGBA texels. Each draw then goes through onDrawPrepare, which
 * enables the coordinates from setRotation and binds the texture. A -1 in maskTextures marks the
 * texture as absent. loadMaskTexture reads that value to skip a rebuild, and onDestroy sets it
 * again after deletion.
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

public class WeiMeiFilter extends ShaderFilter {

    // mask
    private int[] maskLocations = new int[1];
    /**
     * Texture name of the generated row, or -1 before loadMaskTexture has run and after onDestroy.
     */
    private int[] maskTextures = {-1};

    private int textCoordLocation;
    /**
     * Direct buffer of four u,v float pairs, rebuilt by setRotation and rewound before every draw.
     */
    private ByteBuffer textCoordBuffer;

    private Context context;

    public WeiMeiFilter(Context context) {
        super("assets/real_filter/shader/Shader_WeiMei.mtsl2");
        this.context = context;
        // Gives the filter default unrotated, unflipped coordinates at construction time.
        setRotation(Rotation.NORMAL, false, false);
    }

    /**
     * Runs only while the handle is -1, so calling it again after a successful upload does
     * nothing.
     */
    final void loadMaskTexture() {
        if (maskTextures[0] == -1) {
            // Makes unit 1 active during creation, the same unit bindMaskTexture later binds and
            // assigns to the sampler.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);

            // Indices 0 to 255 of this red array and the green and blue arrays below are read, so
            // none may be shorter than 256 values.
            int[] r_arry = new int[]{
                    43, 44, 46, 47, 48, 49, 51, 52, 52, 54, 55, 56, 57, 58, 59, 60,
                    61, 62, 64, 65, 66, 67, 67, 68, 68, 69, 71, 72, 75, 76, 77, 77,
                    78, 79, 80, 81, 82, 83, 83, 86, 87, 88, 89, 90, 91, 92, 93, 95,
                    96, 97, 99, 100, 101, 102, 102, 103, 104, 106, 107, 108, 108, 109, 110, 111,
                    112, 113, 113, 115, 116, 117, 118, 119, 119, 120, 120, 121, 121, 122, 125, 126,
                    127, 128, 129, 129, 130, 131, 132, 132, 134, 135, 136, 137, 138, 139, 140, 140,
                    141, 141, 143, 144, 145, 146, 147, 149, 150, 150, 151, 152, 154, 155, 155, 155,
                    156, 156, 157, 158, 159, 159, 160, 162, 163, 164, 165, 165, 166, 167, 168, 169,
                    169, 170, 172, 172, 174, 174, 174, 175, 176, 176, 177, 178, 179, 179, 181, 182,
                    183, 183, 184, 185, 186, 186, 187, 188, 188, 190, 190, 191, 191, 192, 193, 193,
                    194, 195, 195, 195, 197, 197, 199, 200, 200, 201, 202, 202, 202, 203, 203, 204,
                    204, 205, 205, 207, 208, 208, 209, 209, 210, 211, 211, 212, 212, 213, 214, 214,
                    215, 215, 217, 217, 218, 218, 219, 219, 221, 221, 222, 223, 223, 224, 224, 225,
                    225, 226, 226, 228, 228, 228, 228, 229, 229, 230, 230, 231, 231, 232, 232, 234,
                    235, 235, 235, 236, 236, 237, 237, 238, 238, 239, 239, 239, 239, 240, 242, 242,
                    244, 244, 245, 245, 246, 246, 246, 246, 247, 248, 248, 249, 249, 250, 250, 251
            };
            int[] g_arry = new int[]{
                    43, 44, 46, 47, 48, 49, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60,
                    61, 62, 63, 65, 66, 67, 68, 69, 71, 72, 74, 75, 76, 76, 77, 78,
                    79, 80, 81, 82, 83, 84, 86, 87, 88, 89, 90, 92, 93, 94, 95, 96,
                    97, 99, 100, 101, 102, 103, 104, 104, 105, 106, 107, 108, 109, 110, 111, 112,
                    113, 114, 115, 116, 117, 119, 119, 120, 121, 122, 123, 125, 126, 127, 128, 129,
                    129, 129, 130, 131, 131, 132, 133, 134, 135, 136, 137, 137, 138, 139, 140, 141,
                    142, 144, 145, 145, 146, 147, 149, 150, 151, 151, 152, 153, 154, 155, 156, 156,
                    156, 157, 158, 159, 160, 160, 161, 162, 163, 163, 164, 164, 165, 166, 167, 168,
                    168, 170, 171, 172, 172, 174, 174, 175, 175, 176, 177, 178, 178, 178, 179, 180,
                    181, 181, 182, 183, 183, 184, 185, 186, 186, 187, 188, 188, 188, 189, 190, 190,
                    190, 191, 191, 192, 194, 194, 195, 195, 197, 197, 198, 199, 199, 200, 200, 201,
                    202, 202, 202, 203, 204, 204, 204, 204, 205, 206, 206, 207, 207, 207, 208, 209,
                    209, 210, 210, 211, 211, 212, 212, 213, 213, 214, 214, 215, 215, 216, 217, 217,
                    217, 217, 217, 219, 219, 221, 221, 222, 223, 223, 223, 224, 224, 225, 225, 226,
                    226, 227, 227, 227, 228, 228, 228, 229, 229, 230, 230, 230, 231, 231, 232, 232,
                    233, 233, 234, 234, 234, 235, 235, 236, 236, 237, 237, 237, 238, 238, 239, 239
            };
            int[] b_arry = new int[]{
                    71, 72, 72, 74, 75, 75, 77, 78, 78, 79, 80, 80, 80, 81, 81, 82,
                    83, 83, 84, 85, 85, 86, 86, 87, 87, 88, 89, 89, 91, 92, 92, 93,
                    94, 94, 95, 96, 96, 97, 99, 99, 100, 101, 101, 101, 102, 102, 103, 104,
                    105, 105, 106, 107, 107, 108, 109, 109, 110, 111, 111, 112, 113, 113, 113, 114,
                    115, 115, 116, 117, 117, 118, 119, 120, 120, 121, 121, 121, 122, 123, 125, 125,
                    126, 127, 127, 127, 128, 129, 129, 129, 130, 130, 131, 132, 133, 133, 133, 134,
                    135, 135, 135, 136, 136, 137, 138, 140, 140, 141, 142, 142, 142, 143, 143, 144,
                    144, 145, 146, 147, 147, 149, 150, 151, 151, 151, 152, 153, 154, 154, 155, 156,
                    156, 156, 156, 157, 158, 159, 159, 159, 159, 160, 161, 161, 162, 162, 163, 163,
                    163, 164, 165, 166, 167, 167, 167, 168, 169, 170, 171, 171, 171, 172, 174, 174,
                    174, 174, 175, 176, 176, 176, 177, 177, 178, 179, 179, 180, 181, 182, 182, 182,
                    182, 183, 183, 184, 186, 187, 187, 187, 188, 189, 189, 190, 190, 190, 190, 190,
                    191, 191, 192, 193, 193, 194, 195, 195, 195, 197, 198, 198, 199, 199, 200, 201,
                    201, 202, 202, 202, 202, 203, 203, 204, 204, 204, 204, 204, 205, 205, 206, 206,
                    207, 207, 208, 208, 209, 210, 210, 211, 211, 212, 212, 212, 213, 214, 214, 215,
                    215, 216, 216, 216, 216, 217, 217, 217, 217, 218, 218, 219, 219, 221, 221, 222
            };
            // 256 texels times four bytes per texel gives 1024 bytes.
            int COLOR16_SIZE = 1024;
            byte[] rgbaValue = new byte[COLOR16_SIZE];
            // Entry i of each table becomes texel i. For i = 10 the red, green and blue bytes go
            // to offsets 40, 41 and 42, and alpha 0xFF goes to offset 43.
            for (int i = 0; i < 256; i++) {
                rgbaValue[i * 4 + 3] = (byte) 0xFF;
                // Values above 127 turn negative after the byte cast, but the bit pattern is kept:
                // 251 becomes -5 and is still 0xFB.
                rgbaValue[i * 4 + 0] = (byte) r_arry[i];
                rgbaValue[i * 4 + 1] = (byte) g_arry[i];
                rgbaValue[i * 4 + 2] = (byte) b_arry[i];
            }
            ByteBuffer buffer = ByteBuffer.wrap(rgbaValue);
            // The texture is 256 by 1; the returned name replaces -1 so later calls skip the
            // rebuild.
            maskTextures[0] = TextureUtils.loadTextureFromBuffer(buffer, 256, 1, -1);
        }
    }

    /**
     * Sets mt_mask_0 to unit 1 while the mask is bound there; changing one unit without the other
     * would sample the wrong texture.
     */
    private void bindMaskTexture() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[0]);
        GLES20.glUniform1i(maskLocations[0], 1);
    }

    /**
     * Replaces the coordinate buffer; it holds 32 bytes, so more than eight coordinates would make
     * put throw BufferOverflowException.
     */
    public void setRotation(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
        float[] textCoords = TextureCoordUtil.getTextureCoords(rotation, flipHorizontal, flipVertical);
        // Native byte order lets GL read the floats directly from the direct buffer's memory.
        final ByteBuffer byteBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        // After flip the float view's limit equals the values written, and onDrawPrepare resets
        // the byte buffer's position to 0 before use.
        floatBuffer.put(textCoords);
        ((Buffer) floatBuffer).flip();
        textCoordBuffer = byteBuffer;
    }


    /**
     * Runs before each draw: coordinates are attached as two floats per vertex with stride 0,
     * after the mask is bound.
     */
    @Override
    protected void onDrawPrepare() {
        GLES20.glEnableVertexAttribArray(textCoordLocation);
        bindMaskTexture();
        ((Buffer) textCoordBuffer).position(0);
        GLES20.glVertexAttribPointer(textCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textCoordBuffer);
    }

    /**
     * Lookups use getProgram, so they only give valid locations after super.createProgram has
     * built it.
     */
    @Override
    public void createProgram(int aPosLocation) {
        super.createProgram(aPosLocation);
        textCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
        maskLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
        GLES20.glEnableVertexAttribArray(textCoordLocation);
        // The upload is deferred through runOnDraw instead of happening inside createProgram.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                loadMaskTexture();
            }
        });
    }

    /**
     * Deletes one texture name and restores -1, so a new createProgram leads to a new upload.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, maskTextures, 0);
        maskTextures[0] = -1;
    }

    /**
     * Adds nothing of its own; the answer comes from the base filter.
     */
    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

}

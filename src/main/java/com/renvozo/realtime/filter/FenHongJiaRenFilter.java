/*
 * Draws with the shader at the given asset path plus three extra textures: two bitmaps read from
 * assets and a 256-by-1 RGBA lookup texture built in code from three per-channel integer tables.
 * createProgram finds the aTextCoord attribute and the mt_mask_0 to mt_mask_2 sampler uniforms,
 * then hands loadTextures to runOnDraw. On each draw, onDrawPrepare binds the three textures to
 * units 1 to 3 and points the attribute at the texture-coordinate buffer. textureIds is the shared
 * state: -1 in a slot means the texture still has to be created. loadTextures fills only those
 * slots, and onDestroy deletes the textures and writes -1 back so a later createProgram rebuilds
 * them.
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

public class FenHongJiaRenFilter extends ShaderFilter {

    /**
     * Builds the starting texture-coordinate buffer with no rotation or flip. Field initializers
     * have already run after the super call, so the buffer assigned here stays in place.
     */
    public FenHongJiaRenFilter(Context context) {
        super("assets/real_filter/shader/Shader_FenHongJiaRen.mtsl2");
        this.context = context;
        this.updateTextureCoords(Rotation.NORMAL, false, false);
    }

    /**
     * Location of aTextCoord in the linked program, valid only after createProgram. It is enabled
     * there and enabled again on every draw.
     */
    private int textureCoordLocation;
    /**
     * Direct buffer of 8 native-order floats (4 vertices × 2 coordinates). updateTextureCoords
     * replaces it whole; drawing only rewinds its position.
     */
    private ByteBuffer textureCoordBuffer;
    /**
     * Used only by loadTextures to open the asset bitmaps.
     */
    private Context context;
    /**
     * Sampler uniform locations for mt_mask_0, mt_mask_1 and mt_mask_2, in the same order as the
     * slots of textureIds.
     */
    private int[] maskLocations = new int[3];
    /**
     * GL texture names for the two asset bitmaps and the lookup table. -1 marks a slot that
     * loadTextures still has to fill.
     */
    private int[] textureIds = new int[]{-1, -1, -1};

    /**
     * Slot i goes to texture unit i+1, and its sampler uniform is set to that same number, so
     * mt_mask_0 samples GL_TEXTURE1 and so on; unit 0 is never touched here. glUniform1i acts on
     * the current program, so this only has an effect while this filter's program is in use.
     */
    private void bindTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[0]);
        GLES20.glUniform1i(this.maskLocations[0], 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[1]);
        GLES20.glUniform1i(this.maskLocations[1], 2);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textureIds[2]);
        GLES20.glUniform1i(this.maskLocations[2], 3);
    }

    /**
     * Creates only the slots still holding -1, so running it again after a full load does nothing.
     * It makes GL calls and so needs the GL context current on the calling thread.
     */
    final void loadTextures() {
        if (this.textureIds[0] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(this.context, "style/sucai1.jpg");
            // Selecting unit 1 before the upload keeps this load on the same unit that
            // bindTextures later binds for slot 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            this.textureIds[0] = TextureUtils.loadTexture(bitmap, -1, false);
            // The bitmap is released as soon as its id is stored. A reload after onDestroy decodes
            // the asset again.
            bitmap.recycle();
        }
        if (this.textureIds[1] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(this.context, "style/PSOverlay60.png");
            // Unit 2 matches the unit bindTextures uses for slot 1.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            this.textureIds[1] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
        if (this.textureIds[2] == -1) {
            // Unit 3 matches the unit bindTextures uses for the lookup slot.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            // 256x1 RGBA lookup table built from the per-channel curves below
            byte[] tempArray = new byte[256 * 4];
            // The loop below reads each of the three tables at indices 0 through 255, so each
            // needs at least 256 entries. Every value has to fit in 0–255, since only its low byte
            // is kept.
            final int[] mapTable_r = {27, 28, 31, 32, 34, 35, 39, 40, 41, 43, 45, 46, 47, 49, 51, 52, 53, 57, 58, 60, 62, 64, 65, 66, 67, 69, 70, 72,
                    72, 74, 75, 76, 77, 79, 80, 83, 84, 87, 88, 89, 90, 92, 93, 94, 95, 96, 98, 99, 100, 101, 103, 104, 105, 106, 107, 110, 111, 112, 113, 115,
                    116, 117, 118, 119, 120, 120, 121, 122, 123, 124, 126, 127, 128, 129, 130, 131, 134, 135, 136, 137, 137, 138, 139, 141, 142, 143,
                    144, 145, 145, 146, 147, 148, 149, 150, 151, 152, 153, 154, 156, 157, 157, 158, 159, 160, 161, 162, 163, 164,
                    164, 165, 166, 166, 167, 168, 168, 169, 169, 170, 171, 172, 173, 173, 174, 174, 175, 176, 178, 179,
                    179, 179, 180, 181,
                    182, 183, 183, 183, 184, 185, 186, 186, 186, 187, 188, 189, 189, 190, 190, 191, 192, 192, 192, 193,
                    193, 194, 195, 195, 196, 197, 197, 198, 199, 199, 200, 201, 201, 202, 202, 203,
                    203, 203, 203, 204,
                    205, 206, 206, 206, 207, 208, 208, 208, 208, 209, 209, 210, 210, 211, 211, 212, 213, 213, 213, 213,
                    214, 214, 214, 215, 216, 216, 216, 216, 217, 217, 217, 217, 218, 218, 220, 220, 220, 221, 222, 222,
                    222, 222,
                    223, 223, 224, 224, 224, 225, 226, 226, 226, 227, 227, 227, 227, 227, 228, 229, 229, 229, 230, 230,
                    231, 231, 231, 231, 232, 232, 233, 233, 233, 234, 235, 235, 235, 235, 235, 236, 236, 236, 237, 238,
                    238, 238};
            final int[] mapTable_g = {0, 0, 0, 0, 0, 0, 1, 3, 6, 7, 8, 9, 11, 12, 13, 14, 16, 17, 18, 19, 20, 22, 23, 24, 26, 27, 28, 29, 30, 31, 33, 34,
                    35, 36, 37, 39, 40, 42, 43, 44, 45, 46, 47, 48, 51, 52, 53, 54, 55, 56, 57, 59, 60, 61,
                    62, 63, 64, 65, 66, 68, 69, 70, 71, 72, 72, 73, 75, 76, 78, 79, 80, 81, 82, 83, 85, 86, 87, 88,
                    89, 90, 91, 93, 94, 95, 96, 97, 98, 99, 100, 102, 103, 104, 105, 106, 107,
                    108, 110, 111, 112, 112, 113, 114, 115, 116, 118, 119, 120, 120, 120, 121, 122, 123, 125, 126, 127,
                    128, 129, 130, 131, 132, 132, 134, 135, 136, 137, 138, 139,
                    140, 142, 142, 143, 144, 145, 146, 147, 148, 149, 149, 151, 152, 153, 154, 155, 156,
                    156, 157, 159, 160, 161, 162, 162, 163, 164, 164, 165, 165, 167, 168, 168, 169, 169, 170, 171, 172,
                    174, 174, 175, 176, 177, 177, 178, 179, 180, 180, 181, 183, 184, 185, 185, 186, 187, 188, 188,
                    189,
                    191, 191, 192, 193, 194, 194, 194, 195, 196, 196, 197, 199, 199, 200, 201, 202, 202, 203,
                    204, 204, 205, 207, 208, 208, 209, 210, 210, 211, 212, 212, 213, 214, 216, 216, 216, 217, 217, 218,
                    218, 218, 219, 220, 220, 222, 223, 223, 224, 225, 226, 226, 227, 228, 228,
                    229, 231, 231, 232, 233, 233, 234, 235, 235, 236, 237, 237, 239, 240, 240, 240, 240, 240, 240};
            final int[] mapTable_b = {25, 26, 27, 29, 30, 31, 32, 33, 34, 36, 37, 38, 40, 41, 42, 44, 45, 46, 47, 48, 50, 51, 52, 53, 54, 55,
                    57, 58, 59, 61, 62, 63, 65, 66,
                    67, 68, 69, 70, 72, 72, 73, 74, 75, 76, 77, 79, 80, 81, 82, 83, 84, 85, 87, 88,
                    89, 90, 91, 92, 93, 94, 96, 97, 98, 99,
                    100, 101, 102, 103, 104, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 119, 120,
                    120,
                    121, 121, 122, 123, 124, 125, 126, 127, 128, 129, 130, 131, 132, 133, 133, 134, 135, 136, 137, 138,
                    139, 140, 141, 141, 142, 143, 144, 145, 146, 147, 148, 148, 149, 150, 151, 152, 153,
                    154, 154, 154, 155, 156, 157, 158, 159, 159, 160, 161,
                    162, 163, 163, 163, 164, 165, 166, 167, 167, 167, 168, 168, 169, 170, 170, 171, 171, 172, 173, 173,
                    174, 175, 175, 176, 176, 177, 178, 179, 179, 180, 180, 181, 182, 182, 183, 183, 184, 184,
                    185, 185, 186, 187, 187, 188, 188, 189, 189, 190, 191, 191, 191, 192, 193, 193, 193, 194, 195, 196,
                    196, 196, 197, 198, 198, 198, 199, 200, 200, 201, 201, 201, 202, 203,
                    203, 203, 204, 205, 205, 205, 206, 207, 207, 208, 208, 208, 209, 210, 210, 210, 211, 212, 212, 212,
                    213, 213,
                    214, 214, 215, 215, 216, 216, 216, 216, 217, 217, 218, 218, 218, 219, 220, 220, 220, 221, 222, 222,
                    222,
                    223, 223, 224, 224, 224, 225, 226, 226, 226};
            // Pixel i takes bytes i*4 to i*4+3 in R, G, B, A order, with alpha always 255. For
            // example, i = 2 writes 31, 0, 27, 255 into bytes 8–11.
            for (int i = 0; i < 256; i++) {
                tempArray[i * 4 + 3] = (byte) 255;
                // The (byte) cast keeps the low 8 bits, so a table value of 238 is -18 as a Java
                // byte but still 0xEE when GL reads it as unsigned.
                tempArray[i * 4 + 0] = (byte) mapTable_r[i];
                tempArray[i * 4 + 1] = (byte) mapTable_g[i];
                tempArray[i * 4 + 2] = (byte) mapTable_b[i];
            }

            // wrap uses tempArray directly with position 0 and limit 1024, which is exactly one
            // 256 × 1 RGBA image.
            ByteBuffer buffer = ByteBuffer.wrap(tempArray);
            // Width 256 and height 1 match the 1024 bytes filled above.
            this.textureIds[2] = TextureUtils.loadTextureFromBuffer(buffer, 256, 1, -1);

        }
    }

    /**
     * Turns a rotation and flip choice into 8 floats and swaps in a new direct buffer. The change
     * takes effect on the next onDrawPrepare, which reads this field.
     */
    public void updateTextureCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] textureCords = TextureCoordUtil.getTextureCoords(rotation, flipHorizontal, flipVertical);
        // 32 bytes is 8 floats at 4 bytes each. A direct buffer in native byte order can be handed
        // to glVertexAttribPointer as it is.
        ByteBuffer texCoreBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer texCoreArray = texCoreBuffer.asFloatBuffer();
        // Writing through the float view moves only the view's position and limit. The ByteBuffer
        // stored below keeps position 0, which onDrawPrepare sets again anyway.
        texCoreArray.put(textureCords);
        texCoreArray.flip();
        this.textureCoordBuffer = texCoreBuffer;
    }

    @Override
    public void onDestroy() {
        // Base teardown runs first, then all three texture names are deleted. Putting -1 back in
        // every slot is what makes loadTextures create them again after the next createProgram.
        super.onDestroy();
        GLES20.glDeleteTextures(3, this.textureIds, 0);
        this.textureIds[0] = -1;
        this.textureIds[1] = -1;
        this.textureIds[2] = -1;
    }

    @Override
    public void createProgram(int hwoff) {
        // Every lookup below uses getProgram(), so they must come after super.createProgram. A
        // name the shader does not actively use gives -1, and GL ignores glUniform1i on location
        // -1.
        super.createProgram(hwoff);
        this.textureCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");

        this.maskLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
        this.maskLocations[1] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_1");
        this.maskLocations[2] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_2");
        GLES20.glEnableVertexAttribArray(this.textureCoordLocation);

        // Loading goes through runOnDraw instead of running here. Because loadTextures skips
        // filled slots, queuing it each time the program is created never makes duplicate
        // textures.
        runOnDraw(new Runnable() {
            public void run() {
                FenHongJiaRenFilter.this.loadTextures();
            }
        });
    }

    @Override
    protected void onDrawPrepare() {
        // Re-enabled on every draw so the attribute is active even if other GL code disabled it
        // between draws.
        GLES20.glEnableVertexAttribArray(this.textureCoordLocation);
        bindTextures();
        // glVertexAttribPointer reads from the buffer's current position, so it is rewound to 0
        // first.
        textureCoordBuffer.position(0);
        // Two floats per vertex, not normalized, with stride 0 meaning tightly packed.
        GLES20.glVertexAttribPointer(this.textureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, this.textureCoordBuffer);
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }
}

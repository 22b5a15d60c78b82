/*
 * Adds a second texture and a texture-coordinate attribute to the shader filter whose program
 * comes from the asset path given to the superclass. After the base program is built,
 * createProgram looks up aTextCoord and mt_mask_0 and queues loadMaskTexture, which packs three
 * fixed channel tables into a 256-by-1 RGBA texture. Before each draw, onDrawPrepare binds that
 * texture to unit 1 and feeds the coordinates built by setRotation. The maskTextures handle is
 * shared by the load, bind and destroy steps, with -1 meaning no texture exists yet.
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
 *
 * 调色滤镜
 *
 */
public class TianMeiFilter extends ShaderFilter
{
    // mask
    private int[] maskLocations = new int[1];
    /**
     * Holds the one mask texture name; loadMaskTexture builds only while it is -1, and onDestroy
     * puts -1 back after deleting.
     */
    private int[] maskTextures = {-1};

    private int textCoordLocation;
    /**
     * Eight floats (four u,v pairs) in native order, replaced by each setRotation call and read by
     * onDrawPrepare.
     */
    private ByteBuffer textCoordBuffer;

    private Context context;

    public TianMeiFilter(Context context) {
        super("assets/real_filter/shader/Shader_TianMei_Phone.mtsl2");
        this.context = context;
        // Builds an unrotated, unflipped coordinate buffer so onDrawPrepare has data even if
        // setRotation is never called again.
        setRotation(Rotation.NORMAL, false, false);
    }

    /**
     * Creates the mask at most once per handle: it fills a 1024-byte RGBA array and uploads it as
     * a texture 256 wide and 1 high.
     */
    final void loadMaskTexture() {
        if (maskTextures[0] == -1) {
            // Selects unit 1 before the upload, so any binding made while creating the texture
            // lands on the unit the sampler later reads.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            // The loop reads indices 0 to 255 of this array and the next two, so each must hold at
            // least 256 values or it throws ArrayIndexOutOfBoundsException.
            int[] r_arry = new int[]{
                    39, 40, 43, 46, 47, 47, 49, 50, 50, 52, 56, 57, 59, 59, 61, 62, 65, 66, 67, 69, 70, 73, 73, 74, 76,
                    76, 77, 80, 83, 83, 83, 84, 86, 87, 90, 90, 92, 93, 94, 94, 95, 96, 98, 100, 101, 102, 103, 103,
                    106, 107, 108, 109, 110, 112, 113, 114, 114, 116, 117, 117, 119, 120, 123, 124, 124, 125, 126, 127,
                    128, 129, 131, 132, 133, 133, 134, 135, 136, 137, 140, 141, 141, 141, 142, 144, 145, 146, 146, 148,
                    149, 150, 150, 151, 151, 152, 154, 155, 156, 158, 158, 158, 160, 161, 162, 162, 163, 164, 165, 165,
                    166, 167, 169, 170, 171, 171, 172, 172, 173, 174, 175, 175, 176, 177, 178, 179, 179, 180, 181, 182,
                    183, 184, 184, 185, 185, 186, 187, 188, 189, 190, 191, 192, 193, 193, 193, 194, 194, 194, 195, 196,
                    197, 197, 198, 198, 199, 200, 201, 202, 203, 204, 204, 204, 205, 206, 206, 206, 206, 207, 207, 208,
                    208, 209, 210, 210, 212, 212, 212, 212, 213, 214, 215, 216, 216, 216, 217, 217, 218, 219, 219, 220,
                    220, 220, 221, 221, 221, 221, 222, 222, 223, 224, 225, 225, 225, 226, 227, 227, 227, 227, 227, 227,
                    228, 228, 229, 229, 230, 231, 231, 232, 233, 233, 233, 233, 234, 235, 235, 235, 235, 236, 236, 237,
                    237, 237, 237, 237, 238, 238, 238, 238, 239, 239, 240, 240, 241, 241, 242, 242, 242, 242, 242, 243,
                    244, 244, 244, 244, 245, 245, 245, 245
            };
            int[] g_arry = new int[]{
                    33, 34, 36, 38, 38, 39, 41, 43, 44, 47, 49, 49, 50, 53, 53, 55, 57, 57, 59, 60, 61, 62, 63, 65, 68,
                    70, 69, 69, 70, 72, 73, 74, 76, 77, 78, 79, 80, 82, 83, 84, 86, 87, 87, 87, 90, 91, 93, 94, 95, 96,
                    98, 99, 99, 100, 102, 103, 104, 105, 106, 107, 107, 108, 109, 110, 111, 112, 113, 114, 115, 115,
                    116, 118, 119, 120, 121, 124, 124, 125, 126, 128, 129, 130, 131, 131, 133, 133, 134, 135, 136, 137,
                    138, 139, 140, 140, 141, 142, 143, 144, 146, 147, 147, 148, 148, 149, 150, 151, 152, 154, 155, 156,
                    156, 156, 156, 157, 158, 159, 160, 161, 162, 163, 163, 164, 165, 167, 168, 169, 170, 171, 171, 172,
                    173, 174, 174, 175, 176, 177, 178, 178, 179, 180, 181, 182, 182, 182, 183, 183, 184, 185, 185, 186,
                    187, 188, 189, 190, 190, 191, 192, 193, 194, 195, 196, 196, 196, 197, 197, 198, 199, 199, 200, 200,
                    200, 200, 200, 201, 202, 203, 204, 205, 205, 206, 206, 207, 208, 208, 208, 208, 209, 210, 211, 211,
                    212, 212, 213, 214, 215, 215, 215, 216, 216, 217, 217, 217, 218, 219, 220, 220, 221, 221, 222, 222,
                    223, 224, 224, 224, 225, 225, 226, 225, 226, 227, 227, 228, 228, 229, 229, 229, 230, 230, 231, 231,
                    232, 232, 233, 233, 234, 234, 234, 234, 235, 235, 236, 236, 236, 237, 237, 237, 238, 239, 239, 240,
                    240, 240, 240, 241, 241, 242
            };
            int[] b_arry = new int[]{
                    75, 76, 78, 78, 78, 80, 80, 81, 84, 84, 84, 87, 87, 88, 89, 89, 90, 92, 93, 94, 94, 95, 96, 98, 100,
                    100, 99, 102, 103, 104, 105, 106, 107, 107, 108, 109, 109, 110, 112, 113, 115, 116, 117, 117, 118,
                    118, 119, 120, 121, 123, 124, 124, 124, 126, 127, 128, 130, 131, 132, 133, 133, 134, 134, 135, 136,
                    136, 137, 138, 140, 140, 141, 141, 142, 144, 144, 145, 146, 147, 147, 148, 149, 149, 151, 152, 152,
                    153, 153, 154, 155, 156, 157, 157, 159, 160, 160, 160, 161, 162, 163, 164, 165, 165, 166, 166, 167,
                    167, 169, 170, 171, 172, 173, 174, 174, 174, 174, 176, 177, 178, 178, 178, 178, 178, 179, 180, 181,
                    181, 182, 183, 184, 184, 185, 185, 187, 187, 188, 189, 189, 189, 190, 190, 191, 192, 193, 194, 195,
                    195, 195, 195, 196, 196, 197, 197, 197, 197, 198, 199, 200, 200, 200, 200, 201, 202, 202, 202, 202,
                    203, 204, 204, 204, 205, 205, 206, 207, 208, 208, 208, 208, 209, 209, 210, 210, 210, 211, 212, 212,
                    212, 212, 212, 213, 213, 214, 215, 215, 216, 216, 216, 216, 216, 217, 218, 218, 218, 219, 219, 219,
                    220, 220, 220, 220, 220, 221, 221, 221, 221, 222, 223, 223, 224, 224, 224, 224, 225, 225, 226, 226,
                    226, 227, 227, 227, 227, 227, 227, 228, 228, 229, 229, 229, 229, 230, 230, 231, 231, 231, 231, 231,
                    231, 232, 232, 233, 233, 234, 234, 234, 234, 234, 234
            };
            int COLOR16_SIZE = 1024;
            byte[] rgbaValue = new byte[COLOR16_SIZE];
            // Texel i fills bytes 4i to 4i+3 as R, G, B, A; for i = 2 that is bytes 8 to 11, with
            // alpha 0xFF at byte 11.
            for (int i = 0; i < 256; i++) {
                rgbaValue[i * 4 + 3] = (byte) 0xFF;
                // The byte cast keeps the low eight bits: 245 is stored as -11 in Java but reads
                // back as 245 when treated as unsigned.
                rgbaValue[i * 4 + 0] = (byte) r_arry[i];
                rgbaValue[i * 4 + 1] = (byte) g_arry[i];
                rgbaValue[i * 4 + 2] = (byte) b_arry[i];
            }
            ByteBuffer buffer = ByteBuffer.wrap(rgbaValue);
            maskTextures[0] = TextureUtils.loadTextureFromBuffer(buffer, 256, 1, -1);
        }
    }

    /**
     * Binds the mask on unit 1 and sets mt_mask_0 to 1; the uniform value must match the
     * GL_TEXTURE1 unit selected.
     */
    private void bindMaskTexture() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[0]);
        GLES20.glUniform1i(maskLocations[0], 1);
    }

    /**
     * 32 bytes hold exactly eight floats, so a coordinate array longer than eight values would
     * make put throw BufferOverflowException.
     */
    public void setRotation(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
        float[] textCoords = TextureCoordUtil.getTextureCoords(rotation, flipHorizontal, flipVertical);
        final ByteBuffer byteBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        // flip sets the limit to the count written and the position to zero; only the underlying
        // byte buffer is kept.
        floatBuffer.put(textCoords);
        ((Buffer) floatBuffer).flip();
        textCoordBuffer = byteBuffer;
    }


    /**
     * Per draw, enables the attribute, binds the mask, rewinds the byte buffer and passes it as
     * tightly packed float pairs (size 2, stride 0).
     */
    @Override
    protected void onDrawPrepare() {
        GLES20.glEnableVertexAttribArray(textCoordLocation);
        bindMaskTexture();
        ((Buffer) textCoordBuffer).position(0);
        GLES20.glVertexAttribPointer(textCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textCoordBuffer);
    }

    /**
     * The attribute and uniform lookups need the program handle, so they must follow
     * super.createProgram.
     */
    @Override
    public void createProgram(int aPosLocation) {
        super.createProgram(aPosLocation);
        textCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
        maskLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
        GLES20.glEnableVertexAttribArray(textCoordLocation);
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                loadMaskTexture();
            }
        });
    }

    /**
     * Deletes the mask after the base cleanup and resets the handle to -1, so a later
     * createProgram queues a fresh upload.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, maskTextures, 0);
        maskTextures[0] = -1;
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }
}

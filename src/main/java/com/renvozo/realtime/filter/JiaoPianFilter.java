/*
 * Builds a one-row, 256-texel colour table from three channel arrays and binds it on unit 1 to the
 * JiaoPian shader's mt_tempData1 sampler, passing texture coordinates alongside. Construction
 * fills the coordinate buffer through setRotation. createProgram resolves the locations and queues
 * loadTexture via runOnDraw, and onDrawPrepare binds the table and coordinates on every draw.
 * textures[0] is shared state: -1 tells loadTexture to build the table, and onDestroy writes -1
 * back after deleting it, so the table is rebuilt on the next load.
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
 * Relies on ShaderFilter's getProgram and runOnDraw. Its createProgram and onDestroy call the base
 * version first, while onDrawPrepare does not call the base version.
 */
public class JiaoPianFilter extends ShaderFilter {

    private Context context;
    /**
     * Coordinate data as a byte buffer. setRotation replaces it with a new buffer, and
     * onDrawPrepare reads it every draw.
     */
    private ByteBuffer vertexBuffer;

    public JiaoPianFilter(Context context) {
        super("assets/real_filter/shader/Shader_JiaoPian.mtsl2");
        this.context = context;
        // Runs after this class's field initializers, so the coordinate buffer exists before the
        // first draw.
        setRotation(Rotation.NORMAL, false, false);
    }

    /**
     * Guarded by the -1 sentinel, so running it more than once builds the table once until
     * onDestroy clears the slot. It issues GL calls and therefore needs a current GL context.
     */
    final void loadTexture() {
        if (textures[0] == -1) {

            // Makes unit 1 active before creation, so a bind inside createTexture affects the same
            // unit that bindTexture later uses.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            // 256x1 RGBA colour lookup table
            byte[] rgba = new byte[256 * 4];

            // Entry i of r, g and b together gives texel i; the loop below reads indices 0 to 255
            // of each array.
            int[] r = {19, 19, 19, 19, 19, 19, 19, 19, 19, 19, 20, 20, 20, 20, 22, 22, 
                22, 23, 23, 24, 24, 24, 24, 24, 25, 25, 26, 26, 27, 28, 28, 29, 
                30, 30, 31, 33, 33, 34, 35, 36, 36, 36, 37, 38, 39, 40, 40, 41, 
                42, 43, 44, 45, 47, 48, 49, 49, 50, 51, 52, 53, 54, 55, 56, 58, 
                59, 60, 62, 63, 64, 65, 66, 67, 68, 69, 70, 72, 73, 74, 75, 77, 
                78, 78, 81, 82, 83, 85, 86, 87, 89, 90, 91, 92, 93, 95, 96, 97, 
                99, 100, 102, 103, 104, 106, 107, 108, 109, 112, 113, 115, 116, 117, 119, 119, 
                121, 122, 124, 125, 127, 128, 130, 131, 132, 133, 135, 136, 138, 139, 141, 142, 
                144, 145, 147, 147, 149, 150, 152, 153, 155, 156, 158, 158, 159, 160, 162, 163, 
                165, 166, 168, 169, 170, 171, 172, 174, 175, 177, 178, 180, 181, 182, 184, 185, 
                186, 186, 187, 189, 190, 192, 193, 194, 196, 196, 197, 199, 200, 201, 203, 203, 
                204, 206, 207, 207, 208, 210, 211, 212, 213, 214, 216, 216, 217, 218, 219, 220, 
                221, 222, 223, 224, 225, 226, 227, 228, 228, 229, 230, 231, 232, 233, 233, 234, 
                235, 236, 236, 237, 237, 238, 239, 240, 240, 241, 242, 243, 243, 244, 244, 244, 
                245, 246, 246, 246, 247, 247, 248, 248, 249, 249, 250, 250, 250, 251, 251, 252, 
                252, 252, 253, 253, 253, 253, 254, 254, 254, 254, 254, 254, 254, 254, 254, 255};

            int[] g = {37, 37, 37, 37, 37, 37, 37, 37, 37, 37, 39, 39, 39, 39, 40, 40, 
                40, 40, 40, 41, 41, 41, 42, 42, 43, 43, 44, 44, 45, 45, 45, 46, 
                47, 47, 48, 49, 49, 50, 51, 52, 52, 53, 53, 55, 56, 57, 57, 58, 
                59, 59, 60, 61, 62, 63, 64, 65, 65, 66, 67, 68, 69, 70, 71, 73, 
                73, 74, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 90, 
                91, 92, 93, 94, 95, 97, 98, 98, 100, 101, 102, 104, 104, 106, 108, 109, 
                111, 112, 113, 114, 115, 117, 118, 119, 120, 122, 123, 124, 125, 126, 128, 129, 
                131, 131, 133, 134, 136, 137, 138, 139, 141, 142, 143, 144, 146, 147, 149, 150, 
                151, 152, 154, 155, 156, 157, 159, 159, 160, 161, 163, 164, 166, 167, 168, 169, 
                171, 172, 173, 174, 175, 177, 178, 179, 180, 182, 183, 185, 186, 186, 188, 189, 
                190, 191, 191, 193, 194, 196, 197, 197, 199, 200, 201, 203, 204, 204, 206, 207, 
                208, 209, 209, 210, 211, 213, 214, 214, 215, 216, 218, 219, 220, 221, 222, 222, 
                222, 224, 225, 226, 227, 227, 228, 229, 230, 231, 232, 232, 233, 234, 234, 235, 
                236, 237, 237, 238, 239, 239, 240, 241, 241, 242, 243, 244, 244, 244, 245, 245, 
                245, 246, 246, 247, 248, 248, 249, 249, 249, 249, 250, 250, 250, 251, 251, 252, 
                252, 252, 253, 253, 253, 253, 254, 254, 254, 254, 254, 254, 254, 254, 254, 255};

            int[] b = {51, 51, 51, 51, 51, 51, 51, 51, 51, 51, 52, 52, 52, 52, 52, 52, 
                52, 53, 53, 54, 54, 54, 55, 55, 56, 56, 56, 56, 57, 58, 58, 59, 
                60, 60, 60, 61, 61, 61, 62, 62, 62, 63, 64, 65, 66, 66, 66, 67, 
                68, 69, 69, 70, 71, 72, 73, 73, 74, 75, 76, 77, 77, 78, 79, 80, 
                81, 82, 83, 83, 84, 85, 87, 88, 88, 89, 90, 91, 92, 93, 94, 94, 
                95, 96, 98, 98, 99, 101, 101, 102, 104, 104, 105, 107, 108, 109, 110, 111, 
                112, 113, 115, 115, 116, 118, 119, 120, 121, 123, 123, 125, 126, 126, 128, 129, 
                130, 131, 133, 134, 135, 136, 137, 138, 140, 141, 142, 143, 144, 145, 147, 148, 
                149, 151, 153, 153, 155, 156, 157, 158, 159, 160, 162, 163, 164, 165, 167, 167, 
                169, 170, 171, 172, 173, 175, 175, 177, 178, 179, 180, 181, 182, 183, 186, 187, 
                188, 189, 190, 191, 192, 193, 194, 195, 197, 198, 198, 200, 201, 201, 203, 204, 
                204, 206, 208, 209, 209, 211, 212, 213, 213, 214, 216, 216, 217, 218, 219, 220, 
                220, 222, 223, 223, 224, 226, 227, 228, 228, 229, 230, 231, 232, 232, 233, 234, 
                235, 235, 235, 236, 237, 238, 238, 239, 239, 240, 242, 243, 243, 244, 244, 244, 
                245, 246, 246, 247, 247, 247, 248, 248, 249, 249, 250, 250, 250, 250, 250, 251, 
                251, 251, 252, 252, 252, 252, 253, 253, 253, 253, 253, 253, 253, 253, 253, 255};

            // Packs the channels in RGBA order with opaque alpha 0xff. Casting keeps the low eight
            // bits, so 254 becomes the byte -2 and still reads back as 254 when GL takes it as
            // unsigned.
            for (int i = 0; i < 256; i++) {
                rgba[i * 4 + 3] = (byte) 0xff;
                rgba[i * 4 + 0] = (byte) r[i];
                rgba[i * 4 + 1] = (byte) g[i];
                rgba[i * 4 + 2] = (byte) b[i];
            }
            // The wrapped buffer starts at position 0 and spans 256 × 4 = 1024 bytes, exactly one
            // row of 256 texels.
            final ByteBuffer rgbaBuffer = ByteBuffer.wrap(rgba);
            textures[0] = TextureUtils.createTexture(rgbaBuffer, 256, 1, -1);

        }
    }

    /**
     * Passes unit index 1 to the sampler, not the texture name. It acts on the program in use, so
     * this filter's program must be active.
     */
    private void bindTexture() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glUniform1i(maskLocations[0], 1);

    }

    /**
     * Fetches coordinates for the rotation and flips and places them in a native-order direct
     * buffer, which GLES20.glVertexAttribPointer accepts. It keeps the byte buffer, not the float
     * view. put throws BufferOverflowException on more than eight floats.
     */
    public void setRotation(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
        float[] textureCoords = TextureCoordUtil.getTextureCoords(rotation, flipHorizontal, flipVertical);
        // room for 8 floats
        final ByteBuffer byteBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        final FloatBuffer texCoors = byteBuffer.asFloatBuffer();
        texCoors.put(textureCoords);
        ((Buffer) texCoors).flip();
        // Flipping the float view leaves the byte buffer at position 0 with its full 32-byte
        // limit. onDrawPrepare also rewinds it before use.
        vertexBuffer = byteBuffer;
    }

    /**
     * Location of aTextCoord, read again by each createProgram.
     */
    private int textureCoordLocation;
    /**
     * Location of the mt_tempData1 sampler. It is -1 if the shader lacks it, and GL then ignores
     * the glUniform1i in bindTexture.
     */
    private int[] maskLocations = new int[1];
    /**
     * Name of the table texture, or -1 while none exists.
     */
    private int[] textures = new int[] {
            -1
    };

    /**
     * Frees the table after the base teardown and restores -1, so the next loadTexture creates a
     * new texture instead of binding a deleted name.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, textures, 0);
        textures[0] = -1;
    }

    /**
     * Reads the locations from getProgram after the base call. The table upload waits in runOnDraw
     * rather than happening inline.
     */
    @Override
    public void createProgram(final int glContext) {
        super.createProgram(glContext);
        textureCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");

        maskLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData1");
        GLES20.glEnableVertexAttribArray(textureCoordLocation);

        runOnDraw(new Runnable() {
            @Override
            public void run() {
                loadTexture();
            }
        });
    }

    /**
     * Each draw re-enables the attribute, binds the table on unit 1, and rewinds the buffer. It
     * then hands the buffer to GL as packed two-float pairs with stride 0, so eight floats make
     * four vertices.
     */
    @Override
    protected void onDrawPrepare() {
        GLES20.glEnableVertexAttribArray(textureCoordLocation);
        bindTexture();
        ((Buffer) vertexBuffer).position(0);
        GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
    }

    /**
     * No extra condition beyond the base class.
     */
    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

}

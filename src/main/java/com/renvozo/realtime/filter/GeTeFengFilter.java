/*
 * Builds a 256-texel colour table from three channel arrays, uploads it as a one-row texture on
 * unit 1, and feeds it to the GeTeFeng shader together with the texture coordinates on each draw.
 * setRotation fills the coordinate buffer at construction and whenever it is called later.
 * createProgram looks up the attribute and sampler locations and hands loadTexture to runOnDraw.
 * onDrawPrepare then binds the table and points the attribute at the buffer. The textures array is
 * shared between loadTexture and onDestroy, with -1 meaning no texture exists, so after onDestroy
 * the next loadTexture builds the table again.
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
 * Builds on ShaderFilter's getProgram and runOnDraw. Its createProgram and onDestroy overrides
 * call the base version first, while onDrawPrepare does not call the base version.
 */
public class GeTeFengFilter extends ShaderFilter {

    private Context context;
    /**
     * Holds the byte view of the coordinate data. setRotation replaces it rather than refilling
     * it, and onDrawPrepare needs it non-null, which the constructor guarantees.
     */
    private ByteBuffer vertexBuffer;

    public GeTeFengFilter(Context context) {
        super("assets/real_filter/shader/Shader_GeTeFeng_Phone.mtsl2");
        this.context = context;
        // This runs after this class's field initializers, so vertexBuffer is ready before any
        // draw; later calls can swap in another orientation.
        setRotation(Rotation.NORMAL, false, false);
    }

    /**
     * Does nothing unless textures[0] is still -1, so repeated runs create the table once until
     * onDestroy resets the slot. It makes GL calls, so it needs a current GL context;
     * createProgram passes it to runOnDraw rather than calling it directly.
     */
    final void loadTexture() {
        if (textures[0] == -1) {
            // Selects unit 1 first, so any binding made inside createTexture lands on unit 1, the
            // unit bindTextures later uses for this table.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);

            // 256x1 RGBA colour lookup table
            byte[] rgba = new byte[256 * 4];
            
            // r, g and b are read in step by index: entries i of the three arrays together form
            // texel i of the table.
            int[] r = {12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 
                12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 12, 
                12, 14, 16, 20, 22, 25, 30, 32, 33, 36, 38, 38, 38, 44, 44, 49, 
                50, 52, 52, 57, 57, 58, 61, 62, 65, 66, 66, 69, 72, 73, 74, 76, 
                77, 83, 84, 84, 85, 87, 88, 90, 92, 94, 96, 97, 98, 99, 99, 100, 
                102, 103, 104, 106, 108, 110, 112, 113, 114, 115, 118, 120, 120, 121, 123, 124, 
                125, 125, 127, 129, 129, 129, 133, 134, 135, 135, 137, 138, 139, 142, 142, 142, 
                143, 144, 145, 146, 147, 148, 150, 150, 151, 151, 153, 155, 155, 156, 157, 158, 
                158, 159, 160, 160, 161, 161, 162, 162, 163, 165, 167, 168, 168, 169, 170, 170, 
                170, 171, 172, 172, 173, 174, 174, 175, 175, 178, 178, 179, 179, 179, 180, 180, 
                180, 182, 182, 182, 183, 184, 184, 184, 184, 185, 185, 187, 187, 188, 190, 190, 
                190, 190, 191, 191, 192, 192, 193, 193, 193, 193, 195, 195, 196, 196, 197, 197, 
                197, 197, 198, 198, 199, 199, 199, 200, 200, 200, 203, 203, 203, 203, 204, 205, 
                205, 205, 205, 206, 206, 207, 207, 207, 207, 207, 207, 208, 208, 208, 210, 210, 
                211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 
                211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 211, 211};

            
            int[] g = {39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 
                39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 39, 
                39, 39, 39, 39, 39, 39, 42, 45, 48, 50, 50, 53, 53, 53, 54, 58, 59, 
                60, 62, 63, 64, 64, 68, 70, 71, 71, 71, 74, 74, 74, 78, 80, 81, 
                84, 85, 85, 86, 88, 89, 90, 93, 95, 96, 97, 99, 100, 100, 102, 103, 
                104, 107, 109, 110, 111, 112, 115, 116, 117, 120, 121, 122, 123, 124, 125, 127, 
                132, 132, 133, 134, 136, 137, 138, 141, 145, 145, 145, 145, 148, 149, 151, 151, 
                152, 154, 158, 158, 160, 161, 161, 163, 163, 167, 169, 169, 169, 169, 169, 171, 
                171, 173, 174, 174, 176, 179, 181, 181, 181, 181, 183, 184, 185, 185, 186, 188, 
                189, 189, 190, 191, 192, 192, 193, 194, 194, 195, 197, 197, 197, 197, 199, 201, 
                202, 202, 202, 203, 203, 204, 204, 205, 206, 206, 206, 207, 207, 207, 208, 208, 
                210, 211, 211, 211, 212, 212, 212, 214, 215, 215, 215, 215, 215, 215, 215, 215, 
                218, 218, 218, 218, 218, 219, 220, 220, 220, 220, 221, 221, 221, 222, 222, 222, 
                222, 223, 223, 223, 223, 224, 224, 224, 224, 226, 226, 227, 227, 227, 227, 228, 
                228, 228, 228, 228, 228, 228, 229, 229, 229, 229, 231, 231, 231, 231, 231, 231, 
                231, 231, 231, 231, 231, 231, 231, 231, 231, 231, 231, 231, 231, 231, 231};
            
            
            int[] b = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 3, 5, 
                5, 6, 7, 9, 9, 10, 10, 12, 12, 13, 16, 16, 17, 18, 
                20, 21, 22, 24, 25, 25, 25, 28, 29, 29, 31, 31, 33, 34, 
                36, 36, 39, 41, 43, 43, 44, 46, 46, 47, 47, 51, 52, 52, 
                54, 55, 57, 60, 60, 61, 64, 65, 68, 69, 70, 71, 73, 75, 
                76, 76, 78, 79, 80, 83, 83, 84, 84, 89, 90, 91, 91, 94, 
                95, 96, 97, 100, 101, 102, 103, 104, 104, 107, 109, 110, 110, 112, 114, 115, 116, 117, 
                119, 119, 119, 121, 126, 127, 127, 128, 130, 130, 131, 132, 134, 134, 134, 135, 137, 137, 
                137, 140, 141, 142, 143, 145, 145, 145, 146, 146, 147, 148, 148, 152, 154, 155, 155, 155, 
                155, 156, 157, 158, 159, 159, 160, 160, 160, 163, 163, 163, 163, 167, 168, 168, 168, 169, 
                170, 170, 171, 173, 173, 173, 173, 174, 175, 175, 177, 178, 178, 178, 180, 180, 180, 180, 
                180, 182, 182, 183, 183, 183, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 
                185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 
                185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185, 185};
            
            // Interleaves the channels in RGBA order with alpha fixed at 0xff. The byte cast keeps
            // the low eight bits, so 211 is stored as -45 but still reads back as 211 when GL
            // treats the byte as unsigned.
            for (int i = 0; i < 256; i++) {
                rgba[i * 4 + 3] = (byte) 0xff;
                rgba[i * 4 + 0] = (byte) r[i];
                rgba[i * 4 + 1] = (byte) g[i];
                rgba[i * 4 + 2] = (byte) b[i];
            }
            // wrap yields a heap buffer positioned at 0 over the whole 1024-byte array, that is
            // 256 texels of 4 bytes each.
            ByteBuffer rgbaBuffer = ByteBuffer.wrap(rgba);
            textures[0] = TextureUtils.createTexture(rgbaBuffer, 256, 1, -1);

        }
    }

    /**
     * The 1 passed to glUniform1i is the texture unit index, not the texture name. Like any
     * glUniform call it affects the program in use, so it must run while this filter's program is
     * active.
     */
    private void bindTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glUniform1i(maskLocations[0], 1);

    }

    /**
     * Gets the coordinates for the rotation and flips from TextureCoordUtil and copies them into a
     * native-order direct buffer, the form GLES20.glVertexAttribPointer accepts. It keeps the byte
     * buffer rather than the float view. put throws BufferOverflowException if more than eight
     * floats come back.
     */
    public void setRotation(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
        float[] textureCoords = TextureCoordUtil.getTextureCoords(rotation, flipHorizontal, flipVertical);
        // room for 8 floats
        final ByteBuffer byteBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        final FloatBuffer texCoors = byteBuffer.asFloatBuffer();
        texCoors.put(textureCoords);
        ((Buffer) texCoors).flip();
        // The flip moved only the float view's position and limit. The stored byte buffer keeps
        // position 0 and its 32-byte limit, and onDrawPrepare rewinds it anyway.
        vertexBuffer = byteBuffer;
    }

    /**
     * Location of aTextCoord in the current program, looked up again by each createProgram.
     */
    private int textureCoordLocation;
    /**
     * Sampler location of mt_mask_0. It is -1 if the shader lacks that uniform, and GL then
     * ignores the glUniform1i in bindTextures.
     */
    private int[] maskLocations = new int[1];
    /**
     * GL name of the table texture, or -1 while none exists.
     */
    private int[] textures = new int[] {
            -1
    };

    /**
     * Deletes the table after the base teardown and restores the -1 sentinel, so a later
     * loadTexture creates a fresh texture instead of binding a deleted name.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, textures, 0);
        textures[0] = -1;
    }

    /**
     * The locations are read from getProgram after the base call has run. The upload is deferred
     * through runOnDraw instead of being done inline.
     */
    @Override
    public void createProgram(final int glContext) {
        super.createProgram(glContext);
        textureCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");

        maskLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
        GLES20.glEnableVertexAttribArray(textureCoordLocation);

        runOnDraw(new Runnable() {
            @Override
            public void run() {
                loadTexture();
            }
        });
    }

    /**
     * Runs before each draw. It re-enables the attribute, binds the table on unit 1, and rewinds
     * the buffer to 0. It then describes the data as tightly packed two-float pairs (size 2,
     * stride 0), so eight floats supply four vertices.
     */
    @Override
    protected void onDrawPrepare() {
        GLES20.glEnableVertexAttribArray(textureCoordLocation);
        bindTextures();
        ((Buffer) vertexBuffer).position(0);
        GLES20.glVertexAttribPointer(textureCoordLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
    }

    /**
     * Adds no condition beyond the base class check.
     */
    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

}

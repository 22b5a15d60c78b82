/*
 * Attaches a fixed 256 by 1 RGBA texture to a ShaderFilter program built from the RiXi Lomo shader
 * asset, and feeds that program its own texture-coordinate attribute. createProgram looks up the
 * aTextCoord attribute and the mt_mask_0 sampler, then hands the texture build to runOnDraw. Each
 * onDrawPrepare binds the texture on unit 1 and points aTextCoord at the buffer that
 * setTextureRotation last built. onDestroy deletes the texture and resets its handle, so a later
 * load builds it again.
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

public class RiXiLomoFilter  extends ShaderFilter{





	/**
	 * A one-element array so createProgram can store the location and bindMaskTexture can read it;
	 * it holds 0 until createProgram runs.
	 */
	private int[] maskLocation = new int[1];
	/**
	 * -1 means no texture exists yet: loadMaskTexture builds only while this holds -1, and
	 * onDestroy puts -1 back. It is an array because glDeleteTextures takes an int[].
	 */
	private int[] maskTexture = {-1};
	private Context context;

	/**
	 * Location of aTextCoord in this filter's program, set in createProgram and used on every
	 * draw.
	 */
	private int textCoordHandle2;

	/**
	 * Direct, native-order buffer of 8 floats (u,v for 4 vertices), replaced on each
	 * setTextureRotation call.
	 */
	private ByteBuffer textCoordBuffer;

    public RiXiLomoFilter(Context context)
    {
		super("assets/real_filter/shader/Shader_RiXi_Lomo.mtsl2");
		this.context = context;
        // Builds the first coordinate buffer here so onDrawPrepare never finds textCoordBuffer
        // null.
        setTextureRotation(Rotation.NORMAL, false, false);
    }

	/**
	 * Builds the texture at most once per handle: the method does nothing while maskTexture[0] is
	 * anything other than -1.
	 */
	final void loadMaskTexture() {
		if (maskTexture[0] == -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);

			// 4 bytes per texel (R, G, B, A) times 256 texels gives 1024 bytes.
			byte[] data = new byte[4 * 256];
			// Channel values for texel i, one array per colour; each array needs at least 256
			// entries or the loop below throws ArrayIndexOutOfBoundsException.
			int r[] = {14, 15, 16, 17, 19, 20, 20, 21, 22, 23,
					26, 27, 28, 29, 30, 31, 32, 33, 35, 36,
					36, 38, 39, 40, 41, 43, 44, 44, 46, 47,
					48, 49, 51, 52, 53, 55, 56, 57, 58, 59,
					60, 62, 62, 63, 64, 65, 66, 68, 69, 69,
					72, 73, 74, 75, 76, 77, 78, 79, 80, 81,
					82, 83, 84, 85, 88, 89, 91, 92, 93, 94,
					95, 95, 96, 97, 98, 99, 100, 101, 102, 103,
					105, 106, 107, 108, 110, 111, 112, 113, 114, 115,
					116, 117, 118, 119, 120, 122, 122, 124, 125, 126,
					127, 128, 128, 130, 131, 132, 133, 134, 135, 136,
					137, 138, 138, 140, 141, 142, 143, 144, 145, 146,
					146, 148, 148, 149, 150, 150, 151, 152, 153, 154,
					154, 155, 157, 158, 159, 159, 160, 162, 163, 163,
					165, 166, 166, 167, 168, 169, 169, 170, 171, 171,
					172, 173, 173, 175, 176, 176, 176, 177, 177, 179,
					179, 180, 180, 181, 182, 182, 183, 183, 184, 184,
					185, 186, 186, 188, 188, 189, 189, 190, 191, 193,
					193, 194, 194, 195, 195, 196, 196, 197, 197, 198,
					198, 199, 199, 199, 200, 200, 201, 202, 202, 202,
					202, 203, 203, 203, 204, 204, 205, 205, 206, 206,
					206, 207, 207, 208, 208, 211, 211, 212, 212, 213,
					213, 213, 214, 214, 215, 215, 215, 216, 216, 217,
					217, 217, 218, 219, 219, 219, 220, 220, 220, 221,
					221, 222, 222, 222, 222, 222, 222, 222, 222, 222,
					222, 222, 222, 222, 222, 222};
			int g[] = {21, 22, 23, 24, 26, 27, 31, 32, 33, 34,
					35, 37, 38, 39, 40, 41, 43, 44, 47, 49,
					50, 51, 52, 53, 54, 56, 57, 58, 59, 60,
					61, 62, 63, 66, 67, 68, 69, 70, 71, 72,
					73, 74, 76, 77, 78, 79, 80, 84, 85, 86,
					87, 89, 90, 91, 92, 93, 94, 95, 96, 97,
					98, 99, 101, 102, 103, 105, 106, 107, 108, 109,
					110, 111, 112, 113, 114, 115, 116, 118, 120, 121,
					122, 123, 124, 125, 126, 127, 128, 129, 130, 131,
					133, 134, 136, 137, 138, 139, 140, 141, 142, 143,
					144, 145, 146, 147, 147, 148, 149, 150, 151, 154,
					155, 156, 157, 157, 157, 158, 159, 160, 161, 162,
					163, 164, 164, 165, 166, 167, 169, 170, 170, 171,
					172, 173, 174, 174, 175, 176, 177, 178, 178, 180,
					181, 181, 183, 184, 185, 185, 186, 187, 188, 188,
					189, 190, 190, 191, 192, 192, 193, 194, 194, 195,
					196, 196, 197, 198, 198, 199, 199, 200, 201, 201,
					203, 204, 204, 205, 206, 206, 207, 207, 208, 208,
					209, 209, 209, 210, 210, 211, 211, 212, 212, 213,
					213, 214, 214, 215, 215, 216, 216, 216, 217, 217,
					219, 220, 220, 221, 221, 222, 222, 222, 223, 223,
					224, 224, 225, 225, 225, 226, 226, 227, 227, 228,
					228, 228, 228, 228, 229, 229, 229, 231, 231, 232,
					232, 232, 233, 234, 234, 234, 236, 236, 237, 237,
					237, 238, 238, 238, 239, 239, 240, 240, 240, 240,
					240, 240, 240, 240, 240, 240};
			int b[] = {36, 38, 39, 40, 40, 42, 44, 45, 46, 49,
					50, 50, 51, 54, 55, 55, 59, 59, 60, 61,
					62, 63, 65, 68, 68, 69, 71, 72, 73, 74,
					76, 76, 77, 78, 79, 82, 83, 83, 83, 84,
					88, 89, 90, 91, 93, 93, 94, 96, 96, 97,
					99, 100, 100, 101, 104, 105, 106, 107, 108, 108,
					110, 110, 112, 113, 115, 116, 116, 117, 118, 119,
					120, 122, 124, 124, 124, 126, 127, 128, 130, 131,
					132, 132, 133, 134, 136, 136, 137, 139, 140, 140,
					141, 142, 143, 144, 145, 146, 147, 147, 148, 148,
					149, 150, 152, 153, 155, 156, 156, 158, 159, 160,
					161, 162, 162, 163, 164, 164, 166, 167, 168, 169,
					170, 171, 172, 172, 173, 173, 174, 176, 177, 178,
					180, 181, 181, 182, 183, 183, 183, 184, 186, 187,
					188, 189, 189, 190, 190, 191, 192, 192, 192, 196,
					197, 197, 198, 198, 199, 200, 200, 201, 201, 202,
					203, 203, 203, 204, 205, 207, 207, 208, 209, 210,
					210, 212, 213, 214, 214, 215, 215, 215, 215, 216,
					217, 217, 218, 219, 219, 220, 222, 222, 223, 224,
					224, 225, 225, 226, 227, 227, 228, 228, 228, 228,
					228, 230, 231, 231, 232, 232, 233, 233, 234, 234,
					236, 237, 237, 238, 238, 238, 238, 239, 239, 240,
					240, 241, 241, 241, 241, 241, 242, 242, 243, 243,
					244, 244, 245, 245, 245, 247, 247, 247, 249, 249,
					249, 249, 250, 250, 250, 252, 252, 253, 253, 254,
					254, 254, 254, 254, 255, 255};
			for (int i = 0; i < 256; ++i) {
				// RGBA texel, fully opaque
				data[i * 4 + 3] = (byte) 255;
				// Values above 127 wrap to negative bytes but keep their bits: 222 becomes (byte)
				// -34, still 0xDE, which GL reads as 222. Texel 1 fills bytes 4 to 7.
				data[i * 4 + 0] = (byte) r[i];
				data[i * 4 + 1] = (byte) g[i];
				data[i * 4 + 2] = (byte) b[i];
			}

			ByteBuffer buffer = ByteBuffer.wrap(data);
			// Width 256 and height 1 match the 1024-byte array; the returned name replaces -1, so
			// later calls skip the build.
			maskTexture[0] = TextureUtils.createTexture(buffer, 256, 1, -1);

		}
	}
	/**
	 * The unit picked here and the value given to the sampler must both be 1, or the shader reads
	 * from a different unit. Unit 1 is left active on return.
	 */
	private void bindMaskTexture() {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture[0]);
		GLES20.glUniform1i(maskLocation[0], 1);
	}
	/**
	 * Rebuilds the coordinate buffer from TextureCoordUtil; the result must fit in 8 floats or put
	 * throws BufferOverflowException.
	 */
	public void setTextureRotation(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
		float[] result = TextureCoordUtil.getRotatedCoords(rotation, flipHorizontal, flipVertical);
		ByteBuffer bbTexCoords = ByteBuffer.allocateDirect(32);
		// GL reads the raw bytes, so the floats must be stored in the device's native byte order.
		bbTexCoords.order(ByteOrder.nativeOrder());
		FloatBuffer texCoords = bbTexCoords.asFloatBuffer();
		texCoords.put(result);
		// flip acts only on the float view; the byte buffer stored below is rewound in
		// onDrawPrepare before GL reads it.
		texCoords.flip();
		textCoordBuffer = bbTexCoords;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Frees the GL texture and sets the handle back to -1 so a later loadMaskTexture creates a
		// fresh one.
		GLES20.glDeleteTextures(1, maskTexture, 0);
		maskTexture[0] = -1;
	}

	@Override
	public void createProgram(int vertexShader) {
		// Attribute and uniform locations can be queried only after super has built the program.
		super.createProgram(vertexShader);
		textCoordHandle2 = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
		maskLocation[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");

		GLES20.glEnableVertexAttribArray(textCoordHandle2);
		// The texture is not created here; loadMaskTexture is wrapped in a Runnable and passed to
		// runOnDraw.
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				loadMaskTexture();
			}
		});
	}

	@Override
	protected void onDrawPrepare() {
		GLES20.glEnableVertexAttribArray(textCoordHandle2);
		bindMaskTexture();
		// glVertexAttribPointer reads from the buffer's current position, so the buffer is rewound
		// to the first u value.
		textCoordBuffer.position(0);
		// 2 floats per vertex with stride 0: the u,v pairs are tightly packed, 4 vertices in all.
		GLES20.glVertexAttribPointer(textCoordHandle2, 2, GLES20.GL_FLOAT, false, 0, textCoordBuffer);
	}
	@Override
	public boolean isInitialized() {
		return super.isInitialized();
	}
}

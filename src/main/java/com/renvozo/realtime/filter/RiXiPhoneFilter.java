/*
 * Gives a ShaderFilter built from the RiXi Phone shader asset an extra 256 by 1 RGBA texture,
 * filled from three fixed channel arrays, plus its own texture-coordinate attribute. createProgram
 * finds aTextCoord and the mt_mask_0 sampler, then passes the texture build to runOnDraw. On each
 * draw, onDrawPrepare binds that texture to unit 1 and points aTextCoord at the coordinate buffer
 * from setTextureRotation. onDestroy frees the texture and puts the handle back to -1 so it can be
 * rebuilt.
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

public class RiXiPhoneFilter extends ShaderFilter{
    /**
     * Location of aTextCoord in this program, filled in by createProgram and read each draw.
     */
    private int textCoordHandle3;

	private Context context;
	/**
	 * The sampler location lives in a one-element array; it stays 0 until createProgram sets it.
	 */
	private int[] maskLocation = new int[1];
	/**
	 * Texture name, or -1 while none exists; loadMaskTexture checks this guard and onDestroy
	 * restores it. It is an int[] so it can go straight to glDeleteTextures.
	 */
	private int[] maskTexture = {-1};
	/**
	 * 32-byte direct buffer holding u,v for 4 vertices, rebuilt by setTextureRotation.
	 */
	private ByteBuffer textCoordBuffer;
    public RiXiPhoneFilter(Context context)
    {
		super("assets/real_filter/shader/Shader_RiXi_Phone.mtsl2");
		this.context = context;
        // Sets up a coordinate buffer from the start so onDrawPrepare always has one to rewind.
        setTextureRotation(Rotation.NORMAL, false, false);
    }

	/**
	 * Runs its body only while maskTexture[0] is -1, so repeated calls reuse the existing texture.
	 */
	final void loadMaskTexture() {
		if (maskTexture[0] == -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);

			// 256 texels at 4 bytes each, 1024 bytes in total.
			byte[] data = new byte[4 * 256];
			// Per-channel values indexed by texel; each of r, g and b must have at least 256
			// entries for the loop to finish.
			int r[] = {16, 17, 18, 19, 21, 22, 22, 23, 25, 26,
					29, 30, 31, 32, 33, 34, 35, 35, 37, 38,
					39, 41, 42, 43, 44, 46, 47, 47, 49, 50,
					51, 52, 54, 55, 56, 58, 59, 60, 61, 62,
					63, 65, 66, 67, 68, 69, 70, 72, 73, 73,
					76, 77, 78, 79, 80, 81, 82, 83, 84, 85,
					86, 87, 88, 88, 91, 92, 94, 95, 96, 97,
					98, 98, 99, 100, 101, 102, 103, 104, 105, 106,
					108, 109, 110, 111, 113, 114, 115, 116, 117, 118,
					119, 120, 121, 122, 123, 125, 125, 126, 127, 128,
					129, 130, 130, 132, 133, 134, 135, 136, 137, 138,
					139, 140, 140, 142, 143, 144, 145, 146, 147, 148,
					148, 150, 150, 151, 152, 152, 153, 154, 155, 156,
					156, 157, 159, 160, 161, 161, 163, 164, 165, 165,
					167, 168, 168, 169, 170, 171, 171, 172, 173, 173,
					174, 175, 175, 177, 178, 178, 178, 179, 179, 181,
					181, 182, 182, 183, 184, 184, 185, 185, 186, 186,
					187, 188, 188, 189, 189, 190, 190, 191, 192, 194,
					194, 195, 195, 196, 196, 197, 197, 198, 198, 199,
					199, 200, 200, 200, 201, 201, 202, 203, 203, 203,
					203, 204, 204, 204, 205, 205, 206, 206, 207, 207,
					207, 208, 208, 209, 209, 211, 211, 212, 212, 213,
					213, 213, 214, 214, 215, 215, 215, 216, 216, 218,
					218, 218, 219, 220, 220, 220, 221, 221, 221, 222,
					222, 223, 223, 223, 223, 223, 223, 223, 223, 223,
					223, 223, 223, 223, 223, 223};
			int g[] = {26, 27, 28, 29, 32, 33, 36, 37, 38, 39,
					40, 43, 44, 45, 46, 47, 49, 50, 52, 55,
					56, 57, 58, 59, 60, 62, 63, 64, 65, 66,
					67, 68, 69, 72, 73, 74, 75, 76, 77, 78,
					79, 80, 82, 83, 84, 85, 86, 89, 90, 91,
					92, 94, 95, 96, 97, 98, 99, 100, 101, 101,
					102, 103, 105, 106, 107, 109, 110, 111, 112, 113,
					114, 115, 116, 117, 118, 119, 120, 122, 124, 125,
					126, 127, 128, 129, 130, 131, 132, 132, 133, 134,
					135, 136, 138, 139, 140, 141, 142, 143, 144, 145,
					145, 146, 147, 148, 148, 149, 150, 151, 152, 155,
					156, 157, 158, 159, 159, 159, 160, 161, 162, 163,
					164, 165, 165, 166, 167, 168, 170, 171, 171, 172,
					173, 174, 174, 174, 175, 176, 177, 178, 178, 180,
					181, 181, 182, 183, 184, 184, 186, 186, 187, 187,
					188, 189, 189, 190, 191, 191, 192, 193, 193, 194,
					195, 195, 196, 197, 197, 197, 197, 198, 199, 199,
					201, 202, 202, 203, 204, 204, 205, 205, 206, 206,
					207, 207, 208, 209, 209, 210, 210, 210, 210, 211,
					211, 212, 212, 213, 213, 214, 214, 214, 215, 215,
					217, 218, 218, 219, 219, 220, 220, 220, 220, 220,
					221, 221, 222, 222, 222, 223, 223, 224, 224, 225,
					225, 225, 226, 226, 227, 227, 227, 228, 228, 229,
					229, 229, 230, 230, 230, 230, 232, 232, 233, 233,
					233, 234, 234, 234, 235, 235, 236, 236, 236, 236,
					236, 236, 236, 236, 236, 236};

			int b[] = {48, 49, 50, 51, 51, 54, 56, 57, 58, 62,
					63, 63, 64, 66, 67, 67, 70, 70, 71, 72,
					73, 74, 76, 78, 78, 79, 81, 82, 83, 84,
					86, 86, 87, 88, 89, 91, 92, 92, 92, 93,
					97, 98, 99, 100, 102, 102, 103, 104, 104, 105,
					107, 107, 107, 108, 111, 112, 113, 114, 115, 115,
					116, 116, 118, 119, 121, 122, 122, 122, 123, 124,
					125, 127, 128, 128, 128, 130, 131, 132, 133, 134,
					135, 135, 136, 137, 139, 139, 140, 141, 143, 143,
					144, 145, 146, 146, 147, 148, 149, 149, 150, 150,
					151, 152, 153, 154, 156, 157, 157, 158, 159, 160,
					161, 162, 162, 163, 164, 164, 165, 166, 166, 167,
					168, 169, 170, 170, 171, 171, 172, 173, 174, 175,
					176, 177, 177, 178, 179, 179, 179, 180, 182, 183,
					184, 185, 185, 185, 185, 186, 187, 187, 187, 190,
					191, 191, 191, 192, 193, 194, 194, 195, 195, 196,
					197, 197, 197, 198, 198, 199, 199, 200, 201, 202,
					202, 204, 205, 206, 206, 206, 206, 206, 206, 207,
					208, 208, 209, 210, 210, 211, 212, 212, 212, 213,
					213, 214, 214, 215, 216, 216, 217, 217, 217, 217,
					217, 219, 220, 220, 220, 220, 221, 221, 222, 222,
					223, 224, 224, 225, 225, 226, 226, 227, 227, 227,
					227, 228, 228, 228, 228, 228, 229, 229, 230, 230,
					231, 231, 232, 232, 232, 233, 233, 233, 234, 234,
					234, 234, 235, 235, 235, 237, 237, 238, 238, 238,
					238, 238, 238, 238, 239, 239};
			for (int i = 0; i < 256; ++i) {
				// RGBA texel, fully opaque
				data[i * 4 + 3] = (byte) 255;
				// Byte casts keep the low 8 bits: for example 223 is stored as (byte) -33, whose
				// bits 0xDF GL reads as 223. Texel i occupies bytes 4i to 4i+3.
				data[i * 4 + 0] = (byte) r[i];
				data[i * 4 + 1] = (byte) g[i];
				data[i * 4 + 2] = (byte) b[i];
			}

			ByteBuffer buffer = ByteBuffer.wrap(data);
			// Dimensions 256 by 1 must match the data length; storing the new name ends the -1
			// state that guards the build.
			maskTexture[0] = TextureUtils.createTexture(buffer, 256, 1, -1);

		}
	}
	/**
	 * Binds the texture on unit 1 and tells the sampler to read unit 1; changing one without the
	 * other breaks the match. Unit 1 stays active afterward.
	 */
	private void bindMaskTexture() {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture[0]);
		GLES20.glUniform1i(maskLocation[0], 1);
	}

	/**
	 * Coordinates from TextureCoordUtil are copied into a new direct buffer; more than 8 floats
	 * would make put throw BufferOverflowException.
	 */
	public void setTextureRotation(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
		float[] result = TextureCoordUtil.getRotatedCoords(rotation, flipHorizontal, flipVertical);
		ByteBuffer bbTexCoords = ByteBuffer.allocateDirect(32);
		// GL consumes raw bytes, so the floats are written in native byte order.
		bbTexCoords.order(ByteOrder.nativeOrder());
		FloatBuffer texCoords = bbTexCoords.asFloatBuffer();
		texCoords.put(result);
		// Only the float view is flipped; the stored byte buffer is rewound separately before
		// drawing.
		texCoords.flip();
		textCoordBuffer = bbTexCoords;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Deletes the texture and resets the handle to -1 so the next loadMaskTexture rebuilds it.
		GLES20.glDeleteTextures(1, maskTexture, 0);
		maskTexture[0] = -1;
	}

	@Override
	public void createProgram(int vertexShader) {
		// The program must exist before locations can be looked up, so super runs first.
		super.createProgram(vertexShader);

		textCoordHandle3 = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
		maskLocation[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
		GLES20.glEnableVertexAttribArray(textCoordHandle3);
		// Texture creation is deferred to a Runnable given to runOnDraw rather than run inline.
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				loadMaskTexture();
			}
		});
	}

	@Override
	protected void onDrawPrepare() {
		GLES20.glEnableVertexAttribArray(textCoordHandle3);
		bindMaskTexture();
		// Rewound so GL starts reading at the first coordinate, since glVertexAttribPointer uses
		// the current position.
		textCoordBuffer.position(0);
		// Two floats per vertex, stride 0, so consecutive u,v pairs are packed with no gaps.
		GLES20.glVertexAttribPointer(textCoordHandle3, 2, GLES20.GL_FLOAT, false, 0, textCoordBuffer);
	}
	@Override
	public boolean isInitialized() {
		return super.isInitialized();
	}
}

/*
 * Sets up a ShaderFilter on the SuMiao shader with an extra texture decoded from the app's assets
 * and the output size passed as uniforms. createProgram finds aTextCoord and the mt_tempData1,
 * width and height uniforms, then passes the texture load to runOnDraw. Each onDrawPrepare binds
 * that texture on unit 1, uploads the size, and points aTextCoord at the buffer from
 * setTextureRotation.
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

public class SuMiaoFilter extends ShaderFilter{
    private int textCoordHandle4;

    private ByteBuffer textureCoordBuffer;
	private Context context;
	private int[] maskLocation = new int[1];
	/**
	 * -1 means not loaded: loadPencilTexture loads only while this holds -1, and onDestroy sets it
	 * back.
	 */
	private int[] pencilTexture = {-1};

	private int widthLocation;
	private int heightLocation;



    public SuMiaoFilter(Context context)
    {
        super("assets/real_filter/shader/Shader_SuMiao.mtsl2");
	    this.context = context;
        setTextureRotation(Rotation.NORMAL, false, false);
    }

	final  void loadPencilTexture(){
		if(pencilTexture[0] == -1){
			Bitmap b = BitmapAssets.loadAssetBitmap(context, "style/colorPencil.png");
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			pencilTexture[0] = TextureUtils.createTexture(b, -1, false);

			// Frees the bitmap's pixel memory once the texture is created; b must not be used
			// after this line.
			b.recycle();
		}
	}
	private void bindPencilTexture(){
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, pencilTexture[0]);
		GLES20.glUniform1i(maskLocation[0], 1);

		// Sent on every draw, so a change to outputWidth or outputHeight reaches the shader
		// without reloading the texture.
		setInt(widthLocation, outputWidth);
		setInt(heightLocation, outputHeight);
	}

	public void setTextureRotation(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
		float[] result = TextureCoordUtil.getRotatedCoords(rotation, flipHorizontal, flipVertical);
		// 32 bytes hold 8 floats: u,v for 4 vertices.
		ByteBuffer bbTexCoords = ByteBuffer.allocateDirect(32);
		bbTexCoords.order(ByteOrder.nativeOrder());
		FloatBuffer texCoords = bbTexCoords.asFloatBuffer();
		texCoords.put(result);
		texCoords.flip();
		textureCoordBuffer = bbTexCoords;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		GLES20.glDeleteTextures(1, pencilTexture, 0);
		pencilTexture[0] = -1;
	}

	@Override
	public void createProgram(int vertexShader) {
		super.createProgram(vertexShader);

	    textCoordHandle4 = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
	    // Sampler location that bindPencilTexture points at unit 1; in this shader it is named
	    // mt_tempData1, not mt_mask_0.
	    maskLocation[0] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData1");
	    GLES20.glEnableVertexAttribArray(textCoordHandle4);
		widthLocation = GLES20.glGetUniformLocation(getProgram(), "width");
		heightLocation = GLES20.glGetUniformLocation(getProgram(), "height");
		runOnDraw(new Runnable() {
			@Override
			public void run() {
				loadPencilTexture();
			}
		});
	}

	@Override
	protected void onDrawPrepare() {
		GLES20.glEnableVertexAttribArray(textCoordHandle4);
		bindPencilTexture();
		// Rewound because glVertexAttribPointer reads from the buffer's current position.
		textureCoordBuffer.position(0);
		GLES20.glVertexAttribPointer(textCoordHandle4, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
	}
	@Override
	public boolean isInitialized() {
		return super.isInitialized();
	}

}

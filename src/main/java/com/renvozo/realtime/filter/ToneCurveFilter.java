package com.renvozo.realtime.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.renvozo.realtime.util.TextureUtils;

import java.nio.ByteBuffer;

/**
 * <b>功能：</b>色调曲线<br>
 * Applies an S-shaped tone curve, darker shadows and brighter highlights, through a 256x1 lookup
 * texture built in code.
 */
public class ToneCurveFilter extends GpuImageFilter {

    private int curveLocation;
    /**
     * -1 until the table is uploaded; onDestroy sets it back.
     */
    private int[] textures = {-1};

    public ToneCurveFilter(Context context) {
        super(DEFAULT_VERTEX_SHADER,
                "varying vec2 mt_CameraIndex;\n" +
                "uniform sampler2D curveTexture;\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputTexture, mt_CameraIndex);\n" +
                "    vec3 index = color.rgb * (255.0 / 256.0) + 0.5 / 256.0;\n" +
                "    gl_FragColor = vec4(texture2D(curveTexture, vec2(index.r, 0.5)).r,\n" +
                "                        texture2D(curveTexture, vec2(index.g, 0.5)).g,\n" +
                "                        texture2D(curveTexture, vec2(index.b, 0.5)).b,\n" +
                "                        color.a);\n" +
                "}");
    }

    /**
     * Runs on the GL thread through runOnDraw. Level x maps to x - sin(2 pi x) / (4 pi), which
     * keeps 0, 0.5 and 1 in place and steepens the middle.
     */
    final void loadTextures() {
        if (textures[0] == -1) {
            byte[] rgba = new byte[256 * 4];
            for (int i = 0; i < 256; i++) {
                double x = i / 255.0;
                int level = (int) Math.round(255.0 * (x - Math.sin(2 * Math.PI * x) / (4 * Math.PI)));
                level = Math.max(0, Math.min(255, level));
                rgba[i * 4] = (byte) level;
                rgba[i * 4 + 1] = (byte) level;
                rgba[i * 4 + 2] = (byte) level;
                rgba[i * 4 + 3] = (byte) 0xff;
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            textures[0] = TextureUtils.loadTextureFromBuffer(ByteBuffer.wrap(rgba), 256, 1, -1);
        }
    }

    @Override
    public void createProgram(int type) {
        super.createProgram(type);
        curveLocation = GLES20.glGetUniformLocation(getProgram(), "curveTexture");
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                loadTextures();
            }
        });
    }

    @Override
    protected void onDrawPrepare() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glUniform1i(curveLocation, 1);
        super.onDrawPrepare();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, textures, 0);
        textures[0] = -1;
    }
}

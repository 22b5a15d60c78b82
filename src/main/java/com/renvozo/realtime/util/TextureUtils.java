/*
 * Wraps the GL ES 2.0 upload and shader calls. The texture loaders either generate a new texture
 * with linear filtering and clamped edges, or refill an existing one with a sub-image upload.
 * loadProgram compiles both shaders through loadShader, links them and cleans up on every failure
 * path. The aliases delegate unchanged.
 */
package com.renvozo.realtime.util;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

/**
 * GL ES 2.0 helpers that upload textures and build shader programs. Every method must run on the
 * GL thread and returns a GL name; a usedTexId of -1 (NO_TEXTURE) asks for a new texture,
 * otherwise that texture is refilled in place.
 */
public class TextureUtils {

    private static final int NO_TEXTURE = -1;

    /**
     * Uploads a bitmap with linear filtering and clamped edges; recycles it afterwards when asked.
     */
    public static int loadTexture(Bitmap bitmap, int usedTexId, boolean recycle) {
        int[] textures = new int[1];
        if (usedTexId == NO_TEXTURE) {
            // The texture is generated and bound on whichever unit is active, so callers that keep
            // it on another unit make that unit active first, as MapFilter does with GL_TEXTURE1.
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            setLinearClamp();
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
            // A sub-image upload only refills: the bitmap must fit within the size the texture was
            // first given, and the texture's size and format do not change.
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            textures[0] = usedTexId;
        }
        if (recycle) {
            // Recycling after the upload works because GL has already copied the pixels.
            bitmap.recycle();
        }
        return textures[0];
    }

    /**
     * Uploads one RGBA preview frame of the given size.
     */
    public static int loadTexture(IntBuffer data, Camera.Size size, int usedTexId) {
        int[] textures = new int[1];
        if (usedTexId == NO_TEXTURE) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            setLinearClamp();
            // The buffer is read as one 4-byte RGBA pixel per int, so it must hold width * height
            // values.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, size.width, size.height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, data);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, size.width, size.height,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, data);
            textures[0] = usedTexId;
        }
        return textures[0];
    }

    /** Same as {@link #loadTexture(Bitmap, int, boolean)}. */
    public static int createTexture(Bitmap bitmap, int usedTexId, boolean recycle) {
        return loadTexture(bitmap, usedTexId, recycle);
    }

    /**
     * Uploads width x height RGBA bytes (a colour lookup table, for instance) with linear
     * filtering and clamped edges.
     */
    public static int createTexture(ByteBuffer data, int width, int height, int usedTexId) {
        int[] textures = new int[1];
        // Rewound so that a buffer already read or filled still uploads from its first byte; it
        // must hold width * height * 4 bytes.
        data.position(0);
        if (usedTexId == NO_TEXTURE) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            setLinearClamp();
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, data);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
            GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, data);
            textures[0] = usedTexId;
        }
        return textures[0];
    }

    /** Same as {@link #createTexture(ByteBuffer, int, int, int)}. */
    public static int loadTextureFromBuffer(ByteBuffer data, int width, int height, int usedTexId) {
        return createTexture(data, width, height, usedTexId);
    }

    /**
     * Compiles and links a program from vertex and fragment shader sources. Returns 0 when either
     * shader does not compile or the program does not link.
     */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        // A failed vertex shader returns before the fragment shader is compiled, so there is
        // nothing left to delete.
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            RealtimeLogger.logDebug("TextureUtils", "vertex shader failed");
            return 0;
        }
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragmentShader == 0) {
            RealtimeLogger.logDebug("TextureUtils", "fragment shader failed");
            // The vertex shader that did compile is deleted so that this failure leaves no shader
            // object behind.
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }

        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);

        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Shaders attached to a program are only flagged by this call. GL frees them when the
        // program is deleted, and the linked program keeps working.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        // GL_FALSE is 0, so any non-positive status counts as a failed link, and the program is
        // deleted before returning 0.
        if (status[0] <= 0) {
            RealtimeLogger.logDebug("TextureUtils", "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // On failure the compile log is recorded, the shader is deleted and 0 tells loadProgram to
        // stop.
        if (compiled[0] == 0) {
            RealtimeLogger.logDebug("TextureUtils", "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Acts on the texture currently bound, so it is called straight after binding a new one.
     * Linear filtering without mipmaps and clamped edges let non-power-of-two textures sample in
     * GL ES 2.0.
     */
    private static void setLinearClamp() {
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }
}

/*
 * Lazily built render target. resize records the wanted size. bind rebuilds the texture and
 * framebuffer when the size has changed or none exists, then binds the framebuffer with a matching
 * viewport. release frees both GL objects. What is drawn after bind ends up in the texture that
 * getTextureId returns, ready for the next pass to sample.
 */
package com.renvozo.realtime.framebuffer;

import android.opengl.GLES20;

/**
 * An offscreen framebuffer with one RGBA colour texture. resize only records the size; the GL
 * objects are (re)made by the next bind, which runs on the GL thread.
 */
public class FramebufferTexture {

    /**
     * -1 means not created; release puts both ids back to it.
     */
    private int framebufferId = -1;
    private int textureId = -1;
    private int width;
    private int height;
    /**
     * Set by resize and cleared by create, so a size change costs one rebuild at the next bind.
     */
    private boolean sizeChanged = false;

    /**
     * Makes this framebuffer the render target and sets the viewport to its size.
     */
    public void bind() {
        if (sizeChanged || framebufferId == -1) {
            create();
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        // The viewport does not follow the bound framebuffer, so without this a pass would keep
        // the previous target's size.
        GLES20.glViewport(0, 0, width, height);
    }

    public void resize(int width, int height) {
        // Calling resize with the current size leaves the GL objects untouched.
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            sizeChanged = true;
        }
    }

    /**
     * Returns -1 before the first bind and after release.
     */
    public int getTextureId() {
        return textureId;
    }

    /**
     * Deletes the framebuffer and its texture; the next bind makes new ones.
     */
    public void release() {
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
        if (framebufferId != -1) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebufferId}, 0);
            framebufferId = -1;
        }
    }

    private void create() {
        // Releasing first drops the objects of the old size before new ones are made.
        release();
        sizeChanged = false;

        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        textureId = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        // A null pixel pointer only allocates storage; the contents stay undefined until something
        // is drawn into it.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // Clamped edges and no mipmaps keep a non-power-of-two texture usable in GL ES 2.0.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        GLES20.glGenFramebuffers(1, ids, 0);
        framebufferId = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, textureId, 0);

        // Both bindings are cleared here; bind rebinds the framebuffer straight afterwards.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}

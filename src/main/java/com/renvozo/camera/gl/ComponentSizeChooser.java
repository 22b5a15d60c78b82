/*
 * Builds an EGL attribute list from the requested sizes once, at construction. On chooseConfig it
 * asks EGL for matching configs in two calls, first for the count and then for the configs.
 * Because EGL treats the sizes as lower bounds, the results are filtered again: color and alpha
 * must match exactly, while depth and stencil need only reach the minimum. The view's client
 * version is read at construction, so it has to be set before the chooser is made.
 */
package com.renvozo.camera.gl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses the first EGL config with exactly the given color sizes and at least the given depth
 * and stencil sizes.
 */
class ComponentSizeChooser implements GLSurfaceView.EGLConfigChooser {
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final int[] configSpec;
    private final int redSize;
    private final int greenSize;
    private final int blueSize;
    private final int alphaSize;
    private final int depthSize;
    private final int stencilSize;

    ComponentSizeChooser(GLTextureView view, int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        this.redSize = redSize;
        this.greenSize = greenSize;
        this.blueSize = blueSize;
        this.alphaSize = alphaSize;
        this.depthSize = depthSize;
        this.stencilSize = stencilSize;
        // An ES 2 context needs a config that can render ES 2; otherwise the list ends before
        // that pair.
        boolean es2 = view.eglContextClientVersion == 2;
        this.configSpec = new int[]{
                EGL10.EGL_RED_SIZE, redSize,
                EGL10.EGL_GREEN_SIZE, greenSize,
                EGL10.EGL_BLUE_SIZE, blueSize,
                EGL10.EGL_ALPHA_SIZE, alphaSize,
                EGL10.EGL_DEPTH_SIZE, depthSize,
                EGL10.EGL_STENCIL_SIZE, stencilSize,
                es2 ? EGL10.EGL_RENDERABLE_TYPE : EGL10.EGL_NONE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE};
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] count = new int[1];
        // The first call passes no array and only fills count; zero matches fail at once.
        if (!egl.eglChooseConfig(display, this.configSpec, null, 0, count) || count[0] <= 0) {
            throw new IllegalArgumentException("No EGL config matches the config spec");
        }
        EGLConfig[] configs = new EGLConfig[count[0]];
        // The second call fills configs in EGL's own order, so the filter below returns the first
        // acceptable config in that order.
        egl.eglChooseConfig(display, this.configSpec, configs, count[0], count);
        for (EGLConfig config : configs) {
            // Example: asking for 5/6/5/0 with depth 16 rejects an 8/8/8/8 config even though EGL
            // listed it, and accepts 5/6/5/0 with depth 24.
            if (attribute(egl, display, config, EGL10.EGL_DEPTH_SIZE) >= this.depthSize
                    && attribute(egl, display, config, EGL10.EGL_STENCIL_SIZE) >= this.stencilSize
                    && attribute(egl, display, config, EGL10.EGL_RED_SIZE) == this.redSize
                    && attribute(egl, display, config, EGL10.EGL_GREEN_SIZE) == this.greenSize
                    && attribute(egl, display, config, EGL10.EGL_BLUE_SIZE) == this.blueSize
                    && attribute(egl, display, config, EGL10.EGL_ALPHA_SIZE) == this.alphaSize) {
                return config;
            }
        }
        throw new IllegalArgumentException("No EGL config chosen");
    }

    /**
     * Returns 0 when the query fails, so an attribute that cannot be read passes only where 0 is
     * the wanted or minimum size.
     */
    private static int attribute(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
        int[] value = new int[1];
        return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
    }
}

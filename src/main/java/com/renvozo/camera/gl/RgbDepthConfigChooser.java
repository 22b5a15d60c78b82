/*
 * Fixes every size passed to ComponentSizeChooser except the fifth, which is 16 only when
 * withDepthBuffer is true.
 */
package com.renvozo.camera.gl;

class RgbDepthConfigChooser extends ComponentSizeChooser {

    final GLTextureView textureView;

    public RgbDepthConfigChooser(GLTextureView view, boolean withDepthBuffer) {
        super(view, 8, 8, 8, 0, withDepthBuffer ? 16 : 0, 0);
        this.textureView = view;
    }
}

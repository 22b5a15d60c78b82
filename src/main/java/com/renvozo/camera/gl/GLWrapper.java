/*
 * Lets callers substitute a wrapping GL object for the one given.
 */
package com.renvozo.camera.gl;

import javax.microedition.khronos.opengles.GL;

public interface GLWrapper {
    GL wrap(GL gl);
}

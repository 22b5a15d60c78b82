/*
 * Declares no methods; GPUImage keeps a field of this type.
 */
package com.renvozo.realtime.engine;

public interface RenderStateListener {
}

package com.taobao.munion.ewall2;

/**
 * Marker interface; declares no methods.
 */
public interface Ewall2Marker {
}

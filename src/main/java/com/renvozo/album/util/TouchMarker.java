/*
 * Declares an empty interface with no methods to implement.
 */
package com.renvozo.album.util;

public interface TouchMarker {

}

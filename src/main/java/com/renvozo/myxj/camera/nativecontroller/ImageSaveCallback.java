/*
 * Receives the path of a saved image, or both saved paths.
 */
package com.renvozo.myxj.camera.nativecontroller;

public interface ImageSaveCallback {
    void onPathReady(String path);

    void onPathsReady(String path, String largePath);
}

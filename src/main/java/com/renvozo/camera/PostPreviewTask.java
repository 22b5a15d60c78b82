/*
 * Posted by onGlPreviewStarted so that onPreviewStarted runs later on the fragment's handler
 * instead of inline.
 */
package com.renvozo.camera;

final class PostPreviewTask implements Runnable {
    final CameraFragmentBase fragment;

    PostPreviewTask(CameraFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.onPreviewStarted();
    }
}

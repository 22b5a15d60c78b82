/*
 * Forwards top-row taps from the fold adapter to the host fragment's onHeadFolded hook.
 */
package com.renvozo.myxj.camera.selfie;

import com.renvozo.library.uxkit.widget.foldview.OnTopClickListener;

/**
 * 顶部点击时回调onHeadFolded
 */
class HeadFoldCallback implements OnTopClickListener {
    final BaseEffectsFragment host;

    HeadFoldCallback(BaseEffectsFragment host) {
        this.host = host;
    }

    @Override
    public void onTopClick() {
        host.onHeadFolded();
    }
}

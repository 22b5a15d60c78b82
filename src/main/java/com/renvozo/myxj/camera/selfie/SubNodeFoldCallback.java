/*
 * Forwards bottom-row taps from the fold adapter to the host fragment's onSubNodeFolded hook,
 * which subclasses may override.
 */
package com.renvozo.myxj.camera.selfie;

import com.renvozo.library.uxkit.widget.foldview.OnBottomClickListener;

/**
 * 底部点击时回调onSubNodeFolded
 */
class SubNodeFoldCallback implements OnBottomClickListener {
    final BaseEffectsFragment host;

    SubNodeFoldCallback(BaseEffectsFragment host) {
        this.host = host;
    }

    @Override
    public void onBottomClick() {
        host.onSubNodeFolded();
    }
}

/*
 * Clears RecommendUtil.dialogShowing whenever the recommendation dialog is dismissed.
 */
package com.renvozo.myxj.recommend;

import android.content.DialogInterface;

final class RecommendDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        RecommendUtil.dialogShowing = false;
    }
}

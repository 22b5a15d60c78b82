/*
 * Holds the data for one recommended app in final fields that are set once: its name and package,
 * the APK's download URL and local save path, a notification id, and three drawable resource ids
 * for the dialog's background, cancel image and OK button. The constructor takes eleven arguments
 * but stores only eight of them.
 */
package com.renvozo.myxj.recommend;

/**
 * One app offered by the recommend dialog: where its APK is downloaded from and to, and the
 * dialog's art. The label, title and description arguments are not shown by the dialog.
 */
class RecommendItem {
    final String name;
    final String packageName;
    final String url;
    final String savePath;
    final int notificationId;
    final int backgroundResId;
    final int cancelImageResId;
    final int okButtonResId;

    RecommendItem(String name, String packageName, String url, String label, String title,
                  String description, String savePath, int notificationId, int backgroundResId,
                  int cancelImageResId, int okButtonResId) {
        this.name = name;
        this.packageName = packageName;
        this.url = url;
        this.savePath = savePath;
        this.notificationId = notificationId;
        this.backgroundResId = backgroundResId;
        this.cancelImageResId = cancelImageResId;
        this.okButtonResId = okButtonResId;
    }
}

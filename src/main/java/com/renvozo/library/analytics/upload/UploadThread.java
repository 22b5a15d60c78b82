/*
 * Background thread that performs one upload. It validates the payload and serializes it to bytes.
 * It then passes those bytes, together with the app key, secret, secret version, public key and
 * context from AnalyticsConfig2, through NativeProcessor. The result is sent to the configured URL
 * with an UploadCallbackImpl bound to this thread. Each failure step clears the owning manager's
 * uploading flag before stopping.
 */
package com.renvozo.library.analytics.upload;

import com.renvozo.library.analytics.config.AnalyticsConfig2;
import com.renvozo.library.analytics.data.PayloadData;
import com.renvozo.library.analytics.dataprocessor.NativeProcessor;
import com.renvozo.library.analytics.log.Logger;

import java.io.IOException;

final class UploadThread extends Thread {
    final UploadManager owner;
    private UploadValidator validator;
    PayloadData payload;

    public UploadThread(UploadManager manager, UploadValidator validator, PayloadData data) {
        super();
        this.owner = manager;
        this.validator = validator;
        payload = data;
    }

    @Override
    public final void run() {
        // If the validator or payload is null, run returns without touching the uploading flag.
        if (validator != null && payload != null) {
            if (!validator.isValid(payload)) {
                owner.setUploading(false);
            } else {
                byte[] prepare = null;
                try {
                    prepare = payload.toBytes();
                } catch (IOException ex) {
                    Logger.error(UploadManager.TAG, "无法解析数据。");
                }
                if (prepare == null) {
                    owner.setUploading(false);
                    Logger.error(UploadManager.TAG, "无法对数据进行格式转换，终止上传数据。");
                    Logger.record("无法对数据进行格式转换，终止上传数据。");
                    Logger.print("无法对数据进行格式转换，终止上传数据。");
                } else {
                    NativeProcessor processor = new NativeProcessor();
                    String appKey = AnalyticsConfig2.getInstance().getAppKey();
                    String appSecret = AnalyticsConfig2.getInstance().getAppSecret();
                    int secretVersion = AnalyticsConfig2.getInstance().getSecretVersion();
                    String publicKey = AnalyticsConfig2.getInstance().getPublicKey();
                    // A null result from the processor ends the upload in the same way a
                    // serialization failure does.
                    byte[] buf = processor.a(AnalyticsConfig2.getInstance().getContext(), appKey, secretVersion,
                                              appSecret, publicKey, prepare, 2);
                    if (buf == null) {
                        owner.setUploading(false);
                        Logger.error(UploadManager.TAG, "数据错误，终止上传数据。");
                        Logger.record("数据错误，终止上传数据。");
                        Logger.print("数据错误，终止上传数据。");
                    } else {
                        Logger.print("上传数据：Log=" + payload.toString());
                        Logger.info(UploadManager.TAG, "上传数据：Log=" + payload.toString());
                        UploadClient client = new UploadClient();
                        AnalyticsConfig2 config = AnalyticsConfig2.getInstance();
                        // The callback keeps a reference to this thread so that onAbort can reach
                        // the owning UploadManager.
                        UploadCallback callback = new UploadCallbackImpl(this);
                        client.upload(config.getUploadUrl(), buf, callback);
                    }
                }
            }
        }
    }
}

package com.renvozo.library.net;

/**
 * Every method is an empty default, so subclasses override only the events they need.
 */
public abstract class ResponseCallback<T> {
    /**
     * 已经连接建立,
     *
     * @param id
     */
    public void onConnected(int id) {

    }

    /**
     * 步骤和百分比
     *
     * @param id
     * @param encodingStep 编码过程
     */
    public void onStateChanged(int id, int encodingStep) {
    }

    /**
     * 错误
     *
     * @param id
     * @param error         错误码
     * @param e             e
     */
    public void onError(int id, int error, Exception e) {
    }

    /**
     * 下载进度回调
     *
     * @param id
     * @param length
     * @param completed
     */
    public void onDownloadProgress(int id, long completed, long length) {
    }

    /**
     * 成功返回回调
     *
     * @param t
     */
    public void onSuccess(int id, T t, String desc) {

    }


    /**
     * 中断
     *
     * @param id
     */
    public void onAborted(int id) {

    }

    /**
     * 返回http状态码，供外部处理
     *
     * @param id
     * @param httpStatus
     */
    public void onHttpStatus(int id, int httpStatus) {
    }

    /**
     * http 网络请求 成功（因为错误在onError已经进行了回调）
     *
     * @param id
     */
    public void onHttpSuccess(int id) {
    }
}

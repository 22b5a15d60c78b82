/*
 * Base class for download results; every method body is empty, so subclasses override only what
 * they need.
 */
package com.renvozo.net.callback;

public  abstract class  DownloadCallback<T> {
    public  void onComplete(T fileResult){}
    public  void onError(int statusCode, String errorString, String originString){}
    public void onError(int exception,String serviceCode){}
}

/*
 * Contract for posting form fields with files and for downloading a byte range into a folder;
 * threadPool is one fixed pool of 50 threads shared by every implementation.
 */
package com.renvozo.net.callback;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public  interface NetRequest {
    ThreadPoolExecutor threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(50);
    String post(String u, HashMap<String, Object> params, HashMap<String, File> files);
    String download(String url,String folder,Long start,Long end);
}

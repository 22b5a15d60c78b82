/*
 * Hands device data to the native engine. A bundled bitmap asset is decoded as ARGB_8888 and
 * passed to a native color check, and the device model code is sent as the phone type. A NEON
 * query follows.
 */
package com.renvozo.myxj.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renvozo.camera.orientation.DeviceModelHelper;
import com.mt.mtxx.engine.CosmesisControlHolder;

import java.io.IOException;
import java.io.InputStream;

public class NdkCheckUtil {

    public static void checkNdkSupport(Activity mActivity) {
        // Must run before getJni() is used below.
        CosmesisControlHolder.nativeEnvironment.resolveApkPath(mActivity);
        InputStream inputStream;
        try {
            inputStream = mActivity.getAssets().open("ndk_check_color.bmp");//打开本地缓冲图片的输入流
            Bitmap mbitmap;                                                 //存放临时变量
            //==========实例化options对象===
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // ARGB_8888 gives the native color check 32-bit pixels to read.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888; //设置图片格式   先转化成32
            options.inPurgeable = true;//同时设置才会有效
            options.inInputShareable = true;//当系统内存不够时候图片自动被回收
            //==   转换成Bitmap====
            mbitmap = BitmapFactory.decodeStream(inputStream, null, options);
            //===获取bitmap的 ndk算法所需数据===
            CosmesisControlHolder.nativeEnvironment.getJni().NDKCheckColorARGB8888Index(mbitmap);
            //====获取并发送此人芯片类型至c===
            int type = DeviceModelHelper.getDeviceModelCode();
            CosmesisControlHolder.nativeEnvironment.getJni().SetAndroidPhoneType(type);
        } catch (IOException e) {
            // An asset that cannot be opened skips both the color check and the phone type, yet
            // the NEON call below still runs.
            e.printStackTrace();
        }
        boolean isNeon = false;
        CosmesisControlHolder.nativeEnvironment.getJni().NDKIsSupportNeon(isNeon);//是否支持neon指令集
    }
}

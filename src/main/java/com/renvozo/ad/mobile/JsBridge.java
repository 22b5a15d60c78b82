/*
 * Methods the page calls as window.androidresult. They run on a WebView background thread, so both
 * hand their work to other threads.
 */
package com.renvozo.ad.mobile;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.renvozo.library.util.Debug.Debug;

import java.util.ArrayList;
import java.util.List;

class  JsBridge {
	
	final AppMobileFragment fragment;
	
	JsBridge(AppMobileFragment f){
		fragment = f;
	}

    @JavascriptInterface
    public void createImage(String beforeImg,String afterImg,String showImg){
        Debug.b(">>>beforImg="+beforeImg + "  afterImg="+afterImg + "  showImg="+showImg);
        List<ShareImage> images = new ArrayList<ShareImage>();
        ShareImage image = new ShareImage();
        if(!TextUtils.isEmpty(beforeImg)){
            image = AppImageHelper.parseImageSpec(beforeImg);
            if(image != null){
                images.add(image);
            }
        }
        if(!TextUtils.isEmpty(afterImg)){
            image = AppImageHelper.parseImageSpec(afterImg);
            if(image != null){
                images.add(image);
            }
        }
        if(!TextUtils.isEmpty(showImg)){
            image = AppImageHelper.parseImageSpec(showImg);
            if(image != null){
                images.add(image);
            }
        }
        if(images != null && images.size() ==3){
            fragment.saveImages(images);
        }else {
            if(fragment.errorListener !=null){
                fragment.errorListener.errorNetwor();
            }
        }
    }
	
    @JavascriptInterface
    public void saveToClient(String result) {
        Base64SaveThread thread = new Base64SaveThread(this,result );
        thread.start();
    }
    
    
}

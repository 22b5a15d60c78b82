/*
 * Wraps two native string-encoding routines from the mtcrypt library, which is loaded once when
 * the class initializes. Each public overload returns null and logs an error when given a null
 * value; otherwise it returns the native result.
 */
package com.renvozo.secret;

import android.util.Log;

public class MtSecret {
	
    static {
        System.loadLibrary("mtcrypt");
    }
    /*
     * val：   需要加密的文本
     * key  :  密钥
     * */
    public static String encode(String val, String key){
    	String re = null;
    	if(val!=null)
    		re = mtDesEncode(val,key,false);
    	else
    		Log.e("rovan","val is null");
    	return re;
    }
    
    /**
     * Unlike the key overload, this one passes needEncode through to the native call, while the
     * key overload always passes false.
     */
    public static String encode(String val, boolean  needEncode){
    	String re = null;
    	if(val!=null)
    		re = desVsEncode(val, needEncode );
    	else
    		Log.e("rovan","val is null");
    	return re;
    }
    
    private static native String mtDesEncode(String val, String key,boolean needEncode);
    private static native String desVsEncode(String val, boolean needEncode);

   
}

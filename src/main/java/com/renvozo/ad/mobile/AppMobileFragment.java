/*
 * Hosts a WebView showing the mini-app's index.html and runs two exchanges with the page. In the
 * first, each finished load calls the page's createImage(), and the page answers through the
 * "androidresult" bridge with three image specs. ImageSaveThread exports them and writes
 * js/loading.js with their paths, then the handler calls clientReadyToShow(). In the second, a
 * share command sets pendingShare and shareUrl, and requestSave calls saveToClient(). The page's
 * Base64 reply is decoded by Base64SaveThread under lock, and saveShareBitmap saves it and posts
 * MESSAGE_SHARE.
 */
package com.renvozo.ad.mobile;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.renvozo.ad.AdCallback2;
import com.renvozo.ad.share.ShareCallback;
import com.renvozo.ad.share.ShareHandler;
import com.renvozo.camera.net.core.WebClientListener;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.myxj.util.FilePathUtil;
import com.renvozo.widget.dialog.ProgressDialog2;
import com.myetueutu.meiamera.R;

import java.io.File;
import java.util.List;

@SuppressLint("ValidFragment")
public class AppMobileFragment extends Fragment
		implements ShareCallback,WebClientListener {

	private static final String TAG = AppMobileFragment.class.getName();
	AppInfo appInfo;
	
    WebView webView;
    int from;

    ShareHandler shareHelper;
    
    NetworkErrorListener errorListener;

    /**
     * Held by Base64SaveThread for the whole decode-and-save, so two Base64 results are handled
     * one at a time.
     */
    Object lock = new Object();

    boolean isSaving = false;

    /**
     * Set by MobileWebClient on a share command and cleared by MESSAGE_SHARE; a Base64 result is
     * saved only while it is true.
     */
    boolean pendingShare = false;
    /**
     * Static, so it outlives this fragment; an empty result from the page falls back to it.
     */
    public static String lastBase64Image;
    /**
     * Holds the raw share command URL; saveShareBitmap appends the saved file to it as an imageurl
     * parameter.
     */
    String shareUrl = null;

    boolean fromSelectAlbum = false;
    
    private boolean pageReady = false;

    /**
     * Handler's no-argument constructor binds to the looper of the thread creating the fragment,
     * so messages posted from worker and bridge threads run there.
     */
    Handler handler = new MessageHandler(this);

    private ProgressDialog2 processingDialog = null;
    private ProgressDialog2 loadingDialog = null;

    private ProgressDialog2 savingDialog = null;

    /**
     * With appId "42" this formats to getBaseDir() + "/42/js/loading.js", inside the unpacked app.
     */
    private final String loadingJsPath = AppPathUtil.getBaseDir() + "/%s/js/loading.js";

    private AdCallback2 shareListener = null;

    /**
     * onCreate reads these values back from the arguments Bundle, so they also survive fragment
     * recreation.
     */
    public static AppMobileFragment newInstance(AppInfo appInfo,int from,boolean fromSelectAlbum){
    	AppMobileFragment f = new AppMobileFragment();
    	Bundle bundle = new Bundle();
    	bundle.putSerializable("APP_INFO", appInfo);
    	bundle.putInt("EXTRA_FROM", from);
    	bundle.putBoolean("EXTRA_FROM_SELECT_ALBUM", fromSelectAlbum);
    	f.setArguments(bundle);
	   	return f;
    }
   
    private void loadUrl(String url){
    	webView.loadUrl(url);
    }

    /**
     * Called on the bridge thread, so the dialog is shown through the handler and the export
     * itself runs on ImageSaveThread.
     */
    void saveImages(List<ShareImage> images) {
    	
    	handler.sendEmptyMessage(MessageHandler.MESSAGE_SHOW_PROCESSING_DIALOG);
    	
        ImageSaveThread thread = new ImageSaveThread(this, images );
        thread.start();
    }

    void saveShareBitmap(byte[] bitmapArray) {
        if (!TextUtils.isEmpty(shareUrl)) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            String path = FilePathUtil.getCameraDirectory()+"/"+FilePathUtil.createPuzzleShareFileName();
            if (BitmapUtil.saveToFile(bitmap, path, Bitmap.CompressFormat.JPEG)) {
                shareUrl += "&imageurl=" + path;
                Message msg = handler.obtainMessage();
                msg.what = MessageHandler.MESSAGE_SHARE;
                handler.sendMessage(msg);
                Debug.b("jdoe", "bitmapArray.lenth" + bitmapArray.length);
            } else {
                onSaveFailed();
            }
        }
    }

    /**
     * JavaScript must be on for the createImage and saveToClient calls, and for the page to reach
     * JsBridge as "androidresult". Caching is off, so each load reads the files as they currently
     * are on disk.
     */
    private void initWebView(){
    	MobileWebClient client = new MobileWebClient(this,getActivity());
    	client.setWebClientListener(this);
    	webView.setVerticalScrollBarEnabled(false);
    	webView.setHorizontalScrollBarEnabled(false);
    	webView.setWebViewClient(client);
    	WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(false);
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new ChromeClient(this));
        webView.addJavascriptInterface(new JsBridge(this),"androidresult");
    }
    
    /**
     * Created once, not cancelable, and reused; only MessageHandler calls this.
     */
    final void showProcessingDialog() {
		if (processingDialog == null || !processingDialog.isShowing()) {
        	if(processingDialog == null) {
        		processingDialog = new ProgressDialog2(getActivity());
        		processingDialog.setCancelable(false);
        		processingDialog.updateMessage(getString(R.string.beautify__is_processing));
        	}
        	processingDialog.show();
        }
	}
	final void dismissProcessingDialog() {
		if(processingDialog != null && processingDialog.isShowing()) {
			processingDialog.dismiss();
		}
	}
	final void dismissLoadingDialog() {
		if(loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
    private void showSavingDialog() {
    	if (savingDialog == null || !savingDialog.isShowing()) {
        	if(savingDialog == null) {
        		savingDialog = new ProgressDialog2(getActivity());
        		savingDialog.setCancelable(false);
        	}
        	savingDialog.show();
        }
	}
	final void dismissSavingDialog() {
		if(savingDialog != null && savingDialog.isShowing()) {
			savingDialog.dismiss();
		}
	}

    /**
     * For example, appPath "/c/mapps/42" gives "var data = ['/c/mapps/42/beforeImg.jpg', ...]",
     * matching saveBitmap's names for specs whose paths are beforeImg, afterImg and showImg. It
     * runs before MESSAGE_DISMISS_PROCESSING_DIALOG is posted, so the file exists when the page is
     * told to show.
     */
    final void generateLoadingJs(){
        String content = String.format("var data = ['%s','%s','%s'];",
                appInfo.getAppPath() + "/beforeImg.jpg", appInfo.getAppPath() + "/afterImg.jpg", appInfo.getAppPath() + "/showImg.jpg");
        String path = String.format(loadingJsPath,appInfo.getAppid());
        if(new File(path).exists()){
            new File(path).delete();
        }
        AppImageHelper.writeFile(content,path);

    }

    /**
     * Posts the failure toast and clears isSaving; worker threads can call it because it only
     * sends a message.
     */
    private void onSaveFailed() {
        Message msg = handler.obtainMessage();
        msg.what = MessageHandler.MESSAGE_SHOW_TOAST;
        handler.sendMessage(msg);
        Debug.b("jdoe", "小应用图片保存失败");
        isSaving = false;
    }

    /**
     * Skipped while the saving dialog is showing, so repeated share taps issue one saveToClient().
     * Base64SaveThread dismisses the dialog once the result has been handled.
     */
    final void requestSave() {
        try {
            if (savingDialog == null || !savingDialog.isShowing()) {
                showSavingDialog();
                webView.loadUrl("javascript:saveToClient()"); // 保存图片
            }
        }catch (Exception e){
            Debug.b(e);
        }
    }
    /**
     * While pageReady is false, every finished load asks the page for its image specs.
     */
    @Override
    public void onPageLoaded() {
    	if(!pageReady){
    		webView.loadUrl("javascript:createImage()");
    	}
    }


    public void setErrorListener(NetworkErrorListener listener) {
        errorListener = listener;
    }

    public void setShareListener(AdCallback2 listener) {
        shareListener = listener;
    }

    @Override
    public void onShare(String shareId, String pic, String content, String url) {
        Debug.b(TAG, "shareId = " + shareId + "  url=" + pic + "  content=" + content + "  link=" + url);
        if (shareListener != null) {
            shareListener.onShare(shareId, pic, content, url);
        }
    }

    @Override
    public void onPageStarted() {

    }

    @Override
    public void onPageError() {

    }

    @Override
    public void onUrlLoading() {

    }

    @Override
    public void onNetworkUnavailable() {
        if (errorListener != null) {
            errorListener.errorNetwor();
        }
    }

    /**
     * Returning false means MobileWebClient never reports this fragment offline for ordinary
     * links.
     */
    @Override
    public boolean isNetworkCheckEnabled() {
        return false;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
    	Bundle data = getArguments();
    	appInfo = (AppInfo)data.getSerializable("APP_INFO");
    	from = data.getInt("EXTRA_FROM");
    	fromSelectAlbum = data.getBoolean("EXTRA_FROM_SELECT_ALBUM");
    	
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_fragment, null);
        webView = (WebView) view.findViewById(R.id.webView);
        
        initWebView();
        
        if(appInfo != null){
        	loadUrl(appInfo.getUrl());
        }

        shareHelper = new ShareHandler(this);
        return view;
    }
    
	@Override
    public void onDestroy() {
        if (webView != null) {
        	// WebView.onPause exists only from Honeycomb on; the view is paused before destroy
        	// releases it.
        	if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.HONEYCOMB){
        		webView.onPause();
        	}
            webView.destroy();
        }
        super.onDestroy();
    }
	@Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

	@Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

}

/*
 * Shows a recommendation dialog whose background, OK button and optional cancel image come from a
 * RecommendItem. OK logs analytics events, then either opens info.url in a viewer on the Google
 * channel or, after a storage space check, starts a download service through an action intent
 * limited to this package. Cancel logs its own events and dismisses.
 */
package com.renvozo.myxj.recommend;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.myxj.util.BitmapUtils;
import com.renvozo.myxj.util.StorageUtil;
import com.mt.mtxx.engine.StorageUtils;
import com.renvozo.util.app.ApplicationConfigure;
import com.myetueutu.meiamera.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class RecommendDialog extends Dialog implements View.OnClickListener{

    private RecommendItem info;
    private Context context;
    
    private ServiceConnection connection = new RecommendDialogConnection(this);

    public RecommendDialog(Context context, RecommendItem info) {
        super(context, R.style.push_dialog);
        this.info = info;
        this.context = context;
    }
    
    /**
     * Exceptions from super.dismiss are logged, not thrown, so every onClick path can call it even
     * if the window is already gone.
     */
    @Override
    public void dismiss() {
        try{
            super.dismiss();
        }catch (Exception e) {
            Debug.printStackTrace(e);
        }
    }

    @Override
    public void onClick(View v) {
        
        switch (v.getId())
        {
            case R.id.btn_ok:
                {
                	MobclickAgent.onEvent(BaseApplication.getApplication(), "meiyanrecom_yes",info.name);
                	Map<String,String> map=new HashMap<String,String>();
                	map.put("首页弹框推荐确定", info.name);
                	AnalyticsAgent.logEvent("fprecommend_yes", map);
                    try{
                            ApplicationConfigure.getInstance();
                            // On the Google channel the url is opened with ACTION_VIEW and
                            // failures are logged; break then leaves the switch before any
                            // download starts.
                            if(ApplicationConfigure.isGoogleChannel()){
                                
                                try{
                                    Intent googlePlay = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(info.url));	
                                    context.startActivity(googlePlay);
                                }catch(Exception ex){
                                    Debug.printStackTrace(ex);
                                }
                                dismiss();
                                break;
                            }
                        // Without enough space the break exits the switch and skips dismiss, so
                        // the dialog stays open.
                        if (!StorageUtils.checkSdCardSpace(StorageUtil.hiddenTempDir)) {
                            
                            break;
                        }
                        
                        // setPackage keeps this implicit service intent inside the app, which
                        // newer Android versions require for startService.
                        Intent intent = new Intent("com.renvozo.meiyancamera.DownloadService");
                        intent.setPackage(context.getPackageName());
                        intent.putExtra("appName", info.name + ".file");
                        // url, notificationId, savePath and autoOpenDownloadedFile use the keys
                        // RecommendDownloadService reads; autoOpen false means a finished download
                        // is announced in a notification instead of being opened.
                        intent.putExtra("url", info.url);
                        intent.putExtra("notificationId", info.notificationId);
                        intent.putExtra("savePath", info.savePath);
                        intent.putExtra("autoOpenDownloadedFile", false);
                        intent.putExtra("recommend", true);

                        context.startService(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dismiss();
                }
                break;
            case R.id.btn_cancel:
                {
                    MobclickAgent.onEvent(BaseApplication.getApplication(), "meiyanrecom_no",info.name);
                    Map<String,String> map=new HashMap<String,String>();
                	map.put("首页弹框推荐取消", info.name);
                	AnalyticsAgent.logEvent("fprecommend_no", map);
                    
                    dismiss();
                }
                break;
            default:
                break;
        }
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.recommend_dialog);
        
        RelativeLayout rLayoutContent = (RelativeLayout) findViewById(R.id.rlayout_content);
        // The background image is decoded and given rounded corners with a 13dp radius converted
        // to pixels.
        rLayoutContent.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.getRoundedBitmap(BitmapFactory.decodeResource(context.getResources(), info.backgroundResId), DeviceUtil.dip2px(13f), true)));
        
        Button btn = (Button) findViewById(R.id.btn_ok);
        btn.setBackgroundResource(info.okButtonResId);
        btn.setOnClickListener(this);
        
        ImageButton imgBtn = (ImageButton) findViewById(R.id.btn_cancel);
        // A cancelImageResId of 0 keeps the layout's own image.
        if(info.cancelImageResId != 0){
            imgBtn.setImageResource(info.cancelImageResId);
        }
        imgBtn.setOnClickListener(this);
        // Touches outside the dialog are ignored, so only the buttons or the back key close it.
        setCanceledOnTouchOutside(false);
    }

}

/*
 * Video settings screen with three controls. A front camera mirror switch is stored in
 * CameraPrefs. A save path is picked through PictureSettingSavePathActivity and read from
 * SettingPreferences. A 720p/480p quality choice appears only on devices that support 720p. Views
 * are wired in onCreate, the save path is reloaded in every onResume, and the stored quality is
 * reported to analytics when the screen is destroyed.
 */
package com.renvozo.meiyancamera.setting;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.camera.model.CameraPrefs;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.log.TagHolder;
import com.renvozo.myxj.media.editor.adapter.CameraVideoPrefs;
import com.renvozo.widget.SizeChoiceDialog;
import com.renvozo.widget.SwitchButton;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class VideoSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG8 = VideoSettingActivity.class.getSimpleName();
    private Button cancel_btn;
    private RelativeLayout saveLayout;
    private SwitchButton videoFlipSwitch;
    private TextView saveTextView;
    private String savePathStr;

    /**
     * Stays false until the first onResume, so the setChecked call made while building views does
     * not write the preference back.
     */
    private boolean resumed = false;
    
    //视频画质设置
    private RelativeLayout qualityRelativeLayout;
    TextView qualityTextView;
    String[] qualityOptions;
    /**
     * Index into qualityOptions: 0 is the 720p entry and 1 the 480p entry; it defaults to 1.
     */
    int qualityIndex = 1;
    SizeChoiceDialog qualityDialog;
    /**
     * Created on the first quality click and reused for every later dialog.
     */
    private VideoSettingChoiceListener qualityListener;
    

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Re-read on each resume, which also runs after onActivityResult, so on return from the
        // picker the label shows whatever path SettingPreferences holds.
        savePathStr = SettingPreferences.getInstance().getVideoSavePath();
        saveTextView.setText(savePathStr);
        
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_setting_activity);
        initViews();
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reports once per destroy, using the stored quality preference rather than the on-screen
        // label.
        reportVideoSettings();
        
    }

    private void initViews() {
        cancel_btn = ((Button) findViewById(R.id.btn_cancel));
        TextView mPopupTitle = (TextView) findViewById(R.id.tv_title);
        mPopupTitle.setText(getString(R.string.video__video_setting));
        cancel_btn.setOnClickListener(this);

        
        videoFlipSwitch = (SwitchButton) findViewById(R.id.setting_video_font_flip);
        videoFlipSwitch.setOnCheckedChangeListener(this);
		// Setting the state after the listener is attached still calls onCheckedChanged, which the
		// resumed guard turns into a no-op.
		videoFlipSwitch.setChecked(CameraPrefs.isAutoVideoMirror());

        saveLayout = (RelativeLayout) findViewById(R.id.setting_video_save_path);
        saveLayout.setOnClickListener(this);
        saveTextView = (TextView) findViewById(R.id.tv_video_save_path);
        
        
        // With one camera or none, the mirror row and its divider line are hidden.
        if(Camera.getNumberOfCameras() <= 1){
            // 只有一个摄像头，不显示“前置摄像头自动镜像翻转”功能
            findViewById(R.id.rlayout_front_flip_auto).setVisibility(View.GONE);
            findViewById(R.id.line_video_front_flip).setVisibility(View.GONE);
        }
        
        if(CameraVideoPrefs.isSupport720p()){
            // 显示视频画质设置
            qualityTextView = (TextView) findViewById(R.id.tv_choose_video_quality);
            
            qualityRelativeLayout = (RelativeLayout) findViewById(R.id.rlayout_video_quality);
            qualityOptions = new String[] { getString(R.string.setting__quality_higher)+
                    getString(R.string.video__camera_video_save_720p), getString(R.string.setting__quality_normal) + getString(R.string.video__camera_video_save_480p) };
            // Preference 1 maps to the 480p entry and 2 to the 720p entry; any other value keeps
            // the default index 1 and leaves the label unset.
            if (CameraVideoPrefs.getVideoChoosePreview() == 1) {
                qualityIndex = 1;
                qualityTextView.setText(qualityOptions[1]);
            } else if (CameraVideoPrefs.getVideoChoosePreview() == 2) {
                qualityIndex = 0;
                qualityTextView.setText(qualityOptions[0]);
            }
            
            
            findViewById(R.id.line_video_quality).setVisibility(View.VISIBLE);
            qualityRelativeLayout.setVisibility(View.VISIBLE);
            qualityRelativeLayout.setOnClickListener(this);
            
        
        }
        
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                this.finish();
                break;
            case R.id.setting_video_save_path:
                // The save path can only be changed while external storage is mounted; otherwise a
                // toast is shown and no picker opens.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    ToastUtils.showToast(resources.getString(R.string.setting__no_exist_SD));
                    break;
                }
                Intent intent = new Intent(this, PictureSettingSavePathActivity.class);
                intent.putExtra("curPath", savePathStr);
                // 特殊标记，用于区分照片存储路径和视频存储路径
                intent.putExtra("path", "path_video_type");
                // Request code 281 must match the check in onActivityResult.
                startActivityForResult(intent, 281);
                break;
            
            case R.id.rlayout_video_quality:
                // 选择视频画质
                if (qualityListener == null) {
                    qualityListener = new VideoSettingChoiceListener(this);
                }
                // A new dialog is built on each click, so it opens on the current qualityIndex.
                qualityDialog = new SizeChoiceDialog(this, R.style.dialog2, qualityOptions, qualityIndex, qualityListener);
                qualityDialog.setTitle(R.string.video__camera_video_quality);
                qualityDialog.setCanceledOnTouchOutside(false);
                qualityDialog.show();

                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Accepts only request 281 with result code 4096 and non-null data; the new path comes
        // from the PIC_SAVE_PATH extra.
        if (requestCode == 281 && resultCode == 4096 && data != null) {
            savePathStr = data.getStringExtra("PIC_SAVE_PATH");
            saveTextView.setText(savePathStr);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!resumed) {
            return;
        }
        switch (buttonView.getId()) {
        case R.id.setting_video_font_flip:
            CameraPrefs.setAutoVideoMirror(isChecked);
            break;
        default:
            break;
        }
    }

    private void reportVideoSettings() {
        // Only devices with 720p support report. A preference other than 1 or 2 still sends the
        // event with an empty map to both MobclickAgent and AnalyticsAgent.
        if(CameraVideoPrefs.isSupport720p()){
            Map<String, String> map = new HashMap<String, String>();
            switch (CameraVideoPrefs.getVideoChoosePreview()) {
                case 1://普通480P
                    map.put("视频画质设置", "选择普通");
                    break;
                case 2:// 高清720P
                    map.put("视频画质设置", "选择高清");
                    break;
                default:
                    break;
            }
            
            Debug.info(TagHolder.TAG,"友盟统计：视频画质设置（videosizeset） -> "+map.toString());
            String videosizeset = "videosizeset";
            MobclickAgent.onEvent(this, videosizeset, map);
            AnalyticsAgent.logEvent(videosizeset, map);
        }
    }
    
}

/*
 * Holds the fields of a feedback submission, which SuggestApi.submitSuggest copies into POST
 * parameters. collectDeviceInfo fills version, device, equipment, OS version and channel from the
 * running device. contact, content and log are left for the caller to set before submitting.
 */
package com.renvozo.meiyancamera.api;

import android.os.Build;

import com.renvozo.MyxjApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.util.app.ApplicationConfigure;

public class FeedbackInfo {

    /**
     * Fixed at 8 with no setter; it is sent as the softid parameter.
     */
    private int softId = 8;
    private String version;
    private String device;
    //设备信息 分辨率 + 内存
    private String equipment; 
    private String osVersion;
    private String contact;
    private String channel;
    private String content;
    private String log;
    
    public String getLog() {
        return log;
    }
    public void setLog(String log) {
    	// The log text is also written to the debug log before it is stored.
    	Debug.e("queryUserInstallInfo="+log);
        this.log = log;
    }
    public int getSoftId() {
        return softId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDevice() {
        return device;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public String getEquipment() {
        return equipment;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContact() {
        return contact;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
    
    /**
     * maxMem is the VM heap limit in whole megabytes, truncated: 268435456 bytes becomes 256. The
     * equipment string has the form "(brand_model,release,widthXheight,maxMem)", for example
     * "(brand_M1,9,1080X2340,256)".
     */
    public void collectDeviceInfo(){
        //手机品牌
        String deviceBrand = DeviceUtil.getDeviceBrand();
        deviceBrand+="_"+ Build.MODEL;
        
        //系统版本
        String osVersionInfo = Build.VERSION.RELEASE;
        
        //内存大小
        long maxMem = Runtime.getRuntime().maxMemory() / (1024 * 1024);
        
        //最终拼接的机型信息
        String equipmentInfo = "(" + deviceBrand + "," + osVersionInfo + "," + DeviceUtil.getScreenWidth(MyxjApplication.getApplication()) + "X" + DeviceUtil.getScreenHeight(MyxjApplication.getApplication()) + "," + maxMem + ")";
        
        //到Info中
        setVersion(ApplicationConfigure.getInstance().getVersionName());
        // device comes from DeviceUtil.getDeviceModel, separately from the brand_model pair built
        // into equipment.
        setDevice(DeviceUtil.getDeviceModel());
        setEquipment(equipmentInfo);
        setOsVersion(DeviceUtil.getOsVersion());
        setChannel(ApplicationConfigure.getChannelId());
    }
}

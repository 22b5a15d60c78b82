package com.renvozo.meiyancamera.getuipush;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class ExtralPushBean extends BaseBean {

    private String  title;
    private String  content;
    private String  url;
    private String  pushTitle;
    private String  pushContent;
    private int     id;

    /**
     * showNotification stores this bean for later only when this is 1 and the open type is
     * OPEN_HOME.
     */
    private int   isPop;
    /**
     * vertype and version are passed together to PushUtils.isAppVersionMatch before a push is
     * shown.
     */
    private int   vertype;
    private String  version;
    /**
     * osType and osversion are passed together to PushUtils.isOsVersionMatch.
     */
    public int    osType;
    public String osversion;

    public  int    uid;
    /**
     * For feedback pushes, Notifier compares this with the saved device token and drops the push
     * when it is null or differs.
     */
    public  String token;
    /**
     * Device models joined by '|', read back through getDeviceList and getDeviceListStr.
     */
    public String device;
    public int deviceType;
    public String bigImageUrl;
    /**
     * Stored and returned by reference, so later changes to the caller's list show up here too.
     */
    public ArrayList<String> btnTextList;
    public String getBigImageUrl() {
        return bigImageUrl;
    }
    public ArrayList<String> getBtnTextList() {
        return btnTextList;
    }
    /**
     * Matched against PushType values to pick the deep link, the notification id and the
     * stored-bean key.
     */
    private int   openType;
    /**
     * hasTestPush为true的推送只在测试环境中显示，默认不打开
     */
    public boolean hasTestPush = false;

    public void setHasTestPush(boolean value) {
        this.hasTestPush = value;
    }

    public boolean isHasTestPush() {
        return hasTestPush;
    }




    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setIsPop(int isPop) {
        this.isPop = isPop;
    }

    public int getIsPop() {
        return isPop;
    }

    public void setVertype(int vertype) {
        this.vertype = vertype;
    }

    public int getVertype() {
        return vertype;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public int getOsType() {
        return osType;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public int getOpenType() {
        return openType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setPushTitle(String pushTitle) {
        this.pushTitle = pushTitle;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPushContent() {
        return pushContent;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public int getUid() {
        return uid;
    }

    public void setDevice(String device) {
        this.device = device;
    }
    public String getDevice() {
        return device;
    }

    public void setDeviceType(int type) {
        this.deviceType = type;
    }
    public int getDeviceType() {
        return this.deviceType;
    }

    public void setBigImageUrl(String url) {
        if(!TextUtils.isEmpty(url) && url.startsWith("image://")){
            url = url.replace("image://", "http://");
        }
        bigImageUrl = url;
    }

    /**
     * Returns null, not an empty list, when device is null or empty. The pipe is escaped because
     * split takes a regex, so "a|b" gives [a, b], "a||b" keeps an empty middle entry, and trailing
     * empty entries are dropped.
     */
    public ArrayList<String> getDeviceList() {
        ArrayList<String> deviceList = null;
        if(!TextUtils.isEmpty(device)){
            deviceList = new ArrayList<String>();
            String[] list = device.split("\\|");
            for (String str : list){
                deviceList.add(str);
            }
        }
        return deviceList;
    }

    /**
     * Log form of the device list: "a|b" yields "[a][b]", an empty string yields "[]", and null
     * yields the text "null".
     */
    public String getDeviceListStr() {
        if(null == device)
            return "null";

        String list = "";
        try {
            String[] array = device.split("\\|");
            for (String str : array){
                list += "[" + str + "]";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public void setBtnTextList(ArrayList<String> list) {
        btnTextList = list;
    }

    /**
     * Omits uid, token and bigImageUrl; btnTextList entries are bracketed like the device list, or
     * printed as "null".
     */
    @Override
    public String toString() {
        // this.content is required here because the local variable content shadows the field.
        String content = "id = " + id + " title=" + title + " content=" + this.content
                + "  isPop=" + isPop + " vertype=" + vertype+ " version=" + version
                + " osType=" + osType + " osversion=" + osversion+ " openType=" + openType
                + " url=" + url + "  pushTitle = " + pushTitle + " pushContent = " + pushContent
                + "  hasTestPush = " + hasTestPush +" deviceType=" + deviceType;
        content += " deviceList=" + getDeviceListStr();

        content += " btnTextList=";
        if(null == btnTextList)
            content += "null";
        else {
            Iterator<String> iter = btnTextList.iterator();
            while (iter.hasNext()) {
                content += "[" + iter.next() + "]";
            }
        }

        return content;
    }


}

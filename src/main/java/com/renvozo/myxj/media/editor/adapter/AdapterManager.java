/*
 * Picks the adapter settings for the running device model and caches them in a static field. The
 * first call to getOnLineAdapter moves a non-empty temporary XML file over the main one. It then
 * parses the main file for the first adapter whose DeviceMode list contains Build.MODEL, and
 * otherwise falls back to the built-in presets or plain defaults. On every call, a low-memory
 * device whose model is not in AllowUseDeviceMode gets the MV-after-save and filter-only flags
 * forced on. Total memory is read from the first line of /proc/meminfo.
 */
package com.renvozo.myxj.media.editor.adapter;

import android.os.Build;
import android.util.Xml;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * 机型适配控制器
 *
 */
public class AdapterManager {

    // 线上适配文件路径
    private static final String adapterXmlPath = CachePaths.getAdapterDir() + "/adapter.xml";
    // 临时适配文件路径
    public static final String adapterTempXmlPath = CachePaths.getAdapterDir() + "/adapterTemp.xml";

    // 线上的适配信息
    private static AdapterInfo onLineAdapter = null;

    private static boolean loaded = false;

    /**
     * Devices whose total memory is below this many megabytes, but above 100, count as low-memory.
     */
    private static long memThresholdMb = 512;

    public static AdapterInfo getOnLineAdapter() {
        // Only the first call touches the files; later calls reuse the cached object and never
        // look at the adapter files again.
        if (onLineAdapter == null) {
            // 尝试检查临时适配文件是否存在
            promoteTempAdapterFile();
            if (new File(adapterXmlPath).exists()) {
                onLineAdapter = parseAdapterXml();
            }
            // parseAdapterXml gives null both when no entry lists this model and when parsing
            // fails before a matching entry is stored.
            if (onLineAdapter == null) {
                onLineAdapter = loadDefaultAdapter();
            }
        }

        // This runs on every call and changes the cached object itself, so once these flags are
        // set to true they stay true for all later callers.
        if (isLowMemoryDevice()) {
            onLineAdapter.mvPlayAfterSave = true;
            onLineAdapter.onlyFilterMode = true;
        }

        Debug.debug("getOnLineAdapter mOnLineAdapter " + onLineAdapter.deviceMode + " " + onLineAdapter.allowedDeviceModes
                + " " + onLineAdapter.canUseSubTexture + " " + onLineAdapter.onlyFilterMode + " " +
                onLineAdapter.mvPlayAfterSave
                + " " + onLineAdapter.needFlip + " " + onLineAdapter.backPreviewDataRotation + " " + onLineAdapter
                .backPreviewRotation
                + " " + onLineAdapter.frontPreviewDataRotation + " " + onLineAdapter.frontPreviewRotation);

        return onLineAdapter;
    }

    /**
     * A missing value is false and any integer above zero is true, e.g. "1" gives true while "0"
     * or "-1" give false; non-numeric text throws NumberFormatException, which the catch in
     * parseAdapterXml absorbs.
     */
    private static boolean parseFlag(String str) {
        if (str == null) {
            return false;
        } else {
            int i = Integer.parseInt(str);
            if (i > 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean isLowMemoryDevice() {
        Debug.debug("", "getmem_TOLAL()：" + getTotalMemoryMb());
        // For example, 384 MB total gives true and 600 MB gives false; a reading of 100 MB or less
        // also gives false.
        boolean result = (getTotalMemoryMb() < memThresholdMb && getTotalMemoryMb() > 100);
        // A model listed in the loaded adapter's allowedDeviceModes is never treated as
        // low-memory; before any adapter is loaded, only the memory-size test counts.
        return onLineAdapter != null && isModelListed(onLineAdapter.allowedDeviceModes) ? false : result;
    }

    /**
     * Splits the semicolon-separated list and needs an exact, case-sensitive match with
     * Build.MODEL; a null list gives false.
     */
    private static boolean isModelListed(String modelStr) {
        boolean result = false;
        if (modelStr != null) {
            String[] models = modelStr.split(";");
            if (models != null) {
                int size = models.length;
                for (int i = 0; i < size; i++) {
                    if (android.os.Build.MODEL.equals(models[i])) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取总内存大小（MB）
     */
    public static long getTotalMemoryMb() {
        // 系统内存信息文件
        String meminfoPath = "/proc/meminfo";
        String memInfo = null;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(meminfoPath), 8);
            memInfo = reader.readLine();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Takes the text between the first ':' and the first 'k' of the first line, which is in
        // kB, and divides it by 1024 with truncation, e.g. "MemTotal: 2048000 kB" gives 2000.
        return Integer.parseInt(memInfo.substring(memInfo.indexOf(":") + 1, memInfo.indexOf("k")).trim()) / 1024;
    }

    // 是否支持该机型
    public static boolean isSupportedModel() {
        // Returns false for three fixed models; the first is compared case-sensitively and the
        // other two ignoring case.
        return !(("LG-P990".equals(DeviceUtil.getDeviceModel()) || "GT-I9082i".equalsIgnoreCase(DeviceUtil.getDeviceModel()) || "GT-I9152"
                .equalsIgnoreCase(DeviceUtil.getDeviceModel())));
    }

    // 临时适配文件转正
    private static void promoteTempAdapterFile() {
        File tempFile = new File(adapterTempXmlPath);
        // An empty temp file is ignored so it cannot replace the existing file; the old file is
        // deleted first because File.renameTo may fail when the target already exists.
        if (tempFile.exists() && tempFile.length() > 0) {
            File adapterFile = new File(adapterXmlPath);
            if (adapterFile.exists()) {
                adapterFile.delete(); // 如果旧适配文件存在，则先删除旧适配文件
            }
            tempFile.renameTo(adapterFile);
        }
    }

    /**
     * Each adapter start tag begins a new AdapterInfo that keeps the class defaults for any child
     * tag it lacks. Child tags fill fields from the text event that follows, and the adapter end
     * tag adds the entry to the list. An exception ends parsing but keeps the entries already
     * completed.
     */
    private static AdapterInfo parseAdapterXml() {
        ArrayList<AdapterInfo> adaptersList = new ArrayList<AdapterInfo>();
        try {
            FileInputStream fis = new FileInputStream(new File(adapterXmlPath));
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(fis, "UTF-8");
            AdapterInfo tempAdapter = null;

            Debug.debug("parseAdapterXml ...");
            for (int eventType = pullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = pullParser
                    .next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (pullParser.getName().equals("adapter")) {
                            tempAdapter = new AdapterInfo();
                        } else if (pullParser.getName().equals("DeviceMode")) {
                            // Moves to the text inside the tag; for an empty element this lands on
                            // the end tag, whose getText is null, which parseFlag turns into
                            // false.
                            pullParser.next();
                            tempAdapter.deviceMode = pullParser.getText();
                        } else if (pullParser.getName().equals("FrontPreviewRotation")) {
                            pullParser.next();
                            tempAdapter.frontPreviewRotation = Integer.parseInt(pullParser.getText());
                        } else if (pullParser.getName().equals("BackPreviewRotation")) {
                            pullParser.next();
                            tempAdapter.backPreviewRotation = Integer.parseInt(pullParser.getText());
                        } else if (pullParser.getName().equals("FrontPreviewDataRotation")) {
                            pullParser.next();
                            tempAdapter.frontPreviewDataRotation = Integer.parseInt(pullParser.getText());
                        } else if (pullParser.getName().equals("BackPreviewDataRotation")) {
                            pullParser.next();
                            tempAdapter.backPreviewDataRotation = Integer.parseInt(pullParser.getText());
                        } else if (pullParser.getName().equals("isNeedFlip")) {
                            pullParser.next();
                            tempAdapter.needFlip = parseFlag(pullParser.getText());
                        } else if (pullParser.getName().equals("isMvPlayAfterSave")) {
                            pullParser.next();
                            tempAdapter.mvPlayAfterSave = parseFlag(pullParser.getText());
                        } else if (pullParser.getName().equals("isOnlyFilterMode")) {
                            pullParser.next();
                            tempAdapter.onlyFilterMode = parseFlag(pullParser.getText());
                        } else if (pullParser.getName().equals("canUseSubTexture")) {
                            pullParser.next();
                            tempAdapter.canUseSubTexture = parseFlag(pullParser.getText());
                        } else if (pullParser.getName().equals("AllowUseDeviceMode")) {
                            pullParser.next();
                            tempAdapter.allowedDeviceModes = pullParser.getText();
                            Debug.debug("parseAdapterXml START_TAG " + tempAdapter.allowedDeviceModes);
                        }
                        Debug.debug("parseAdapterXml START_TAG");
                        break;
                    case XmlPullParser.END_TAG:
                        if (pullParser.getName().equals("adapter")) {
                            adaptersList.add(tempAdapter);
                        }
                        Debug.debug("parseAdapterXml END_TAG");
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first entry whose DeviceMode lists this model wins, so file order decides between
        // duplicates.
        int len = adaptersList.size();
        for (int i = 0; i < len; i++) {
            AdapterInfo info = adaptersList.get(i);
            if (isModelListed(info.deviceMode)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Uses the same first-match rule over the built-in presets; with no match, a fresh AdapterInfo
     * carrying the field defaults is returned.
     */
    private static AdapterInfo loadDefaultAdapter() {
        ArrayList<AdapterInfo> list = DevicePreviewPresets.getDevicePresets();
        final int size = list.size();
        AdapterInfo info = new AdapterInfo();
        for (int i = 0; i < size; i++) {
            AdapterInfo preset = list.get(i);
            if (isModelListed(preset.deviceMode)) {
                return preset;
            }
        }
        return info;
    }
}

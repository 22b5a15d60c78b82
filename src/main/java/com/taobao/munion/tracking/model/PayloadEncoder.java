/*
 * Serializes a device snapshot plus the touch tracker's stats into a binary record and returns it
 * as text. Construction reads location and two session numbers from TrackingHub, then initDefaults
 * fills the other fields. buildPayload must load stats before encodePayload runs, because
 * encodePayload dereferences it. The record is a 7-byte header (two version bytes, four bytes
 * taken from compressed, one platform byte) followed by the fields written big-endian in a fixed
 * order. It is Base64-encoded and then passed to b.a.
 */
package com.taobao.munion.tracking.model;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.taobao.munion.tracking.TrackingHub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PayloadEncoder {

    private static final String TAG = PayloadEncoder.class.getName();

    /**
     * Shared by all instances. It is filled by the first construction that finds it at 0; if the
     * helper returns 0, it is fetched again on the next construction.
     */
    private static int sessionSeed = 0;

    public String deviceToken;
    public int networkType;
    public String brand;
    public String osVersion;
    public String language;
    public byte flagByte;
    public String model;
    public int width;
    public int height;
    public int density;
    public int orientation;
    public int signal;
    public int battery;
    public boolean rooted;
    public byte cpuType;
    public boolean charging;
    public int accuracy;
    public int speed;
    public double latitude;
    public double longitude;
    public int ipType;
    public int dpi;
    public int screenX;
    public int screenY;
    public String ssid;
    public String deviceId;
    public String version;
    public int platform;
    public String extra;
    public boolean enabled;

    private TouchStats stats;
    private byte[] compressed;
    private Context context;

    private PayloadEncoder() {}

    private PayloadEncoder(Context context , Bundle data) {
        this.context = context;
        SessionInfo session = TrackingHub.getInstance().getSession();
        if (session != null) {
            // accuracy and speed take the session's screenHeight and scale. initDefaults leaves
            // these four fields alone, so the values set here survive it.
            accuracy = session.screenHeight;
            speed = session.scale;
            latitude = session.latitude;
            longitude = session.longitude;
        }
        
        initDefaults();
    }

    public static PayloadEncoder create(Context context , Bundle data) {
        return new PayloadEncoder(context , data);
    }

    public String buildPayload() throws IOException {
        // The stats object is the one the touch tracker keeps updating, so the record reflects
        // touches up to this call.
        this.stats = ((TouchTracker)TrackingHub.getInstance().getProcessor(0)).getStats();

        // Base64 output is ASCII, so converting it with the default charset keeps it intact.
        String zipedStr = new String(encodePayload());
        return com.umeng.common.ufp.b.a(zipedStr);
    }

    private byte[] encodePayload() throws IOException {
        ByteArrayOutputStream stringBuffer = new ByteArrayOutputStream();
        writeLengthPrefixedString(stringBuffer , deviceToken);
        writeShort(stringBuffer , networkType);

        // brand is written by writeString, so no length byte precedes it.
        writeString(stringBuffer , brand);
        writeLengthPrefixedString(stringBuffer , osVersion);

        writeLengthPrefixedString(stringBuffer , language);
        stringBuffer.write(flagByte);

        writeLengthPrefixedString(stringBuffer , model);
        writeShort(stringBuffer , width);
        writeShort(stringBuffer , height);
        // Single-byte fields keep only the low 8 bits of their int values.
        stringBuffer.write((byte)density);
        stringBuffer.write((byte)orientation);
        stringBuffer.write((byte)signal);
        stringBuffer.write((byte)battery);
        writeInt(stringBuffer , sessionSeed);
        stringBuffer.write(rooted ? 1 : 0);
        stringBuffer.write(cpuType);
        stringBuffer.write(charging ? 1 : 0);

        writeShort(stringBuffer , accuracy);
        writeShort(stringBuffer , speed);

        // Shorts keep the low 16 bits. duration is cast to int first, so 70000 ms is written as
        // 70000 - 65536 = 4464.
        writeShort(stringBuffer , this.stats.moveCount);
        writeShort(stringBuffer , this.stats.downX);
        writeShort(stringBuffer , this.stats.downY);
        writeShort(stringBuffer , this.stats.upX);
        writeShort(stringBuffer , this.stats.upY);
        // getAverageX and getAverageY store their quotient back into the stats, so calling them
        // here changes the shared TouchStats.
        writeShort(stringBuffer , this.stats.getAverageX());
        writeShort(stringBuffer , this.stats.getAverageY());
        writeShort(stringBuffer , (int)(this.stats.duration));

        stringBuffer.write((byte)ipType);
        writeShort(stringBuffer , dpi);
        writeShort(stringBuffer , screenX);
        writeShort(stringBuffer , screenY);
        writeLengthPrefixedString(stringBuffer , ssid);
        writeCoordinate(stringBuffer , latitude , 180);
        writeCoordinate(stringBuffer , longitude , 180);
        stringBuffer.write(ByteMarkers.SECTION_MARK);
        writeLengthPrefixedString(stringBuffer , deviceId);
        writeLengthPrefixedString(stringBuffer , extra);

        byte stringBytes[] = stringBuffer.toByteArray();

        // The header takes 7 bytes. The body copied after it is stringBytes itself; compressed
        // supplies only the four header bytes at offsets 2 to 5.
        byte[] payload = new byte[7 + stringBytes.length];

        compressed = com.umeng.newxp.common.a.b.a.a(stringBytes);

        putVersion(version , payload , 0);
        // If scatterKey's guards fail, it writes nothing and those four header bytes stay 0.
        scatterKey(compressed , payload , 2);
        putByte((byte)platform , payload , 6);

        System.arraycopy(stringBytes , 0 , payload , 7 , stringBytes.length);

        try {
            // Closing a ByteArrayOutputStream has no effect, and its bytes were already copied out
            // above.
            stringBuffer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return Base64.encode(payload , Base64.DEFAULT);
    }

    private void initDefaults() {
        this.version = "1.2";
        if (sessionSeed == 0) {
            sessionSeed = com.umeng.common.ufp.b.d();
        }
        this.platform = 1;
        this.networkType = com.umeng.common.ufp.b.c();
        this.deviceToken = com.umeng.common.ufp.b.b();
        this.brand = com.umeng.common.ufp.b.D(context);
        this.osVersion = com.umeng.common.ufp.b.a(context);
        this.language = com.umeng.common.ufp.b.q(context);
        this.flagByte = 0;
        this.model = com.umeng.common.ufp.b.e();
        this.width = com.umeng.common.ufp.b.b(context);
        this.height = com.umeng.common.ufp.b.c(context);
        this.density = com.umeng.common.ufp.b.d(context);
        this.orientation = com.umeng.common.ufp.b.e(context);
        this.signal = com.umeng.common.ufp.b.f(context);
        this.battery = com.umeng.common.ufp.b.g(context);
        this.rooted = false;
        this.cpuType = -1;
        this.charging = false;
        this.ipType = -1;
        this.dpi = com.umeng.common.ufp.b.h(context);
        this.screenX = com.umeng.common.ufp.b.i(context);
        this.screenY = -1;
        this.ssid = com.umeng.common.ufp.b.H(context);
        this.enabled = false;
        this.deviceId = com.umeng.common.ufp.b.a();
        this.extra = "";
    }

    /**
     * Big-endian, low 16 bits only: 300 becomes 0x01, 0x2C, and -1 becomes 0xFF, 0xFF.
     */
    public static void writeShort(OutputStream bos , int i) throws IOException {
        bos.write((byte)(i >> 8));
        bos.write((byte)(i >> 0));
    }

    /**
     * Big-endian 4 bytes, most significant byte first.
     */
    public static void writeInt(OutputStream bos , int i) throws IOException {
        bos.write((byte)(i >> 24));
        bos.write((byte)(i >> 16));
        bos.write((byte)(i >> 8));
        bos.write((byte)(i >> 0));
    }

    /**
     * Unlike writeLengthPrefixedString, this writes a non-blank string as raw default-charset
     * bytes with no length before them. A blank string writes a single 0, and null writes
     * NULL_STRING.
     */
    public static void writeString(OutputStream bos , String s) throws IOException {
        if (s != null) {
            if (s.trim().length() > 0) {
                bos.write(s.getBytes());
            } else {
                bos.write((byte)s.trim().length());
            }
        } else {
            bos.write(ByteMarkers.NULL_STRING);
        }
    }

    /**
     * The prefix is the encoded byte count cast to one byte, so lengths above 255 wrap. Blank writes 0 and
     * null writes NULL_LENGTH.
     */
    public static void writeLengthPrefixedString(OutputStream bos , String s) throws IOException {
        if (s != null) {
            if (s.trim().length() > 0) {
                byte[] encoded = s.getBytes();
                bos.write((byte)encoded.length);
                bos.write(encoded);
            } else {
                bos.write((byte)s.trim().length());
            }
        } else {
            bos.write(ByteMarkers.NULL_LENGTH);
        }
    }

    // Packs whole degrees shifted by 180 into bits 6-14 and minutes into bits 0-5; -1 marks a missing value
    public static void writeCoordinate(OutputStream bos , double d , int offset) throws IOException {
        int val = 0;
        // An exact 0 is also treated as missing, so a coordinate of 0.0 writes 0xFFFF. Example
        // degree fields: 30.5 gives 30 + 180 = 210, and -30.5 gives 180 - 30 = 150.
        if (d == 0) {
            val = -1;
        } else {
            val = (((d > 0 ? ((int)Math.floor(Math.abs(d))) + 180 : 180 - ((int)Math.floor(Math.abs(d)))) << 6) & (0b0111111111000000) | (((int)Math
                            .floor(com.umeng.common.ufp.b.a(Math.abs(d)) * 60)) & (0b111111)));
        }
        writeShort(bos , val);
    }

    private static void putByte(byte b , byte[] bytes , int offset) {
        // A null array or an offset past the end is skipped silently.
        if (bytes != null && bytes.length > offset) {
            bytes[offset] = b;
        }
    }

    private static void scatterKey(byte[] keyBytes , byte[] dest , int offset) {
        // Writes only when keyBytes has at least offset + 4 bytes and dest has at least 16;
        // otherwise dest is left unchanged.
        if (keyBytes != null && keyBytes.length >= 4 + offset) {
            if (dest != null && dest.length >= 16) {
                dest[offset++] = keyBytes[0];
                dest[offset++] = keyBytes[5];
                dest[offset++] = keyBytes[10];
                dest[offset++] = keyBytes[15];
            }
        }
    }

    /**
     * Splits on dots and stores the first two parts as bytes: 1.2 gives 1 and 2. A version with
     * only one part throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
     * NumberFormatException.
     */
    private static void putVersion(String s , byte[] bytes , int offset) {
        if (s != null && s.trim().length() > 0) {
            if (bytes != null && bytes.length > 0) {
                String[] nums = s.split("\\.");
                bytes[offset] = Integer.valueOf(nums[0]).byteValue();
                bytes[offset + 1] = Integer.valueOf(nums[1]).byteValue();
            }
        }
    }
}

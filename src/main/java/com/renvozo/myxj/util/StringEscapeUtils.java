package com.renvozo.myxj.util;

import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;

public class StringEscapeUtils {

    public static String escapeUnicode(String str) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) < 256) {
                sb.append("\\u00");
            } else {
                sb.append("\\u");
            }
            sb.append(String.format(str.charAt(i) < 256 ? "%02x" : "%04x", (int) str.charAt(i)));
        }
        return sb.toString();
    }

    public static boolean isValidChar(char ch) {
        // Surrogate code units 0xD800 to 0xDFFF fall outside these ranges, so each half of a
        // supplementary character is escaped separately.
        return (
                ch == 0x0 ||
                        ch == 0x9 ||
                        ch == 0xA ||
                        ch == 0xD ||
                        (ch >= 0x20 && ch <= 0xD7FF) ||
                        (ch >= 0xE000 && ch <= 0xFFFD) ||
                        (ch >= 0x10000 && ch <= 0x10FFFF));

    }

    public static String unescapeUnicode(String in) {
        String out = "";
        if (TextUtils.isEmpty(in)) {
            return out;
        }
        StringBuffer sb = new StringBuffer();
        int i = 0;
        int pos = in.indexOf("\\u", 0);
        if (pos == -1) {
            return in;
        }
        try {
            while (pos != -1) {
                sb.append(in.substring(i, pos));
                i = pos + 2 + 4;// 6
                char ch = (char) Integer.parseInt(in.substring(pos + 2, pos + 6), 16);
                sb.append(ch);
                pos = in.indexOf("\\u", i);
            }

            // Appends whatever follows the last escape.
            int lastPos = in.lastIndexOf("\\u") + 6;
            if (lastPos < in.length()) {
                sb.append(in.substring(lastPos, in.length()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Debug.b("StringEscapeUtils", "反解析Unicode编码字符串时出现异常");
        }
        out = sb.toString();
        return out;
    }

    public static String escapeInvalidChars(String str) {
        StringBuffer sb = new StringBuffer();
        char ch;

        for (int i = 0; i < str.length(); i++) {
            ch = str.charAt(i);
            boolean isValid = isValidChar(ch);
            if (isValid) {
                sb.append(ch);
            } else {
                sb.append(escapeUnicode(ch + ""));
            }
        }

        return sb.toString();
    }

}

/*
 * Does common file-system work on paths and File objects: existence checks, creation, recursive
 * deletion, path splitting, folder listing, picking a free name, and copying or moving content.
 * Path helpers treat '/' as the only separator and work on the string alone. Copying runs through
 * copyStream with one buffer per call. moveFile falls back to copyFile when a rename fails.
 */
package com.renvozo.library.util.file;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 文件与目录的工具方法
 */
public class FileUtils {

    /**
     * The size of the chunk that copyStream reads and writes on each pass.
     */
    private static final int BUFFER_SIZE = 8192;

    /**
     * 文件或目录是否存在
     */
    public static boolean isFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 目录不存在时创建它(含上级目录)
     *
     * @return 目录存在或创建成功时为true
     */
    public static boolean createDir(String dir) {
        File file = new File(dir);
        // isDirectory is checked first because mkdirs returns false when the directory already
        // exists. If a regular file sits at that path, both checks fail and the method returns
        // false.
        return file.isDirectory() || file.mkdirs();
    }

    /**
     * 文件不存在时创建一个空文件，必要时先创建上级目录
     *
     * @return 文件存在或创建成功时为true
     */
    public static boolean createNewFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        // The result of mkdirs is not checked. If the parent is still missing, createNewFile
        // throws an IOException, which is printed and turned into false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除一个文件
     *
     * @return 删除成功时为true
     */
    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        // Only regular files are deleted here; a directory or a missing path gives false.
        return file != null && file.isFile() && file.delete();
    }

    /**
     * 删除文件，或者深度优先删除目录中的所有内容
     *
     * @param directory  文件或目录
     * @param deleteSelf 为true时连同目录本身一起删除
     * @return 不存在时为false，否则为最后一步删除的结果
     */
    public static boolean deleteDirectory(File directory, boolean deleteSelf) {
        if (directory == null || !directory.exists()) {
            return false;
        }
        if (directory.isFile()) {
            return directory.delete();
        }
        boolean result = true;
        // listFiles returns null for an unreadable directory, and that case is treated as having
        // no children.
        File[] children = directory.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go depth first with deleteSelf true, so subdirectories are removed too.
                // The &= keeps false once any child fails, but the loop still tries the rest.
                result &= deleteDirectory(child, true);
            }
        }
        if (deleteSelf) {
            // With deleteSelf, the return is only whether the directory itself was removed. That
            // removal fails while any child remains.
            result = directory.delete();
        }
        return result;
    }

    /**
     * 取文件的扩展名(小写，不含点)，没有扩展名时为空字符串
     */
    public static String getFileExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // No dot, or a dot at the end, gives an empty extension. A leading dot counts: ".nomedia"
        // yields "nomedia".
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        // Locale.US keeps the lowercasing independent of the device language.
        return name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * 路径的最后一段(文件名或目录名)，末尾的'/'不计
     */
    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        String p = trimEndSlash(path);
        // With the trailing slashes trimmed, "/mnt/sdcard/DCIM/" gives "DCIM". A path with no '/'
        // comes back whole, because lastIndexOf gives -1 and the substring starts at 0.
        return p.substring(p.lastIndexOf('/') + 1);
    }

    /**
     * 上一级目录的路径，以'/'结尾；如 "/mnt/sdcard/DCIM/" 得到 "/mnt/sdcard/"
     */
    public static String getParentPath(String path) {
        String p = trimEndSlash(path);
        // A path without '/' gives "". The root "/" stays "/", since the slash at index 0 makes
        // the end index 1.
        return p.substring(0, p.lastIndexOf('/') + 1);
    }

    private static String trimEndSlash(String path) {
        String p = path;
        // The loop stops at length 1, so "/" and "///" both become "/" rather than an empty
        // string.
        while (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    /**
     * 列出目录下的子目录名(不含隐藏目录)，按名称排序
     *
     * @return 目录不可读时为null
     */
    public static String[] listFolderNames(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (File file : files) {
            if (file.isDirectory() && !file.getName().startsWith(".")) {
                names.add(file.getName());
            }
        }
        String[] result = names.toArray(new String[0]);
        // The case-insensitive order puts "abc" before "Bcd". Names starting with '.' were already
        // skipped above.
        Arrays.sort(result, String.CASE_INSENSITIVE_ORDER);
        return result;
    }

    /**
     * 在目录dir中为fileName找一个不重名的文件名：已存在时在扩展名前加 "(1)"、"(2)"…
     *
     * @return 文件名(不含目录)
     */
    public static String resolveFileName(String dir, String fileName) {
        if (!new File(dir, fileName).exists()) {
            return fileName;
        }
        int dot = fileName.lastIndexOf('.');
        String base = dot > 0 ? fileName.substring(0, dot) : fileName;
        // Only a dot after the first character splits off the extension. "a.jpg" becomes
        // "a(1).jpg", then "a(2).jpg", while ".nomedia" becomes ".nomedia(1)".
        String ext = dot > 0 ? fileName.substring(dot) : "";
        int i = 1;
        String name;
        do {
            name = base + "(" + i + ")" + ext;
            i++;
        } while (new File(dir, name).exists());
        return name;
    }

    /**
     * 复制文件，目标的上级目录不存在时先创建，已存在的目标被覆盖
     */
    public static void copyFile(String src, String dst) throws IOException {
        copyFile(new File(src), new File(dst));
    }

    public static void copyFile(File src, File dst) throws IOException {
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                copyStream(in, out);
            } finally {
                // The nested finally blocks close out before in, and they close in even when
                // opening out or copying throws. FileOutputStream truncates an existing dst.
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * 把输入流读完写入输出流，两个流都不关闭
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // flush pushes out buffered bytes without closing either stream; closing them is left to
        // the caller.
        out.flush();
    }

    /**
     * 移动文件：先尝试改名，不行(如跨存储)时复制后删除源文件
     *
     * @return 移动成功时为true
     */
    public static boolean moveFile(String src, String dst) {
        File srcFile = new File(src);
        File dstFile = new File(dst);
        // renameTo is cheap but can fail, for example across file systems, so false here falls
        // back to copying and then deleting.
        if (srcFile.renameTo(dstFile)) {
            return true;
        }
        try {
            copyFile(srcFile, dstFile);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // After a good copy, the result is whether the source was deleted. If that delete fails,
        // the file exists at both paths and false is returned.
        return srcFile.delete();
    }
}

/*
 * Static helpers for external-storage paths and files: adding and stripping a "/mnt" prefix,
 * creating directories, checking file types and extensions, copying and recursively deleting
 * files. A few instance helpers list subfolders, sort names without regard to case and work out
 * parent folders. Loading the class resolves the real external storage root into rootPath and
 * creates the download directory. Most helpers catch and log their exceptions through Logger and
 * then return null, false or a fallback instead of throwing.
 */
package com.mt.mttt.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileUtils2 {
    /**
     * The "/sdcard/" literal is only the initial value. The static block below replaces it with
     * the real external storage path plus a trailing slash.
     */
    public static String rootPath="/sdcard/";
    /**
     * Field initializers run before the static block, in source order, so this directory is
     * already set when the static block calls ensureDirectory(downloadDir).
     */
    public final static String downloadDir=Environment.getExternalStorageDirectory().getPath()+"/download";

    /**
     * Removes only the first four characters. For example, "/mnt/sdcard/a.jpg" becomes
     * "/sdcard/a.jpg", and a path without the prefix comes back unchanged.
     */
    public static String stripMntPrefix(String path){
        if(path.startsWith("/mnt")){
            return path.substring(4);
        }
        else{
            return path;
        }
    }
    public static String addMntPrefix(String path){
        // Adds the prefix only if the storage root itself is under "/mnt". For example, with
        // rootPath "/mnt/sdcard/", "/sdcard/a.jpg" becomes "/mnt/sdcard/a.jpg". A path that
        // already has "/mnt" is never prefixed twice.
        if(rootPath.startsWith("/mnt") && !path.startsWith("/mnt")){
            return "/mnt"+path;
        }
        else{
            return path;
        }
    }

    static {
        rootPath=Environment.getExternalStorageDirectory().getPath()+"/";
        ensureDirectory(downloadDir);
    }


    /**
     * Returns true for any existing path, even a regular file. Otherwise it returns the result of
     * mkdirs(), which also creates any missing parent directories.
     */
    public static boolean ensureDirectory(String path){
        File f=new File(path);
        if(f.exists()){
            return true;
        }
        else{
            return f.mkdirs();
        }
    }

    /**
     * 判断是否为图片文件
     */
    public static boolean isImageFile(String fullName) {
        // 设定可加载的图片类型
        String[] type = { "bmp", "jpg", "jpeg", "gif", "png" };
        try {
            // 获取扩展名
            int endIndex = fullName.lastIndexOf(".");
            String fileType = fullName.substring(endIndex + 1,
                    fullName.length()).toLowerCase();
            for (int i = 0; i < type.length; i++) {

                if (fileType.equals(type[i])) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * 创建指定路径的文件目录，如果不存在就创建
     */
    public static void createDirectory(String path) {
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
    }


    /**
     * 文件是否存在
     */
    public static boolean fileExists(String string) {
        File file = new File(string);
        if(file.exists()){
            return true;
        }
        else{
            return false;
        }
    }

    /**
     * Any existing destination is overwritten. The result becomes true only after the whole source
     * has been read to end of stream. A directory on either side returns false before any stream
     * is opened.
     */
    public static boolean copyFile(File srcFile, File destFile) {
        boolean result = false;
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            if(srcFile.isDirectory() || destFile.isDirectory()) {
                return false;
            }
            in = new FileInputStream(srcFile);
            out = new FileOutputStream(destFile);
            // Copies in 1 KB chunks. Only the bytes actually read are written each time, so a
            // short final read does not write stale buffer contents.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            result = true;
        } catch (FileNotFoundException e) {
            Logger.logException(e);
        } catch (IOException e) {
            Logger.logException(e);
        } finally {
            try {
                if(out != null){
                    out.flush();
                    out.close();
                }
                if(in != null){
                    in.close();
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return result;
    }

    /**
     * Returns null for an empty string or a path that does not exist, so a non-null result is
     * always an existing file or directory.
     */
    public static File toFileIfExists(String str) {
        File file = null;
        if(!StringUtil.isEmpty(str)) {
            file = new File(str);
            if(null == file || !file.exists()) file = null;
        }
        return file;
    }


    /**
     * 获得从文件名中解析出的扩展名
     */
    public static String getFileExtension(String fileName) {
        if (fileName == null || "".equals(fileName)) {
            return null;
        }

        String extName = null;
        String spritStr = ".";
        // Requiring lastSprit > 0 means a name that starts with its only dot, such as ".nomedia",
        // has no extension and gives null. "a.tar.gz" gives "gz", and "name." gives an empty
        // string.
        int lastSprit = fileName.lastIndexOf(spritStr);
        if (lastSprit > 0) {
            if ((lastSprit + 1) <= fileName.length()) {
                extName = fileName.substring(lastSprit + 1, fileName.length());
            }
        }
        return extName;
    }

    /**
     * 对字符串的不区分大小写的排序
     * @return 排序后的字符串数组
     */
    public String[] sortStringsIgnoreCase(String[] sourceData) {
        String[] desString = null;
        try {
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < sourceData.length; i++) {
                list.add(sourceData[i]);
            }
            Collections.sort(list);
            desString = new String[sourceData.length];
            desString = list.toArray(desString);
            for (int m = 0; m < desString.length; m++) {
                for (int n = 0; n < desString.length - 1; n++) {
                    int val = desString[n].compareToIgnoreCase(desString[n + 1]);
                    if (val > 0) {
                        String temp = desString[n + 1];
                        desString[n + 1] = desString[n];
                        desString[n] = temp;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
            desString = null;
        }
        return desString;
    }

    /**
     * 获取指定路径下的文件夹
     *
     * @return 文件夹的名字组成的数组
     */
    public String[] listFolders(String path) {
        String[] strArray = null;
        Logger.log("file", "getFolders->path=" + path);
        try {
            File file = null;
            if (path != null && !"".equals(path)) {
                file = new File(path);
            }
            if (file != null && file.exists()) {
                strArray = file.list(new FolderFilter());
                strArray = sortStringsIgnoreCase(strArray);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return strArray;
    }

    /**
     * 获取父文件夹名称
     */
    public String getParentFolderName(String filePath) {
        String spritStr = "/";
        int lastSprit = filePath.lastIndexOf(spritStr);
        String tempStr = filePath.substring(0, lastSprit);
        Logger.log("file", "lastSprit=" + lastSprit + " tempStr=" + tempStr
                + "\"");
        lastSprit = tempStr.lastIndexOf(spritStr);
        tempStr = tempStr.substring((lastSprit + 1), tempStr.length());
        Logger.log("file", "lastSprit=" + lastSprit + " tempStr=" + tempStr);
        return tempStr;
    }

    /**
     * 获取指定文件所在的文件夹
     */
    public String getFolderOfPath(String filePath) {
        // The fallback is the storage root without "/mnt". It is used for a null or missing file,
        // for any exception, and when the parent would be the filesystem root.
        String folderPath = stripMntPrefix(rootPath);
        try {
            if (filePath != null) {
                File file = new File(filePath);
                if (file != null && file.exists()) {
                    String parentFilePath = file.getParent();
                    folderPath = parentFilePath + "/";
                    File folder = new File(folderPath);
                    // File normalizes separators, so for "/a.jpg" the folder "//" reads back as
                    // "/", which sends it to the fallback. Otherwise the parent plus a trailing
                    // slash is returned.
                    if (folder == null || (folder != null && !folder.exists())
                            || (folder != null && folder.getPath().equals("")) || (folder != null)
                            && folder.getPath().equals("/")) {
                        folderPath = stripMntPrefix(rootPath);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
            folderPath = stripMntPrefix(rootPath);
        }
        return folderPath;
    }

    /**
     * 删除文件,或者递归删除文件夹
     */
    public static void deleteRecursively(File file){
        if(file.isFile()){
            file.delete();
        }
        else if(file.isDirectory()){
            File[] files = file.listFiles();
            if(files != null && files.length != 0){
                for (File f : files) {
                    deleteRecursively(f);
                }
                file.delete();
            }
            else{
                file.delete();
            }
        }
    }
}

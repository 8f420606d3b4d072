/*
 * Returns a named subdirectory of the app's cache directory, preferring external cache storage,
 * and creates it when asked.
 */
package cn.ralvefen.taizhouwawaji.utils;

import java.io.File;

import cn.ralvefen.taizhouwawaji.home.App;

/**
 * 文件和目录
 */
public class FileUtil {

    /**
     * 应用缓存目录下的子目录（优先外部存储的缓存目录）
     *
     * @param create 不存在时是否创建
     */
    public static File getCacheDir(String dirName, boolean create) {
        File cacheRoot = App.getInstance().getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, and the internal
        // cache is used then.
        if (cacheRoot == null) {
            cacheRoot = App.getInstance().getCacheDir();
        }
        File dir = new File(cacheRoot, dirName);
        if (create && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}

/*
 * File helpers: getRootImageFile picks and creates the app's picture folder, and getRealFilePath
 * turns a file or media content Uri into a filesystem path or null.
 */
package com.xy.baselibrary.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * 图片存放目录(应用的外部图片目录，没有外部存储时用内部目录)，不存在时创建
     */
    public static File getRootImageFile(Context context) {
        // Returns null when external storage is unavailable, which triggers the internal images
        // folder.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "images");
        }
        if (!dir.exists()) {
            // mkdirs also creates missing parent folders.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Uri 转文件路径：file 形式直接取路径，content 形式从媒体库查询；查不到时返回 null
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme is treated as a bare path, like a file Uri.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the MediaStore DATA column is requested, so content Uris from other providers
            // usually yield no path.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    // getColumnIndex returns -1 when the provider lacks the column, which leaves
                    // path null.
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                // Closed whether or not a row was found, so the cursor is never left open.
                cursor.close();
            }
        }
        // Any scheme other than file or content, such as http, ends here with null.
        return path;
    }
}

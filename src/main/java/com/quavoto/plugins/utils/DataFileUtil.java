/*
 * Reads a whole assets file into a UTF-8 string.
 */
package com.quavoto.plugins.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataFileUtil {
    /**
     * 读取 assets 里的整个文件
     */
    public static String readToString(Context context, String fileName) {
        // try-with-resources closes the asset stream on every path.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogHelper.printI("readToString " + fileName + ":" + e.getMessage());
            // A missing or unreadable file gives null, and the error is logged only in debug mode.
            return null;
        }
    }
}

/*
 * readConfig and readScenarioConfig choose the assets file, and read loads that file fresh on
 * every call.
 */
package com.quavoto.plugins.utils;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 读取 assets 里的 properties 文件，文件或键不存在时返回默认值
 */
public class PropertyHelper {
    public static String readConfig(Context context, String key, String defaultValue) {
        return read(context, "config.properties", key, defaultValue);
    }

    public static String readScenarioConfig(Context context, String key, String defaultValue) {
        return read(context, "scenario.properties", key, defaultValue);
    }

    private static String read(Context context, String fileName, String key, String defaultValue) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(fileName)) {
            // Decodes the file as UTF-8, not the ISO-8859-1 that Properties.load uses for an
            // InputStream.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any failure to open or parse the file returns the default value.
            return defaultValue;
        }
        return properties.getProperty(key, defaultValue);
    }
}

/*
 * Loads config.properties from the app assets on first use and serves keys from it. The method is
 * synchronized, so the file is read once even when the first calls are concurrent. A missing file
 * throws IllegalStateException, and a missing key returns null.
 */
package com.drabeno.config;

import com.drabeno.basic.DrabenoApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * @功能 读取随应用发布的 assets/config.properties
 */
public class ConfigUtil {

	private static Properties config;

	public static synchronized String getConfig(String key) {
		if (config == null) {
			Properties loaded = new Properties();
			try {
				InputStream in = DrabenoApplication.getContext().getAssets().open("config.properties");
				try {
					loaded.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new IllegalStateException("config.properties is missing", e);
			}
			config = loaded;
		}
		return config.getProperty(key);
	}

	public static boolean isTestVersion() {
		// parseBoolean is true only for "true" in any letter case; a missing key or any other text
		// means false.
		return Boolean.parseBoolean(getConfig("drabeno.testVersion"));
	}
}

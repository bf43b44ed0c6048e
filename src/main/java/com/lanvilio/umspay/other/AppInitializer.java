/*
 * Lazily creates one shared initializer whose init stores the application context in AppGlobals
 * and points CommonUtil's resource-id lookups at the caller's package name.
 */
package com.lanvilio.umspay.other;

import android.content.Context;

/**
 * 说明:应用启动时的全局初始化
 */
public class AppInitializer {

	private static AppInitializer instance;

	private AppInitializer() {
	}

	public static synchronized AppInitializer getInstance() {
		if (instance == null) {
			instance = new AppInitializer();
		}
		return instance;
	}

	public void init(Context context) {
		AppGlobals.appContext = context.getApplicationContext();
		CommonUtil.setResourceClassName(context.getPackageName());
	}
}

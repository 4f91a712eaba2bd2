/*
 * Request codes 100 and 101 for phone-state and storage permission prompts.
 */
package com.calvonia.config;

/**
 * 权限回调码配置类
 *
 */
public class permissionCodeConfig {
	
	public static int REQUEST_PHONE_STATE = 100;
	
	public static int REQUEST_WRITE_EXTERNAL_STORAGE = 101;

}

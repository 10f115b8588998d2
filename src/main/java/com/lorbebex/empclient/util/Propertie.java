/*
 * Reads Java properties either from a file path or from the client's bundled asset
 * config/code.properties. getSystemProperty looks up one key by loading the asset file again on
 * every call.
 */
package com.lorbebex.empclient.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public class Propertie {
	/**
	* 读取属性文件中指定键的值，出错时返回null
	* @param filePath //路径
	* @param key //键
	*/
	public static String readValue(String filePath,String key) {
		Properties props = new Properties(); 
		String value=null;
		// Any error, such as a missing file, is caught and leaves value null, which is also the
		// result for an absent key; the stream closes either way.
		try (InputStream in = new BufferedInputStream (new FileInputStream(filePath))) {
			props.load(in);		
			value = props.getProperty(key);
			System.out.println(key+value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/** 
     * 获取系统属性值 
     * @param name 属性名 
     * @return 属性值 
     */  
    public static String getSystemProperty(String name,Context context) {  
    	Properties props = Propertie.loadClientConfig(context);
    	return props.getProperty(name);
    }  
	  
	/**
	 * 加载客户端的配置文件
	 * @param context
	 * @return 加载失败时返回null
	 */
	public static Properties loadClientConfig(Context context){
		
		Properties pro = new Properties();
	
			AssetManager am = context.getAssets();
			// Reads config/code.properties from the app assets.
			try (InputStream is = am.open("config"+File.separator+"code.properties")) {
				pro.load(is);
			} catch (Exception e) {
				// A failed open or load gives null, not an empty Properties, so callers must check
				// before use.
				pro = null;
			}
		return pro;
	
	}
}

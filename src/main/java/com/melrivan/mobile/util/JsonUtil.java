package com.melrivan.mobile.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

/**
 * JSON 与对象互转; 日期统一为 yyyy-MM-dd HH:mm:ss。
 */
public class JsonUtil {

	private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	/**
	 * null 文本得到 null。
	 */
	public static <T> T json2Object(String json, Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	public static String Object2json(Object obj) {
		return gson.toJson(obj);
	}

	public static String List2json(List<?> list) {
		return gson.toJson(list);
	}
}

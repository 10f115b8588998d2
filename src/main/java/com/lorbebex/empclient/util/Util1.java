package com.lorbebex.empclient.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Util1 {

	/** The rows of a JSON array of objects, each as a map of its fields; no rows when the text is not such an array. */
	public static List<Map<String, Object>> getList(String json) {
		try {
			JsonElement element = JsonParser.parseString(json);
			// A JSON object, string or number gives no rows, just as malformed text does. The
			// caller always gets a list it can add to.
			if (element.isJsonArray()) {
				// Gson reads every number in such maps as a Double, so an id of 1 comes back as
				// 1.0.
				return new Gson().fromJson(element, new TypeToken<List<Map<String, Object>>>() {
				}.getType());
			}
		} catch (RuntimeException e) {
			// not JSON: no rows
		}
		return new ArrayList<Map<String, Object>>();
	}
}

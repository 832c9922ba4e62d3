/*
 * Gson turns a PayOrder either into JSON text or into the sorted key=value text that gets signed,
 * and org.json parses reply text back into an object. A caller builds the sorted text here first,
 * then passes it to Md5Algorithm.sign.
 */
package com.quavirex.haoyi.pay;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/** Text forms of a payment order and of the pay service's answer. */
public class BaseHelper {
	/** The order as JSON, its field names as keys (fields not set left out). */
	public static String toJSONString(PayOrder order) {
		return new Gson().toJson(order);
	}

	/** The text the order's sign is made from: its set fields as key=value, sorted by key, joined by "&". */
	public static String sortParam(PayOrder order) {
		// Gson's tree uses the same field names and the same omission rule as toJSONString, so the
		// signed text and the sent JSON list the same keys.
		JsonObject fields = new Gson().toJsonTree(order).getAsJsonObject();
		// TreeMap sorts keys in String order, e.g. acct_name before busi_partner before sign;
		// since sign is an ordinary field, build this text before setSign, or the sign would be
		// inside it.
		Map<String, String> sorted = new TreeMap<String, String>();
		for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
			sorted.put(field.getKey(), field.getValue().getAsString());
		}
		StringBuilder content = new StringBuilder();
		for (Map.Entry<String, String> field : sorted.entrySet()) {
			// The "&" goes only between pairs, so a single field gives "key=value" with no
			// separator.
			if (content.length() > 0) {
				content.append('&');
			}
			content.append(field.getKey()).append('=').append(field.getValue());
		}
		return content.toString();
	}

	/** The JSON text as an object; an empty object when the text is not JSON. */
	public static JSONObject string2JSON(String str) {
		try {
			return new JSONObject(str);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}
}

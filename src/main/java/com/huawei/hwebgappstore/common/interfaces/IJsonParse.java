/*
 * Converts a JSON object into a list of parsed items of type T.
 */
package com.huawei.hwebgappstore.common.interfaces;

import java.util.List;

import org.json.JSONObject;

public interface IJsonParse<T> {
	List<T> parseJson(JSONObject json);
}

/*
 * Holds one channel message as plain fields and converts it to and from a JSON string with
 * org.json. toJsonString writes the fields plus a nested "properties" object, and parseJson reads
 * the same keys back into a new instance. Both methods treat roomname and serviceName as present
 * only when type is "groupchat". Because the class is Serializable, the same fields also travel
 * through Java serialization.
 */
package com.huawei.hae.mcloud.im.api.message.ihelp;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelMessage implements Serializable {

	private static final long serialVersionUID = -8302991136110446031L;

	private String type;

	private String from;

	private String to;

	private String targetApp;

	private String messageId;

	private String body;

	/**
	 * String-to-String extras, written out as the nested "properties" JSON object; toJsonString
	 * iterates this map directly, so it must be set before that call.
	 */
	private Map<String, String> properties;

	private String roomname;

	private String serviceName;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getTargetApp() {
		return targetApp;
	}

	public void setTargetApp(String targetApp) {
		this.targetApp = targetApp;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public void setProperties(Map<String, String> properties) {
		this.properties = properties;
	}

	public String getRoomname() {
		return roomname;
	}

	public void setRoomname(String roomname) {
		this.roomname = roomname;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	/**
	 * Builds a JSONObject key by key and returns its compact text. A field that is null is left
	 * out, because JSONObject.put with a null value removes the key instead of storing it.
	 */
	public String toJsonString() throws JSONException {

		JSONObject channel = new JSONObject();

		channel.put("type", type);

		channel.put("body", body);

		channel.put("from", from);

		channel.put("to", to);

		channel.put("messageId", messageId);

		channel.put("targetApp", targetApp);

		JSONObject property = new JSONObject();
		for (Map.Entry<String, String> entry : properties.entrySet()) {
			property.put(entry.getKey(), entry.getValue());
		}

		channel.put("properties", property);

		// Room fields are written only for group messages; for "chat" or any other type they are
		// omitted even when set.
		if ("groupchat".equals(type)) {
			channel.put("roomname", roomname);
			channel.put("serviceName", serviceName);
		}

		return channel.toString();
	}

	/**
	 * Reverses toJsonString. The scalar fields use optString, so a missing key becomes "" rather
	 * than null, while "properties" is read with getJSONObject, so JSON without that object makes
	 * this method throw JSONException.
	 */
	public static ChannelMessage parseJson(String jsonStr) throws JSONException {
		ChannelMessage message = new ChannelMessage();
		JSONObject jsonObject = new JSONObject(jsonStr);

		message.setType(jsonObject.optString("type"));

		message.setBody(jsonObject.optString("body"));

		message.setTargetApp(jsonObject.optString("targetApp"));

		message.setMessageId(jsonObject.optString("messageId"));

		message.setTo(jsonObject.optString("to"));

		message.setFrom(jsonObject.optString("from"));

		// Room fields are read only for "groupchat", as in toJsonString; for other types they stay
		// null.
		if ("groupchat".equals(message.type)) {
			message.setRoomname(jsonObject.optString("roomname"));
			message.setServiceName(jsonObject.optString("serviceName"));
		}

		JSONObject property = jsonObject.getJSONObject("properties");

		Map<String, String> map = new HashMap<String, String>();
		// Each property value is copied in its string form, so a numeric value 5 in the JSON
		// becomes "5" in the map.
		Iterator<String> iterator = property.keys();
		while (iterator.hasNext()) {
			String key = iterator.next();
			map.put(key, property.optString(key));
		}
		message.setProperties(map);

		return message;
	}
}

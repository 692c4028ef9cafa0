/*
 * Converts the "data" object of a task-attribute response into TaskPropertyData items, one per
 * key, using the key as the code and its string value as the value. For the single key matching a
 * resource string, the values "0" to "4" are replaced with text from resources, which is why a
 * Context is needed. A response without "data" gives an empty list.
 */
package com.huawei.honorcircle.page.model.taskproperty;

import android.content.Context;

import com.huawei.hwebgappstore.util.Log;
import com.huawei.immc.honor.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName TaskPropertyJson.java
 * @Description json数据解析类
 */
public class TaskPropertyJson {
    private Context context;

    public TaskPropertyJson(Context context){
        this.context = context;
    }

    public List<TaskPropertyData> parseJsonTaskProperties(int requestCode, JSONObject jsonObject) {
        List<TaskPropertyData> list = new ArrayList<>(15);
        if (jsonObject.has("data")) {
            try {
                // Throws if "data" is not a JSON object, which leaves the list empty.
                JSONObject jsonPro = jsonObject.getJSONObject("data");
                // Items come out in the order that keys() yields them.
                Iterator<?> iterator = jsonPro.keys();
                boolean hasNext = iterator.hasNext();
                while (hasNext) {
                    String key = iterator.next().toString();
                    list.add(jsonToProperty(jsonPro, key));

                    hasNext = iterator.hasNext();
                }
            } catch (JSONException e) {
                Log.d(e.getMessage());
            }
        }
        return list;
    }

    private TaskPropertyData jsonToProperty(JSONObject jsonObject, String key) {
        TaskPropertyData taskPropertyData = new TaskPropertyData();
        if (jsonObject == null) {
            taskPropertyData = null;
        } else {
            // The code is set before the value is read, so if getString fails the item is still
            // returned with its code and a null value.
            taskPropertyData.setPropertyCode(key);
            try {
                String value = jsonObject.getString(key);
                // Only the key equal to the bind resource string, ignoring case, is remapped. A
                // value outside "0" to "4", such as "7", is kept unchanged, and so are the values
                // under every other key.
                if (context.getResources().getString(R.string.taskdetail_taskproperty_bind).equalsIgnoreCase(key)) {
                    if("0".equalsIgnoreCase(value)){
                        value = context.getResources().getString(R.string.taskdetail_taskproperty_bind_zero);
                    }else if("1".equalsIgnoreCase(value)){
                        value = context.getResources().getString(R.string.taskdetail_taskproperty_bind_one);
                    }else if("2".equalsIgnoreCase(value)){
                        value = context.getResources().getString(R.string.taskdetail_taskproperty_bind_two);
                    }else if("3".equalsIgnoreCase(value)){
                        value = context.getResources().getString(R.string.taskdetail_taskproperty_bind_three);
                    }else if("4".equalsIgnoreCase(value)){
                        value = context.getResources().getString(R.string.taskdetail_taskproperty_bind_four);
                    }
                }
                taskPropertyData.setPropertyValue(value);
            } catch (JSONException e) {
                Log.d(e.toString());
            }
        }
        return taskPropertyData;
    }
}

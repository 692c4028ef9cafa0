/*
 * Hands a parsed JSON value to the matching subclass parser: a JSONObject goes to one overload,
 * and anything else is cast to JSONArray, so another type throws ClassCastException.
 */
package com.huawei.hwebgappstore.model.persistence;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonTool {

    public Object call(Object json){
       Object returnObject;
        if(json instanceof JSONObject){
            returnObject = parseJson((JSONObject) json);
        }else{
            returnObject = this.parseJson((JSONArray)json);
        }
       return returnObject;
    }
    public abstract Object parseJson(JSONObject jsonObject);
    public abstract Object parseJson(JSONArray  jsonArray);
}

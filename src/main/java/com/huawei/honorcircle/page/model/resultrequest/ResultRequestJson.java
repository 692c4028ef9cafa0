/*
 * Turns a task-result reply into a ResultRequestData by reading the object stored under "data" and
 * copying up to seven string fields from it. Only a null reply gives null. A reply without "data",
 * or one whose "data" is not an object, gives an empty ResultRequestData. Each field is read in
 * its own try block, so a failed read is logged and skipped while the remaining fields are still
 * copied.
 */
package com.huawei.honorcircle.page.model.resultrequest;

import com.huawei.hwebgappstore.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价Json类
 */
public class ResultRequestJson {

    /**
     * 解析评价Json
     *
     * @param requestCode 请求码
     * @param jsonObject JsonObject对象
     * @return 解析结果, jsonObject为null时返回null
     */
    public ResultRequestData praseResultRequestJson(int requestCode, JSONObject jsonObject) {
        // The result is created up front, so every non-null reply gets an object even when nothing
        // can be read into it.
        ResultRequestData resultRequestData = new ResultRequestData();

        // The whole reply is written to the debug log.
        Log.d("jsonObject = " + jsonObject);

        if (jsonObject == null) {
            resultRequestData = null;
        } else if (jsonObject.has("data")) {
            JSONObject jsonObject2 = null;
            
            try {
                // getJSONObject throws when "data" holds something other than an object. The
                // exception is logged, jsonObject2 stays null, and every field is skipped.
                jsonObject2 = jsonObject.getJSONObject("data");
            } catch (JSONException e) {
                Log.d(e.toString());
            }

            if (jsonObject2 != null) {
                // 实际数量
                if (jsonObject2.has("actualAmount") && !jsonObject2.isNull("actualAmount")) {
                    // Only this field also checks isNull, so a JSON null here leaves actualAmount
                    // unset. The fields below pass a null value on to getString as it is.
                    try {
                        resultRequestData.setActualAmount(jsonObject2.getString("actualAmount"));
                    } catch (JSONException e) {
                        Log.d(e.getMessage());
                    }
                }

                // 实际费用
                if (jsonObject2.has("actualMoney")) {
                    try {
                        resultRequestData.setActualMoney(jsonObject2.getString("actualMoney"));
                    } catch (JSONException e) {
                        Log.d(e.getMessage());
                    }
                }
                // 实际KPI
                if (jsonObject2.has("actualKPI")) {
                    try {
                        resultRequestData.setActualKPI(jsonObject2.getString("actualKPI"));
                    } catch (JSONException e) {
                        Log.d(e.getMessage());
                    }
                }

                // 币种
                if (jsonObject2.has("currency")) {
                    try {
                        resultRequestData.setCurrency(jsonObject2.getString("currency"));
                    } catch (JSONException e) {
                        Log.d(e.getMessage());
                    }
                }
                // 单价
                if (jsonObject2.has("unitPrice")) {
                    try {
                        resultRequestData.setUnitPrice(jsonObject2.getString("unitPrice"));
                    } catch (JSONException e) {
                        Log.i(e.getMessage());
                    }
                }
                // 总价
                if (jsonObject2.has("totalPrice")) {
                    try {
                        resultRequestData.setTotalPrice(jsonObject2.getString("totalPrice"));
                    } catch (JSONException e) {
                        Log.i(e.getMessage());
                    }
                }
                // 系数
                if (jsonObject2.has("coefficient")) {
                    try {
                        resultRequestData.setCoefficient(jsonObject2.getString("coefficient"));
                    } catch (JSONException e) {
                        Log.i(e.getMessage());
                    }
                }
            }
        }
        // Example: a reply of {"data":{"coefficient":"1.2"}} returns an object with only the
        // coefficient set.
        return resultRequestData;
    }
}

/*
 * Turns a task's process-node JSON into ProcessNodeData objects and turns a JSON array of strings
 * into the task's current-person list. For each node with a recognised code, parseProcessNode also
 * copies the handler name into the matching TaskData fields. It calls subStrings twice per node,
 * once for the text before the brackets and once for the bracketed part. Both parse methods write
 * into the TaskData passed in, and parseProcessNode also returns the kept nodes.
 */
package com.huawei.honorcircle.page.ProjectTastManagerTree;

import com.huawei.honorcircle.page.model.taskdetail.ProcessNodeData;
import com.huawei.hwebgappstore.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads task process-node JSON into TaskData. The constants "0" to "4" are the processNodeCode
 * values that parseProcessNode matches to decide which handler fields of the task to fill.
 */
public class TaskDataUtils
{
    /**
    * 待认领
    *
    */

    public static final String PEDDING_CODE = "0";
    /**
     * 待审核
     *
     */

    public static final String EXAMINE_CODE = "1";

    /**
     * 进行中
     */

    public static final String RUNNING_CODE = "2";

    /**
     * 已审核
     *
     */

    public static final String CHECK_CODE = "3";

    /**
     * 重新审核
     *
     */

    public static final String REINSPECTION_CODE = "4";

    /**
     * 解析流程节点
     * 
     * @param taskTrendBean
     *          任务对象
     * @param jsonArray
     *          数据流程节点数组
     * @return 流程节点列表
     */
    public List<ProcessNodeData> parseProcessNode(TaskData taskTrendBean,
                                                   JSONArray jsonArray)
    {

        // The 15 is only an initial capacity, and the list grows for longer arrays. An empty array
        // returns an empty list and leaves the task untouched.
        List<ProcessNodeData> currentData = new ArrayList<ProcessNodeData>(15);
        int datasize = jsonArray.length();
        for (int i = 0; i < datasize; i++)
        {

            JSONObject jsonObject;
            try
            {
                jsonObject = jsonArray.getJSONObject(i);

                ProcessNodeData processNodeData = new ProcessNodeData();
                // Each field is copied only when its key is present, so a missing key skips the
                // setter instead of failing the element.
                if (jsonObject.has("processNodeId"))
                {
                    processNodeData.setProcessNodeId(jsonObject.getString("processNodeId"));
                }

                if (jsonObject.has("processNodeName"))
                {
                    processNodeData.setProcessNodeName(jsonObject.getString("processNodeName"));
                }

                if (jsonObject.has("processNodeCode"))
                {
                    String nodeCode = jsonObject.getString("processNodeCode");
                    // handlerDisplayName is read with optString whenever processNodeCode exists.
                    // If it is missing, an empty string is used.
                    String responseStr = jsonObject.optString("handlerDisplayName");
                    processNodeData.setProcessNodeCode(nodeCode);

                    // Codes 1 to 4 each fill a name field and a number field of the task. For
                    // example, handler text Name(12) with code 2 sets the responsibility name to
                    // Name and its number to (12). A code matching none of the constants only sets
                    // the node's own code. When several nodes share a code, the later node
                    // overwrites the earlier one.
                    if (EXAMINE_CODE.equals(nodeCode))
                    {
                        taskTrendBean.setCheckPName(subStrings(responseStr, true));
                        taskTrendBean.setCheckPNameNum(subStrings(responseStr, false));

                    }
                    else if (RUNNING_CODE.equals(nodeCode))
                    {
                        taskTrendBean.setResponsibilityPname(subStrings(responseStr, true));
                        taskTrendBean.setResponsibilityPnameNum(subStrings(responseStr, false));

                    }
                    else if (CHECK_CODE.equals(nodeCode))
                    {
                        taskTrendBean.setVerifyPName(subStrings(responseStr, true));
                        taskTrendBean.setVerifyPNameNum(subStrings(responseStr, false));

                    }
                    else if (REINSPECTION_CODE.equals(nodeCode))
                    {
                        taskTrendBean.setReCheckPNanme(subStrings(responseStr, true));
                        taskTrendBean.setReCheckPNanmeNum(subStrings(responseStr, false));

                    }
                    else if (PEDDING_CODE.equals(nodeCode))
                    {
                        // Name and bracketed number are joined into one field.
                        taskTrendBean.setPeddingPName(subStrings(responseStr, true)
                                + subStrings(responseStr, false));
                    }
                }

                // The node keeps the full handler text with its brackets, unlike the split values
                // written into the task.
                if (jsonObject.has("handlerDisplayName"))
                {
                    processNodeData.setHandlerDisplayName(jsonObject.getString("handlerDisplayName"));
                }

                // 只保存数据完整的对象
                if (processNodeData.getProcessNodeId() != null)
                {
                    // Only nodes with a processNodeId reach the list, but task fields set above
                    // for a node that is left out stay set.
                    currentData.add(processNodeData);
                }
            }
            catch (JSONException e)
            {
                Log.d(e.getMessage());
                // A bad element is skipped and parsing goes on with the next one.
                // Nodes added before it are still returned.
                continue;

            }
        }

        return currentData;
    }

    /**
     * 截取括号前的姓名，或括号内(含括号)的编号；不含括号时姓名为全文，编号为空
     */
    public String subStrings(String destionStr, boolean returnName)
    {
        // Worked example: for Name(12)x, the first '(' is at index 4 and the first ')' at 7. The
        // name is substring(0, 4), which is Name, and the number is substring(4, 8), which is
        // (12); text after the closing bracket is dropped.
        String namestr = null;

        // Both brackets must be present for a split, and only the first '(' and the first ')' are
        // used.
        if (!"".equals(destionStr) && destionStr.contains("(") && destionStr.contains(")"))
        {

            int dex1 = destionStr.indexOf("(");

            int dex2 = destionStr.indexOf(")");

            if (returnName)
            {
                namestr = destionStr.substring(0, dex1);
            }
            else
            {
                // The end index dex2 + 1 keeps the closing bracket, so the number is returned with
                // both brackets.
                String numberstr = destionStr.substring(dex1, dex2 + 1);
                namestr = numberstr;
            }

        }
        else
        {
            // Without brackets the whole text is the name and there is no number.
            namestr = returnName ? destionStr : "";
        }
        return namestr;
    }

    /**
     * 将获取到的json数组进行解析
     * @param taskTrendBean
     * @param jsonArray
     */
    public void parseCurrentPersonlisale(TaskData taskTrendBean, JSONArray jsonArray)
    {

        List<String> currentStr = new ArrayList<String>(15);
        try
        {
            int length = jsonArray.length();

            for (int i = 0; i < length; i++)
            {
                currentStr.add(jsonArray.getString(i));
            }
        }
        catch (JSONException e)
        {
            // After a failure the strings read so far are kept, so the task still receives a list
            // that may be empty or partial.
            Log.d(e.getMessage());
        }

        taskTrendBean.setCurrentPersonliables(currentStr);
    }

}

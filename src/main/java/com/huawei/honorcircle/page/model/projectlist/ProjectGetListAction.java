/*
 * Fetches the project list from the server and passes the parsed projects to the follow-up step.
 * doing() posts the stored map through an HttpsUtils that is also registered on the hosting
 * activity. The network layer then calls callBack or callError. callBack turns the response into
 * ProjectObject entries with ProjectListJson, and the code it receives decides how each entry is
 * marked. callError passes null instead of a list.
 */
package com.huawei.honorcircle.page.model.projectlist;

import android.content.Context;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.taskdata.ProjectObject;
import com.huawei.hwebgappstore.common.callback.NetWorkCallBack;
import com.huawei.hwebgappstore.common.interfaces.UnitAction;
import com.huawei.hwebgappstore.model.net.HttpsUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description:项目列表等数据交互
 */
public class ProjectGetListAction extends UnitAction implements NetWorkCallBack {
    /**
     * Passed to HttpsUtils as the request code. In callBack it decides whether ProjectListJson
     * marks the items as POST_PROJECT_LIST_TOP or treats them as ordinary items.
     */
    private int requestCode;
    private Map<String, String> postMap;
    private Context context;
    private boolean isShowDialog;
    private ProjectListJson projectListJson;

    //项目一般等列表操作
    public final static int POST_PROJECT_LIST = 1;

    //置顶等列表操作
    public final static int POST_PROJECT_LIST_TOP = 2;

    public final static int POST_PROJECT_LIST_SEARCH = 3;

    public ProjectGetListAction(Context context, Map<String, String> postMap, int resultCode, boolean isShowDialog) {
        this.context = context;
        this.postMap = postMap;
        this.requestCode = resultCode;
        this.isShowDialog = isShowDialog;
        projectListJson = new ProjectListJson();
    }

    @Override
    public void doing() {
        httpGetProjectList(postMap);
    }

    private void httpGetProjectList(Map<String, String> map) {
        HttpsUtils httpsUtils = new HttpsUtils("honorcircle/project/findProjectList", this, context, requestCode,
                isShowDialog);
        ((MainActivity) context).setCommonHttpsUtils(httpsUtils);
        httpsUtils.setShowDialog(isShowDialog);
        httpsUtils.post(map);
    }

    @Override
    public void callBack(JSONObject data, int code) {
        List<ProjectObject> list = projectListJson.parseJsonProject(code, data);
        // The code is forwarded with the list, so the receiver can tell a top-list response from a
        // general or search one.
        getAfterUnitActionDo().doAfter(code, list);
    }

    @Override
    public void callError(Throwable error, int code) {
        // Receivers get null rather than an empty list on failure, so they have to check for it.
        getAfterUnitActionDo().doAfter(code, null);
    }
}

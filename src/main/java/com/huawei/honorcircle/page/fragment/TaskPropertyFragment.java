/*
 * Shows the properties of one task, fetched once from the server using the task and project ids of
 * the TaskData given to the constructor. initData creates the presenter and adapter, then sends
 * the single request. Its callback passes the response to doAfterObject, which replaces the list,
 * shortens two long text properties and, when isShowProperty is false, masks three price
 * properties before refreshing the adapter. A placeholder is shown when there is no network or
 * nothing to list.
 */
package com.huawei.honorcircle.page.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.adapter.TaskPropertyAdapter;
import com.huawei.honorcircle.page.model.main.ShowDefaultNoDataBg;
import com.huawei.honorcircle.page.model.taskproperty.TaskPropertyAction;
import com.huawei.honorcircle.page.model.taskproperty.TaskPropertyData;
import com.huawei.honorcircle.page.presenter.TaskPropertyPresenter;
import com.huawei.honorcircle.page.vpcontract.TaskPropertyContract;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.util.ListUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskPropertyFragment extends BaseFragment implements TaskPropertyContract.View {

    private List<TaskPropertyData> taskPropertyDatas;

    private UnitActionUtil unitActionUtil;
    private Context mContext;
    private TaskPropertyContract.Presenter taskPropertyPresenter;
    private View iView;
    private FrameLayout parentView;
    private ShowDefaultNoDataBg showDefaultNoDataBg;
    private RecyclerView taskPropertyRecyclerView;
    private TaskPropertyAdapter taskPropertyAdapter;
    private TaskData taskTrendBean;
    private boolean isShowProperty;

    /**
     * The task supplies the ids for the request, and isShowProperty is passed to the adapter and
     * decides whether prices are masked.
     */
    public TaskPropertyFragment(TaskData taskTrendBean,boolean isShowProperty){
        this.taskTrendBean = taskTrendBean;
        this.isShowProperty = isShowProperty;
    }

    @Override
    public void setPresenter(TaskPropertyContract.Presenter presenter) {
        taskPropertyPresenter = presenter;
    }

    @Override
    public void onAttach(SCTFragmentActivity activity) {
        super.onAttach(activity);
        mContext = activity;
        unitActionUtil = new UnitActionUtil(mContext);
        // The empty list lets the adapter be built before any data arrives.
        taskPropertyDatas = new ArrayList<TaskPropertyData>(15);
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        iView = inflater.inflate(R.layout.fragment_task_property, null);
        return iView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("onResume, ");
    }

    @Override
    public void initView() {
        parentView = (FrameLayout)iView.findViewById(R.id.task_property_parentview);
        showDefaultNoDataBg = new ShowDefaultNoDataBg(mContext,parentView);
        taskPropertyRecyclerView = (RecyclerView) iView.findViewById(R.id.task_property_recycler_view);
    }

    @Override
    public void initData() {
        // The presenter must exist before the adapter, which is constructed with it; this replaces
        // any presenter given through setPresenter.
        taskPropertyPresenter = new TaskPropertyPresenter(getActivity(), this);
        initTaskPropertyRecyclerView();
        // The only request this page makes; there is no refresh or paging.
        getHttpTaskPropertyList();
    }


    private void initTaskPropertyRecyclerView() {
        taskPropertyAdapter = new TaskPropertyAdapter(getActivity().getApplicationContext(), taskPropertyDatas, taskPropertyPresenter,isShowProperty);
        taskPropertyRecyclerView.setAdapter(taskPropertyAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        taskPropertyRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initListener() {
        mCommonTopBar.setLeftTextView(R.string.task_property, getResources().getColor(
                com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);

        mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getManager().back();
            }
        });
    }

    private void getHttpTaskPropertyList() {
        // Without a network the request is skipped and only the no-network placeholder is shown.
        if (!NetworkUtils.isConnectivityAvailable(mContext)) {
            ((MainActivity) mContext).setNoNetworkDefaultPic(showDefaultNoDataBg);
        } else {
            Map<String, String> map = new HashMap<String, String>(15);

            JSONObject param = new JSONObject();
            try {
                param.put("loginUserId", PreferencesUtils.getString(mContext, "userId"));
                // taskTrendBean must be non-null here, since both ids are read from it.
                param.put("taskId", taskTrendBean.getTaskId());
                param.put("projectId", taskTrendBean.getProjectId());
                param.put("language", "" + String.valueOf(SCTApplication.appLanguage));

            } catch (JSONException e) {
                Log.d(e.getMessage());
            }
            map.put("requestParamaters", param.toString());
            Log.d("getHttpTaskPropertyList, map=" + map.toString());
            TaskPropertyAction action = new TaskPropertyAction(mContext, map, true);
            unitActionUtil.doAction(action, new IAfterUnitActionDo() {
                @Override
                public void doAfter(int status, Object objects) {
                    // Both branches end with the same placeholder check; a null result leaves the
                    // list unchanged.
                    if (objects != null) {
                        doAfterObject(status, objects);

                        if (ListUtils.isEmpty(taskPropertyDatas)) {
                            ((MainActivity) mContext).setNoDataDefaultPic(showDefaultNoDataBg);
                        } else {
                            showDefaultNoDataBg.showDefaultNodataLayout(taskPropertyDatas.size());
                        }

                    } else {
                        if (ListUtils.isEmpty(taskPropertyDatas)) {
                            ((MainActivity) mContext).setNoDataDefaultPic(showDefaultNoDataBg);
                        } else {
                            showDefaultNoDataBg.showDefaultNodataLayout(taskPropertyDatas.size());
                        }
                    }

                }
            }, new HashMap<String, String>(15));
        }
    }

    /**
     * 获取请求返回数据后的处理
     */
    private void doAfterObject(int status, Object objects) {
        int size = taskPropertyDatas.size();
        Log.d("doAfterObject, code=" + status + ",size=" + size);
        // The field now points to the response list, and the adapter only sees it through
        // refreshDatas.
        taskPropertyDatas = (List<TaskPropertyData>) objects;
        String provider = "供应商名称";
        String stander_price = "报价标准说明";
        for (TaskPropertyData tpd : taskPropertyDatas) {
            String proPertyCode = tpd.getPropertyCode();
            String propertyValue = tpd.getPropertyValue();
            // Every item's code must be non-null, since equals is called on it, and the values of
            // the two matched codes must be non-null, since length is called on them.
            if (proPertyCode.equals(provider)) {
                if (propertyValue.length() > 0) {
                    // A value longer than 100 characters is cut to its first 100 plus "...", e.g.
                    // 150 characters become 103.
                    if (propertyValue.length() > 100) {
                        tpd.setPropertyValue(propertyValue.substring(0, 100) + "...");
                        taskPropertyAdapter.refreshDatas(taskPropertyDatas);
                    }
                }
            }else if (proPertyCode.equals(stander_price)){
                Log.i ("" + propertyValue.length());
                if (propertyValue.length() > 0) {
                    // The same cut with a limit of 833, e.g. a 900-character value becomes 836
                    // characters.
                    if (propertyValue.length() > 833) {
                        tpd.setPropertyValue(propertyValue.substring(0, 833) + "...");
                        taskPropertyAdapter.refreshDatas(taskPropertyDatas);
                    }
                }
            }
        }
        Log.d("任务属性里面所有内容: " + taskPropertyDatas.toString());
        // When prices are hidden, each of the three codes below gets "******" if it has a value
        // and an empty string if its value is null or empty.
        if (!isShowProperty){
            for (TaskPropertyData tpd : taskPropertyDatas) {
                String proPertyCode = tpd.getPropertyCode();
                String proPertyValue = tpd.getPropertyValue();
                String price = "单价(含税)";
                String moneyCount = "PO金额(含税)";
                String allCount = "总价(含税)";
                if(proPertyCode.equals(price) || proPertyCode.equals(moneyCount) || proPertyCode.equals(allCount)){
                    if(!TextUtils.isEmpty(proPertyValue)){
                        tpd.setPropertyValue("******");
                    }else {
                        tpd.setPropertyValue("");
                    }
                }
            }
        }
        Log.d("任务属性里面所有内容: " + taskPropertyDatas.toString());
        // Final refresh pushes the truncated and masked list to the adapter, even if nothing was
        // cut above.
        taskPropertyAdapter.refreshDatas(taskPropertyDatas);
    }

    @Override
    public void setUmengPageTitle() {
        super.setUmengPageTitle();
        setPageTitle(getActivity().getString(R.string.pagetitle_taskproperty_fragment));
    }
}

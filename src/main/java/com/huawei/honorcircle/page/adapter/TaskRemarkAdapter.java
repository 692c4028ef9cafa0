/*
 * Lists task remarks in a recycler view through data binding, using one layout for every row. Each
 * bind stamps the remark with whether it is the last row and with the adapter's edit flag. It then
 * hands the remark and the presenter to the binding. Replacing the list, adding a remark at the
 * top and switching edit mode each redraw all rows, so those flags are computed again.
 */
package com.huawei.honorcircle.page.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.huawei.honorcircle.page.base.BaseDataBindingHolder;
import com.huawei.honorcircle.page.model.taskdetail.TaskRemarkData;
import com.huawei.honorcircle.page.vpcontract.TaskDetailContract;
import com.huawei.immc.honor.R;

import java.util.ArrayList;
import java.util.List;

public class TaskRemarkAdapter extends RecyclerView.Adapter<BaseDataBindingHolder> {

    private ArrayList<TaskRemarkData> datas = new ArrayList<>(15);
    private boolean isEditStatus = false; // 当前界面是否为编辑状态
    /**
     * Set once in the constructor and passed to every row's binding as its presenter variable.
     */
    private TaskDetailContract.Presenter itemClicklistener;

    public TaskRemarkAdapter(Context context, List<TaskRemarkData> taskRemarkData, final TaskDetailContract.Presenter clicklistener) {
        datas.addAll(taskRemarkData);
        itemClicklistener=clicklistener;
    }

    public void refreshDatas(List<TaskRemarkData> taskRemarkDataList) {
        if (taskRemarkDataList != null) {
            this.datas.clear();
            this.datas.addAll(taskRemarkDataList);
        } else {
            this.datas.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts at the top, so the newest remark shows first; the full redraw recomputes last-row
     * flags of the shifted rows, e.g. a lone remark becomes last once a second is added above it.
     */
    public void refreshAddOneDatas(TaskRemarkData taskRemarkDataList) {
        if (datas != null) {
            datas.add(0, taskRemarkDataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Edit mode is copied into each model only when it is bound, so all rows are redrawn to show
     * the change at once.
     */
    public void refreshDatasEditStatus(boolean boolEditStatus) {

        isEditStatus = boolEditStatus;
        notifyDataSetChanged();
    }

    //利用databinding建立view
    @Override
    public BaseDataBindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()),
            R.layout.taskdetail_remark_item_layout,
            parent, false);
        BaseDataBindingHolder holder = new BaseDataBindingHolder(binding.getRoot());
        holder.setBinding(binding);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseDataBindingHolder holder, int position) {
        // Same last-row rule as the other list adapters: only the final row of two or more is
        // marked, e.g. with 2 rows position 1 is last and position 0 is not.
        if (datas.size() > 0) {
            if (position > 0) {
                if (position == datas.size() - 1) {
                    datas.get(position).setLastOne(true);
                } else {
                    datas.get(position).setLastOne(false);
                }
            } else {
                datas.get(position).setLastOne(false);
            }

        } else {
            datas.get(position).setLastOne(false);
        }
        if(datas.size()>0&&position>=0&&position<datas.size())
        datas.get(position).setEditStatus(isEditStatus);

        // binding variable ids: 13 = remark data, 1 = presenter
        holder.getBinding().setVariable(13,
            datas.get(position));
        holder.getBinding().setVariable(1,
                itemClicklistener);
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }
}

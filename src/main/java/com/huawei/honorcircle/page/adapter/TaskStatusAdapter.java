/*
 * Shows a task's status history in a recycler view through data binding, with one layout per row.
 * Each bind marks whether the row is the last one, passes the status item to the binding and
 * applies it at once. refreshDatas replaces the copied list, clearing it on null, and redraws
 * every row.
 */
package com.huawei.honorcircle.page.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.huawei.honorcircle.page.base.BaseDataBindingHolder;
import com.huawei.honorcircle.page.model.taskdetail.TaskStatusData;
import com.huawei.honorcircle.page.vpcontract.TaskDetailContract;
import com.huawei.immc.honor.R;

import java.util.ArrayList;
import java.util.List;

public class TaskStatusAdapter extends RecyclerView.Adapter<BaseDataBindingHolder> {

    private ArrayList<TaskStatusData> datas = new ArrayList<>(15);

    /**
     * Copies the given statuses into the adapter's own list, so later changes to the caller's list
     * do not show.
     */
    public TaskStatusAdapter(Context context, List<TaskStatusData> taskStatusDatas, final TaskDetailContract.Presenter subType) {
        datas.addAll(taskStatusDatas);
    }

    /**
     * Null clears the list instead of being ignored; every row is then redrawn, so last-row flags
     * are computed again.
     */
    public void refreshDatas(List<TaskStatusData> taskStatusDataList) {
        if (taskStatusDataList != null) {
            this.datas.clear();
            this.datas.addAll(taskStatusDataList);
        } else {
            this.datas.clear();
        }
        this.notifyDataSetChanged();
    }

    //利用databinding建立view
    @Override
    public BaseDataBindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()),
            R.layout.taskdetail_status_item_layout,
            parent, false);
        BaseDataBindingHolder holder = new BaseDataBindingHolder(binding.getRoot());
        holder.setBinding(binding);
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseDataBindingHolder holder, int position) {
        // Marking a last row needs two or more rows: with 3 rows only position 2 is last, and a
        // single row is never marked last.
        if (datas.size() > 1) {
            if (position == datas.size() - 1) {
                datas.get(position).setLastOne(true);
            } else {
                datas.get(position).setLastOne(false);
            }
        } else {
            datas.get(position).setLastOne(false);
        }

        // binding variable id 13 = status data
        holder.getBinding().setVariable(13,
            datas.get(position));
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return datas != null ? datas.size() : 0;
    }
}

/*
 * Shows task property rows in a recycler view through data binding, choosing one of two layouts
 * for each row from the item's own type. Type 1 gets the KPI layout, while type 0 and any other
 * value get the plain list layout. Each holder keeps the binding created with its view. On bind,
 * the adapter first marks whether the row is the last one, then sets the item and presenter on the
 * binding and applies them at once. refreshDatas and loadMoreList change the adapter's copied list
 * and redraw all rows.
 */
package com.huawei.honorcircle.page.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.honorcircle.page.base.BaseRecyclerViewHolder;
import com.huawei.honorcircle.page.model.taskproperty.TaskPropertyData;
import com.huawei.honorcircle.page.vpcontract.TaskPropertyContract;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.immc.honor.R;

import java.util.ArrayList;
import java.util.List;

public class TaskPropertyAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    /**
     * The adapter's own copy of the rows; constructors and refresh methods copy callers' lists
     * into it, so later changes to those lists do not show here.
     */
    private List<TaskPropertyData> taskPropertyDatas = new ArrayList<>(15);
    private Context context;
    private TaskPropertyContract.Presenter presenter;
    private boolean isShowProperty;

    public TaskPropertyAdapter(Context context, List<TaskPropertyData> taskPropertyDatas) {
        this.context = context;
        // This constructor leaves presenter null, so rows bound through it get a null presenter
        // variable.
        this.taskPropertyDatas = new ArrayList<>(15);
        this.taskPropertyDatas.addAll(taskPropertyDatas);
    }

    public TaskPropertyAdapter(Context context, List<TaskPropertyData> taskPropertyDatas, TaskPropertyContract.Presenter presenter, boolean isShowProperty) {
        this.context = context;
        this.isShowProperty = isShowProperty;
        this.taskPropertyDatas.addAll(taskPropertyDatas);
        this.presenter = presenter;
    }

    /**
     * A null list clears all rows instead of being ignored.
     */
    public void refreshDatas(List<TaskPropertyData> taskPropertyDataList) {
        if (taskPropertyDataList != null) {
            this.taskPropertyDatas.clear();
            this.taskPropertyDatas.addAll(taskPropertyDataList);
        } else {
            this.taskPropertyDatas.clear();
        }
        this.notifyDataSetChanged();
    }

    /**
     * Appends a page; null is ignored, and notifyDataSetChanged rebinds every row, which also
     * moves the last-row flag to the new final item.
     */
    public void loadMoreList(List<TaskPropertyData> list) {
        if (null != list) {
            taskPropertyDatas.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return taskPropertyDatas != null ? taskPropertyDatas.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type drives both layout choice and binding, e.g. getItemType 1 selects
        // the KPI layout and KPI holder.
        return taskPropertyDatas.get(position).getItemType();
    }

    //利用databinding
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = null;
        BaseRecyclerViewHolder holder = null;

        // 0: list item, 1: KPI item
        switch (viewType) {
            // Each case must create the holder class that onBindViewHolder casts to for the same
            // type: type 0 is PropertyListViewHolder and type 1 is PropertyKpiViewHolder.
            case 0:
                binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.task_property_item_layout,
                    parent, false);
                holder = new PropertyListViewHolder(binding.getRoot());
                ((PropertyListViewHolder) holder).setBinding(binding);
                break;
            case 1:
                binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.task_property_item_kpi_layout,
                    parent, false);
                holder = new PropertyKpiViewHolder(binding.getRoot());
                ((PropertyKpiViewHolder) holder).setBinding(binding);
                break;
            // Unknown types still get a list row so creation never returns null, but
            // onBindViewHolder sets no variables for them.
            default:
                binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.task_property_item_layout,
                    parent, false);
                holder = new PropertyListViewHolder(binding.getRoot());
                ((PropertyListViewHolder) holder).setBinding(binding);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // Only the final row of a list with at least two rows is marked last, e.g. with 3 rows
        // positions 0 and 1 get false and 2 gets true; a lone row at position 0 gets false.
        if (taskPropertyDatas.size() > 0) {
            if (position > 0) {
                if (position == taskPropertyDatas.size() - 1) {
                    taskPropertyDatas.get(position).setLastOne(true);
                } else {
                    taskPropertyDatas.get(position).setLastOne(false);
                }
            } else {
                taskPropertyDatas.get(position).setLastOne(false);
            }

        } else {
            taskPropertyDatas.get(position).setLastOne(false);
        }
        // binding variable ids: 60 = property data, 1 = presenter
        switch (getItemViewType(position)) {
            case 0:
                PropertyListViewHolder holder1 = (PropertyListViewHolder) holder;
                holder1.getBinding().setVariable(60,
                    taskPropertyDatas.get(position));
                holder1.getBinding().setVariable(1,
                    presenter);
                // executePendingBindings applies the new values now instead of at the next frame,
                // so the row is drawn with this item's data.
                holder1.getBinding().executePendingBindings();
                break;
            case 1:
                PropertyKpiViewHolder holder2 = (PropertyKpiViewHolder) holder;
                holder2.getBinding().setVariable(60,
                    taskPropertyDatas.get(position));
                holder2.getBinding().setVariable(1,
                    presenter);
                holder2.getBinding().executePendingBindings();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the binding set right after inflation in onCreateViewHolder; getBinding returns null
     * until setBinding has been called.
     */
    class PropertyListViewHolder extends BaseRecyclerViewHolder {
        private ViewDataBinding binding;

        public PropertyListViewHolder(View itemView) {
            super(itemView);
        }

        public void setBinding(ViewDataBinding binding) {
            this.binding = binding;
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

        /**
         * All row content comes from the binding variables set in onBindViewHolder.
         */
        public void bindView(int position) {

        }
    }

    class PropertyKpiViewHolder extends BaseRecyclerViewHolder {
        private ViewDataBinding binding;

        public PropertyKpiViewHolder(View itemView) {
            super(itemView);
        }

        public void setBinding(ViewDataBinding binding) {
            this.binding = binding;
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

        public void bindView(int position) {
            Log.i("bindView");
        }
    }

}

/*
 * Shows a list of ProjectDimensionData items, each row inflated through data binding from one
 * layout with a single view type. Each constructor copies the given list into the base class's
 * dataList. refreshDatas replaces that list and loadMoreList appends to it. On each bind, the item
 * learns whether it is the last row, and its choose text is set to the "applied" string when its
 * dimension id matches the project's. The item and the presenter are then handed to the row's
 * binding.
 */
package com.huawei.honorcircle.page.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.honorcircle.page.model.datadimension.ProjectDimensionData;
import com.huawei.honorcircle.page.vpcontract.DataDimensionContract;
import com.huawei.honorcircle.taskdata.ProjectObject;
import com.huawei.hwebgappstore.recycler.BaseAdapter;
import com.huawei.hwebgappstore.recycler.BaseBindingHolder;
import com.huawei.immc.honor.R;

import java.util.List;

public class DataDimensionAdapter extends BaseAdapter<ProjectDimensionData,DataDimensionAdapter.ViewHolder> {

    private DataDimensionContract.Presenter presenter;
    private Context mContext;
    private ProjectObject projectObject;

    @Override
    public int getCustomViewType(int position) {
        return 0;
    }

    public DataDimensionAdapter(Context context, List<ProjectDimensionData> dataList) {
        super(context);
        this.mContext = context;
        this.dataList.addAll(dataList);
    }

    public DataDimensionAdapter(Context context, List<ProjectDimensionData> dataList, DataDimensionContract.Presenter presenter) {
        super(context);
        this.mContext = context;
        this.dataList.addAll(dataList);
        this.presenter = presenter;
    }

    /**
     * The only constructor that sets projectObject; with the other two it stays null, so
     * bindCustomViewHolder never shows the "applied" text.
     */
    public DataDimensionAdapter(Context context, List<ProjectDimensionData> dataList, DataDimensionContract.Presenter presenter, ProjectObject projectObject) {
        super(context);
        this.mContext = context;
        this.dataList.addAll(dataList);
        this.presenter = presenter;
        this.projectObject = projectObject;
    }

    /**
     * A null list empties the adapter; otherwise the old items are replaced in full, and the view
     * is refreshed in both cases.
     */
    public void refreshDatas(List<ProjectDimensionData> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
        } else {
            dataList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored and no refresh is sent; otherwise the items go after the existing
     * ones.
     */
    public void loadMoreList(List<ProjectDimensionData> list) {
        if (list != null) {
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.project_data_dimension_item_layout, parent, false);
        ViewHolder holder = new ViewHolder(binding.getRoot());
        holder.setBinding(binding);
        return holder;
    }

    @Override
    public void bindCustomViewHolder(DataDimensionAdapter.ViewHolder holder, int position) {

        // The position > 0 test means a one-item list never marks its item as last: with size 3,
        // position 2 is flagged; with size 1, position 0 is not.
        if (dataList.size() > 0 && position > 0 && position == dataList.size() - 1) {
            dataList.get(position).setLastOne(true);
        } else {
            dataList.get(position).setLastOne(false);
        }
        // Rows are recycled, so the layout's original text is restored first; without this an
        // "applied" label from an earlier item could stay on a reused row.
        holder.departmentChooseTv.setText(holder.defaultChooseText);
        if (projectObject != null && !TextUtils.isEmpty(projectObject.getProjectDataDimensionId())) {

            // The ids are compared ignoring case, so "ab1" and "AB1" count as the same dimension.
            if (projectObject.getProjectDataDimensionId().equalsIgnoreCase(dataList.get(position).getDimensionId())) {

                holder.departmentChooseTv.setText(mContext.getResources().getString(R.string.newtask_addmodel_applied));
            }
        }
        // Data binding variable ids for the item model and the presenter
        holder.getBinding().setVariable(15, dataList.get(position));
        holder.getBinding().setVariable(1, presenter);
        // Forces the bound values onto the views now, so a recycled row does not briefly show the
        // previous item's data.
        holder.getBinding().executePendingBindings();
    }
    public class ViewHolder extends BaseBindingHolder {
        private TextView departmentChooseTv;
        /**
         * Captured once from the inflated layout, so bindCustomViewHolder can put back the default
         * label on each bind.
         */
        private CharSequence defaultChooseText;
        private View itemDepartmentView;
        private ViewDataBinding binding;

        ViewHolder(View itemView) {
            super(itemView);
            this.itemDepartmentView = itemView;
            departmentChooseTv = (TextView) itemDepartmentView.findViewById(R.id.department_choose_tv);
            defaultChooseText = departmentChooseTv.getText();
        }

        @Override
        public void onBindView() {
        }

        @Override
        public void setmBinding(ViewDataBinding mBinding) {

        }

        /**
         * createCustomViewHolder calls this right after building the holder; getBinding returns
         * null before that call.
         */
        public void setBinding(ViewDataBinding binding) {
            this.binding = binding;
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

        public void bindView(int position) {

        }


    }
}

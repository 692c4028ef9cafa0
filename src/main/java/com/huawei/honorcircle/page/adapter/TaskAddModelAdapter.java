/*
 * Shows a list of TaskModelData rows in a RecyclerView. Each row is inflated through its generated
 * binding class, and the row's data and the presenter are handed to its binding variables. The
 * holder then writes the model name into a cached TextView from the same list. refreshDatas
 * replaces the list and loadMoreList appends to it, and both redraw every row.
 */
package com.huawei.honorcircle.page.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.honorcircle.page.model.taskmodel.TaskModelData;
import com.huawei.honorcircle.page.vpcontract.TaskModelContract;
import com.huawei.hwebgappstore.recycler.BaseAdapter;
import com.huawei.hwebgappstore.recycler.BaseBindingHolder;
import com.huawei.immc.honor.R;
import com.huawei.immc.honor.databinding.NewtaskChoosemodelItemLayoutBinding;

import java.util.List;

public class TaskAddModelAdapter extends BaseAdapter<TaskModelData, TaskAddModelAdapter.ViewHolder> {
    private Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private TaskModelContract.Presenter itemClicklistener;

    /**
     * The presenter is kept so that every bound row receives it through its binding.
     */
    public TaskAddModelAdapter(Context context, List<TaskModelData> datas, TaskModelContract.Presenter presenter) {
        super(context, datas);
        mContext = context;
        dataList.addAll(datas);
        itemClicklistener = presenter;
    }

    /**
     * A null list empties the adapter instead of failing, and in both cases every row is redrawn.
     */
    public void refreshDatas(List<TaskModelData> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
        } else {
            dataList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored and causes no redraw; otherwise the rows are appended and the whole
     * list is rebound, not just the new range.
     */
    public void loadMoreList(List<TaskModelData> list) {
        if (list != null) {
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }


    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener){

        this.mOnItemClickListener = listener;

    }

    @Override
    public ViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it, because RecyclerView attaches rows itself.
        // setmBinding must run here, since it also looks up the name TextView that onBindView(int)
        // writes to.
        NewtaskChoosemodelItemLayoutBinding itembind = NewtaskChoosemodelItemLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        ViewHolder viewHolder = new ViewHolder(itembind.getRoot());
        viewHolder.setmBinding(itembind);
        return viewHolder;
    }

    @Override
    public void bindCustomViewHolder(ViewHolder holder, int position) {
        // Only the final row of a list with at least two rows is marked last. With size 3,
        // position 2 is marked; in a one-row list, position 0 is not. The flag is stored on the
        // data object, so it is rewritten on every bind.
        if (dataList.size()>0&&position>0&& position==dataList.size()-1) {
            dataList.get(position).setLastOne(true);
        }else{
            dataList.get(position).setLastOne(false);
        }

        // Hands the row data and the presenter to the layout's binding variables by numeric id.
        // The pending bindings are then executed at once so the row is current before the name is
        // written below.
        holder.getBinding().setVariable(83, dataList.get(position));
        holder.getBinding().setVariable(1, itemClicklistener);
        holder.getBinding().executePendingBindings();
        holder.onBindView(holder.getLayoutPosition());
    }

    @Override
    public int getCustomViewType(int position) {
        return 0;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view , int position);
    }

    public class ViewHolder extends BaseBindingHolder {
        private View itemModelView;
        private NewtaskChoosemodelItemLayoutBinding binding;
        private TextView taskModelNameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            itemModelView = itemView;
        }

        /**
         * Caches the cast binding and the name TextView. This must run before onBindView(int), or
         * the TextView is still null.
         */
        @Override
        public void setmBinding(ViewDataBinding mBinding) {
            binding = (NewtaskChoosemodelItemLayoutBinding) mBinding;
            taskModelNameTv = (TextView) itemModelView.findViewById(R.id.taskmodel_name_tv);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

        @Override
        public void onBindView() {

        }

        /**
         * Reads the item at the layout position from the adapter's list and sets its model name
         * directly on the cached view.
         */
        private void onBindView(int position) {

            TaskModelData item = dataList.get(position);
            taskModelNameTv.setText(item.getModelName());
        }
    }
}

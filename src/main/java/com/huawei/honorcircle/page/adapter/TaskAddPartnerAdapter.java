/*
 * Shows Partnerdata rows in a RecyclerView, and sets each row's action area according to a mode
 * chosen at construction. In change-user mode, the row whose user id equals currentUserId hides
 * its action view, and every other row shows a change-user label. Otherwise each row shows either
 * a choose label or an add label, depending on its choose tag. Rows receive their data and the
 * presenter through data binding. The list can be replaced, appended to, or redrawn one item at a
 * time.
 */
package com.huawei.honorcircle.page.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.honorcircle.page.model.addpartner.Partnerdata;
import com.huawei.honorcircle.page.vpcontract.PartnerAddContract;
import com.huawei.hwebgappstore.recycler.BaseAdapter;
import com.huawei.hwebgappstore.recycler.BaseHolder;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.immc.honor.R;

import java.util.List;

public class TaskAddPartnerAdapter extends BaseAdapter<Partnerdata, TaskAddPartnerAdapter.ViewHolder> {
    private Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private PartnerAddContract.Presenter itemClicklistener;
    private boolean isChangeUser=false;
    private String currentUserId;

    /**
     * This constructor leaves change-user mode off and currentUserId null, so bind always takes
     * the non-change-user branch.
     */
    public TaskAddPartnerAdapter(Context context, List<Partnerdata> datas, PartnerAddContract.Presenter presenter) {
        super(context);
        mContext = context;
        dataList.addAll(datas);
        itemClicklistener = presenter;
    }

    public TaskAddPartnerAdapter(Context context, List<Partnerdata> datas, PartnerAddContract.Presenter presenter,boolean isChangeUser,String currentUserId) {
        super(context);
        mContext = context;
        dataList.addAll(datas);
        itemClicklistener = presenter;
        this.isChangeUser=isChangeUser;
        this.currentUserId=currentUserId;
    }

    /**
     * A null list clears the adapter, and any call redraws every row.
     */
    public void refreshDatas(List<Partnerdata> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
        } else {
            dataList.clear();
        }
        notifyDataSetChanged();
    }

    //局部刷新
    public void refreshDataChange(Partnerdata data) {

        // The item is found with indexOf, so matching uses Partnerdata.equals. Only the matched
        // row is rebound; an item not in the list causes no redraw.
        if (data!=null&&dataList!=null){

            int index = dataList.indexOf(data);

            if (index != -1) {

                notifyItemChanged(index);
            }
        }


    }

    /**
     * A null list is ignored; otherwise the rows are appended and every row is rebound.
     */
    public void loadMoreList(List<Partnerdata> list) {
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
        // Inflates the row layout through DataBindingUtil without attaching it, and keeps the
        // generic binding on the holder so bind can set variables on it.
        ViewDataBinding itembind =
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.newtask_addpartner_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(itembind.getRoot());
        viewHolder.setBinding(itembind);
        return viewHolder;
    }

    @Override
    public void bindCustomViewHolder(ViewHolder holder, final int position) {

        // Returns before any view change when the row's data entry is null.
        if (dataList==null||dataList.get(position)==null){
            return;
        }

        // Stores the last-row flag on the data object before binding, so the layout can read it.
        dataList.get(position).setLastOne(isLastOne(position));

        // In change-user mode with a non-empty currentUserId, the matching row hides its action
        // view and every other row shows the change-user label. If change-user mode is on but the
        // id is empty, none of the branches runs, and the action view keeps the visibility and
        // text it already had.
        if (isChangeUser&&!StringUtils.isEmpty(currentUserId)&&currentUserId.equals(dataList.get(position).getUserId())){
            holder.partnerChooseView.setVisibility(View.GONE);
        }else if (isChangeUser&&!StringUtils.isEmpty(currentUserId)&&!currentUserId.equals(dataList.get(position).getUserId())){
            holder.partnerChooseView.setVisibility(View.VISIBLE);
            holder.partnerdoTv.setText(mContext.getResources().getString(R.string.addpartner_item_changeuser));
        }else if (!isChangeUser){
            // A choose tag of 1 shows the choose label and any other tag shows the add label. Both
            // cases keep the action view visible.
            if (dataList.get(position).getChooseTag()==1){

                holder.partnerChooseView.setVisibility(View.VISIBLE);
                holder.partnerdoTv.setText(mContext.getResources().getString(R.string.addpartner_item_chooseuser));
            }else {
                holder.partnerChooseView.setVisibility(View.VISIBLE);
                holder.partnerdoTv.setText(mContext.getResources().getString(R.string.addpartner_item_add));
            }
        }
        // Hands the row data and the presenter to the binding variables by numeric id, then
        // executes the bindings immediately so the row is current when shown.
        holder.getBinding().setVariable(46, dataList.get(position));
        holder.getBinding().setVariable(1, itemClicklistener);
        holder.getBinding().executePendingBindings();
        holder.bindView(position);
    }

    /**
     * Returns true only for the final row of a list with two or more rows. Size 4 gives true at
     * position 3, while a one-row list gives false at position 0.
     */
    private boolean isLastOne(int position) {
        return dataList.size()>0&&position>0&& position==dataList.size()-1;
    }

    @Override
    public int getCustomViewType(int position) {
        return 0;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view ,  int position);
    }

    public class ViewHolder extends BaseHolder {
        private View itemPartnerView;
        private ViewDataBinding binding;
        private View partnerChooseView;
        private TextView partnerdoTv;

        /**
         * The action view and its label are looked up once per holder, so each bind can change
         * them without searching the view tree again.
         */
        private ViewHolder(View itemView) {
            super(itemView);
            itemPartnerView = itemView;
            partnerChooseView=itemPartnerView.findViewById(R.id.partner_add_item);
            partnerdoTv=(TextView)itemPartnerView.findViewById(R.id.partner_add_item_tv);
        }

        public void setBinding(ViewDataBinding mBinding) {
            binding = mBinding;
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
        /**
         * Only logs the bound position; the row's content is set before this call.
         */
        public void bindView(int position) {

            Log.e("position",""+position);

        }
    }


}

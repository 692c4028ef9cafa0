/*
 * Shows project members in a RecyclerView, one data-bound row per ProjectMemberData held in the
 * inherited dataList. The owner fills the list through the constructor, refreshDatas or
 * loadMoreList. It also sets the page type, responsibility type and checkbox flag, which the
 * ViewHolder reads while binding. bindCustomViewHolder marks the last row, pushes the item and the
 * presenter into the row binding, then calls ViewHolder.bindView. bindView finds the views, fills
 * the avatar, select icon, employee number and review status, and wires click and long-click
 * callbacks that report the current adapter position to the listeners set on the adapter.
 */
package com.huawei.honorcircle.page.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.im.sdk.ui.contact.adapter.SelectStatus;
import com.huawei.honorcircle.page.model.projectmember.ProjectMemberData;
import com.huawei.honorcircle.page.vpcontract.ProjectMemberContract;
import com.huawei.hwebgappstore.recycler.BaseAdapter;
import com.huawei.hwebgappstore.recycler.BaseBindingHolder;
import com.huawei.immc.honor.R;
import com.huawei.immc.honor.databinding.ProjectMemberItemLayoutBinding;

import java.util.List;

public class ProjectMemberAdapter extends BaseAdapter<ProjectMemberData, ProjectMemberAdapter.ViewHolder> {

    /**
     * Selects optional row parts: 2 shows the employee number for members not yet committed, 4
     * shows the review result, and other values show neither.
     */
    private int pagetype;
    private Context mContext;
    private ProjectMemberContract.Presenter itemClicklistener;
    /**
     * Only read when pagetype is 4 and the result code is "1": 2 picks the completed text, any
     * other value the approve text.
     */
    private int responsibilityType = 0;
    private boolean isCanshowCheckBox;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private OnRecyclerViewItemLongClickListener mOnItemLongClickListener = null;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);

    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * The data list must be non-null, as its items are copied into dataList with addAll.
     */
    public ProjectMemberAdapter(Context context, List<ProjectMemberData> data,
                                ProjectMemberContract.Presenter itemClicklistener, boolean isCanshowCheckBox) {
        super(context);
        mContext = context;
        dataList.addAll(data);
        this.itemClicklistener = itemClicklistener;
        this.isCanshowCheckBox = isCanshowCheckBox;
    }

    /**
     * Neither this nor setResponsibilityType redraws rows, so set them before rows are bound or
     * follow them with a call that notifies.
     */
    public void setPageType(int pagetype) {
        this.pagetype = pagetype;
    }

    public void setResponsibilityType(int responsibilityType) {
        this.responsibilityType = responsibilityType;
    }

    /**
     * Notifies so every visible row re-runs bindView and shows or hides its select icon.
     */
    public void setCanshowCheckBox(boolean isCanshowCheckBox) {
        this.isCanshowCheckBox = isCanshowCheckBox;
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows; the list must be non-null here, while loadMoreList just ignores null.
     */
    public void refreshDatas(List<ProjectMemberData> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public void loadMoreList(List<ProjectMemberData> list) {
        if (list != null) {
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    @Override
    public ViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to parent, so RecyclerView can add the root itself.
        ProjectMemberItemLayoutBinding binding =
                ProjectMemberItemLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        ViewHolder viewHolder = new ViewHolder(binding.getRoot());
        // The holder keeps the binding so bindCustomViewHolder can set variables on it.
        viewHolder.setmBinding(binding);
        return viewHolder;
    }

    @Override
    public void bindCustomViewHolder(ViewHolder holder, int position) {
        int dataSize = dataList.size();
        // Flags only the final item of a list longer than one; e.g. with five items position 4
        // gets true and 0 to 3 get false, and a single item gets false. Resetting the others
        // matters because an item once marked last would keep the flag after loadMoreList appends
        // more.
        if (dataSize > 1 && position == dataSize - 1) {
            dataList.get(position).setLastOne(true);
        } else if (position < dataSize) {
            dataList.get(position).setLastOne(false);
        }

        // data binding variable ids: 13 = member data, 1 = presenter
        holder.getBinding().setVariable(13, dataList.get(position));
        holder.getBinding().setVariable(1, itemClicklistener);
        // Binding runs at once rather than on the next frame, so the row is filled before bindView
        // changes its views.
        holder.getBinding().executePendingBindings();
        holder.bindView(position);
    }

    @Override
    public int getCustomViewType(int position) {
        // All rows share one layout, so there is a single view type.
        return 0;
    }

    public class ViewHolder extends BaseBindingHolder {
        private ViewDataBinding binding;
        private TextView layoutprojectfont;
        private LinearLayout layoutprojectrandomcolor;
        private LinearLayout isshowAdoptView;
        private TextView adoptRejectView;
        private TextView memberNumberView;
        private View itemMemberView;
        private ImageView member_select;

        private ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBindView() {

        }

        @Override
        public void setmBinding(ViewDataBinding binding) {
            this.binding = binding;
        }

        private ViewDataBinding getBinding() {
            return binding;
        }

        /**
         * Views are looked up again on every bind instead of being cached in the constructor.
         */
        private void bindView(int position) {
            itemMemberView = binding.getRoot().findViewById(R.id.layout_project_member_item);
            layoutprojectrandomcolor = (LinearLayout) binding.getRoot().findViewById(R.id.layout_project_randomcolor);
            layoutprojectfont = (TextView) binding.getRoot().findViewById(R.id.layout_project_font);
            member_select = (ImageView) binding.getRoot().findViewById(R.id.member_select);
            isshowAdoptView = (LinearLayout) binding.getRoot().findViewById(R.id.show_adopt_reject_view);
            adoptRejectView = (TextView) binding.getRoot().findViewById(R.id.adopt_reject_textview);
            memberNumberView = (TextView) binding.getRoot().findViewById(R.id.prj_mem_num_tv);
            final ProjectMemberData projectMemberData = dataList.get(position);
            showResubilityStatue(projectMemberData);
            showProjectMember(projectMemberData);
            if (isCanshowCheckBox) {
                member_select.setVisibility(View.VISIBLE);
            } else {
                member_select.setVisibility(View.GONE);
            }
            // Maps the select status to its icon; any other status leaves the icon the recycled
            // row last showed.
            if (projectMemberData.getSelectStatus() == SelectStatus.SELECTED) {
                member_select.setImageResource(R.drawable.selected_check_box);
            } else if (projectMemberData.getSelectStatus() == SelectStatus.SELECTABLE) {
                member_select.setImageResource(R.drawable.selectable);
            } else if (projectMemberData.getSelectStatus() == SelectStatus.UNSELECTABLE) {
                member_select.setImageResource(R.drawable.unselectable);
            }
            // Assumes the avatar background is a GradientDrawable so it can be tinted with the
            // member's color.
            GradientDrawable bgShape = (GradientDrawable) layoutprojectrandomcolor.getBackground();
            bgShape.setColor(projectMemberData.getColor());
            // Shows the first character of the user name, which must be non-empty for substring(0,
            // 1).
            layoutprojectfont.setText(projectMemberData.getUserName().substring(0, 1));

            itemMemberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Swaps only the icon for instant feedback; the item's status is not changed
                    // here, and an UNSELECTABLE row keeps its icon.
                    if (projectMemberData.getSelectStatus() == SelectStatus.SELECTED) {
                        member_select.setImageResource(R.drawable.selectable);
                    } else if (projectMemberData.getSelectStatus() == SelectStatus.SELECTABLE) {
                        member_select.setImageResource(R.drawable.selected_check_box);
                    }
                    if (mOnItemClickListener != null) {
                        // getAdapterPosition gives the row's current place, which can differ from
                        // the position captured at bind time after inserts or removals.
                        mOnItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
            itemMemberView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemLongClickListener != null) {
                        mOnItemLongClickListener.onItemLongClick(v, getAdapterPosition());
                    }
                    // Returns true to consume the long press so no click follows.
                    return true;
                }
            });
        }

        private void showProjectMember(ProjectMemberData projectMemberData) {
            // Only on page type 2; elsewhere the number view keeps whatever visibility the layout
            // or a recycled row left.
            if (pagetype == 2) {
                boolean iscommite = projectMemberData.iscommite();
                if (!iscommite) {
                    memberNumberView.setVisibility(View.VISIBLE);
                    memberNumberView.setText(projectMemberData.getUserEmployeeNum());
                } else {
                    memberNumberView.setVisibility(View.GONE);
                }
            }
        }

        private void showResubilityStatue(ProjectMemberData projectMemberData) {
            // Result code "0" shows the reject text, "1" the approve or completed text and "-1"
            // clears the text, all in green; any other code leaves the previous text in place.
            if (pagetype == 4) {
                isshowAdoptView.setVisibility(View.VISIBLE);
                String codemark = projectMemberData.getResultCode();
                if ("0".equals(codemark)) {
                    adoptRejectView.setText(mContext.getResources().getString(R.string.task_attachment_file_reject));
                    adoptRejectView.setTextColor(mContext.getResources().getColor(R.color.green));
                } else if ("1".equals(codemark)) {
                    adoptRejectView.setTextColor(mContext.getResources().getColor(R.color.green));
                    if (responsibilityType == 2) {
                        adoptRejectView.setText(mContext.getResources().getString(R.string.task_progress_complete_str));
                    } else {
                        adoptRejectView.setText(mContext.getResources().getString(R.string.task_attachment_file_approve));
                    }
                } else if ("-1".equals(codemark)) {
                    adoptRejectView.setTextColor(mContext.getResources().getColor(R.color.green));
                    adoptRejectView.setText("");
                }
            }
        }
    }


}

/*
 * Shows a set of selectable state filter labels, whose background and text colour follow each
 * item's checked flag. Tapping a row flips the flag on the item object and asks the recycler view
 * to rebind just that row, which redraws it in the new style. The list is held by reference, so
 * the caller reads the choices straight from the same objects.
 */
package com.huawei.honorcircle.page.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.honorcircle.page.base.BaseRecyclerViewHolder;
import com.huawei.honorcircle.page.model.entity.TaskScreenItemObject;
import com.huawei.immc.honor.R;

import java.util.List;

public class TaskScreenStateAdapter extends RecyclerView.Adapter<BaseRecyclerViewHolder> {
    private Context context;
    /**
     * Kept by reference, not copied, and must be non-null since getItemCount calls size on it.
     */
    private List<TaskScreenItemObject> screenStateList;

    public TaskScreenStateAdapter(Context context, List<TaskScreenItemObject> screenStateList) {
        this.context = context;
        this.screenStateList = screenStateList;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.task_manager_screen_text, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        itemHolder.bindView(position);
    }

    @Override
    public int getItemCount() {
        return screenStateList.size();
    }

    private final class ItemHolder extends BaseRecyclerViewHolder {
        private View itemStateView;
        private TextView stateText;

        ItemHolder(View itemView) {
            super(itemView);
            itemStateView = itemView;
            stateText = (TextView) itemView.findViewById(R.id.task_state_title);
        }

        public void bindView(final int position) {
            final TaskScreenItemObject taskScreenItemObject = screenStateList.get(position);
            stateText.setText(taskScreenItemObject.getItemTitle());
            // Checked items get the drawable named search_task_state_unchecked_bg with white text;
            // unchecked items get search_task_state_checked_bg with the menu selection colour.
            if (taskScreenItemObject.isChecked()) {
                stateText.setBackgroundResource(R.drawable.search_task_state_unchecked_bg);
                stateText.setTextColor(context.getResources().getColor(com.lantavel.view.R.color.white));
            } else {
                stateText.setBackgroundResource(R.drawable.search_task_state_checked_bg);
                stateText.setTextColor(context.getResources().getColor(R.color.menu_text_select));
            }

            // A new listener is set on each bind and captures this bind's position; if rows are
            // added or removed without a rebind, that position can point at a different row.
            itemStateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position, taskScreenItemObject, stateText);
                }
            });
        }
    }

    /**
     * Only the tapped row is rebound, so the other rows keep their current style.
     */
    private void onItemClick(int position, TaskScreenItemObject taskScreenItemObject, TextView stateText) {
        boolean isChecked = taskScreenItemObject.isChecked();
        if (isChecked) {
            taskScreenItemObject.setChecked(false);
        } else {
            taskScreenItemObject.setChecked(true);
        }
        notifyItemChanged(position);
    }
}

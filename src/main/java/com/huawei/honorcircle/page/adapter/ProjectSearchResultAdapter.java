/*
 * Binds project search results to a RecyclerView through the shared recycler BaseAdapter, which
 * owns dataList and delegates view creation and binding to the custom hooks here. Each row shows a
 * 1-based number, the project title, an optional progress badge and the owner's name. updateList
 * replaces the results and loadMoreList appends to them, and both redraw the whole list. Tapping a
 * row opens a TaskBuildFragment for that project through MainActivity, so the context must be that
 * activity.
 */
package com.huawei.honorcircle.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.page.fragment.TaskBuildFragment;
import com.huawei.honorcircle.taskdata.ProjectObject;
import com.huawei.hwebgappstore.recycler.BaseAdapter;
import com.huawei.hwebgappstore.recycler.BaseHolder;
import com.huawei.immc.honor.R;

import java.util.List;

public class ProjectSearchResultAdapter extends BaseAdapter<ProjectObject, ProjectSearchResultAdapter.ItemHolder> {

    private Context context;

    public ProjectSearchResultAdapter(Context context, List<ProjectObject> dataList) {
        super(context);
        this.context = context;
        // dataList is inherited from the base adapter; the given results are copied into it.
        this.dataList.addAll(dataList);
    }

    @Override
    public int getCustomViewType(int position) {
        // Every row uses the same view type, so a single ItemHolder layout serves all positions.
        return 0;
    }

    public void updateList(List<ProjectObject> list) {
        if (list != null) {
            // A null list is ignored; an empty list clears the results.
            dataList.clear();
            dataList.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    public void loadMoreList(List<ProjectObject> list) {
        if (list != null) {
            // Appends without clearing, and numbering continues: with 10 rows shown, the first
            // appended item displays "11".
            dataList.addAll(list);
            this.notifyDataSetChanged();
        }
    }
    @Override
    public ItemHolder createCustomViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent with attachToRoot false lets the RecyclerView attach the
        // view later while the XML layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.project_search_result_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void bindCustomViewHolder(ItemHolder holder, int position) {
        holder.bindView(position);
    }

    public class ItemHolder extends BaseHolder {
        private View itemResultView;
        private TextView titleText;
        private TextView numText;
        private TextView projectProgressTv;
        private TextView projectMangerTv;

        ItemHolder(View itemView) {
            super(itemView);
            itemResultView = itemView;
            titleText = (TextView) itemResultView.findViewById(R.id.project_search_result_title);
            numText = (TextView) itemResultView.findViewById(R.id.project_search_result_num);
            projectProgressTv = (TextView) itemResultView.findViewById(R.id.project_progress_tv);
            projectMangerTv = (TextView) itemResultView.findViewById(R.id.show_project_name);
        }

        public void bindView(int position) {
            // Reads the outer adapter's dataList at bind time, so the holder always shows the
            // current entry at this position.
            final ProjectObject projectObject = dataList.get(position);
            numText.setText(position + 1 + "");
            titleText.setText(projectObject.getProjectTitle());
            itemResultView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The project is captured per bind, so a recycled holder opens the project it
                    // currently shows.
                    TaskBuildFragment taskBuildFragment = new TaskBuildFragment(context, 2, projectObject);
                    ((MainActivity) context).replaceFragment(taskBuildFragment, "taskBuildFragment");
                }
            });

            // A progress tag of -1 hides the badge; INVISIBLE keeps its space so rows stay
            // aligned.
            if(-1 == projectObject.getProjectProgressTag()){
                projectProgressTv.setVisibility(View.INVISIBLE);
            }else {
                projectProgressTv.setVisibility(View.VISIBLE);
                // Both resource ids must be non-zero, since 0 is not a valid Android resource id;
                // if either is 0 the badge is hidden.
                if(0 != projectObject.getProjectProgressStrId() && 0 != projectObject.getProjectProgressBgId()){
                    projectProgressTv.setText(context.getResources().getString(projectObject.getProjectProgressStrId()));
                    projectProgressTv.setBackgroundResource(projectObject.getProjectProgressBgId());
                } else {
                    projectProgressTv.setVisibility(View.INVISIBLE);
                }
            }
            // The owner name is trimmed so surrounding whitespace does not shift the label.
            projectMangerTv.setText(projectObject.getProjectOwnerName().toString().trim());
        }
    }
}

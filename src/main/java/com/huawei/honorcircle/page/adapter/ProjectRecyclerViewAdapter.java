/*
 * Lists projects in a RecyclerView built from three row kinds chosen by each ProjectObject's item
 * type: 0 for pinned top projects drawn as two-column cards, 1 for plain list rows, and anything
 * else for a title row. setProjectList assembles dataList as top items, then a title item, then
 * list items, and loadMoreList appends more. Holders are created per type in
 * createCustomViewHolder and filled in bindCustomViewHolder. Taps on cards or rows open a
 * TaskBuildFragment through MainActivity and set isShowRefreshList. Taps on the top image and long
 * presses on list rows go to the OnItemTopClickListener supplied at construction.
 */
package com.huawei.honorcircle.page.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.page.fragment.TaskBuildFragment;
import com.huawei.honorcircle.taskdata.ProjectObject;
import com.huawei.honorcircle.view.RotateTextView;
import com.huawei.hwebgappstore.recycler.BaseAdapter;
import com.huawei.hwebgappstore.recycler.BaseHolder;
import com.huawei.hwebgappstore.util.DisplayUtil;
import com.huawei.hwebgappstore.util.ListUtils;
import com.huawei.hwebgappstore.util.NumberUtils;
import com.huawei.immc.honor.R;

import java.util.List;

public class ProjectRecyclerViewAdapter extends BaseAdapter<ProjectObject, BaseHolder> {
	private Context context;
	/**
	 * Kept on the adapter rather than in the holder so flushMyProjiectTitle can reach it.
	 */
	private TextView projectListTypeTitle;
	private OnItemTopClickListener onTopImageClickListener;

	public ProjectRecyclerViewAdapter(Context context, OnItemTopClickListener onTopImageClickListener) {
		super(context);
		this.context = context;
		this.onTopImageClickListener = onTopImageClickListener;

	}

	/**
	 * Either list may be null or empty. Does not notify, so callers still need to refresh. E.g. 3
	 * top and 5 list projects give 9 items: top at 0-2, title at 3, list at 4-8; if either list is
	 * empty, no title is added.
	 */
	public void setProjectList(List<ProjectObject> projectTopList, List<ProjectObject> projectList) {
		dataList.clear();

		if (!ListUtils.isEmpty(projectTopList)) {
			dataList.addAll(projectTopList);
		}

		// list title item (type 2) between top items and list items
		if (!ListUtils.isEmpty(projectTopList) && !ListUtils.isEmpty(projectList)) {
			dataList.add(new ProjectObject(2));
		}

		if (!ListUtils.isEmpty(projectList)) {
			dataList.addAll(projectList);
		}
	}

	public void loadMoreList(List<ProjectObject> list) {
	    if(!ListUtils.isEmpty(list)) {
	        dataList.addAll(list);
	        notifyDataSetChanged();
        }
    }

	public void removeDatas() {
		dataList.clear();
		notifyDataSetChanged();
	}

	public interface OnItemTopClickListener {
		void onTopImageClick(ProjectObject projectObject);

		void onItemLongClick(ProjectObject projectObject);
	}

	/**
	 * False only for a top item; positions past dataList, as well as title and list rows, count as
	 * list views.
	 */
	public boolean isListView(int position) {
		if (position < dataList.size()) {
			ProjectObject projectObject = dataList.get(position);
			if (projectObject.getItemType() == 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Set to true whenever a detail page is opened from this list; nothing here resets it.
	 */
	public boolean isShowRefreshList = false;

	@Override
	public BaseHolder createCustomViewHolder( ViewGroup parent, int viewType) {
		View view;
		BaseHolder projectHolder;
		// Type 2 title items added by setProjectList fall to the default branch.
		switch (viewType) {
			case 0:
				view = LayoutInflater.from(context).inflate(R.layout.project_top_item_layout, parent, false);
				projectHolder = new ProjectTopHolder(view);
				break;
			case 1:
				view = LayoutInflater.from(context).inflate(R.layout.project_list_item_layout, parent, false);
				projectHolder = new ProjectListHolder(view);
				break;
			default:
				view = LayoutInflater.from(context).inflate(R.layout.project_list_title_layout, parent, false);
				projectHolder = new ProjectListTitleHolder(view);
				break;
		}
		return projectHolder;
	}

	@Override
	public void bindCustomViewHolder(BaseHolder holder, int position) {
		// Positions beyond dataList get no binding.
		if (position < dataList.size()) {
			ProjectObject projectObject = dataList.get(position);
			// Title rows need no binding, as their text is set when the holder is created.
			switch (getItemViewType(position)) {
				case 0:
					ProjectTopHolder projectTopHolder = (ProjectTopHolder) holder;
					projectTopHolder.bindView(projectObject, position);
					break;
				case 1:
					ProjectListHolder projectListHolder = (ProjectListHolder) holder;
					projectListHolder.bindView(projectObject);
					break;
				default:
					break;
			}
		}


	}

	@Override
	public int getCustomViewType(int position) {
		// The item type stored in each ProjectObject is used directly as the view type.
		return dataList.get(position).getItemType();
	}

	private final class ProjectListTitleHolder extends BaseHolder {

		ProjectListTitleHolder(View itemView) {
			super(itemView);
			// Overwrites the adapter-wide field, so the newest title holder is the one
			// flushMyProjiectTitle updates.
			projectListTypeTitle = (TextView) itemView.findViewById(R.id.project_list_type_title);
			flushMyProjiectTitle();
		}

	}

	public void flushMyProjiectTitle() {
		// Does nothing until a title row has been created.
		if (null != projectListTypeTitle) {
			projectListTypeTitle.setText(context.getResources().getString(R.string.my_projects));
		}
	}


	private final class ProjectTopHolder extends BaseHolder {
		private TextView projectTopTitle;
		private FrameLayout projectTopParentLayout;
		private View topView;
		private ImageView projectProgressBg;
		private View topMarginView;
		private RotateTextView projectProgressTv;
		private TextView topProjectOwnerName;
		private View topItemView;

		private ProjectTopHolder(View itemView) {
			super(itemView);
			topItemView = itemView;
			projectTopTitle = (TextView) itemView.findViewById(R.id.project_name_tv);
			projectTopParentLayout = (FrameLayout) itemView.findViewById(R.id.project_top_parent_layout);
			topView = itemView.findViewById(R.id.top_image);
			topMarginView = itemView.findViewById(R.id.top_margin_view);
			topProjectOwnerName = (TextView) itemView.findViewById(R.id.project_top_ownername);
			projectProgressBg = (ImageView) itemView.findViewById(R.id.project_progress_image_bg);
			projectProgressTv = (RotateTextView) itemView.findViewById(R.id.project_progress_tv);
		}

		private void bindView(final ProjectObject projectObject, int position) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) projectTopParentLayout.getLayoutParams();
			// Positions 0 and 1 are the first two cards and get the extra top margin. Even
			// positions get an 8dp left margin and odd ones an 8dp right margin.
			if (position == 0 || position == 1) {
				topMarginView.setVisibility(View.VISIBLE);
			} else {
				topMarginView.setVisibility(View.GONE);
			}
			if (position % 2 == 0) {
				lp.leftMargin = DisplayUtil.dip2px(context, 8f);
				lp.rightMargin = DisplayUtil.dip2px(context, 0f);
			} else {
				lp.rightMargin = DisplayUtil.dip2px(context, 8f);
				lp.leftMargin = DisplayUtil.dip2px(context, 0f);
			}
			// Requires context to be a MainActivity. Width is half the screen less 32dp, and
			// height is 0.6 of that; e.g. a 1080px screen at density 3 gives (1080 - 96) / 2 =
			// 492px wide and about 295px high.
			int[] size = DisplayUtil.getDisplay((MainActivity) context);
			int screenWidth = size[0];
			float cellWidth = (screenWidth - DisplayUtil.dip2px(context, 32f)) / 2.0f;
			int cellHeight = NumberUtils.convert2Int(0.6f * cellWidth);
			lp.height = cellHeight;
			projectTopParentLayout.setLayoutParams(lp);
			projectTopTitle.setText(projectObject.getProjectTitle());
			topProjectOwnerName.setText(projectObject.getProjectOwnerName());
			setTopProjectProgress(projectObject);
			topItemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes a copy built by getBuildTaskObj rather than the bound object.
					replaceToProjectDetail(getBuildTaskObj(projectObject));
				}
			});
			topView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (null != onTopImageClickListener) {
						onTopImageClickListener.onTopImageClick(projectObject);
					}

				}
			});
		}

		private void setTopProjectProgress(ProjectObject projectObject) {
			int projectProgress = projectObject.getProjectProgressTag();
			// A recycled holder may have hidden these views for an earlier project, so they are
			// shown again before deciding.
			if (View.GONE == projectProgressBg.getVisibility()) {
				projectProgressBg.setVisibility(View.VISIBLE);
			}
			if (View.GONE == projectProgressTv.getVisibility()) {
				projectProgressTv.setVisibility(View.VISIBLE);
			}
			// A string id of 0 means no progress label, which hides both the badge and its text.
			if (0 != projectObject.getProjectProgressStrId()) {
				projectProgressTv.setText(projectObject.getProjectProgressStrId());
			} else {
				projectProgressBg.setVisibility(View.GONE);
				projectProgressTv.setVisibility(View.GONE);

			}
			projectProgressTv.setDegrees(-45);
			// An unstarted project hides the badge even when it has a label; unknown tags keep the
			// background from the last bind.
			switch (projectProgress) {
			case ProjectObject.PROGRESS_UNSTART:
			    projectProgressBg.setVisibility(View.GONE);
                projectProgressTv.setVisibility(View.GONE);
				break;
			case ProjectObject.PROGRESS_NOMAL:
				projectProgressBg.setBackgroundResource(R.drawable.project_progress_list_top_normal_bg);
				break;
			case ProjectObject.PROGRESS_WARNING:
				projectProgressBg.setBackgroundResource(R.drawable.project_progress_list_top_alert_bg);
				break;
			case ProjectObject.PROGRESS_DELAY:
				projectProgressBg.setBackgroundResource(R.drawable.project_progress_list_top_delay_bg);
				break;
			case ProjectObject.PROGRESS_COMPLETE:
				projectProgressBg.setBackgroundResource(R.drawable.project_progress_list_top_complete_bg);
				break;
			default:
				break;
			}
		}
	}

	private final class ProjectListHolder extends BaseHolder {
		private TextView projectListTitle;
		private View listItemParentView;
		private TextView projectOwnerName;
		private TextView projectProgressTv;

		ProjectListHolder(View itemView) {
			super(itemView);
			projectListTitle = (TextView) itemView.findViewById(R.id.project_title);
			listItemParentView = itemView.findViewById(R.id.project_list_item);
			projectOwnerName = (TextView) itemView.findViewById(R.id.project_ownername);
			projectProgressTv = (TextView) itemView.findViewById(R.id.project_progress_tv);

		}

		private void bindView(final ProjectObject projectObject) {
			projectListTitle.setText(projectObject.getProjectTitle());
			projectOwnerName.setText(projectObject.getProjectOwnerName());
			// Tag -1 hides the label but keeps its space; a zero string id or background id then
			// removes it fully with GONE, overriding that.
			if (-1 == projectObject.getProjectProgressTag()) {
				projectProgressTv.setVisibility(View.INVISIBLE);
			} else {
				projectProgressTv.setVisibility(View.VISIBLE);
			}
			if (0 != projectObject.getProjectProgressStrId()) {
				projectProgressTv.setText(projectObject.getProjectProgressStrId());
			} else {
				projectProgressTv.setVisibility(View.GONE);
			}
			if (0 != projectObject.getProjectProgressBgId()) {
				projectProgressTv.setBackgroundResource(projectObject.getProjectProgressBgId());
			} else {
				projectProgressTv.setVisibility(View.GONE);
			}

			listItemParentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Unlike top cards, list rows pass the bound object itself.
					replaceToProjectDetail(projectObject);
				}
			});
			listItemParentView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (null != onTopImageClickListener) {
						onTopImageClickListener.onItemLongClick(projectObject);
					}
					// Returning true consumes the long press, so releasing does not run
					// the click or open the detail page.
					return true;
				}
			});
		}

	}

	/**
	 * Re-applies the title text, redraws all rows and restores the footer to the base adapter's
	 * current state.
	 */
	public void refreshView() {
		flushMyProjiectTitle();
		notifyDataSetChanged();
		setFooterViewState(currentState);
	}

	/**
	 * Needs context to be a MainActivity; swaps in a TaskBuildFragment built with the constant 2
	 * and the given project, under the tag TaskBuildFragment.
	 */
	private void replaceToProjectDetail(ProjectObject projectObject) {
		isShowRefreshList = true;
		TaskBuildFragment taskBuildFragment = new TaskBuildFragment(context, 2, projectObject);
		((MainActivity) context).replaceFragment(taskBuildFragment, "TaskBuildFragment");

	}

	/**
	 * Copies only the top flag, ids, owner name, progress fields, title and remark into a new
	 * ProjectObject; other fields keep their defaults.
	 */
	private ProjectObject getBuildTaskObj(ProjectObject projectObject) {
		ProjectObject taskBuildObj = new ProjectObject();
		taskBuildObj.setToTop(projectObject.isToTop());
		taskBuildObj.setProjectId(projectObject.getProjectId());
		taskBuildObj.setProjectOwnerId(projectObject.getProjectOwnerId());
		taskBuildObj.setProjectOwnerName(projectObject.getProjectOwnerName());
		// 项目进度图标ID
		taskBuildObj.setProjectProgressBgId(projectObject.getProjectProgressBgId());
		// 项目进度文字Id
		taskBuildObj.setProjectProgressStrId(projectObject.getProjectProgressStrId());
		// 项目进度标记
		taskBuildObj.setProjectProgressTag(projectObject.getProjectProgressTag());
		taskBuildObj.setProjectTitle(projectObject.getProjectTitle());
		taskBuildObj.setRemark(projectObject.getRemark());

		return taskBuildObj;
	}
}

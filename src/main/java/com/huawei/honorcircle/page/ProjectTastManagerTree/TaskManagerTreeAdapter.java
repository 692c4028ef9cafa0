/*
 * Shows a task tree as a flat RecyclerView list in which each row's TaskData also links to its
 * parent and children, so every edit must keep the flat list and the tree in step. A drag runs in
 * order: setMoveFromPosition takes a snapshot, onMove swaps rows while isCanDrag allows it,
 * setMoveToPosition records the drop, and onMoveEnd renumbers the affected siblings and sends them
 * to the server. The server callback either rebuilds the parent's children from the new row order
 * or moves the row back. Delete, add, collapse and detail-page updates splice subtree rows in or
 * out and renumber task indexes and tree paths.
 */
package com.huawei.honorcircle.page.ProjectTastManagerTree;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.model.main.ShowDefaultNoDataBg;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.util.ListUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.immc.honor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskManagerTreeAdapter extends RecyclerView.Adapter<BaseViewHolder> {

	/**
	 * Optional; when set, it gets the remaining row count after each add or delete so the
	 * empty-list view can be shown.
	 */
	private ShowDefaultNoDataBg showDefaultNoDataBg;
	private UnitActionUtil unitActionUtil;

	public void setShowDefaultNoDataBg(ShowDefaultNoDataBg showDefaultNoDataBg) {
		this.showDefaultNoDataBg = showDefaultNoDataBg;
	}

	/**
	 * Passed to every holder on bind so rows can render their edit mode.
	 */
	protected boolean isManagerEdit;

	private Context mContext;
	/**
	 * Flat, display-ordered rows. A node's visible descendants must directly follow it, because
	 * deletes and inserts work out row offsets from subtree sizes.
	 */
	protected List<TaskData> mDataSet;
	/**
	 * Drag endpoints, set from outside before onMoveEnd runs and read again in the server callback
	 * to undo a failed move.
	 */
	private int fromMovePosition;
	private int toMovePosition;
	/**
	 * Task indexes of the affected siblings in their pre-drag order, rebuilt on each drag end.
	 */
	private List<String> moveTaskIndexs;
	private OnScrollToPositionListener onScrollToPositionListener;
	private TaskTreeItemDataClickListener taskTreeItemDataClickListener;
	private TaskManagerTreeUpdateListener taskManagerTreeUpdateListener;

	public TaskManagerTreeUpdateListener getTaskManagerTreeUpdateListener() {
		return taskManagerTreeUpdateListener;
	}

	/**
	 * Siblings whose indexes changed in the last drag; sent to the server and cleared by
	 * updateList.
	 */
	protected List<TaskData> updateTaskList;
	/**
	 * Snapshot of mDataSet taken when a drag starts, so the old sibling order can be read after
	 * the rows have moved.
	 */
	protected List<TaskData> mDataSetTemp;

	public TaskManagerTreeAdapter(Context context, List<TaskData> dataSet,
			OnScrollToPositionListener onScrollToPositionListener,
			TaskTreeItemDataClickListener taskTreeItemDataClickListener,
			TaskManagerTreeUpdateListener taskManagerTreeUpdateListener) {
		// The incoming list is copied into a new list, so later changes to the caller's list do
		// not change the adapter's rows.
		mContext = context;
		unitActionUtil = new UnitActionUtil(context);
		mDataSet = new ArrayList<TaskData>(15);
		mDataSet.addAll(dataSet);
		this.onScrollToPositionListener = onScrollToPositionListener;
		this.updateTaskList = new ArrayList<TaskData>(15);
		this.mDataSetTemp = new ArrayList<TaskData>(15);
		this.taskTreeItemDataClickListener = taskTreeItemDataClickListener;
		this.taskManagerTreeUpdateListener = taskManagerTreeUpdateListener;
	}

	public void setManagerEdit(boolean isManagerEdit) {
		this.isManagerEdit = isManagerEdit;
	}

	public void onMove(int from, int to) {
		// Called per step while dragging; a refused step leaves both the data and the view
		// unchanged.
		boolean isCanDrag = isCanDrag(from, to);
		if (isCanDrag) {
			moveCustomizedList(from, to);
			notifyItemMoved(from, to);
		}
	}

	public void onMoveEnd() {
		// A drop at its start position sends nothing. Otherwise the old indexes must be collected
		// before they are reassigned, and the request is built from the reassigned rows.
		if (fromMovePosition != toMovePosition) {
			addMoveTaskIndex(fromMovePosition, toMovePosition);
			setMoveTaskIndex(fromMovePosition, toMovePosition);
			addUpdateTaskList(fromMovePosition, toMovePosition);
			httpUpdateTask(updateTaskList,
					mDataSet.get(toMovePosition).getParentTaskData());
		}
	}

	public void setMoveToPosition(int toMovePosition) {
		this.toMovePosition = toMovePosition;
	}

	/**
	 * Must be called before the first onMove of a drag, because the snapshot has to reflect the
	 * pre-drag order.
	 */
	public void setMoveFromPosition(int fromMovePosition) {
		this.fromMovePosition = fromMovePosition;
		mDataSetTemp.clear();
		mDataSetTemp.addAll(mDataSet);
	}

	private void addUpdateTaskList(int fromMovePosition2, int toMovePosition2) {
		updateTaskList.clear();
		// The moved row's parent id picks which rows in the span count as siblings. Rows from
		// other branches inside the span are skipped.
		String moveParentTaskId = mDataSet.get(toMovePosition2)
				.getParentTaskId();
		// The range is normalised, so upward and downward drags scan the same closed span.
		int fromItem = fromMovePosition2 > toMovePosition2 ? toMovePosition2
				: fromMovePosition2;
		int toItem = fromMovePosition2 > toMovePosition2 ? fromMovePosition2
				: toMovePosition2;
		for (int i = fromItem; i <= toItem; i++) {
			if (mDataSet.get(i).getParentTaskId().equals(moveParentTaskId)) {
				updateTaskList.add(mDataSet.get(i));
			}
		}
	}

	private void moveCustomizedList(int from, int to) {
		// Removes by object, not by index, then reinserts at the target, so the rows between shift
		// by one.
		TaskData taskData = mDataSet.get(from);
		mDataSet.remove(taskData);
		mDataSet.add(to, taskData);
	}

	private void addMoveTaskIndex(int fromMovePosition2, int toMovePosition2) {
		moveTaskIndexs = new ArrayList<String>(15);
		int fromItem = fromMovePosition2 > toMovePosition2 ? toMovePosition2
				: fromMovePosition2;
		int toItem = fromMovePosition2 > toMovePosition2 ? fromMovePosition2
				: toMovePosition2;
		// Reads indexes from the snapshot, so each sibling slot keeps its pre-drag index. For
		// example, siblings at rows 2–4 with indexes "1","2","3" collect ["1","2","3"].
		String moveParentTaskId = mDataSet.get(toMovePosition2)
				.getParentTaskId();
		for (int i = fromItem; i <= toItem; i++) {
			if (mDataSetTemp.get(i).getParentTaskId()
					.equals(moveParentTaskId)) {
				moveTaskIndexs.add(mDataSetTemp.get(i).getTaskIndex());
			}
		}
	}

	private void setMoveTaskIndex(int fromMovePosition2, int toMovePosition2) {
		if (!ListUtils.isEmpty(moveTaskIndexs)) {
			int fromItem = fromMovePosition2 > toMovePosition2 ? toMovePosition2
					: fromMovePosition2;
			int toItem = fromMovePosition2 > toMovePosition2 ? fromMovePosition2
					: toMovePosition2;
			// Starts at -1 so the first matching sibling takes element 0. In the example, dragging
			// row 4 to row 2 gives the moved task "1" and shifts the other two to "2" and "3".
			int count = -1;
			String moveParentTaskId = mDataSet.get(toMovePosition2)
					.getParentTaskId();
			for (int i = fromItem; i <= toItem; i++) {
				if (mDataSet.get(i).getParentTaskId()
						.equals(moveParentTaskId)) {
					count++;
					mDataSet.get(i).setTaskIndex(moveTaskIndexs.get(count));
				}
			}
		}
	}

	// Dragging is allowed among siblings, or downwards onto the last item of a deeper branch.
	private boolean isCanDrag(int from, int to) {
		// Moving up onto an expanded sibling is allowed, but moving down onto one is not, since it
		// would drop the row between that sibling and its children.
		TaskData fromTaskData = mDataSet.get(from);
		TaskData toTaskData = mDataSet.get(to);
		boolean isExpand = toTaskData.isExpand();
		String fromParentId = fromTaskData.getParentTaskId();
		String toParentId = toTaskData.getParentTaskId();
		int fromTaskLevel = fromTaskData.getTaskLevel();
		int toTaskLevel = toTaskData.getTaskLevel();
		if ((fromParentId.equals(toParentId)) && isExpand && from > to)
			return true;
		else if ((fromParentId.equals(toParentId)) && !isExpand)
			return true;
		else if (!fromParentId.equals(toParentId) && fromTaskLevel < toTaskLevel
				&& !isExpand && from < to)
			return isLastChildItem(toTaskData, fromTaskLevel);
		else
			return false;
	}

	private boolean isLastChildItem(TaskData taskData, int fromTaskLevel) {
		// Climbs the ancestor chain and succeeds only if, at every step, the node is its parent's
		// last child until an ancestor at the dragged task's level is reached. For example, with a
		// level-1 dragged task, a level-3 target qualifies only if it is the last child of its
		// level-2 parent and that parent is the last child of its level-1 node.
		TaskData parentTaskData = taskData.getParentTaskData();
		List<TaskData> children = parentTaskData.getChildren();

		int size = children.size();
		String lastTaskId = children.get(size - 1).getTaskId();
		String taskId = taskData.getTaskId();
		int taskLevel = parentTaskData.getTaskLevel();
		if (lastTaskId.equals(taskId) && taskLevel == fromTaskLevel) {
			return true;
		} else if (lastTaskId.equals(taskId) && taskLevel != fromTaskLevel) {
			return isLastChildItem(parentTaskData, fromTaskLevel);
		}
		return false;
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return retCreateViewHolder(parent, viewType);
	}

	private BaseViewHolder retCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = null;
		BaseViewHolder viewHolder;
		// Parent-type rows get the parent layout; child and any unknown types share the child
		// layout and holder.
		if (viewType == TaskData.ITEM_TYPE_PARENT) {
			view = inflater.inflate(R.layout.task_manager_tree_parent_item,
					parent, false);
			viewHolder = new TaskManagerParentHolder(view);
		} else if (viewType == TaskData.ITEM_TYPE_CHILD) {
			view = inflater.inflate(R.layout.task_manager_tree_child_item,
					parent, false);
			viewHolder = new TaskManagerChildHolder(view);
		} else {
			view = inflater.inflate(R.layout.task_manager_tree_child_item,
					parent, false);
			viewHolder = new TaskManagerChildHolder(view);
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		// Uses the holder's layout position rather than the position argument, so the view type
		// and the bound data come from the same row.
		int itemPosition = holder.getLayoutPosition();
		switch (getItemViewType(itemPosition)) {
		case TaskData.ITEM_TYPE_PARENT:
			TaskManagerParentHolder imageViewHolder = (TaskManagerParentHolder) holder;
			imageViewHolder.bindView(mDataSet.get(itemPosition), itemPosition,
					isManagerEdit, taskTreeItemDataClickListener,
					taskManagerTreeUpdateListener);
			break;
		case TaskData.ITEM_TYPE_CHILD:
			TaskManagerChildHolder textViewHolder = (TaskManagerChildHolder) holder;
			textViewHolder.bindView(mDataSet.get(itemPosition), itemPosition,
					isManagerEdit, taskTreeItemDataClickListener,
					taskManagerTreeUpdateListener);
			break;
		default:
			break;
		}
	}

	public void onTaskDelete(String taskId) {
		// Precondition: taskId must be present in the rows; the node and all its descendants are
		// taken to be contiguous from that row.
		int position = getCurrentPosition(taskId);
		TaskData taskData = mDataSet.get(position);
		// The subtree size includes the task itself, so a leaf removes one row.
		int childrenCount = getChildrenCount(taskData);
		removeAll(position, childrenCount);
		TaskData parentTaskData = taskData.getParentTaskData();
		List<TaskData> parentChildren = parentTaskData.getChildren();
		parentChildren.remove(taskData);
		boolean isLastItem = taskData.isLastItem();
		// When the deleted task was flagged as last, the new final sibling inherits the flag so
		// rows can still draw the branch end.
		if (isLastItem && !ListUtils.isEmpty(parentChildren)) {
			parentChildren.get(parentChildren.size() - 1).setLastItem(true);
		}
		if (ListUtils.isEmpty(parentChildren)) {
			Log.d("parentChildren is empity");
			// A parent left with no children turns into a collapsed leaf-type row.
			parentTaskData.setItemType(TaskData.ITEM_TYPE_CHILD);
			parentTaskData.setExpand(false);
		}
		// Renumbers the remaining siblings (and their descendants) from 1 so the indexes and paths
		// have no gaps.
		updateChildIndexAndTreePath(parentTaskData);
		if (showDefaultNoDataBg != null) {
			showDefaultNoDataBg.showDefaultNodataLayout(mDataSet.size());
		}
	}

	public void addTaskToChildren(String rootTaskId, TaskData addTaskData) {
		int position = getCurrentPosition(rootTaskId);
		TaskData parentTaskData;
		if (position != -1) {
			parentTaskData = mDataSet.get(position);
		} else {
			parentTaskData = addTaskData.getParentTaskData();
		}
		List<TaskData> children = parentTaskData.getChildren();
		// A parent that never had children gets a new list attached so the child is stored in the
		// tree.
		if (children == null) {
			children = new ArrayList<TaskData>(15);
			parentTaskData.setChildren(children);
		}
		children.add(addTaskData);
		// Top-level tasks are appended to the end of the list.
		if (addTaskData.getTaskLevel() == 1)
			addOneTask(addTaskData, mDataSet.size());
		else {
			// The count already includes the new child. For a parent at row 5 with two visible
			// leaf children, count is 4 and the task goes in at 5+4-1=8, just after the last
			// existing child.
			int count = getChildrenCount(parentTaskData);
			addOneTask(addTaskData, count + position - 1);
		}
		parentTaskData.setItemType(TaskData.ITEM_TYPE_PARENT);
		addTaskData.setExpand(false);
		parentTaskData.setExpand(true);
		if (showDefaultNoDataBg != null) {
			showDefaultNoDataBg.showDefaultNodataLayout(mDataSet.size());
		}
	}

	@Override
	public int getItemCount() {
		return mDataSet.size();
	}

	/**
	 * Counts the node plus all descendants through getChildren, whether or not they are currently
	 * shown.
	 */
	public int getChildrenCount(TaskData item) {
		List<TaskData> list = new ArrayList<TaskData>(15);
		printChild(item, list);
		return list.size();
	}

	private void printChild(TaskData item, List<TaskData> list) {
		list.add(item);
		if (item.getChildren() != null) {
			int length = item.getChildren().size();
			for (int i = 0; i < length; i++) {
				printChild(item.getChildren().get(i), list);
			}
		}
	}

	/**
	 * Removes repeatedly at the same index, because each removal shifts the next row into that
	 * slot.
	 */
	protected void removeAll(int position, int count) {
		for (int i = 0; i < count; i++) {
			mDataSet.remove(position);
		}
		notifyItemRangeRemoved(position, count);
	}

	/**
	 * Matches task ids without regard to case. It returns -1 for a blank id or when no row
	 * matches.
	 */
	public int getCurrentPosition(String id) {
		if (!StringUtils.isBlank(id)) {
			int length = mDataSet.size();
			for (int i = 0; i < length; i++) {
				if (id.equalsIgnoreCase(mDataSet.get(i).getTaskId())) {
					return i;
				}
			}
			return -1;
		} else {
			return -1;
		}
	}

	@Override
	public int getItemViewType(int position) {
		return mDataSet.get(position).getItemType();
	}

	public void add(TaskData text, int position) {
		mDataSet.add(position, text);
		notifyItemInserted(position);
	}

	/**
	 * A null list is ignored. Otherwise every row is replaced, and any pending drag update list is
	 * dropped.
	 */
	public void updateList(List<TaskData> updateList) {
		if (updateList != null) {
			mDataSet.clear();
			mDataSet.addAll(updateList);
			notifyDataSetChanged();
			updateTaskList.clear();
		}
	}

	public void addAll(List<TaskData> children, int position) {
		mDataSet.addAll(position, children);
		notifyItemRangeInserted(position, children.size());
	}

	/**
	 * Collapses a node by removing the rows after it for all its descendants (subtree size minus
	 * itself) and dropping its children reference.
	 */
	public void removeAll(TaskData taskData, int position) {
		removeAll(position + 1, getChildrenCount(taskData) - 1);
		taskData.setChildren(null);
	}

	public void onHideTask(TaskData taskData) {
		// Only nodes that have children are collapsed; for others this does nothing.
		int position = getCurrentPosition(taskData.getTaskId());
		List<TaskData> children = taskData.getChildren();
		if (children != null) {
			removeAll(taskData, position);
		}
	}

	/**
	 * Inserts one row and asks the listener, if any, to scroll to it so the new task is visible.
	 */
	public void addOneTask(TaskData addHandlerData, int position) {
		mDataSet.add(position, addHandlerData);
		notifyItemRangeInserted(position, 1);
		if (onScrollToPositionListener != null)
			onScrollToPositionListener.onScrollToPosition(position);
	}

	private void updateChildIndexAndTreePath(TaskData parentTask) {
		List<TaskData> parentChildren = parentTask.getChildren();
		String parentTreePath = parentTask.getTreePath();
		int parentTaskLevel = parentTask.getTaskLevel();
		int length = parentChildren.size();
		for (int i = 0; i < length; i++) {
			TaskData childTaskData = parentChildren.get(i);
			// Indexes are 1-based. Children of a level-0 parent get just their index as path, and
			// deeper ones append it, so the third child of "2.3" becomes "2.3.3".
			childTaskData.setTaskIndex("" + (i + 1));
			if (parentTaskLevel == 0) {
				childTaskData.setTreePath("" + (i + 1));
			} else {
				childTaskData.setTreePath(parentTreePath + "." + (i + 1));
			}
			List<TaskData> children = childTaskData.getChildren();
			if (!ListUtils.isEmpty(children)) {
				// Recurses only into children that have their own children, so the whole subtree
				// is renumbered.
				updateChildIndexAndTreePath(childTaskData);
			}
		}
		notifyDataSetChanged();
	}

	private void updatChildren(TaskData parentTaskData,
			List<TaskData> updateChildren) {
		// Rebuilds the parent's children from the current row order, so the tree matches the
		// dragged order. Only rows present in the list are included.
		List<TaskData> children = new ArrayList<TaskData>(15);
		String parentTaskId = parentTaskData.getTaskId();
		int length = mDataSet.size();
		for (int i = 0; i < length; i++) {
			TaskData taskData = mDataSet.get(i);
			if (taskData.getParentTaskId().equals(parentTaskId)) {
				children.add(taskData);
			}
		}
		parentTaskData.setChildren(children);
		updateChildIndexAndTreePath(parentTaskData);
	}

	private void httpUpdateTask(final List<TaskData> taskList,
			final TaskData parentTaskData) {
		Map<String, String> paramsMap = new HashMap<String, String>(15);
		JSONObject jsonObject = new JSONObject();
		try {
			// The request identifies the moved rows' parent task and carries the updated sibling
			// list, plus the user id from preferences and the app language.
			jsonObject.put("projectId", parentTaskData.getProjectId());
			jsonObject.put("taskId", parentTaskData.getTaskId());
			jsonObject.put("taskIndex", parentTaskData.getTaskIndex());
			jsonObject.put("list", returnJsonArray(taskList));
			jsonObject.put("loginUserId",
					PreferencesUtils.getString(mContext, "userId"));
			jsonObject.put("language", "" + SCTApplication.appLanguage);
		} catch (JSONException e) {
			Log.d(e.getMessage());
		}

		// The whole JSON body is sent as a single form parameter.
		paramsMap.put("requestParamaters", jsonObject.toString());
		Log.d("更新任务树顺序:" + jsonObject.toString());
		TaskManagerTreeAction taskManagerTreeAction = new TaskManagerTreeAction(
				mContext, paramsMap, 4, true);
		unitActionUtil.doAction(taskManagerTreeAction,
				new IAfterUnitActionDo() {

					@Override
					public void doAfter(int requestCode, Object object) {
						// A non-null result commits the new order into the tree. A null result
						// moves the row back and reapplies the collected indexes.
						if (object != null) {
							updatChildren(parentTaskData, taskList);
						} else {
							moveCustomizedList(toMovePosition,
									fromMovePosition);
							notifyItemMoved(toMovePosition, fromMovePosition);
							setMoveTaskIndex(fromMovePosition, toMovePosition);
						}
					}
				}, new HashMap(15));
	}

	private JSONArray returnJsonArray(List<TaskData> taskList) {
		JSONArray jsonArray = new JSONArray();
		try {
			// Each sibling is sent with its id, name, parent id, new index and level. A failure
			// stops the loop and returns the entries added so far.
			for (TaskData taskData : taskList) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("taskId", taskData.getTaskId());
				jsonObject.put("taskName", taskData.getTaskName());
				jsonObject.put("parentTaskId", taskData.getParentTaskId());
				jsonObject.put("taskIndex", taskData.getTaskIndex());
				jsonObject.put("taskLevel", taskData.getTaskLevel());
				jsonArray.put(jsonObject);
			}
		} catch (Exception e) {
			Log.d(e.getMessage());
		}
		return jsonArray;
	}

	public interface OnScrollToPositionListener {
		public void onScrollToPosition(int position);
	}

	public void updateTaskMax(TaskData taskData, int count) {
		// Finds the row of the given task's parent and changes its type by child count: 0 makes it
		// a leaf, above 0 makes it a parent. Both leave it collapsed, and a negative count changes
		// nothing.
		int position = getCurrentPosition(taskData.getParentTaskId());
		if (position != -1) {
			TaskData currentData = mDataSet.get(position);
			if (count == 0) {
				currentData.setItemType(TaskData.ITEM_TYPE_CHILD);
				currentData.setExpand(false);
				notifyItemChanged(position);
			} else if (count > 0) {
				currentData.setItemType(TaskData.ITEM_TYPE_PARENT);
				currentData.setExpand(false);
				notifyItemChanged(position);
			}
		}
	}

	public void taskDetailUpdateTask(TaskData updateTaskData) {
		String id = updateTaskData.getTaskId();
		int length = mDataSet.size();
		// Every row with a matching id is refreshed, not only the first.
		for (int i = 0; i < length; i++) {
			TaskData taskData = mDataSet.get(i);
			if (id.equals(taskData.getTaskId())) {
				taskData.setTaskName(updateTaskData.getTaskName());
				taskData.setStatuCode(updateTaskData.getStatuCode());
				taskData.setStatusString(mContext,
						updateTaskData.getStatuCode());
				// Progress and its id are copied only when the detail data carries a progress
				// value.
				if (updateTaskData.getTaskProgress() != null) {
					taskData.setTaskProgress(updateTaskData.getTaskProgress());
					taskData.setTaskProgressId(updateTaskData
							.getTaskProgressId());
				}
				taskData.setCurrentHandlerName(updateTaskData
						.returnCurrentHandlerName(false));
				Log.d("taskDetailUpdateTask ="
						+ taskData.getTaskProgress()
						+ updateTaskData.getCurrentHandlerName() + "taskData ="
						+ taskData.getCurrentHandlerName());
				notifyItemChanged(i);
			}
		}
	}

	public void taskDetailDeleteTask(TaskData deleteTask) {
		String id = deleteTask.getTaskId();
		int length = mDataSet.size();
		for (int i = 0; i < length; i++) {
			TaskData taskData = mDataSet.get(i);
			if (id.equals(taskData.getTaskId())) {
				// Stops at the first match, because onTaskDelete shrinks the list while the loop
				// bound stays cached.
				onTaskDelete(taskData.getTaskId());
				break;
			}
		}
	}

	public void taskDetailAddTask(TaskData taskData) {
		String id = taskData.getParentTaskId();
		int length = mDataSet.size();
		for (int i = 0; i < length; i++) {
			TaskData curTaskData = mDataSet.get(i);
			// For an expanded parent the new task is inserted right after the parent's visible
			// subtree, using the same offset rule as addTaskToChildren.
			if (id.equals(curTaskData.getTaskId()) && curTaskData.isExpand()) {
				List<TaskData> list = curTaskData.getChildren();
				if (list == null) {
					list = new ArrayList<TaskData>(15);
				}
				list.add(taskData);
				if (taskData.getTaskLevel() == 1)
					addOneTask(taskData, mDataSet.size());
				else {
					int childrenCount = getChildrenCount(curTaskData);
					addOneTask(taskData, i + childrenCount - 1);
				}
				curTaskData.setItemType(TaskData.ITEM_TYPE_PARENT);
				curTaskData.setExpand(true);
				// Exits after inserting, since the insert changes the row count the loop was sized
				// with.
				break;
			} else if (id.equals(curTaskData.getTaskId())
					&& !curTaskData.isExpand()) {
				// A collapsed parent gets no new row. Its children reference is cleared and it is
				// marked as a collapsed parent, so its row shows that it now has children.
				curTaskData.setChildren(null);
				curTaskData.setItemType(TaskData.ITEM_TYPE_PARENT);
				curTaskData.setExpand(false);
				notifyItemChanged(i);
			}
		}
	}
}

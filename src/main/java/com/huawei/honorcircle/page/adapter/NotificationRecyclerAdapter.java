/*
 * Shows notification messages as one flat scrolling list of group headers followed by message
 * rows, grouped either by project (type 1) or by day (type 2). The list `lists` mixes group
 * objects with the CommonData children of expanded groups. Tapping a header splices its children
 * in after it or removes them. Tapping a child marks it read, stores that, reports its header
 * index to the listener and opens a web page or task detail screen. A confirmed long press deletes
 * the message from its group, the flat list and the database, and drops a group left empty. The
 * refresh methods refill the list, may carry over expand flags or reorder groups, then insert the
 * children of expanded groups before redrawing.
 */
package com.huawei.honorcircle.page.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.model.message.MessageDao;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.fragment.NotificationWebViewFragment;
import com.huawei.honorcircle.page.fragment.TaskDetailFragment;
import com.huawei.honorcircle.page.model.entity.DayGroup;
import com.huawei.honorcircle.page.model.entity.EventObject;
import com.huawei.honorcircle.page.model.entity.ProjectGroup;
import com.huawei.hwebgappstore.model.DAO.DaoExecuter;
import com.huawei.hwebgappstore.model.DO.CommonData;
import com.huawei.hwebgappstore.util.AppUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.TimeUtils;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.hwebgappstore.view.RecyclerViewPullToRefresh;
import com.huawei.immc.honor.R;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements DaoExecuter.DaoExecuterCallBack {
	/**
	 * Tag sent with the queued updateOneMsg request; both DaoExecuter callbacks in this class have
	 * empty bodies, so the tag is never checked.
	 */
	private static final int UPDATE_MSG = 1;
	private Context context;
	/**
	 * View type for group headers in both grouping modes; CHILD_PRJ is the view type for message
	 * rows.
	 */
	public static final int GROUP_PRJ = 1;
	public static final int CHILD_PRJ = 2;
	/**
	 * Positions in this flat list are adapter positions. Children of an expanded group sit right
	 * after their header in group order, so a child's index inside its group is its position minus
	 * the header position minus one.
	 */
	private List<Object> lists = new ArrayList<Object>(15);
	private LayoutInflater inflater;
	private RecyclerViewPullToRefresh recyclerView;
	/**
	 * Decides which group class headers are cast to: 1 means ProjectGroup, 2 means DayGroup. It is
	 * set by the constructor and by each refresh method that takes a type.
	 */
	private int type;
	private DaoExecuter daoExecuter;
	private MessageDao messageDao;
	/**
	 * Must be set through setOnItemUpdateListner before any message row is tapped, because the row
	 * click handler calls it without a null check.
	 */
	private OnItemUpdateListner listener;

	/**
	 * Returns the adapter's own list, not a copy, so changes made by the caller change what the
	 * adapter shows.
	 */
	public List<Object> getCurrentData() {
		return lists;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		// Replaces the view passed to the constructor; the click handlers use it to turn a clicked
		// view into its current adapter position, and the cast requires a
		// RecyclerViewPullToRefresh.
		this.recyclerView = (RecyclerViewPullToRefresh) recyclerView;
	}

	private boolean checkAppLanguage(Context context) {
		// Uses the application context; onBindViewHolder calls this for each message row to choose
		// between two content fields.
		boolean isLanguageChinese = AppUtils.isAppLanguageChinese(context
				.getApplicationContext());
		return isLanguageChinese;
	}

	public NotificationRecyclerAdapter(List<Object> _lists, Context context,
			int type, RecyclerViewPullToRefresh recyclerView,
			MessageDao messageDao, DaoExecuter daoExecuter) {
		super();
		this.context = context;
		// Copies the given entries as they are; unlike refreshDatas, this does not insert the
		// children of expanded groups.
		lists.addAll(_lists);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.type = type;
		this.recyclerView = recyclerView;
		this.messageDao = messageDao;
		this.daoExecuter = daoExecuter;
	}

	@Override
	public int getItemViewType(int position) {
		// Starts from the base adapter value, which is 0, and keeps it when the entry matches no
		// case below.
		int ViewType = super.getItemViewType(position);
		Object o = lists.get(position);

		// type 1: grouped by project, type 2: grouped by day
		if (type == 1) {
			if (o instanceof ProjectGroup) {
				ViewType = GROUP_PRJ;
			} else if (o instanceof CommonData) {
				ViewType = CHILD_PRJ;
			}
		} else if (type == 2) {
			if (o instanceof DayGroup) {
				ViewType = GROUP_PRJ;
			} else if (o instanceof CommonData) {
				ViewType = CHILD_PRJ;
			}
		}
		return ViewType;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder holder = null;
		View view = null;
		// Listeners are attached once per created view, and each looks up its position when
		// clicked, so positions stay correct after rows are inserted or removed.
		switch (viewType) {
		case GROUP_PRJ:
			view = inflater.inflate(R.layout.item1_pro_layout, parent, false);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int clickPosition = recyclerView.getChildAdapterPosition(v);
					switch (getItemViewType(clickPosition)) {
					case GROUP_PRJ:
						if (type == 1) {

							ProjectGroup prjgroup = (ProjectGroup) lists
									.get(clickPosition);
							// Expanding inserts the children right after the header. For example,
							// a header at 3 with two children puts them at 4 and 5 and moves every
							// later row down by two. Collapsing removes every entry equal to one
							// of the group's children.
							if (prjgroup.isExpand()) {
								prjgroup.setExpand(false);
								lists.removeAll(prjgroup.getLists());
								notifyDataSetChanged();
							} else {
								prjgroup.setExpand(true);
								lists.addAll(clickPosition + 1,
										prjgroup.getLists());
								notifyDataSetChanged();
							}

						} else if (type == 2) {
							DayGroup daygroup = (DayGroup) lists
									.get(clickPosition);
							// Same toggle for day groups; the header object stays in place and
							// only its children are added or removed.
							if (daygroup.isExpand()) {
								daygroup.setExpand(false);
								lists.removeAll(daygroup.getLists());
								notifyDataSetChanged();
							} else {
								daygroup.setExpand(true);
								lists.addAll(clickPosition + 1,
										daygroup.getLists());
								notifyDataSetChanged();
							}
						}
						break;
					default:
						break;
					}
				}
			});
			holder = new ProjectViewHolder1(view);
			break;
		case CHILD_PRJ:
			view = inflater.inflate(R.layout.item2_pro_layout, parent, false);
			/**
			 * add item listener , replace the task detail fragment to host
			 * fragment
			 */
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = recyclerView.getChildAdapterPosition(v);
					Log.d("onItemClick, position=" + position);
					/**
					 * update the list source for change unread msg prompt
					 * background and update db!
					 */
					CommonData msg = (CommonData) lists.get(position);
					// A valueNum3 of 1 means read throughout this adapter. The update is queued on
					// daoExecuter, and an exception is only logged so the rest of the click still
					// runs.
					msg.setValueNum3(1);
					try {
						daoExecuter.add(messageDao, "updateOneMsg",
								NotificationRecyclerAdapter.this, UPDATE_MSG,
								msg);
					} catch (Exception e) {
						Log.d(e.getMessage());
					}
					((MainActivity) context).refreshMessagePoint();
					// Walks back from the clicked row to the nearest entry that is not a
					// CommonData, which is its header. For example, header at 2 and click at 5
					// gives 2. The value stays -1 only if no header lies above.
					int parent_position = -1;
					for (int i = position; i > -1; i--) {
						if (!(lists.get(i) instanceof CommonData)) {
							parent_position = i;
							break;
						}
					}
					// The listener gets the live list and the header index found above.
					listener.onUpdateOne(lists, parent_position);

					// refresh the backgound of read message and update db
					ImageView unread_msg_prompt_iv = (ImageView) v
							.findViewById(R.id.unread_msg_prompt_iv);
					// Hides the unread dot on the clicked view at once, without waiting for a
					// rebind.
					unread_msg_prompt_iv.setVisibility(View.GONE);
					CommonData childBean = (CommonData) lists.get(position);
					childBean.setValueNum3(1);
					// Sets the read flag again and writes it directly through messageDao, in
					// addition to the request queued above.
					messageDao.updateOneMsg(childBean);
					int msgType = childBean.getType(); // msgType=11,系统消息，否则任务消息
					// Type 11 opens the URL in valueSTR9 in a web view. Any other type builds a
					// TaskData from string fields 2 to 6 and 8 and opens task detail, with the
					// task id added to the tag so each task has its own tag.
					if (11 == msgType) {
						String url = childBean.getValueSTR9();
						NotificationWebViewFragment notificationWebViewFragment = new NotificationWebViewFragment(
								url);
						((MainActivity) context)
								.replaceFragment(notificationWebViewFragment,
										"NotificationWebViewFragment");
					} else {
						TaskData taskData = new TaskData();
						taskData.setProjectId(childBean.getValueSTR2());
						taskData.setProjectName(childBean.getValueSTR3());
						taskData.setTaskId(childBean.getValueSTR4());
						taskData.setTaskName(childBean.getValueSTR5());
						taskData.setStatus(childBean.getValueSTR6());
						taskData.setCurrentHandler(childBean.getValueSTR8());
						Log.d("task Data=" + taskData.toString());
						TaskDetailFragment taskDetailFragment = new TaskDetailFragment(
								taskData);
						((MainActivity) context).replaceFragment(
								taskDetailFragment, "TaskDetailFragment"
										+ taskData.getTaskId());
					}
				}
			});
			/**
			 * add Item LongClick Listener,call base dialog and show the delete
			 * msg info
			 */
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The position is read when the dialog opens and used later by the OK handler.
					final int position = recyclerView.getChildAdapterPosition((v));
					final BaseDialog baseDialog = new BaseDialog((Activity) context);
					baseDialog.init();
					baseDialog.dissmissTitle();

					// One text size from the dimension resource is used for the message and both
					// buttons.
					int dialogTextSize = (int) context.getResources()
							.getDimension(R.dimen.defualt_textsize_small);
					baseDialog
					.setContentText(
							context.getResources().getString(R.string.delete_msg),
							context.getResources()
									.getColor(R.color.more_tint_gray),
									dialogTextSize);
					baseDialog
					.setOkButton(
							context.getResources().getString(
									R.string.dialog_base_confirm),
									context.getResources().getColor(
											R.color.menu_text_select),
											dialogTextSize, new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													// Kept before removal so the same object can be
													// deleted from the database afterwards.
													final CommonData noticeChildBean = (CommonData) lists
															.get(position);

													int parent_position = -1;
													Log.d(":::::long click child position::::"
															+ position);

													for (int i = position; i > -1; i--) {
														if (!(lists.get(i) instanceof CommonData)) {
															parent_position = i;
															break;
														}
													}
													Log.d(":::::the parent of click position::::"
															+ parent_position);

													if (type == 1) {
														ProjectGroup prjBean = (ProjectGroup) lists
																.get(parent_position);
														List<CommonData> child_lists = prjBean
																.getLists();
														// Index inside the group is position minus
														// parent_position minus one. For example, header at
														// 4 and child at 7 gives index 2. This relies on the
														// children lying in group order right after their
														// header, which expanding guarantees.
														child_lists
																.remove(position
																		- parent_position
																		- 1);

														prjBean.setLists(child_lists);
														lists.set(
																parent_position,
																prjBean);

													} else if (type == 2) {
														DayGroup prjBean = (DayGroup) lists
																.get(parent_position);
														List<CommonData> child_lists = prjBean
																.getLists();
														child_lists
																.remove(position
																		- parent_position
																		- 1);

														prjBean.setLists(child_lists);
														lists.set(
																parent_position,
																prjBean);
													}

													// Removing the row from the flat list only shifts
													// entries after it, so parent_position still points
													// at the header for the empty-group check below.
													lists.remove(position);
													deletMsg(noticeChildBean,
															messageDao);

													((MainActivity) context)
															.refreshMessagePoint();

													Log.d("the oid of delete element :::====>"
															+ noticeChildBean
																	.getId());

													/*
													 * remove the parent item if it
													 * has no children left and
													 * update the children's parent
													 * position
													 */
													if (type == 1) {
														ProjectGroup noticeBean = (ProjectGroup) lists
																.get(parent_position);
														if (noticeBean.getLists()
																.size() == 0) {
															// An empty header is removed too, and then every
															// later group's children are given their header's
															// new index.
															lists.remove(parent_position);
															notifyParentDelete(
																	parent_position,
																	lists);
														}

													} else if (type == 2) {
														DayGroup noticeBean = (DayGroup) lists
																.get(parent_position);
														if (noticeBean.getLists()
																.size() == 0) {
															lists.remove(parent_position);
															notifyParentDelete(
																	parent_position,
																	lists);
														}
													}
													// When nothing is left, an EventObject with size 0
													// is posted on the default EventBus.
													if (lists.size() == 0) {

														EventObject object = new EventObject();
														object.setSize(lists
																.size());
														EventBus.getDefault()
																.post(object);

													}
													// Only CommonData entries now in the flat list are
													// counted, so children of collapsed groups add
													// nothing to the number passed to showMessagePoint.
													int unreadCount = 0;
													for (int i = 0; i < lists
															.size(); i++) {
														if ((lists.get(i) instanceof CommonData)) {
															CommonData commonData = (CommonData) lists
																	.get(i);
															int valueNum3 = commonData
																	.getValueNum3();
															if (valueNum3 != 1) {
																unreadCount++;
															}
														}
													}
													((MainActivity) context)
															.showMessagePoint(unreadCount);
													// A full refresh is needed because rows were removed
													// at up to two positions; the dialog closes after
													// that.
													notifyDataSetChanged();
													baseDialog.dismissDialog();
												}
											});
					baseDialog
					.setCancleButton(
							context.getResources().getString(
									R.string.dialog_base_cancel),
									context.getResources().getColor(
											R.color.menu_text_select),
											dialogTextSize, new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													baseDialog.dismissDialog();
												}
											});
					baseDialog.showDialog();
					// Returning true consumes the long press, so no click follows it.
					return true;
				}
			});
			holder = new ProjectViewHolder2(view);
			break;
		default:
			break;
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ProjectViewHolder1) {
			if (type == 1) {
				ProjectGroup group = (ProjectGroup) lists.get(position);
				if (group.isExpand()) {
					((ProjectViewHolder1) holder).item1_img_pro
							.setBackgroundResource(R.drawable.down_arrow_btn);
				} else {
					((ProjectViewHolder1) holder).item1_img_pro
							.setBackgroundResource(R.drawable.right_arrow_btn);
				}
				((ProjectViewHolder1) holder).item1_pro_textView.setText(group
						.getContent());
				// The header's dot reflects every child in the group's own list, so it shows
				// unread messages even while the group is collapsed.
				List<CommonData> commonDatas = group.getLists();
				setUnreadMessageCount(((ProjectViewHolder1) holder),
						commonDatas);

			} else if (type == 2) {
				DayGroup group = (DayGroup) lists.get(position);
				((ProjectViewHolder1) holder).item1_pro_textView.setText(group
						.getText());
				if (group.isExpand()) {
					((ProjectViewHolder1) holder).item1_img_pro
							.setBackgroundResource(R.drawable.down_arrow_btn);
				} else {
					((ProjectViewHolder1) holder).item1_img_pro
							.setBackgroundResource(R.drawable.right_arrow_btn);
				}
				List<CommonData> commonDatas = group.getLists();
				setUnreadMessageCount(((ProjectViewHolder1) holder),
						commonDatas);
			}

			((ProjectViewHolder1) holder).item1_view_split
					.setVisibility(View.VISIBLE);

		} else if (holder instanceof ProjectViewHolder2) {
			CommonData commonData = (CommonData) lists.get(position);
			// Chinese app language shows valueSTR1; any other language shows valueSTR11.
			if (checkAppLanguage(context)) {
				((ProjectViewHolder2) holder).item2_textView_content
						.setText(commonData.getValueSTR1());
			} else {
				((ProjectViewHolder2) holder).item2_textView_content
						.setText(commonData.getValueSTR11());
			}
			((ProjectViewHolder2) holder).item2_textView_taskname
					.setVisibility(View.VISIBLE);
			((ProjectViewHolder2) holder).item2_textView_taskname
					.setText(commonData.getValueSTR5());

			// A value longer than 11 characters shows only its first 11, which is the date and the
			// following space for a "yyyy-MM-dd HH:mm:ss" string. Otherwise the raw value appears
			// between slashes, followed by today's date in TimeUtils.DATE_FORMAT_DATE; a null
			// value prints as "null".
			if (commonData.getValueSTR7() != null && 
			        commonData.getValueSTR7().length() > 11) {
				((ProjectViewHolder2) holder).item2_textView_time
						.setText(commonData.getValueSTR7().substring(0, 11));
			} else {
				((ProjectViewHolder2) holder).item2_textView_time.setText("/"
						+ commonData.getValueSTR7()
						+ "/"
						+ TimeUtils.getCurrentTimeInString(TimeUtils.DATE_FORMAT_DATE));
			}
			((ProjectViewHolder2) holder).textView_system_item2
					.setVisibility(View.GONE);
			((ProjectViewHolder2) holder).item2_textView_type.setText(context
					.getResources().getString(R.string.message_task));
			// The task label and the language choice are set first, and type 11 then overrides
			// them: system label, valueSTR1 content in any language, and no task name.
			if (commonData.getType() == 11) {
				((ProjectViewHolder2) holder).item2_textView_type.setText(context
						.getResources().getString(R.string.message_system));
				((ProjectViewHolder2) holder).item2_textView_content
						.setText(commonData.getValueSTR1());
				((ProjectViewHolder2) holder).item2_textView_taskname
						.setVisibility(View.GONE);
			}
			// Reused views keep old visibility, so the dot is set in both branches.
			if (commonData.getValueNum3() == 1) {
				((ProjectViewHolder2) holder).unread_msg_prompt_iv
						.setVisibility(View.GONE);

			} else {
				((ProjectViewHolder2) holder).unread_msg_prompt_iv
						.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Shows the dot as soon as one non-null child has valueNum3 other than 1, and stops looking
	 * there. A null or empty list hides it.
	 */
	private void setUnreadMessageCount(ProjectViewHolder1 holder,
			List<CommonData> commonDatas) {
		boolean flag = false;
		if (commonDatas != null && commonDatas.size() > 0) {
			int size = commonDatas.size();
			for (int i = 0; i < size; i++) {
				CommonData data = commonDatas.get(i);
				if (data != null && data.getValueNum3() != 1) {
					flag = true;
					break;
				}
			}
		}
		if (flag) {
			holder.unread_msg_prompt_iv.setVisibility(View.VISIBLE);
		} else {
			holder.unread_msg_prompt_iv.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return lists.size();
	}

	/**
	 * Holds the views of one group header row: title, arrow, divider and unread dot.
	 */
	private class ProjectViewHolder1 extends RecyclerView.ViewHolder {
		TextView item1_pro_textView;
		ImageView item1_img_pro;
		View item1_view_split;
		ImageView unread_msg_prompt_iv;

		private ProjectViewHolder1(View itemView) {
			super(itemView);
			item1_pro_textView = (TextView) itemView
					.findViewById(R.id.item1_pro_textView);
			item1_img_pro = (ImageView) itemView.findViewById(R.id.item1_img_pro);
			item1_view_split = (View) itemView.findViewById(R.id.item1_view_split);
			unread_msg_prompt_iv = (ImageView) itemView
					.findViewById(R.id.unread_msg_prompt_iv);
		}
	}

	/**
	 * Holds the views of one message row. The divider field is looked up but not used when
	 * binding.
	 */
	private class ProjectViewHolder2 extends RecyclerView.ViewHolder {
		TextView item2_textView_content;
		TextView item2_textView_taskname;
		TextView item2_textView_time;
		View view_spit_item2;
		ImageView unread_msg_prompt_iv;
		TextView textView_system_item2;
		TextView item2_textView_type;

		private ProjectViewHolder2(View itemView) {
			super(itemView);
			item2_textView_content = (TextView) itemView
					.findViewById(R.id.item2_textView_content);
			item2_textView_taskname = (TextView) itemView
					.findViewById(R.id.item2_textView_taskname);
			item2_textView_time = (TextView) itemView
					.findViewById(R.id.item2_textView_time);
			view_spit_item2 = (View) itemView.findViewById(R.id.view_spit_item2);
			unread_msg_prompt_iv = (ImageView) itemView
					.findViewById(R.id.unread_msg_prompt_iv);
			textView_system_item2 = (TextView) itemView
					.findViewById(R.id.textView_system_item2);
			item2_textView_type=(TextView)itemView.findViewById(R.id.item2_textView_type);
		}
	}

	// insert the children of every expanded group after the group
	private void realData(int type) {
		// The loop walks a snapshot, so i is a group's original index, and tempAdd counts the
		// children already inserted ahead of it. For example, expanded group A with three children
		// at 0 and expanded B at 1: A's children go to 1 to 3, and B's go at 1 + 1 + 3 = 5.
		// Callers refill lists with group objects just before calling this.
		List<Object> listsCopy = new ArrayList<Object>(15);
		listsCopy.addAll(lists);
		int tempAdd = 0;
		for (int i = 0; i < listsCopy.size(); i++) {
			if (type == 1
					&& listsCopy.get(i) instanceof ProjectGroup) {
				ProjectGroup group = (ProjectGroup) listsCopy.get(i);
				if (group.isExpand()) {
					lists.addAll(i + 1 + tempAdd, group.getLists());
					tempAdd += group.getLists().size();
				}
			} else if (type == 2
					&& listsCopy.get(i) instanceof DayGroup) {
				DayGroup group = (DayGroup) listsCopy.get(i);
				if (group.isExpand()) {
					lists.addAll(i + 1 + tempAdd, group.getLists());
					tempAdd += group.getLists().size();
				}
			}
		}

	}

	/**
	 * Both callbacks have empty bodies, so finishing the queued read update triggers nothing here.
	 */
	@Override
	public void onExecuterCallBack(Object object, int tag) {

	}

	@Override
	public void onExecuterCallBack(int tag) {

	}

	/**
	 * Deletes through messageDao directly, not through the daoExecuter queue.
	 */
	private void deletMsg(CommonData childBean, MessageDao messageDao) {
		messageDao.deleteOneMsg(childBean);

	}

	/**
	 * Receives the adapter's live flat list and the header index of the tapped message, or -1 when
	 * no header lies above it.
	 */
	public interface OnItemUpdateListner {

		public void onUpdateOne(List<Object> lists, int parentPosition);
	}

	public void setOnItemUpdateListner(OnItemUpdateListner listener) {
		this.listener = listener;
	}

	/**
	 * Stores on each child the flat index of its group, for every group from position onward.
	 */
	private void notifyParentDelete(int position, List<Object> lists) {

		// Only ProjectGroup or DayGroup entries are visited, and the cast follows type, so the
		// mode must match the objects in the list. Each child is given the header's index after
		// the removal.
		for (int i = position; i < lists.size(); i++) {
			if (lists.get(i) instanceof ProjectGroup
					|| lists.get(i) instanceof DayGroup) {
				if (type == 1) {
					ProjectGroup projectNoticeBean = (ProjectGroup) lists
							.get(i);
					List<CommonData> lists1 = projectNoticeBean
							.getLists();
					for (int j = 0; j < lists1.size(); j++) {
						lists1.get(j).setParent_position(i);
					}
				} else if (type == 2) {
					DayGroup dayBean = (DayGroup) lists.get(i);
					List<CommonData> lists1 = dayBean.getLists();
					for (int j = 0; j < lists1.size(); j++) {
						lists1.get(j).setParent_position(i);
					}
				}

			}

		}

	}

	/**
	 * A null list leaves the adapter empty. The entries passed in are expected to be group objects
	 * only, because realData below inserts the children of expanded groups.
	 */
	public void refreshDatas(List<Object> list, int type) {
		this.type = type;
		if (list != null) {
			lists.clear();
			lists.addAll(list);
		} else {
			lists.clear();
		}
		String content = null;
		// The title is read from whichever group class the first entry is, but the move below
		// casts that entry to ProjectGroup.
		if (lists.size() > 0) {
			Object o = lists.get(0);
			ProjectGroup o1;
			if (o instanceof ProjectGroup) {
				o1 = (ProjectGroup) o;
				content = o1.getContent();
			}
			DayGroup o2;
			if (o instanceof DayGroup) {
				o2 = (DayGroup) o;
				content = o2.getText();
			}

		}
		// move the system message group to the end
		if (lists.size() > 0 && content != null
				&& content.equals("系统消息")) {
			ProjectGroup group0 = (ProjectGroup) lists.remove(0);
			lists.add(group0);
		}
		// Children are inserted only after the possible move, so each group's children follow it
		// in its final place.
		realData(type);
		Log.d("进行处理之后数据源大小===》" + lists.size());
		notifyDataSetChanged();
	}

	/**
	 * refresh list item data and option state
	 * 
	 * @param list
	 * @param type
	 */
	public void refreshMarkAllDatas(List<Object> list, int type) {

		// Collects the expand flags of the current headers in display order and applies them by
		// index to the new groups, so open or closed state survives the refresh. The new list must
		// hold only groups of the matching class, and no more groups than there were headers.
		List<Boolean> states = new ArrayList<Boolean>(15);
		switch (type) {
		case 1:
			Object o;
			ProjectGroup group;
			int i = 0;
			for (i = 0; i < lists.size(); i++) {
				o = lists.get(i);
				if (o instanceof ProjectGroup) {
					group = (ProjectGroup) o;
					states.add(group.isExpand());
				}

			}
			for (i = 0; i < list.size(); i++) {
				o = list.get(i);
				group = (ProjectGroup) o;
				group.setExpand(states.get(i));

			}
			break;
		case 2:
			Object o1;
			DayGroup group1;
			int j = 0;
			for (j = 0; j < lists.size(); j++) {
				o1 = lists.get(j);
				if (o1 instanceof DayGroup) {
					group1 = (DayGroup) o1;
					states.add(group1.isExpand());
				}
			}
			for (j = 0; j < list.size(); j++) {
				o1 = list.get(j);
				group1 = (DayGroup) o1;
				group1.setExpand(states.get(j));
			}
			break;
		default:
			break;
		}
		refreshDatas(list, type);
	}

	/**
	 * Moves the group whose first child has the latest valueSTR7 time to the front; the other
	 * groups keep their order. Because the comparison is strict, a tie keeps the earlier group.
	 * For example, times 5, 9, 9 pick index 1. Unparseable times count as 0. The list must be
	 * non-empty and every group must have at least one child.
	 */
	public void refreshD(List<Object> list, int type) {
		this.type = type;
		if (list != null) {
			lists.clear();
			lists.addAll(list);
		} else {
			lists.clear();
		}
		List<Long> lists_time = new ArrayList<Long>();
		for (int i = 0; i < lists.size(); i++) {
			if (type == 1) {
				ProjectGroup group1 = (ProjectGroup) lists.get(i);
				CommonData commonData = group1.getLists().get(0);
				String time = commonData.getValueSTR7();
				long timeStamp = getTimeStamp(time);
				lists_time.add(timeStamp);
			} else if (type == 2) {
				DayGroup group2 = (DayGroup) lists.get(i);
				CommonData commonData = group2.getLists().get(0);
				String time = commonData.getValueSTR7();
				long timeStamp = getTimeStamp(time);
				lists_time.add(timeStamp);
			}
		}
		// move the group with the newest first message to the top
		int index = 0;
		long max = lists_time.get(0);
		for (int j = 1; j < lists_time.size() && lists_time.size() > 0; j++) {
			if (lists_time.get(j) > max) {
				max = lists_time.get(j);
				index = j;
			}
		}
		Object prj = lists.remove(index);
		lists.add(0, prj);
		realData(type);
		notifyDataSetChanged();
	}

	public long getTimeStamp(String time) {
		long time1 = 0;
		// A new formatter is made on each call, using the default time zone; a parse failure is
		// logged and gives 0.
		SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date parse = formate.parse(time);
			time1 = parse.getTime();
		} catch (ParseException e) {
			Log.d(e.getMessage());
		}
		return time1;
	}
	
	/**
	 * Replaces the contents as given, without realData, so the list must already be in flat form.
	 * Only the row at position is redrawn.
	 */
	public void refreshOneData(List<Object> list, int type, int position) {
		this.type = type;
		if (list != null) {
			lists.clear();
			lists.addAll(list);
		} else {
			lists.clear();
		}
		notifyItemRangeChanged(position, 1);
	}

	/**
	 * For size 0, old header flags are applied to new day groups by the same index. For size 1,
	 * the new list has one extra group at the front that keeps its own flag, and the others take
	 * the old flags shifted by one. For example, old open, closed gives new groups 1 and 2 open,
	 * closed. Other sizes leave the flags unchanged.
	 */
	public void refresTimeData(List<Object> list, int size, int type) {
		List<Boolean> states = new ArrayList<Boolean>();
		int i;
		for (i = 0; i < lists.size(); i++) {
			Object o = lists.get(i);
			if (o instanceof DayGroup) {
				DayGroup group = (DayGroup) o;
				states.add(group.isExpand());
			}
		}
		switch (size) {
		case 0:
			for (i = 0; i < list.size(); i++) {
				DayGroup group = (DayGroup) list.get(i);
				group.setExpand(states.get(i));
			}
			break;
		case 1:
			for (i = 1; i < list.size(); i++) {
				DayGroup group = (DayGroup) list.get(i);
				group.setExpand(states.get(i - 1));
			}
			break;
		default:
			break;
		}
		refreshDatas(list, type);
	}

}

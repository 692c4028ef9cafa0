/*
 * Shows the locally stored discussion groups in a list, opens a group's chat when a row is tapped
 * and keeps the list current. Full reloads run as RequestLocalGroupTask on the thread pool and are
 * started at creation, on any change under the room database URI, on AppSwitchEvent and on a bulk
 * RoomEvent. Other RoomEvent types edit the adapter's list in place on the main thread. The shared
 * counter mLoadSeq makes sure only the newest reload replaces the list.
 */
package com.huawei.hae.mcloud.im.sdk.ui.room;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.dbmanager.impl.RoomDBManager;
import com.huawei.hae.mcloud.im.api.entity.Room;
import com.huawei.hae.mcloud.im.api.event.AppSwitchEvent;
import com.huawei.hae.mcloud.im.api.event.EntityEventType;
import com.huawei.hae.mcloud.im.api.event.RoomEvent;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.commons.dialog.DialogUtils;
import com.huawei.hae.mcloud.im.sdk.facade.impl.RoomChatManagerApiFacade;
import com.huawei.hae.mcloud.im.sdk.ui.chat.manage.ChatManageUtils;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;
import com.huawei.hae.mcloud.im.sdk.ui.pubsub.task.AbstractRequestWithProgressTask;
import com.huawei.hae.mcloud.im.sdk.ui.room.adapter.RoomListAdapter;
import com.huawei.hwebgappstore.view.CommonTopBar;
import com.huawei.hwebgappstore.view.StatusBarUtil;

import java.util.List;

/**
 *
 * 讨论组列表
 */
public class RoomListActivity extends AbstractIMActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView room_list_nodata;

	private RoomListAdapter mRoomListAdapter;
	/**
	 * The "From" intent extra, or -1 when it is absent; it chooses the title and whether other
	 * screens are told to close after a pick.
	 */
	int fromId;
	/**
	 * Incremented once for each reload task, when the task is built; it holds the number of the
	 * most recently started load.
	 */
	private int mLoadSeq;
	private CommonTopBar RoomListActivityactivity_topbar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mcloud_im_group_list);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.menu_text_select));
		initViews();
		parseIntent();
	}

	private void parseIntent() {
		RoomListActivityactivity_topbar = (CommonTopBar) findViewById(R.id.RoomListActivityactivity_topbar);
		fromId = this.getIntent().getIntExtra("From", -1);
		if (fromId != -1) {
			RoomListActivityactivity_topbar.setLeftTextView(R.string.mcloud_im_select_room_chat, getResources().getColor(com.huawei.hwebgappstore.util.R.color.white), R.dimen.topbar_left_text_size);
		} else {
			RoomListActivityactivity_topbar.setLeftTextView(R.string.mcloud_im_group_list_title, getResources().getColor(com.huawei.hwebgappstore.util.R.color.white), R.dimen.topbar_left_text_size);
		}
		RoomListActivityactivity_topbar.setleftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void initViews() {

		initListView();
	}

	private void initListView() {
		room_list_nodata = (ImageView) findViewById(R.id.room_list_nodata);
		ListView mRoomList = (ListView) findViewById(R.id.group_list);
		mRoomList.setOnItemClickListener(this);
		// The placeholder stays visible until a load or an event shows that rooms exist.
		showNoData(true);
		
		mRoomListAdapter = new RoomListAdapter(this, null);
		mRoomList.setAdapter(mRoomListAdapter);
		
		// On the thread pool, overlapping loads run in parallel and may finish in any order; only
		// the most recently started one sets the list.
		new RequestLocalGroupTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		// Watches the room URI and its descendants; onDestroy must unregister it, or the observer
		// would keep this activity reachable after it closes.
		getContentResolver().registerContentObserver(RoomDBManager.getInstance(this).getUri(), true, contentObserver);
		
	}

	public void showNoData(boolean flag) {
		if (flag) {
			room_list_nodata.setVisibility(View.VISIBLE);
		} else {
			room_list_nodata.setVisibility(View.GONE);
		}
	}

	private ContentObserver contentObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			new RequestLocalGroupTask(RoomListActivity.this)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	};
	
	@Override
	public void onClick(View v) {
	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Room room = mRoomListAdapter.getItem(position);
		ChatManageUtils.launchGroupRoom(RoomListActivity.this, room, false);
		//通知其他界面退出
		if(fromId != -1){
			// The activity is in selection mode, so a local broadcast with this action goes to
			// other screens listening for it.
			Intent intent = new Intent("com.huawei.finish.activity");
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		}
	}

	public void onEventMainThread(RoomEvent event) {
		int index = -1;
		Room vo = event.getVo();
		switch (event.getEventType()) {
		case ADD:
			// A room already in the list is not added a second time; a new one goes to the top.
			index = getAffectLocation(vo);
			if (index == -1) {
				mRoomListAdapter.getDataList().add(0, vo);
			}
			break;
		case DELETE:
			index = getAffectLocation(vo);
			if (index != -1) {
				mRoomListAdapter.getDataList().remove(index);
			}
			
			break;
		case UPDATE:
			index = getAffectLocation(vo);
			if (index != -1) {
				mRoomListAdapter.getDataList().set(index, vo);
			}
			break;
		case BULK:
			// A bulk change is not applied row by row; the whole list is reloaded and the task's
			// result refreshes the adapter.
			new RequestLocalGroupTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			break;
		case RENAME:
			index = getAffectLocation(vo);
			if (index != -1) {
				// Only the name of the existing entry changes; its other fields are kept.
				Room room = mRoomListAdapter.getDataList().get(index);
				room.setNaturalName(vo.getNaturalName());
			}
			break;

		default:
			break;
		}
		// Bulk events are left to the reload task, which replaces the list itself.
		if (event.getEventType() != EntityEventType.BULK) {
			mRoomListAdapter.notifyDataSetChanged();
		}
		
		// The placeholder follows the in-memory list, so deleting the last room shows it again.
		if (mRoomListAdapter.getDataList().size() == 0) {
			showNoData(true);
		} else {
			showNoData(false);
		}
	}

	public void onEventMainThread(AppSwitchEvent event) {

		LogTools.getInstance().i(TAG, "==========appSwitchEvent: " + event);
		new RequestLocalGroupTask(this)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Finds the first entry with the same room name and service name, ignoring case, and returns
	 * -1 if there is none. For example, "Dev" on "conf" matches "dev" on "CONF".
	 */
	private int getAffectLocation(Room group) {
		int i = -1;
		int size = mRoomListAdapter.getDataList().size();
		for (i = 0; i < size; i++) {
			Room vo = mRoomListAdapter.getDataList().get(i);
			if (vo.getRoomName().equalsIgnoreCase(group.getRoomName())
					&& group.getServiceName().equalsIgnoreCase(
							vo.getServiceName())) {
				return i;
			}
		}

		return -1;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initListView.
		getContentResolver().unregisterContentObserver(contentObserver);
	}

	public class RequestLocalGroupTask extends
	AbstractRequestWithProgressTask<String, List<Room>> {

		/**
		 * Task numbers follow creation order. If tasks 1 and 2 are started and task 1 finishes
		 * last, 1 differs from mLoadSeq (2), so its result is dropped.
		 */
		private final int mSeq = ++mLoadSeq;

		RequestLocalGroupTask(Context context) {
			super(context, new DialogUtils.OnBackPressedListener() {

				@Override
				public void backPressedListener() {

				}
			});
		}

		/**
		 * 获取本地群组列表
		 */
		@Override
		protected List<Room> request(String... params)
				throws IMAccessException {

			return RoomChatManagerApiFacade.getInstance().queryGroupList();
		}

		@Override
		protected void onPostExecute(List<Room> result) {
			// A stale result still calls the superclass method so the base task finishes its own
			// post-processing, but it does not touch the list.
			if (mSeq != mLoadSeq) {
				super.onPostExecute(result);
				return;
			}
			// An empty list shows the placeholder.
			if (result != null && result.size() == 0) {
				showNoData(true);
			} else {
				showNoData(false);
			}

			// Runs on the main thread after the background query and replaces the adapter contents
			// with the current rows.
			mRoomListAdapter.replaceDataList(result);

			super.onPostExecute(result);
		}
	}
}

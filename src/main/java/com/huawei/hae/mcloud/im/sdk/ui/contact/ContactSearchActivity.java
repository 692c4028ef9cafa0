/*
 * Contact search screen that looks up contacts either locally or from a server, with the mode set
 * by the "action" intent extra. In local mode it first loads every contact. Each keystroke then
 * starts a local search task and also queues a network query on a looper thread, and each result
 * replaces the list. In server mode a search starts from the finish button or the keyboard's
 * search key. startSearch resets the paging state and goes through onLoadMore to
 * getHttpContactsList, and doAfterObject turns each returned page into Contact rows, appends them
 * and decides whether more pages remain. displayDatas backs the adapter, and isNeedReset, isFinish
 * and loadMoreStart carry the paging state between requests.
 */
package com.huawei.hae.mcloud.im.sdk.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.api.entity.Contact;
import com.huawei.hae.mcloud.im.api.exception.IMAccessException;
import com.huawei.hae.mcloud.im.sdk.commons.SimpleTextWatcher;
import com.huawei.hae.mcloud.im.sdk.commons.dialog.DialogUtils;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ContactApiFacade;
import com.huawei.hae.mcloud.im.sdk.facade.utils.LooperThreadHandlerUtil;
import com.huawei.hae.mcloud.im.sdk.logic.network.IContactSearchEngine;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;
import com.huawei.hae.mcloud.im.sdk.ui.contact.adapter.ContactSearchListAdapter;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.IRefreshViewListener;
import com.huawei.hae.mcloud.im.sdk.ui.contact.task.LocalContactSearchTask;
import com.huawei.hae.mcloud.im.sdk.ui.widget.xlistview.XListView;
import com.huawei.honorcircle.page.model.addpartner.PartnerGetListAction;
import com.huawei.honorcircle.page.model.addpartner.Partnerdata;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.util.DisplayUtil;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.hwebgappstore.view.BasePopupWindow;
import com.huawei.hwebgappstore.view.CircleProgressBar;
import com.huawei.hwebgappstore.view.CommonTopBar;
import com.huawei.hwebgappstore.view.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: 联系人查询--本地查询或服务器查询
 */

public class ContactSearchActivity extends AbstractIMActivity implements XListView.IXListViewListener, View.OnClickListener,
		DialogUtils.OnBackPressedListener, AdapterView.OnItemClickListener {
	public static final String TAG = "ContactSearchActivity";

	public static final int REQUEST_CODE_PROJECT_MEMBER_LIST = 1;
	/**
	 * Its value 2 matches the literal request code that onLoadMore passes to getHttpContactsList.
	 */
	public static final int REQUEST_CODE_ALL_CONTACTS_LIST = 2;
	/**
	 * Message code that UIHandler routes to handleSearchResult, carrying a contact list from the
	 * looper runnables.
	 */
	private static final int REFRESH_UI = 10;
	private XListView listView;
	private ContactSearchListAdapter listAdapter;
	private EditText searchKeyEditText;
	private TextView searchTv;
	private String action;
	/**
	 * Set by startSearch and read by the next server request, which clears the list once and then
	 * sets it back to false.
	 */
	private boolean isNeedReset;
	/**
	 * True once the last server page has arrived, so that onLoadMore shows "no more data" instead
	 * of sending another request.
	 */
	private boolean isFinish;
	private String oldSearchKey;
	/**
	 * Page counter for queryContactFromServer, which asks for 20 contacts per page.
	 */
	private int mPage = 1;
	/**
	 * Defaults to false, so any action other than "server_search" leaves the screen in local mode.
	 */
	private boolean isQueryFromServer;
	private ImageView mImageViewClear;
	private LinearLayout mcloud_im_searchnone;
	private BasePopupWindow popupWindow;
	private View loadingView;
	/**
	 * Background looper thread that runs queued query runnables tagged with a search string; it
	 * starts in onCreate and quits in onDestroy.
	 */
	private LooperThreadHandlerUtil mLooper = new LooperThreadHandlerUtil();
	/**
	 * The adapter receives this same list instance, so it is changed in place and each change is
	 * followed by notifyDataSetChanged.
	 */
	private List<Contact> displayDatas = new ArrayList<>();
	/**
	 * Built while the activity is created on the main thread, so messages posted from mLooper
	 * runnables are handled on the UI thread.
	 */
	private Handler mHandler = new UIHandler(this);
	private CommonTopBar commonTopBar;
	// UI Handler定义
	static class UIHandler extends Handler {
		/**
		 * A weak reference keeps pending messages from holding a destroyed activity; once it is
		 * collected, the messages are silently dropped.
		 */
		private WeakReference<ContactSearchActivity> wr = null;

		public UIHandler(ContactSearchActivity fragment) {
			wr = new WeakReference<ContactSearchActivity>(fragment);
		}

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (wr != null) {
				ContactSearchActivity fragment = wr.get();
				if (fragment != null) {
					switch (msg.what) {
						case REFRESH_UI:
							// The cast holds because only the two looper runnables post
							// REFRESH_UI, and each attaches a List<Contact>.
							fragment.handleSearchResult((List<Contact>) msg.obj);
							break;
					}
				}
			}
		}
	}

	/**
	 * 界面刷新listener
	 */
	private IRefreshViewListener<List<Contact>> refreshListener = new IRefreshViewListener<List<Contact>>() {

		@Override
		public void onRefresh(List<Contact> result) {
			// Guards against results that arrive before initView has created the adapter.
			if (listAdapter == null) {
				return;
			}
			// A null result leaves both the list and the empty view unchanged.
			if (result != null) {
				handleSearchResult(result);
				if (!result.isEmpty()) {
					mcloud_im_searchnone.setVisibility(View.GONE);
				} else {
					mcloud_im_searchnone.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onError(String errorCode, String errorMsg) {
			// Falls back to a generic "search failed" string when the error carries no text.
			if (!TextUtils.isEmpty(errorMsg)) {
				ToastUtils.show(ContactSearchActivity.this, errorMsg, true);
			} else {
				LogTools.getInstance().e(TAG, "[Method:onError] occur error,but the error message is unkown");
				ToastUtils.show(ContactSearchActivity.this, R.string.mcloud_im_contact_failed_to_search, true);
			}
		}
	};
	private UnitActionUtil unitActionUtil;
	/**
	 * Offset of the next server page; it advances by pagePartnerSize each time a full page comes
	 * back and goes back to 0 in startSearch.
	 */
	private int loadMoreStart = 0;
	/**
	 * Rows requested per server page; doAfterObject also uses it to decide whether a page was the
	 * last one.
	 */
	private int pagePartnerSize = 15;
	/**
	 * Stays true unless the extra is present and not "yes"; in server mode it picks the top bar
	 * title.
	 */
	private boolean isFirstLoginApp = true;   //标识是否为用户首次登陆app之后打开搜索界面

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mcloud_im_contact_search_layout);
		StatusBarUtil.setColor(this, this.getResources().getColor(
				R.color.menu_text_select));

		// Must run before initData and initListener, because both branch on isQueryFromServer.
		parseExtraData();

		// Started before initListener registers the text watcher that queues runnables on it.
		mLooper.start();

		initView();
		initData();
		initListener();
		
	}

	public void parseExtraData() {
		Intent intent = getIntent();
		String isFirstLoginAppString = intent.getStringExtra("isFirstLoginApp");
		// A missing extra keeps the default of true.
		if(isFirstLoginAppString != null){
			if(isFirstLoginAppString.equals("yes")){
				isFirstLoginApp = true;
			}else{
				isFirstLoginApp = false;
			}
		}
		action = intent.getStringExtra("action");
		// The action is also forwarded to ContactDetailActivity in openDetailActivity.
		if (action != null && "server_search".equals(action)) {
			isQueryFromServer = true;
		} else if ("local_search".equals(isFirstLoginAppString)) {
			isQueryFromServer = false;
		}
	}

	public void initPopuwindow() {
		// Loading popup with a circular progress bar, 100dp square, shown by showDialog while the
		// list is empty.
		loadingView = LayoutInflater.from(this).inflate(R.layout.progressbar_layout_default, null);
		CircleProgressBar circleProgressBar = (CircleProgressBar) loadingView
				.findViewById(com.huawei.hwebgappstore.util.R.id.progressBar_circle);
		circleProgressBar.setColorSchemeResources(com.huawei.hwebgappstore.util.R.color.menu_text_select);
		popupWindow = new BasePopupWindow(this, loadingView, false, DisplayUtil.dip2px(this, 100), DisplayUtil.dip2px(
				this, 100));
	}

	public void initView() {
		searchKeyEditText = (EditText) findViewById(R.id.roster_edit);
		listView = (XListView) findViewById(R.id.listView);
		// Pull-up load more is enabled, but the footer is removed until doAfterObject receives a
		// full page.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);//不支持下拉刷新
		listAdapter = new ContactSearchListAdapter(this, displayDatas);
		listView.setAdapter(listAdapter);
		listView.removeFootView();
		searchTv = (TextView) findViewById(R.id.finish_search);
		mImageViewClear = (ImageView) findViewById(R.id.iv_clear);
		this.commonTopBar = (CommonTopBar) findViewById(R.id.searchcontact_topbar);
		mcloud_im_searchnone = (LinearLayout) findViewById(R.id.mcloud_im_searchnone);
	}

	public void initData() {
		initPopuwindow();
		// The keyboard is requested at once so the user can type straight away.
		showInputMethodManager();
		unitActionUtil = new UnitActionUtil(this);
		// 本地查询--要做任务查询
		if (!isQueryFromServer) {
			commonTopBar.setLeftTextView(getString(R.string.mcloud_im_home_tab_contacts), getResources().getColor(com.huawei.hwebgappstore.util.R.color.white),R.dimen.topbar_left_text_size);
			searchKeyEditText.setHint(getResources().getString(R.string.mcloud_im_contact_search_bar_hint_local));
			// Fills the list with all local contacts before anything is typed.
			new ContactLocalAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			if(isFirstLoginApp) {
				commonTopBar.setLeftTextView(getString(R.string.ssdk_oks_contacts), getResources().getColor(com.huawei.hwebgappstore.util.R.color.white),R.dimen.topbar_left_text_size);
			}else{
				commonTopBar.setLeftTextView(getString(R.string.mcloud_im_contact_add_title), getResources().getColor(com.huawei.hwebgappstore.util.R.color.white),R.dimen.topbar_left_text_size);
			}

		}
	}

	public void initListener() {
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		searchTv.setOnClickListener(this);
		mImageViewClear.setOnClickListener(this);
		// 输入框添加监听
		searchKeyEditText.addTextChangedListener(new SimpleTextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				final String searchStr = arg0.toString().trim();
				listAdapter.setSearchKey(searchStr);
				boolean isNotEmpty = !TextUtils.isEmpty(searchStr);
				// In local mode this branch hides the clear icon, but the local branch below shows
				// it again for non-empty text.
				if (isNotEmpty && isQueryFromServer) {
					searchTv.setVisibility(View.VISIBLE);
					searchTv.setText(getResources().getString(R.string.mcloud_im_find_friend_finish));
					mImageViewClear.setVisibility(View.VISIBLE);
				} else {
					mImageViewClear.setVisibility(View.GONE);
					searchTv.setVisibility(View.GONE);

				}
				// 本地查询
				if (!isQueryFromServer) {
					// Clearing the text in local mode reloads the full contact list instead of
					// searching.
					if (TextUtils.isEmpty(searchStr)) {
						searchTv.setVisibility(View.GONE);
						// The search string is passed with the runnable, so the looper can report
						// the latest string back through getSearchStr.
						mLooper.addRunnable(new Runnable() {
							@Override
							public void run() {
								try {
									List<Contact> list;
									list = ContactApiFacade.getInstance().queryContactList();
									Message msg = mHandler.obtainMessage();
									msg.what = REFRESH_UI;
									msg.obj = list;
									mHandler.sendMessage(msg);
								} catch (IMAccessException ex) {
									LogTools.getInstance().e(TAG, "error: " + ex.getMessage());
								}
							}
						}, searchStr);
					} else {
						mImageViewClear.setVisibility(View.VISIBLE);
						// Each keystroke starts two queries, a local task and a network query, and
						// both replace the list in local mode, so the one that finishes last wins.
						searchContactFromLocal(searchStr, new IRefreshViewListener<List<Contact>>() {
							@Override
							public void onRefresh(List<Contact> result) {
								// Drops stale local results. If the task for "ab" finishes after
								// the field already reads "abc", its result is ignored.
								if (searchStr.equals(searchKeyEditText.getText().toString().trim())) {
									refreshListener.onRefresh(result);
								}
							}

							@Override
							public void onError(String errorCode, String errorMsg) {
								refreshListener.onError(errorCode, errorMsg);
							}
						});
						mLooper.addRunnable(new Runnable() {
							@Override
							public void run() {
								try {
									List<Contact> contactInfos = ContactApiFacade.getInstance()
											.queryContactListFromNet(searchStr);
									// Only posts the network result if searchStr is still the
									// looper's current string. The message goes straight to
									// handleSearchResult, so it does not toggle the empty view.
									if (searchStr.equals(mLooper.getSearchStr())) {
										Message msg = Message.obtain();
										msg.what = REFRESH_UI;
										msg.obj = contactInfos;
										mHandler.sendMessage(msg);
									}
								} catch (IMAccessException ex) {
									LogTools.getInstance().e(TAG, "error: " + ex.getMessage());
								}
							}
						}, searchStr);
					}

				}
			}
		});
		commonTopBar.setleftOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideInputMethodManager();
				ContactSearchActivity.this.finish();
			}
		});
		if (isQueryFromServer) {
			// The keyboard search action is wired only in server mode; returning false leaves the
			// editor's default handling in place.
			searchKeyEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						startSearch(searchKeyEditText.getText().toString().trim());
						hideInputMethodManager();
					}
					return false;
				}
			});
		}
	}

	private void showInputMethodManager() {
		Log.d("showInputMethodManager");

		// peekDecorView returns null before the window decor exists, and then the keyboard is not
		// shown.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean isActive = inputManager.isActive();

			Log.d("showInputMethodManager, isActive=" + isActive);

			inputManager.showSoftInput(searchKeyEditText, InputMethodManager.SHOW_FORCED);
		}
	}

	private void hideInputMethodManager() {
		Log.d("hideInputMethodManager");

		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean isActive = inputManager.isActive();

			Log.d("hideInputMethodManager, isActive=" + isActive);
			// The decor view's window token identifies the window whose keyboard is hidden.
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}


	/**
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The finish button is shown only in server mode with non-empty text.
		if (id == R.id.finish_search) {
			startSearch(searchKeyEditText.getText().toString().trim());

		} else if (id == R.id.iv_clear) {
			// Emptying the text fires afterTextChanged, which in local mode reloads the full list.
			searchKeyEditText.setText("");
			mImageViewClear.setVisibility(View.GONE);
			mcloud_im_searchnone.setVisibility(View.GONE);

		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.huawei.hae.mcloud.im.sdk.commons.dialog.DialogUtils.OnBackPressedListener#backPressedListener()
	 */
	@Override
	public void backPressedListener() {}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

		// The adapter index is the clicked position minus one, so position 1 opens the first
		// contact.
		Contact contact = listAdapter.getItem(position - 1);
		openDetailActivity(contact);

	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.huawei.hae.mcloud.im.sdk.ui.widget.xlistview.XListView.IXListViewListener#onRefresh()
	 */
	@Override
	public void onRefresh() {}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.huawei.hae.mcloud.im.sdk.ui.widget.xlistview.XListView.IXListViewListener#onLoadMore()
	 */
	@Override
	public void onLoadMore() {
		// Local mode ignores load-more requests.
		if (isQueryFromServer) {
			if (!isFinish) {//从服务器查询
				// Sends an empty project id and the field text untrimmed, unlike startSearch,
				// which trims it.
				getHttpContactsList("", searchKeyEditText.getText().toString(), 2);
			} else {
				listView.removeFootView();
				listView.stopLoadMore();
				ToastUtils.show(this, R.string.mcloud_im_xlistview_no_more_date, true);
			}
		}
	}

	private void openDetailActivity(Contact contact) {
		String w3account = contact.getW3account();
		// A contact without an account shows a toast and is not opened.
		if (TextUtils.isEmpty(w3account)) {
			ToastUtils.show(this, "w3account字段值为 null", true);
			return;
		}
		Intent intent = new Intent(ContactSearchActivity.this, ContactDetailActivity.class);
		intent.putExtra("contact", contact);
		intent.putExtra("action", action);
		startActivity(intent);
	}


	/**
	 * 本地查询
	 * 
	 * @param searchStr
	 * @param refreshViewListener
	 */
	public void searchContactFromLocal(String searchStr, IRefreshViewListener<List<Contact>> refreshViewListener) {
		LocalContactSearchTask localTask = new LocalContactSearchTask(0);
		localTask.setRefreshViewListener(refreshViewListener);
		// Runs on the shared thread pool with the search string as its parameter, and results come
		// back through the given listener.
		localTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchStr);
	}

	private void handleSearchResult(List<Contact> result) {
		// Null is treated as an empty list, so in local mode a failed query clears the display.
		if (result == null) {
			result = new ArrayList<Contact>();
		}
		// Server pages are appended one after another, while local results replace the whole list.
		if (isQueryFromServer) {
			displayDatas.addAll(result);
		} else {
			displayDatas.clear();
			displayDatas.addAll(result);
		}
		listAdapter.notifyDataSetChanged();
	}

	private void startSearch(String searchStr) {
		// Every search clears the list.
		// loadMoreStart always goes back to 0, so every search asks for the first page again.
		mPage = 1;
		isNeedReset = true;
		isFinish = false;
		loadMoreStart = 0;
		oldSearchKey = searchStr;
		onLoadMore();
	}

	/**
	 * Pages of 20 are requested. For a total of 45, page 1 moves mPage to 2 and adds the footer,
	 * page 2 moves it to 3 because 45 > 40, and page 3 ends the search because 45 is not > 60.
	 */
	public void queryContactFromServer(String searchStr, int page) {
		if (isNeedReset) {
			resetServerQueryState();
		}
		// The popup appears only while nothing is listed, which in practice means the first page.
		if (listAdapter.getCount() == 0) {
			showDialog();
		}
		try {
			IContactSearchEngine.ContactsSearchFinishListener searchFinishListener = new IContactSearchEngine.ContactsSearchFinishListener() {
				@Override
				public void onSearchSuccess(List<Contact> result, int totalNumbers) {
					handleSearchResult(result);
					if (totalNumbers > mPage * 20) {
						mPage++;
						if (mPage == 2) {
							listView.addFootView();
						}
						isFinish = false;
					} else {
						isFinish = true;
						listView.removeFootView();
					}
					listView.stopLoadMore();
					dismissDialog();
					if (result.size()== 0 || result.isEmpty()) {
						mcloud_im_searchnone.setVisibility(View.VISIBLE);
					}else {
						mcloud_im_searchnone.setVisibility(View.GONE);
					}
					// The "no data" toast appears only when the server reports zero matches and
					// the list is empty.
					if (totalNumbers == 0 && listView.getAdapter().getCount() == 0) {
						ToastUtils.show(ContactSearchActivity.this, R.string.mcloud_im_xlistview_no_date, true);
						mcloud_im_searchnone.setVisibility(View.VISIBLE);
					}
				}

				@Override
				public void onSearchFail(Exception ex) {
					// On failure, rows already listed stay on screen while the empty view is also
					// shown.
					dismissDialog();
					listView.stopLoadMore();
					mcloud_im_searchnone.setVisibility(View.VISIBLE);
				}
			};
			ContactApiFacade.getInstance().requestContactListFromNet(this, searchStr, 20, page, searchFinishListener);
		} catch (IMAccessException ex) {
			LogTools.getInstance().e(TAG, "error: " + ex.getMessage());
		}

	}

	private void resetServerQueryState() {
		listView.removeFootView();
		displayDatas.clear();
		listAdapter.notifyDataSetChanged();
		isNeedReset = false;
		mcloud_im_searchnone.setVisibility(View.GONE);
	}

	private void showDialog() {
		// The showing check keeps the popup from being shown twice.
		if (popupWindow != null && !popupWindow.isShowingPopu()) {
			popupWindow.show();
		}
	}

	private void dismissDialog() {
		if (popupWindow != null && popupWindow.isShowingPopu()) {
			popupWindow.dissmis();
		}
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Quits the looper thread so no queued query runs after the screen is gone.
		mLooper.quit();
	}

	class ContactLocalAsyncTask extends AsyncTask<Void, Void, java.util.List<Contact>> {

		@Override
		protected List<Contact> doInBackground(Void... params) {
			List<Contact> list;
			try {
				list = ContactApiFacade.getInstance().queryContactList();
			} catch (IMAccessException ex) {
				LogTools.getInstance().e(TAG, "error: " + ex.getMessage());
				// A failed load becomes an empty list, which clears the display through
				// onPostExecute.
				list = new ArrayList<Contact>();
			}
			return list;
		}

		@Override
		protected void onPostExecute(List<Contact> result) {
			handleSearchResult(result);
		}
	}


	private void getHttpContactsList(String prjId, String searchKey, int requestCode) {

		if (isNeedReset) {
			resetServerQueryState();
		}
		if(listAdapter.getCount() == 0){
			showDialog();
		}

		// When offline, no request is sent, and load-more and the popup are stopped so the list is
		// not left loading. Any pending reset has already cleared the list above.
		if(!NetworkUtils.isConnectivityAvailable(this)){
			ToastUtils.show(this, getResources().getString(R.string.setting_network_bad), true);
			listView.stopLoadMore();
			dismissDialog();
		}else {
			// The body is a single form field, "requestParamaters", holding the JSON text, with
			// start and size sent as strings.
			Map<String, String> post = new HashMap<String, String>(15);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("projectId", prjId);
				jsonObject.put("start", String.valueOf(loadMoreStart));
				jsonObject.put("size", String.valueOf(pagePartnerSize));
				jsonObject.put("searchKey", searchKey);
				jsonObject.put("loginUserId", PreferencesUtils.getString(this, "userId"));
			} catch (JSONException e) {
				Log.d(e.getMessage());
			}
			post.put("requestParamaters", jsonObject.toString());
			Log.d("getHttpContactsList, post="+post.toString()+",requestCode="+requestCode);
			PartnerGetListAction contactsGetListAction = new PartnerGetListAction(this, post, requestCode);
			unitActionUtil.doAction(contactsGetListAction, new IAfterUnitActionDo() {
				@Override
				public void doAfter(int status, Object object) {
					// A null reply is treated as no results: the empty view and a toast appear
					// even when earlier pages are still listed.
					if(object != null) {
						doAfterObject(status, object);
					}else {
						dismissDialog();
						mcloud_im_searchnone.setVisibility(View.VISIBLE);
						ToastUtils.show(ContactSearchActivity.this, getResources().getString(R.string.mcloud_im_search_none), true);
					}
				}
			}, new HashMap<String, String>());
		}

	}

	private void doAfterObject(int status, Object object) {

		// The cast assumes PartnerGetListAction delivers a List<Partnerdata>.
		List<Partnerdata> list = (List<Partnerdata>) object;

		android.util.Log.i("refreshListener", "list size = " + list.size());
		List<Contact> contactList = new ArrayList<Contact>();
		// list 的size 为0等同于没有查询结果
		if ((list.size()== 0 || list.isEmpty()) && displayDatas.isEmpty()) {
			mcloud_im_searchnone.setVisibility(View.VISIBLE);
		}else {
			mcloud_im_searchnone.setVisibility(View.GONE);
		}
		for (int i = 0; i < list.size(); i++) {
			Contact contact = new Contact();
			// Both names take the first whitespace-separated token, so "Ann Lee" becomes "Ann".
			// The lower-cased employee number becomes the account that openDetailActivity
			// requires.
			contact.setNameZh(list.get(i).getUserName().split("\\s+")[0]);//只取第一个空白字符之前的部分
			contact.setNameEn(list.get(i).getUserName().split("\\s+")[0]);
			contact.setW3account(list.get(i).getUserEmployeeNum().toLowerCase());
			contact.setDepartment(list.get(i).getUserDepartment());
			contactList.add(contact);
		}

		handleSearchResult(contactList);

		// This is the size of the current page, not a server total.
		int totalNumbers = contactList.size();

		// A full page of 15 moves start from 0 to 15 and keeps paging, and a following page of 7
		// marks the end. A last page of exactly 15 causes one more request, which returns 0 rows
		// and then finishes.
		if (totalNumbers < pagePartnerSize) {
			//不足一页说明已经加载到了最后一页
			isFinish = true;
			listView.removeFootView();
		}else{
			isFinish = false;
			loadMoreStart+=pagePartnerSize;
			// start equals 15 only after the first full page, so the footer is added once per
			// search.
			if(loadMoreStart == 15){
				listView.addFootView();
			}
		}
		listView.stopLoadMore();
		dismissDialog();
	}
}

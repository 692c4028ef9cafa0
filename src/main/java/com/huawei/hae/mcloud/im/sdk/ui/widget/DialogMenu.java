/*
 * Builds a popup list dialog whose rows are MenuInfo entries held in an in-memory list, with an
 * optional title above them. The constructor inflates the layout, binds a MenuListAdapter over
 * that list and sets it as the dialog content. addMenuItem and clearMenuItems change the list and
 * notify the adapter so the ListView redraws. Tapping a row first runs that row's own
 * OnClickListener with its attached message, then the dialog-wide MenuOnItemClickListener, and in
 * every case dismisses the dialog afterwards.
 */
package com.huawei.hae.mcloud.im.sdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;

import java.util.ArrayList;
import java.util.List;

public class DialogMenu extends Dialog {

	private List<MenuInfo> menus = new ArrayList<MenuInfo>();

	private View line;
	private TextView title;

	private BaseAdapter menuAdapter;

	private MenuOnItemClickListener mMenuClickListener;

	public DialogMenu(Context context, int style) {
		super(context, style);
		// Android requires window features to be requested before content is added, so this has to
		// run before setContentView at the end of the constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View baseContainer = LayoutInflater.from(context).inflate(R.layout.mcloud_im_common_popup_menu, null);
		line = baseContainer.findViewById(R.id.line);
		title = (TextView) baseContainer.findViewById(R.id.tv_title);
		ListView lv_menu = (ListView) baseContainer.findViewById(R.id.lv_menu);
		menuAdapter = new MenuListAdapter();
		lv_menu.setAdapter(menuAdapter);
		lv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				// The adapter's getItem reads straight from the menus list, so the position maps
				// to the entry added in that order.
				MenuInfo info = (MenuInfo) parent.getAdapter().getItem(position);
				if (info != null) {
					if (info.onClickListener != null) {
						info.onClickListener.onClick(view.getContext(), info.getAbstractDisplayMessage());
					}

					if (mMenuClickListener != null) {
						mMenuClickListener.onMenuClick(info);
					}
				}
				// Dismissal happens even when the item is null or has no listeners.
				DialogMenu.this.dismiss();
			}
		});
		setContentView(baseContainer);
	}

	public void setTitle(String titleStr) {
		title.setText(titleStr);
	}

	public void setOnItemClickListener(MenuOnItemClickListener itemClickListener) {
		mMenuClickListener = itemClickListener;
	}

	/**
	 * Hides the title and its separator line, so only the list of rows is shown.
	 */
	public void onlyList() {
		line.setVisibility(View.GONE);
		title.setVisibility(View.GONE);
	}

	public void addMenuItem(MenuInfo info) {
		// MenuInfo does not override equals here, so contains matches only the same instance; two
		// MenuInfo objects with the same id are both added.
		if ((info != null) && !menus.contains(info)) {
			this.menus.add(info);
			menuAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Clears the backing list and notifies the adapter.
	 */
	public void clearMenuItems() {
		this.menus.clear();
		menuAdapter.notifyDataSetChanged();
	}

	/**
	 * id is used as a string resource id, because getView passes it to getString to produce the
	 * row label.
	 */
	public static class MenuInfo {
		public int id;
		private OnClickListener onClickListener;
		private AbstractDisplayMessage abstractDisplayMessage;

		/**
		 * With this constructor the listener and message stay null, so a tap runs only the
		 * dialog-wide listener.
		 */
		public MenuInfo(int id) {
			this.id = id;
		}

		public MenuInfo(int id, AbstractDisplayMessage mAbstractDisplayMessage, OnClickListener listener) {
			this.id = id;
			onClickListener = listener;
			this.abstractDisplayMessage = mAbstractDisplayMessage;
		}

		AbstractDisplayMessage getAbstractDisplayMessage(){
			return abstractDisplayMessage;
		}
	}

	/**
	 * MenuInfo 点击监听器
	 */
	public interface OnClickListener {
		void onClick(Context context, AbstractDisplayMessage ADisplayMessage);
	}

	/**
	 * MenuInfo 点击回调接口
	 */
	public interface MenuOnItemClickListener {
		void onMenuClick(MenuInfo info);
	}

	private class MenuListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return menus.size();
		}

		@Override
		public MenuInfo getItem(int position) {
			return menus.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id, since entries carry no separate stable id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is created for every row request instead of reusing convertView.
			TextView ciTv = new TextView(getContext());
			MenuInfo menuInfo = getItem(position);
			int id=menuInfo.id;
			ciTv.setText(getContext().getResources().getString(id));
			ciTv.setTextColor(getContext().getResources().getColor(R.color.mcloud_im_dialog_content_textcolor));
			ciTv.setBackgroundResource(R.drawable.mcloud_im_dialog_btn_select);
			// setTextSize with a single float is in scaled pixels, while the padding values are
			// raw pixels.
			ciTv.setTextSize(14);
			ciTv.setGravity(Gravity.CENTER_VERTICAL);
			ciTv.setPadding(10, 40, 10, 40);
			return ciTv;
		}

	}
}

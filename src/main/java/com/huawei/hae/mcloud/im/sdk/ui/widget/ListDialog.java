/*
 * Shows a styled dialog listing MenuItem rows, each labelled from a string resource, and runs the
 * tapped item's own click listener before dismissing. Items are appended through setMenuItems or
 * addMenuItem, and each of these notifies the adapter so the list refreshes.
 */
package com.huawei.hae.mcloud.im.sdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;

import java.util.ArrayList;
import java.util.List;

public class ListDialog extends Dialog implements AdapterView.OnItemClickListener {

	/**
	 * The capacity of 15 is only an initial size; the list grows past it as items are added.
	 */
	List<MenuItem> menuItems = new ArrayList<MenuItem>(15);

	ListView listView;
	private final LayoutInflater layoutInflater;
	private final Adapter adapter;


	public ListDialog(Context context) {
		super(context,R.style.mcloud_im_dialog_style);
		setContentView(R.layout.mcloud_im_list);
		listView = (ListView) findViewById(R.id.list);
		layoutInflater=LayoutInflater.from(getContext());
		this.adapter=new Adapter();
		// If the layout has no view with the list id, no adapter or click listener is attached and
		// the dialog shows no rows.
		if (listView != null) {
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
	}

	/**
	 * 设置菜单项
	 */
	public void setMenuItems(List<MenuItem> menuItems) {
		// Items are appended rather than replaced; calling this twice with the same two-item list
		// gives four rows.
		this.menuItems.addAll(menuItems);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 添加菜单项
	 */
	public void addMenuItem(MenuItem menuItem) {
		menuItems.add(menuItem);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MenuItem menuItem=adapter.getItem(position);
		// The listener is optional, and the dialog is dismissed whether or not one ran.
		if (menuItem.getOnMenuItemClickListener() != null) {
			menuItem.getOnMenuItemClickListener().onMenuItemClick();
		}
		dismiss();

	}

	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return menuItems.size();
		}

		@Override
		public MenuItem getItem(int position) {
			return menuItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and only its text is set; the item's drawable
			// id is not used here.
			View view=layoutInflater.inflate(R.layout.mcloud_im_menu_middle_item,parent,false);
			MenuItem menuItem=getItem(position);
			TextView tv= (TextView) view.findViewById(R.id.tv);
			tv.setText(menuItem.getStringId());
			return view;
		}
	}
}

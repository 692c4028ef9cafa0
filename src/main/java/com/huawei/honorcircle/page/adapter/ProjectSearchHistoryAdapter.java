/*
 * Adapts a list of past project-search keys for a ListView, where each row shows its 1-based rank
 * and the key text. The adapter keeps its own copy of the keys, and updateList replaces that copy
 * and redraws. Tapping a row builds a ProjectSearchResultFragment with the key in a Bundle under
 * "searchKey" and shows it through the hosting MainActivity. It then records the key again through
 * ProjectListDb, so the context passed in must be a MainActivity for clicks to work.
 */
package com.huawei.honorcircle.page.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.page.fragment.ProjectSearchResultFragment;
import com.huawei.honorcircle.page.model.projectlist.ProjectListDb;
import com.huawei.hwebgappstore.util.DisplayUtil;
import com.huawei.immc.honor.R;

import java.util.ArrayList;
import java.util.List;

public class ProjectSearchHistoryAdapter extends BaseAdapter {

    /**
     * Owned copy of the keys; changes to the caller's list do not reach the rows until updateList
     * is called.
     */
    private List<String> searchHistoryList;

    private Context context;

    private ProjectListDb projectListDb;

    public ProjectSearchHistoryAdapter(Context context, List<String> searchHistoryList) {
        this.context = context;
        // The capacity of 15 is only a sizing hint; the caller's entries are copied in, so a null
        // list fails here.
        this.searchHistoryList = new ArrayList<>(15);
        this.searchHistoryList.addAll(searchHistoryList);
        // Used only inside row clicks, to store the tapped key.
        projectListDb = new ProjectListDb(context);
    }

    @Override
    public int getCount() {
        return searchHistoryList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchHistoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay with a key after updateList reorders the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder itemHolder;
        // Holder pattern: child views are looked up once per inflated row and cached in the view
        // tag for recycled rows.
        if (convertView == null) {
            itemHolder = new ItemHolder();
            // Inflated without a parent, so the root's XML layout params are dropped; that is why
            // a fixed height is applied further down.
            convertView = LayoutInflater.from(context).inflate(R.layout.project_search_history_list_item, null);
            itemHolder.layout = (RelativeLayout) convertView
                    .findViewById(R.id.project_search_history_layout);
            itemHolder.titleText = (TextView) convertView
                    .findViewById(R.id.project_search_history_tex);
            itemHolder.numText = (TextView) convertView.findViewById(R.id.project_search_history_num);
            convertView.setTag(itemHolder);

        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        final String searchKey = searchHistoryList.get(position);
        // Each row gets full width and a fixed 45dp height, converted to pixels for the current
        // screen density.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(context, 45.0F));
        convertView.setLayoutParams(params);
        // Rank is 1-based: position 0 shows "1", position 4 shows "5".
        itemHolder.numText.setText(position + 1 + "");
        itemHolder.titleText.setText(searchKey);

        // The listener is replaced on every bind so it captures this row's key and not the key of
        // a recycled row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("searchKey",searchKey);
                ProjectSearchResultFragment projectSearchResultFragment = new ProjectSearchResultFragment();
                projectSearchResultFragment.setArguments(bundle);
                ((MainActivity)context).replaceFragment(projectSearchResultFragment,"ProjectSearchResultFragment");
                projectListDb.saveSearchKey(searchKey);
            }
        });

        return convertView;
    }

    public void updateList(List<String> list) {
        // A null list is ignored and the current rows stay; an empty list clears all rows.
        if (list != null) {
            searchHistoryList.clear();
            searchHistoryList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Views cached per inflated row and reused when the ListView recycles it.
     */
    private final class ItemHolder {
        private RelativeLayout layout;
        private TextView titleText;
        private TextView numText;
    }

}

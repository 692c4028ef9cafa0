/*
 * Shows a list of criticism entries in a recycler view, with one inflated row per entry read from
 * the dataList held by the base adapter. The row holder reads the entry at its position and tints
 * the round avatar background with the entry's colour. It puts the first character of the user
 * name in the avatar, then fills the name, time and content. flushAdapter swaps the whole list and
 * redraws it. setAllCriticismNum stores a total that the per-row end-mark step compares with the
 * loaded count.
 */
package com.huawei.honorcircle.page.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.honorcircle.page.model.criticism.CritismDataModel;
import com.huawei.hwebgappstore.recycler.BaseAdapter;
import com.huawei.hwebgappstore.recycler.BaseHolder;
import com.huawei.immc.honor.R;

import java.util.List;

/**
 * Description:评论adapter类
 *
 */
public class TaskCritismAdapter extends BaseAdapter<CritismDataModel, TaskCritismAdapter.CritismViewHolder> {

    /**
     * Kept for the layout inflater in createCustomViewHolder; the inner holder reads dataList from
     * the enclosing adapter instance.
     */
    private Context context;

    public TaskCritismAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public TaskCritismAdapter(Context context, List<CritismDataModel> list) {
        super(context, list);
        this.context = context;
        dataList.addAll(list);
    }

    @Override
    public int getCustomViewType(int position) {
        // Every row uses the same layout, so the view type is always 0.
        return 0;
    }

    @Override
    public CritismViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        View parentView = LayoutInflater.from(context).inflate(R.layout.critism_content_list_adapter_layout, parent,
                false);
        return new CritismViewHolder(parentView);
    }

    @Override
    public void bindCustomViewHolder(CritismViewHolder holder, int position) {
        holder.bindView(position);
    }

    /**
     * Replaces rather than appends, so previous entries are dropped before every row is redrawn.
     */
    public void flushAdapter(List<CritismDataModel> dataModels) {
        dataList.clear();
        dataList.addAll(dataModels);
        notifyDataSetChanged();
    }

    public class CritismViewHolder extends BaseHolder {
        private LinearLayout critismRandomcolorView;
        private TextView critismFontView;
        private TextView critismAccountView;
        private TextView critismTimeView;
        private TextView critismContentView;
        private View criticismDevideLineView;
        private TextView criticismEndView;

        public CritismViewHolder(View itemView) {
            super(itemView);
            critismRandomcolorView = (LinearLayout) itemView.findViewById(R.id.layout_critism_randomcolor);
            critismFontView = (TextView) itemView.findViewById(R.id.layout_critism_font);
            critismAccountView =

                    (TextView) itemView.findViewById(R.id.critism_user_account);
            critismTimeView =

                    (TextView) itemView.findViewById(R.id.critism_time);
            critismContentView =

                    (TextView) itemView.findViewById(R.id.critism_content);
            criticismDevideLineView =

                    itemView.findViewById(R.id.show_devide_line);
            criticismEndView =

                    (TextView) itemView.findViewById(R.id.show_end_mark_view);
        }

        /**
         * Fields are cleared when the value is empty, so a recycled row shows no previous text
         * for an empty name, time or content.
         */
        private void bindView(int position) {
            CritismDataModel critismDataModel = dataList.get(position);
            // The cast requires the row's background drawable to be a GradientDrawable; setColor
            // then paints it with this entry's colour.
            GradientDrawable bgShape = (GradientDrawable) critismRandomcolorView.getBackground();
            bgShape.setColor(critismDataModel.getBgColor());
            String userName = critismDataModel.getCritismUser();
            // Both views are cleared on an empty name so a recycled row keeps no earlier text.
            if (!TextUtils.isEmpty(userName)) {
                // Takes the first character as the avatar letter, e.g. "Alice" gives "A"; the
                // emptiness check above keeps substring from failing on an empty name.
                critismFontView.setText(userName.substring(0, 1));
                critismAccountView.setText(userName);
            } else {
                critismFontView.setText("");
                critismAccountView.setText("");
            }
            // toString runs before the emptiness check, so getCritismTime must return non-null;
            // the check only catches an empty string.
            String userTime = critismDataModel.getCritismTime().toString();
            if (!TextUtils.isEmpty(userTime)) {
                critismTimeView.setText(userTime);
            } else {
                critismTimeView.setText("");
            }
            // Same pattern as the time: the getter must return non-null, and an empty result
            // clears the view.
            String criticismContent = critismDataModel.getCritismContent().toString();
            if (!TextUtils.isEmpty(criticismContent)) {
                critismContentView.setText(criticismContent);
            } else {
                critismContentView.setText("");
            }
            // Runs last on every bind, so a recycled row always has its end-mark visibility set
            // again.
            isShowDevideLine(position, criticismDevideLineView, criticismEndView);
        }
    }

    //根据评论总数去决定
    private void isShowDevideLine(int item, View scriticismDevideLineView, TextView criticismEndView) {
        // Compares the total given to setAllCriticismNum with how many entries are loaded, and
        // sets the end mark's visibility to GONE on each path.
        int dataPosition = dataList.size();
        if (allCriticismNum == dataPosition) {
            if (item == dataPosition - 1) {
                criticismEndView.setVisibility(View.GONE);
            } else {
                criticismEndView.setVisibility(View.GONE);
            }
        } else {
            criticismEndView.setVisibility(View.GONE);
        }
    }

    /**
     * Stays 0 until setAllCriticismNum is called, so before that the total matches only an empty
     * list.
     */
    private int allCriticismNum = 0;

    public void setAllCriticismNum(String criticismNum) {
        // parseInt throws NumberFormatException for null or non-numeric text, e.g. "12" gives 12
        // but "" throws.
        allCriticismNum = Integer.parseInt(criticismNum);
    }
}

/*
 * Shows a project's or a task's attached files in a RecyclerView list, and lets the user act on a
 * file through a long-press popup menu. The rows live in the inherited dataList. Callers push
 * changes through the refresh methods, most of which find a row by its edm file id (matched
 * ignoring case) or by list equality, update it in place and notify only that row. Binding fills
 * each ViewHolder with a thumbnail, a video mark, the name, a source label, a progress bar, an
 * approval mark and status text, and it can request a missing thumbnail from DownloadService. Long
 * presses build the menu from fromType, authority, the user's edit rights and the task status, and
 * the chosen item goes to OnPopupMenuItemSelectedListener with that row's data.
 */
package com.huawei.honorcircle.page.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.huawei.honorcircle.page.model.taskdetail.TaskMaterialData;
import com.huawei.honorcircle.service.DownloadService;
import com.huawei.honorcircle.util.AuthorityControlUtils;
import com.huawei.honorcircle.view.IconTextView;
import com.huawei.hwebgappstore.recycler.BaseAdapter;
import com.huawei.hwebgappstore.recycler.BaseHolder;
import com.huawei.hwebgappstore.util.FileUtils;
import com.huawei.hwebgappstore.util.ListUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.hwebgappstore.view.OnItemViewClickListener;
import com.huawei.hwebgappstore.view.OnNoDoubleClickEvent;
import com.huawei.hwebgappstore.view.popmenu.MenuItem;
import com.huawei.hwebgappstore.view.popmenu.PopupMenu;
import com.huawei.immc.honor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every row uses view type 0 and the single prj_task_file_item layout; the ViewHolder reads the
 * adapter's fields directly, so permission and type settings apply to all rows at once.
 */
public class PrjTaskFileAdapter extends BaseAdapter<TaskMaterialData, PrjTaskFileAdapter.ViewHolder> {

    /**
     * Pixel size that Glide scales both file thumbnails and local mp4 files to before
     * center-cropping them into the row's image view.
     */
    private static final int FILE_THUMBNAIL_WIDTH = 360;
    private static final int FILE_THUMBNAIL_HEIGHT = 240;
    /**
     * These offsets are passed to showAsDropDown: 300 on x when the left image area was pressed,
     * -100 on x when the right control area was pressed, and -150 on y in both cases.
     */
    private static final int POPUP_MENU_LEFT_X_OFFSET = 300;
    private static final int POPUP_MENU_Y_OFFSET = -150;
    private static final int POPUP_MENU_RIGHT_X_OFFSET = -100;
    /**
     * Width handed to setWidth for every popup menu, whatever its item count.
     */
    private static final int POPUP_MENU_WIDTH = 498;
    private static final int POPUP_MENU_HEIGHT = 432;
    /**
     * Item count at which showPopuWindow sets an explicit menu height; other counts pass 0.
     */
    private static final int POPUP_MENU_ITEM_SIZE_MAX = 2;


    private Context context;
    private OnItemViewClickListener onViewClickListener;
    /**
     * Replaced with a new instance on every long press by showPopupMenu and then configured and
     * shown by showPopuWindow, so showPopuWindow only works after showPopupMenu has assigned it.
     */
    private PopupMenu popupMenu;
    private OnPopupMenuItemSelectedListener onPopupMenuItemSelectedListener;
    /**
     * Compared against 1, 2 and 3: with fromType 1, value 1 allows rename and delete; with
     * fromType 2, value 3 is required for them; and refreshEditStatus uses 1 or 2 to set delete
     * flags.
     */
    private int authority = 0;
    /**
     * 1 is a project file list and 2 a task file list, as the inline comments below mark; only 2
     * shows approval marks and approve or reject menu items.
     */
    private int fromType;
    /**
     * Enables approve and reject menu items, but only together with a taskStatus of 3 or 4.
     */
    private boolean isCanExamine;
    /**
     * Stays -1 if never set; only the values 3 and 4 allow approving or rejecting a file.
     */
    private int taskStatus= -1;
    /**
     * loginUserId, pmId, taskCreaterBy and isCurrentHandler are passed to AuthorityControlUtils
     * when deciding whether the long-pressed file may be renamed or deleted.
     */
    private String loginUserId;
    private String pmId="";
    private String taskCreaterBy="";
    private boolean isCurrentHandler=false;

    private OnScrollToPositionListener onScrollToPositionListener;

    private boolean isFileUploader = false;
    private int position = -1;
    /**
     * Copies the given items into the inherited dataList rather than holding the caller's list, so
     * later changes must reach the adapter through the refresh methods.
     */
    public PrjTaskFileAdapter(Context context, List<TaskMaterialData> dataList,
                              OnScrollToPositionListener onScrollToPositionListener, int authority,
                              int fromType, boolean isCanExamine, String loginUserId,int taskStatus,String taskCreaterBy,boolean isCurrentHandler,String pmId) {
        super(context);
        this.context = context;
        this.dataList.addAll(dataList);
        this.onScrollToPositionListener = onScrollToPositionListener;
        this.authority = authority;
        this.fromType = fromType;
        this.isCanExamine = isCanExamine;
        this.taskStatus = taskStatus;
        this.loginUserId = loginUserId;
        this.taskCreaterBy = taskCreaterBy;
        this.isCurrentHandler = isCurrentHandler;
        this.pmId = pmId;
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        this.onViewClickListener = listener;
    }



    public void setOnPopupMenuItemSelectedListener(OnPopupMenuItemSelectedListener menuItemSelectedListener) {
        this.onPopupMenuItemSelectedListener = menuItemSelectedListener;
    }

    /**
     * 刷新附件
     */
    public void refreshDatas(List<TaskMaterialData> list) {
        // A null list empties the adapter; a non-null list replaces every row. In both cases the
        // whole list is rebound.
        if (list != null) {
            Log.d("refreshRelativeTask TaskMaterialAdapter refreshDatas list.size = 正在刷新所有数据 " + list.size());
            dataList.clear();
            dataList.addAll(list);
        }else{
            dataList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新某个item
     */
    public void refreshOneItem(int position) {
        Log.d("luo refreshOneItem, position=" + position);
        // Only rebinds the row; the caller must already have changed that row's data.
        notifyItemChanged(position);
    }

    /**
     * 刷新名字
     *
     * @param name 展示的附件名
     */

    public void refreshOneItemName(String name, int pos) {
        // pos must be a valid index; the new name is written into that row's object and shown as
        // name plus suffix on the next bind.
        dataList.get(pos).setMaterialName(name);
        notifyItemChanged(pos);
    }
    public void refreshOneItemName(String name, TaskMaterialData data) {
        if (data != null && dataList != null && dataList.size() > 0) {
            // Looks the row up by edm file id rather than by object, so a separate copy with the
            // same id still updates the shown row; a blank or unknown id changes nothing.
            int position = getCurrentPosition(data.getEdmFileId());
            Log.d("refreshOneItemName position" + position + "datas.size = " + dataList.size()+",name="+data.getMaterialName());
            if(position!=-1){
                dataList.get(position).setMaterialName(name);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * 刷新签收状态
     */

    public void refreshOneItemSign(int tag, int pos) {
        // The tag is stored as its decimal string, so 0 becomes "0" and 1 becomes "1", which
        // bindData turns into the approve and reject marks.
        dataList.get(pos).setApproveStatus(""+tag);
        notifyItemChanged(pos);
    }
    public void refreshOneItemSign(int tag, TaskMaterialData data) {
        if (data != null && dataList != null && dataList.size() > 0) {
            // Same id-based lookup as refreshOneItemName; the row is left alone when no edm file
            // id matches.
            int position = getCurrentPosition(data.getEdmFileId());
            Log.d("refreshOneItemSign position" + position + "datas.size = " + dataList.size()+",status="+data.getApproveStatus());
            if(position!=-1){
                dataList.get(position).setApproveStatus(""+tag);
                notifyItemChanged(position);
            }
        }
    }
    /**
     * 刷新加载更多
     */

    public void refreshLoadMoreDatas(List<TaskMaterialData> list) {
        Log.d("TaskMaterialAdapter refreshLoadMoreDatas list.size = " + (list == null ? 0 : list.size()));
        // Appends a page of rows after the existing ones; a null or empty page leaves the list
        // alone and sends no notify.
        if (!ListUtils.isEmpty(list)) {
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 刷新第一个附件
     */
    public void refreshAddHeadOneDatas(TaskMaterialData data) {
        Log.d("TaskMaterialAdapter refreshAddHeadOneDatas");

        if (data != null) {
            Log.d("TaskMaterialAdapter datas.indexOf = " + dataList.indexOf(data) + "datas.size = " + dataList.size());
            // Inserts at the top only when no equal item is already present, so repeating the call
            // with the same item does not add a duplicate.
            if (dataList.indexOf(data) == -1) {
                dataList.add(0, data);
                notifyItemInserted(0);
            }
            // With more than one row, all rows are rebound so bindCustomViewHolder recomputes each
            // lastOne flag and divider; for example, inserting into a list of 2 gives size 3, and
            // rows 0 to 2 are refreshed.
            if (dataList.size()-1 != 0) {
                notifyItemRangeChanged(0, dataList.size());
            }
            // Scrolls to index 0, where the new row now sits, whether or not it was just inserted.
            if (onScrollToPositionListener != null) {
                onScrollToPositionListener.onScrollToPosition(0);
            }
        }
    }

    public void removeHeadDatas() {
        Log.d("TaskMaterialAdapter removeHeadDatas datas.size = " + dataList.size());
        // Clears every row, not only the first one.
        dataList.clear();
        notifyDataSetChanged();
    }

    public void refreshEditStatus(int editStatus, String userId) {
        Log.d("refreshEditStatus, editStatus=" + editStatus + ", userId=" + userId);
        if (dataList != null) {
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                TaskMaterialData tmpMaterialdata = dataList.get(i);
                tmpMaterialdata.setEditStatus(editStatus);

                // Authority 2 gives delete rights only on rows whose creator equals userId,
                // authority 1 gives them on every row, and an empty userId or any other authority
                // clears them. For example, with authority 2 and userId "a", a row created by "a"
                // gets 1 and one created by "b" gets 0.
                if (!TextUtils.isEmpty(userId) && authority == 2 && userId.equals(tmpMaterialdata.getCreatedBy())) {
                    tmpMaterialdata.setDeleteFlag(1);//可以删除
                } else if (!TextUtils.isEmpty(userId) && authority == 1) {
                    tmpMaterialdata.setDeleteFlag(1);//可以删除
                } else {
                    tmpMaterialdata.setDeleteFlag(0);//不可以删除
                }

                notifyDataSetChanged();
            }
        }
    }

    public void refreshDeleteMaterial(TaskMaterialData data) {
        if (data != null && dataList != null) {
            // Removes by list equality, so an item not in the list is ignored.
            int position = dataList.indexOf(data);
            if (position != -1) {
                dataList.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Returns the index of the first row whose edm file id equals the argument ignoring case, or
     * -1 for a blank argument or no match; for example, "AB12" matches a row holding "ab12".
     */
    private int getCurrentPosition(String edmFileId) {
        if (!StringUtils.isBlank(edmFileId)) {
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                if (edmFileId.equalsIgnoreCase(dataList.get(i).getEdmFileId())) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Every row whose current edm file id equals time, ignoring case, takes edmFileId instead. No
     * row is rebound, so the new id only affects later id lookups such as getCurrentPosition.
     */
    public void setEdmFileId(String time, String edmFileId) {
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            if (dataList.get(i).getEdmFileId().equalsIgnoreCase(time)) {
                dataList.get(i).setEdmFileId(edmFileId);
            }
        }
    }


    /**
     * 替换附件item
     */
    private TaskMaterialData replaceMaterialData(TaskMaterialData currentData, TaskMaterialData oldData) {
        currentData.setHasUploaded(oldData.isHasUploaded());
        currentData.setLoadPercentInt(oldData.getLoadPercentInt());
        currentData.setFileType(oldData.getFileType());
        currentData.setMaterialLoadStatus(oldData.getMaterialLoadStatus());
        currentData.setMaterialStatus(oldData.getMaterialStatus());
        currentData.setApproveStatus(oldData.getApproveStatus());
        currentData.setChunkId(oldData.getChunkId());
        currentData.setChunkOffset(oldData.getChunkOffset());
        currentData.setCreatedBy(oldData.getCreatedBy());
        currentData.setDeleteFlag(oldData.getDeleteFlag());
        currentData.setEditStatus(oldData.getEditStatus());
        currentData.setEdmFileId(oldData.getEdmFileId());
        currentData.setIsDbPause(oldData.getIsDbPause());
        currentData.setEdmPath(oldData.getEdmPath());
        currentData.setExist(oldData.isExist());
        currentData.setFileCrcValue(oldData.getFileCrcValue());
        currentData.setLastOne(oldData.isLastOne());
        currentData.setFileDesc(oldData.getFileDesc());
        currentData.setEditStatus(oldData.getEditStatus());
        currentData.setFileSuffix(oldData.getFileSuffix());
        currentData.setFileTagName(oldData.getFileTagName());
        currentData.setMaterialDescription(oldData.getMaterialDescription());
        currentData.setMaterialFileId(oldData.getMaterialFileId());
        currentData.setMaterialName(oldData.getMaterialName());
        currentData.setNeedZip(oldData.isNeedZip());
        currentData.setUploadTime(oldData.getUploadTime());
        currentData.setProjectId(oldData.getProjectId());
        currentData.setTaskId(oldData.getTaskId());
        currentData.setSaveFile(oldData.getSaveFile());
        currentData.setShowSizeMb(oldData.getShowSizeMb());
        currentData.setFileSize(oldData.getFileSize());
        currentData.setShowTotalSize(oldData.isShowTotalSize());
        currentData.setUpDownloadTag(oldData.getUpDownloadTag());
        currentData.setThumbnailDir(oldData.getThumbnailDir());
        currentData.setThumbnailFilePath(oldData.getThumbnailFilePath());
        currentData.setFilePath(oldData.getFilePath());
        return currentData;
    }

    /**
     * Same copy as replaceMaterialData, except that material load status, material status and
     * approve status are not copied; a thumbnail update therefore leaves the row's status text,
     * progress visibility and approval mark as they were.
     */
    private TaskMaterialData replaceMaterialThumbnailData(TaskMaterialData currentData, TaskMaterialData oldData) {
        currentData.setHasUploaded(oldData.isHasUploaded());
        currentData.setLoadPercentInt(oldData.getLoadPercentInt());
        currentData.setFileType(oldData.getFileType());
        currentData.setChunkId(oldData.getChunkId());
        currentData.setChunkOffset(oldData.getChunkOffset());
        currentData.setCreatedBy(oldData.getCreatedBy());
        currentData.setDeleteFlag(oldData.getDeleteFlag());
        currentData.setEditStatus(oldData.getEditStatus());
        currentData.setEdmFileId(oldData.getEdmFileId());
        currentData.setIsDbPause(oldData.getIsDbPause());
        currentData.setEdmPath(oldData.getEdmPath());
        currentData.setExist(oldData.isExist());
        currentData.setFileCrcValue(oldData.getFileCrcValue());
        currentData.setLastOne(oldData.isLastOne());
        currentData.setFileDesc(oldData.getFileDesc());
        currentData.setEditStatus(oldData.getEditStatus());
        currentData.setFileSuffix(oldData.getFileSuffix());
        currentData.setFileTagName(oldData.getFileTagName());
        currentData.setMaterialDescription(oldData.getMaterialDescription());
        currentData.setMaterialFileId(oldData.getMaterialFileId());
        currentData.setMaterialName(oldData.getMaterialName());
        currentData.setNeedZip(oldData.isNeedZip());
        currentData.setUploadTime(oldData.getUploadTime());
        currentData.setProjectId(oldData.getProjectId());
        currentData.setTaskId(oldData.getTaskId());
        currentData.setSaveFile(oldData.getSaveFile());
        currentData.setShowSizeMb(oldData.getShowSizeMb());
        currentData.setFileSize(oldData.getFileSize());
        currentData.setShowTotalSize(oldData.isShowTotalSize());
        currentData.setUpDownloadTag(oldData.getUpDownloadTag());
        currentData.setThumbnailDir(oldData.getThumbnailDir());
        currentData.setThumbnailFilePath(oldData.getThumbnailFilePath());
        currentData.setFilePath(oldData.getFilePath());
        return currentData;
    }

    /**
     * 刷新某个附件文件
     */
    public void refreshMaterialStatus(TaskMaterialData data) {
        if (data != null && dataList != null && dataList.size() > 0) {

            // Finds the row by edm file id, copies the update into it and rebinds only that row,
            // which redraws progress, status text, size and thumbnail.
            int position = getCurrentPosition(data.getEdmFileId());
            Log.d("refreshRelativeTask refreshTextStatusMaterial position" + position + "datas.size = " + dataList.size() + "data.materialStatus = " + data.getMaterialStatus() + "data.getper" + data.getLoadPercentInt()+ "   " + data.getEdmFileId() + "   ");
            if (position != -1) {
                replaceMaterialData(dataList.get(position), data);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * 刷新附件缩略图
     */
    public void refreshFileThumbnailStatus(TaskMaterialData data) {
        if (data != null && dataList != null && dataList.size() > 0) {

            // Same lookup as refreshMaterialStatus, but it copies through
            // replaceMaterialThumbnailData so the row's status fields survive.
            int position = getCurrentPosition(data.getEdmFileId());
            Log.d("refreshRelativeTask refreshFileThumbnailStatus position" + position + "datas.size = " + dataList.size() + "data.materialStatus = " + data.getMaterialStatus() + "data.getper" + data.getLoadPercentInt()+ "   " + data.getEdmFileId() + "   ");
            if (position != -1) {
                replaceMaterialThumbnailData(dataList.get(position), data);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * 刷新某个附件item
     */
    public void refreshTextStatusMaterial(TaskMaterialData data) {
        if (data != null && dataList != null && dataList.size() > 0) {

            // Uses list equality and changes no data; it only rebinds the row so that edits
            // already made to the item become visible.
            int position = dataList.indexOf(data);
            Log.d("refreshTextStatusMaterial position" + position + "datas.size = " + dataList.size());
            if (position != -1) {
                Log.d("refreshTextStatusMaterial position : " + position +data.getMaterialName());
                notifyItemChanged(position);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public ViewHolder createCustomViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; passing parent
        // still gives the inflated root its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.prj_task_file_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bindCustomViewHolder(ViewHolder holder, int position) {

        //给最后一个附件设置非显示分隔销
        if(dataList.size() > 0 && position > 0 && position == dataList.size() -1){
            dataList.get(position).setLastOne(true);
        }
        else if(position < dataList.size()){
            dataList.get(position).setLastOne(false);
        }

        // Must come after the flag update, because bindData reads isLastOne to hide or show the
        // divider.
        holder.bindData(position);
    }

    @Override
    public int getCustomViewType(int position) {
        return 0;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Fills the shared popupMenu with the items and anchors it to v. The click handler reads
     * dataList at the position captured when the menu was built and hands that row's data to
     * onPopupMenuItemSelectedListener, which must be set before any item is chosen.
     */
    private void showPopuWindow(View v, final int position,List<MenuItem> menuItems, int xoff) {

        int menuHeight = 0;
        // Exactly two items give a height of 2 * 190 = 380; one, three or four items pass 0 to
        // setHeight.
        if(POPUP_MENU_ITEM_SIZE_MAX == menuItems.size()){
            menuHeight = 2 * 190;
        }

        popupMenu.setHeight(menuHeight)
                .setWidth(POPUP_MENU_WIDTH)
                .showIcon(false)
                .dimBackground(true)
                .needAnimationStyle(false)
                .addMenuList(menuItems)
                .setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(MenuItem menuItem, int menuItemPos) {
                        onPopupMenuItemSelectedListener.onPopupMenuItemSelected(menuItem, dataList.get(position));
                    }
                })
                .showAsDropDown(v, xoff, POPUP_MENU_Y_OFFSET);
    }

    public interface OnPopupMenuItemSelectedListener {
        void onPopupMenuItemSelected(MenuItem menuItem, TaskMaterialData data);
    }

    public interface OnScrollToPositionListener {
        void onScrollToPosition(int position);
    }

    /**
     * Looks up the row's child views once per inflated layout. data holds the item most recently
     * bound, so the listeners report whatever row the recycled holder shows now.
     */
    protected class ViewHolder extends BaseHolder {
        private View view;
        private View rootLayout;
        private View leftLayout;
        private View rightLayout;
        private IconTextView videoIcon;
        private ImageView fileThumbnailIv;
        private TextView fileNameTv;
        private TextView fileLocationTv;
        private ProgressBar fileProgressPb;
        private View topGapOfProgressBar;
        private LinearLayout fileStatusLinearLayout;
        private TextView approveRejectIconTv;
        private View gapBetweenFileStatus;
        private TextView fileStatusTv;
        private TextView fileTotalSizeTv;
        private View itemDividerView;
        private TaskMaterialData data;

        protected ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            rootLayout = view.findViewById(R.id.root_layout);

            leftLayout = view.findViewById(R.id.left_layout_image);
            rightLayout = view.findViewById(R.id.right_layout_control);
            videoIcon = (IconTextView) view.findViewById(R.id.icon_video);
            fileThumbnailIv = (ImageView) view.findViewById(R.id.iv_file_thumbnail);
            fileNameTv = (TextView) view.findViewById(R.id.tv_file_name);
            fileLocationTv = (TextView) view.findViewById(R.id.tv_file_location_info);
            fileProgressPb = (ProgressBar) view.findViewById(R.id.pb_file_progress);
            topGapOfProgressBar = view.findViewById(R.id.gap_top_of_progress_bar);
            fileStatusLinearLayout = (LinearLayout) view.findViewById(R.id.ll_show_status);
            approveRejectIconTv = (TextView) view.findViewById(R.id.approve_reject_tv);
            gapBetweenFileStatus = view.findViewById(R.id.gap_between_status);
            fileStatusTv = (TextView) view.findViewById(R.id.tv_file_status);
            fileTotalSizeTv = (TextView) view.findViewById(R.id.tv_file_total_size);
            itemDividerView = view.findViewById(R.id.item_divider);
        }


        public void bindData(final int position) {

            // Listeners are recreated on each bind and read data and getAdapterPosition() at click
            // time, not the position argument, so they follow the row if items shift.
            data = dataList.get(position);

            leftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onViewClickListener != null) {
                        onViewClickListener.onItemViewClick(leftLayout, getAdapterPosition(), data);
                    }
                }
            });

            // Passes the pressed area, leftLayout or rightLayout, as the clicked view, so the
            // listener can tell the image area from the control area.
            leftLayout.setOnClickListener(new OnNoDoubleClickEvent(300L) {
                @Override
                public void singleClick(View v) {
                    if (onViewClickListener != null) {
                        onViewClickListener.onItemViewClick(leftLayout, getAdapterPosition(), data);
                    }
                }
            });

            rightLayout.setOnClickListener(new OnNoDoubleClickEvent(300L) {
                @Override
                public void singleClick(View v) {
                    if (onViewClickListener != null) {
                        onViewClickListener.onItemViewClick(rightLayout, getAdapterPosition(), data);
                    }
                }
            });

            // Returns true so a long press on the row outside the two areas is consumed and opens
            // no menu.
            rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Log.d("666, rootLayout, onLongClick ");
                    return true;
                }
            });


            // A long press on either area opens the menu for the row's current adapter position
            // and for the pressed view, which decides the menu's x offset.
            leftLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showPopupMenu(v, getAdapterPosition());
                    return true;
                }
            });

            rightLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showPopupMenu(v, getAdapterPosition());
                    return true;
                }
            });


            if (data != null) {

                if (data.isLastOne()) {
                    itemDividerView.setVisibility(View.GONE);
                } else {
                    itemDividerView.setVisibility(View.VISIBLE);
                }

                //设置缩略图
                if (!TextUtils.isEmpty(data.getThumbnailFilePath()) && FileUtils.isFileSuffixHaveThumbnail(data.getFileSuffix())) {
                    File thumbnailFile = new File(data.getThumbnailFilePath());
                    Log.d("luo thumbnail path=" + data.getThumbnailFilePath() + ",suffix=" + data.getFileSuffix() + ",updownTag=" + data.getUpDownloadTag() + "===" + data.isSetThumbnail());

                    Glide.clear(fileThumbnailIv);
                    // An existing local thumbnail is loaded without disk caching, scaled to 360 x
                    // 240, center-cropped and shown with no animation, with the default drawable
                    // as placeholder.
                    if (thumbnailFile.exists()) {
                        Glide.with(context)
                                .load(thumbnailFile)
                                .centerCrop()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .placeholder(R.drawable.default_file_thumbnail)
                                .override(FILE_THUMBNAIL_WIDTH, FILE_THUMBNAIL_HEIGHT)
                                .into(fileThumbnailIv);
                    } else {

                        // A missing thumbnail file is requested from DownloadService only when
                        // upDownloadTag is 0; during this bind the cleared image view gets no
                        // image.
                        if (data.getUpDownloadTag() == 0) {
                            DownloadService.intentThumbnailDownload(context, data.getEdmFileId(), data);
                        }
                    }

                } else {//固定缺省的缩略图
                    fileThumbnailIv.setImageResource(R.drawable.default_file_thumbnail);
                }

                // For mp4 files, an existing local file at getFilePath is loaded into the same
                // image view at the same size, which replaces any thumbnail request above. The
                // video icon shows for every mp4 row, even without a local file.
                if (data.getFileSuffix().equalsIgnoreCase("mp4")) {

                    if(!TextUtils.isEmpty(data.getFilePath())){
                        Log.d("luo mp4 file path=" + data.getFilePath());
                        File videoThumbFile = new File(data.getFilePath());
                        if (videoThumbFile.exists()) {
                            Glide.with(context)
                                    .load(videoThumbFile)
                                    .centerCrop()
                                    .dontAnimate()
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .placeholder(R.drawable.default_file_thumbnail)
                                    .override(FILE_THUMBNAIL_WIDTH, FILE_THUMBNAIL_HEIGHT)
                                    .into(fileThumbnailIv);
                        }
                    }
                    videoIcon.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the icon's space in the layout, unlike GONE.
                    videoIcon.setVisibility(View.INVISIBLE);
                }


                // The shown name is the material name, a dot and the suffix; for example, "report"
                // and "pdf" give "report.pdf".
                fileNameTv.setText(data.getMaterialName() + "." + data.getFileSuffix());

                //上传类型：2 本地图片，4 有效声明文件，3 web快照，其余显示上传位置
                if (data.getUploadType() == 2) {
                    fileLocationTv.setText(context.getResources().getString(R.string.setting_head_local_picture));
                } else if (data.getUploadType() == 4) {
                    fileLocationTv.setText(context.getResources().getString(R.string.type_attachment_statement_file));
                } else if (data.getUploadType() == 3) {
                    fileLocationTv.setText(context.getResources().getString(R.string.type_web_snapshot_file));
                } else {
                    fileLocationTv.setText(data.getUploadLocation());
                }

                Log.d("luo percent=" + data.getLoadPercentInt() + ",status=" + data.getMaterialLoadStatus());
                // Material status 2 hides the progress bar and its top gap. Every other status
                // shows the bar set to getLoadPercentInt, so 45 sets progress 45.
                if (data.getMaterialStatus() == 2) {
                    fileProgressPb.setVisibility(View.GONE);
                    topGapOfProgressBar.setVisibility(View.GONE);
                } else {
                    fileProgressPb.setVisibility(View.VISIBLE);
                    topGapOfProgressBar.setVisibility(View.VISIBLE);
                    fileProgressPb.setProgress(data.getLoadPercentInt());
                }

                // Project rows never show the approval mark or its gap, whatever their approve
                // status.
                if (fromType == 1) {//项目
                    approveRejectIconTv.setVisibility(View.GONE);
                    gapBetweenFileStatus.setVisibility(View.GONE);
                } else {//任务
                    // With a null approve status, the mark and gap are hidden.
                    if (data.getApproveStatus() != null) {
                        // Only "0" and "1" show a mark: "0" the approve label in green and "1" the
                        // reject label in red. Any other value hides the mark and its gap. The
                        // result is also stored on the item through setShowApproveOrRejectStatus.
                        boolean isNeedShowApproveStatus=false;
                        if (data.getApproveStatus() != null && ( data.getApproveStatus().equals("0") ||  data.getApproveStatus().equals("1"))) {
                            isNeedShowApproveStatus=true;
                        }
                        data.setShowApproveOrRejectStatus(isNeedShowApproveStatus);
                        int approveStatus = Integer.parseInt(data.getApproveStatus());
                        Log.d("luo isShowApproveOrRejectStatus=" + data.isShowApproveOrRejectStatus()+"approveStatus="+approveStatus);
                        if (data.isShowApproveOrRejectStatus()) {
                            approveRejectIconTv.setVisibility(View.VISIBLE);
                            gapBetweenFileStatus.setVisibility(View.VISIBLE);
                            if (approveStatus == 0) {
                                approveRejectIconTv.setText(context.getResources().getString(R.string.task_attachment_file_approve));
                                approveRejectIconTv.setTextColor(context.getResources().getColor(R.color.data_download_green));
                                approveRejectIconTv.setBackground(context.getResources().getDrawable(R.drawable.file_status_approve_bg));
                            } else if (approveStatus == 1) {
                                approveRejectIconTv.setText(context.getResources().getString(R.string.task_attachment_file_reject));
                                approveRejectIconTv.setTextColor(context.getResources().getColor(R.color.background_red));
                                approveRejectIconTv.setBackground(context.getResources().getDrawable(R.drawable.file_status_reject_bg));
                            }
                        } else {
                            approveRejectIconTv.setVisibility(View.GONE);
                            gapBetweenFileStatus.setVisibility(View.GONE);
                        }
                    } else {
                        approveRejectIconTv.setVisibility(View.GONE);
                        gapBetweenFileStatus.setVisibility(View.GONE);
                    }
                }

                // Status text and its color come from two separate fields; see showFileStatus.
                showFileStatus(fileStatusTv, data);
                fileTotalSizeTv.setText(data.getShowSizeMb());
            }
        }


        /**
         * Statuses 0, 2, 3, 7, 8 and 12 use the forum_type_tex color, and 1, 4, 6, 9 and 10 the
         * blue status color. Other values leave whatever color this TextView last had. The text
         * always comes from getMaterialLoadStatus.
         */
        private void showFileStatus(TextView fileStatusTv, TaskMaterialData data) {
            Log.d("555, status=" + data.getMaterialStatus() + ",str=" + data.getMaterialLoadStatus());
            //按附件状态设置状态文字颜色
            switch (data.getMaterialStatus()) {
                case 0:
                case 2:
                case 3:
                case 7:
                case 8:
                case 12:
                    fileStatusTv.setTextColor(context.getResources().getColor(R.color.forum_type_tex));
                    break;
                case 1:
                case 4:
                case 6:
                case 9:
                case 10:
                    fileStatusTv.setTextColor(context.getResources().getColor(R.color.file_status_color_blue));
                    break;
                default:
                    break;
            }
            fileStatusTv.setText(data.getMaterialLoadStatus());
        }

        private void showPopupMenu(View v, int pos) {
            // The cast means the adapter's context must be an Activity; the new menu is stored in
            // the popupMenu field for showPopuWindow to use.
            popupMenu = new PopupMenu((Activity) context);
            List<MenuItem> menuItems = new ArrayList<>(15);
            // pos comes from getAdapterPosition at press time and must be a valid index into
            // dataList.
            TaskMaterialData data = dataList.get(pos);
            if (data != null) {
                Log.d("luo, pos=" + pos + ",upDownTag=" + data.getUpDownloadTag());
                //项目文件 权限控制
                boolean isCanEditProjectFile = false;

                // Project edit rights come from AuthorityControlUtils with the login user, the pm
                // id and the file's creator, and apply only when fromType is 1.
                if(fromType==1 && AuthorityControlUtils.isCanEditProjectFile(loginUserId, pmId, data.getCreatedBy())){
                    isCanEditProjectFile=true;
                }

                //任务文件 权限控制
                boolean isCanEditTaskFile = false;
                // Task edit rights also take the task creator and whether the user is the current
                // handler, and apply only when fromType is 2.
                if(fromType==2 && AuthorityControlUtils.isCanEditTaskAttachmentsDeleteRename(loginUserId, pmId, taskCreaterBy, data.getCreatedBy(), isCurrentHandler)){
                    isCanEditTaskFile=true;
                }

                boolean isCanEditFile = false;
                // Each flag can only be true for its own fromType, so either one alone makes
                // isCanEditFile true.
                if (isCanEditProjectFile || isCanEditTaskFile) {
                    if (fromType == 1) {   //项目文件
                        isCanEditFile = true;
                    } else if (fromType == 2) {
                        //任务文件
                        isCanEditFile = true;
                    }
                }

                //账号同步记录文件的默认无任何操作权限(只能查看)
                boolean isAccountTask = false;
                // For task files, uploadType 4 blocks rename and delete through
                // isShowRenameDeleteMenuItem; project rows with authority 1 still get them.
                if(data.getUploadType() == 4){
                    isAccountTask = true;
                }
                Log.d("luo, isCanEditProjectFile=" + isCanEditProjectFile+",isCanEditTaskFile="+isCanEditTaskFile + ",isAccountTask=" + isAccountTask);

                //只有任务状态为3或4才可以签收文件
                boolean isCorrectTaskStatus=false;
                if(taskStatus==3 || taskStatus==4){
                    isCorrectTaskStatus=true;
                }

                // Approve and reject items need both isCanExamine and a task status of 3 or 4; for
                // example, status 2 hides them even for a user who can examine.
                boolean isCanShowPassRejectMenuItem=false;
                if(isCanExamine && isCorrectTaskStatus){
                    isCanShowPassRejectMenuItem=true;
                }

                Log.d("luo, isCorrectTaskStatus=" + isCorrectTaskStatus +",isCanExamine="+isCanExamine+",taskStatus="+taskStatus);

                //文件签收
                if (2 == fromType && data.getApproveStatus() != null && isCanShowPassRejectMenuItem && data.getUpDownloadTag() == 0) {
                    if (data.getApproveStatus().equals("0")) {//0是通过，1是拒绝
                        menuItems.add(new MenuItem(65538, context.getResources().getString(R.string.task_attachment_file_reject)));
                    } else if (data.getApproveStatus().equals("1")) {
                        menuItems.add(new MenuItem(65537, context.getResources().getString(R.string.task_attachment_file_approve)));
                    } else {
                        menuItems.add(new MenuItem(65537, context.getResources().getString(R.string.task_attachment_file_approve)));
                        menuItems.add(new MenuItem(65538, context.getResources().getString(R.string.task_attachment_file_reject)));
                    }
                }

                boolean isShowEditOption = false;
                // && binds tighter than ||, so there are two separate alternatives. Project files
                // need only authority 1, and isCanEditProjectFile is not consulted there. Task
                // files need authority 3 plus isShowRenameDeleteMenuItem.
                if (fromType == 1 && authority == 1
                        || fromType == 2 && isShowRenameDeleteMenuItem(isCanEditFile, isAccountTask) && authority == 3) {
                    isShowEditOption = true;
                }

                if (isShowEditOption) {
                    //重命名
                    if (data.getUpDownloadTag() == 0) {
                        menuItems.add(new MenuItem(65539, context.getResources().getString(R.string.task_attachment_file_rename)));
                    }
                    //删除
                    menuItems.add(new MenuItem(65540, context.getResources().getString(R.string.task_attachment_file_invalidate)));
                }


                int xoff = 0;
                // Any anchor other than the two areas keeps an x offset of 0.
                if (v.getId() == R.id.left_layout_image) {
                    xoff = POPUP_MENU_LEFT_X_OFFSET;
                } else if (v.getId() == R.id.right_layout_control) {
                    xoff = POPUP_MENU_RIGHT_X_OFFSET;
                }

                int dataSize = menuItems.size();
                // With no items no menu is shown. The toast says either that account-record files
                // are view-only or that the user lacks permission, chosen by isAccountTask.
                if (dataSize > 0) {
                    showPopuWindow(v, pos, menuItems, xoff);
                } else {
                    if (isAccountTask) {
                        ToastUtils.show(context, context.getResources().getString(R.string.account_task_mark_str), true);
                    } else {
                        ToastUtils.show(context, context.getResources().getString(R.string.file_no_quanxina_editext), true);
                    }
                }
            }
        }

        /**
         * Returns false for account-record files whatever isCanEditFile says, and otherwise
         * returns isCanEditFile; for example, (true, true) gives false and (true, false) gives
         * true.
         */
        private boolean isShowRenameDeleteMenuItem(boolean isCanEditFile, boolean isAccountTask) {
            boolean isNeedShowRenameDeleteMenuItem = false;
            Log.d("luo isCanEditFile = " + isCanEditFile + ",isAccountTask = " + isAccountTask + ",isNeedShowRenameDeleteMenuItem = " + isNeedShowRenameDeleteMenuItem);

            if (isAccountTask) { //账号同步记录默认无权限
                isNeedShowRenameDeleteMenuItem = false;
            } else {
                if (isCanEditFile) {
                    isNeedShowRenameDeleteMenuItem = true;
                } else {
                    isNeedShowRenameDeleteMenuItem = false;
                }
            }

            return isNeedShowRenameDeleteMenuItem;
        }
    }
}

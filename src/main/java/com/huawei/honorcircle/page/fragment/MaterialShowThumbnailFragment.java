/*
 * Lets the user pick local JPEG/PNG images and MP4 videos for upload. queryLocalDate reads both
 * from MediaStore on a worker thread and merges them newest-first into the grid's
 * MaterialPhotoAdapter. On the first run it also groups them into per-directory Folder entries for
 * a popup list, and picking one of those narrows the grid to that folder. The adapter gets this
 * fragment as its listener, and photoNumber keeps pathsList, the upload label and the preview
 * label in step with the selection. The top-bar upload button hands pathsList back through
 * setBackBundle, and the preview button opens MaterialBigPictureFragment, whose result returns
 * through onBackResume.
 */
package com.huawei.honorcircle.page.fragment;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.page.adapter.MaterialPhotoAdapter;
import com.huawei.honorcircle.page.adapter.PhotoFolderAdapter;
import com.huawei.honorcircle.page.model.entity.AbstractModel;
import com.huawei.honorcircle.page.model.entity.Folder;
import com.huawei.honorcircle.page.model.entity.ImageModel;
import com.huawei.honorcircle.page.model.entity.VideoModel;
import com.huawei.honorcircle.util.AndroidPermissions;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.util.FileUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.immc.honor.R;
import com.huawei.multi.image.selector.utils.ScreenUtils;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 选择图片或者视频的fragment
 */
public class MaterialShowThumbnailFragment extends BaseFragment implements MaterialPhotoAdapter.SetOnPhotoNumberListener,
        View.OnClickListener, MainActivity.OnFragmentBakeKeyLinersener {

    /**
     * 2147483648 is 2^31 bytes, that is 2 GiB.
     */
    public static final long MAX_UPLOAD_FILE_SIZE = 2147483648L;
    /**
     * Cast to MainActivity in several places, so the constructor argument has to be that activity.
     */
    private Context context;
    private View parentView;
    // 显示已选中的文件
    private Button tupload_text;
    private RelativeLayout showAblumInforButton;
    // 图片预览！
    private RelativeLayout uploadAlbum;
    private GridView showthumbnail;
    /**
     * Holds the current selection; photoNumber replaces it with the adapter's list, and it is sent
     * to both the preview fragment and the upload result.
     */
    private ArrayList<AbstractModel> pathsList;
    // 缩略图列表的适配器
    private MaterialPhotoAdapter photoAdapter;
    // 现在是第几张图
    private int currentPosition;
    // 遮罩灰色图层
    private View mask;
    private Button mCategoryText;
    private ListPopupWindow mFolderPopupWindow;
    private PhotoFolderAdapter mFolderAdapter;
    /**
     * Filled only while isFolderInit is false, so it reflects the first query; later queries reuse
     * it as it is.
     */
    private ArrayList<Folder> mResultFolder = new ArrayList<>(15);
    // 每张图片路径对应的选中状态
    private Map<AbstractModel, Boolean> folderMapSelect = new HashMap<>(15);
    /**
     * The queries and cursor reads refer to columns by index: 0 path, 1 display name, 2 date added
     * (sort key), 3 MIME type (filter), 4 size (must be above zero), so reordering this array
     * changes their meaning.
     */
    private final String[] PROJECTION = new String[] {
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns._ID,
    };
    /**
     * Set on the main thread once the first result is posted; afterwards queries skip folder
     * building, so choosing "all" again does not duplicate folders.
     */
    private boolean isFolderInit;
    /**
     * Used to debounce the category button against the popup's own dismissal, see the check in its
     * click listener.
     */
    private long dismissTime, showListenerTime;
    private BaseDialog tipsDialog;

    public MaterialShowThumbnailFragment(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(SCTFragmentActivity activity) {
        // The permission check only shows a tip; initData still runs the MediaStore query whether
        // or not access was granted.
        super.onAttach(activity);
        // 判断时候有权限
        boolean permission = AndroidPermissions.checkReadStoragePermission(activity);
        if (!permission) {
            String tips = getResources().getString(R.string.storage_permission_tips);
            showTipsDialog(tips);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initView() {
        // parentView comes from onCreateView, so the views can only be looked up after that has
        // run.
        showthumbnail = (GridView) parentView.findViewById(R.id.showthumbnail);
        mask = parentView.findViewById(R.id.picture_grid_mask);

        uploadAlbum = (RelativeLayout) parentView.findViewById(R.id.material_up_loade);
        tupload_text = (Button) parentView.findViewById(R.id.upload_text);
        showAblumInforButton = (RelativeLayout) parentView.findViewById(R.id.bottomshowphotos);
        mCategoryText = (Button) parentView.findViewById(R.id.photo_category_btn);
        ((MainActivity) context).setOnFragmentBackKeyLinersener(this);
    }

    @Override
    public void initData() {
        // Starts empty so the upload button and preview check see no selection until photoNumber
        // supplies one.
        pathsList = new ArrayList<>(15);
        tupload_text.setEnabled(false);

        // 左边顶头图和右上角说明文字
        mCommonTopBar.setLeftTextView(2, getResources()
                .getString(R.string.forum_ablum_name), getResources().getColor(com.lantavel.view.R.color.white),
                R.dimen.defualt_textsize_min);

        mCommonTopBar.setRightTextView(0, getResources().getString(R.string.upload),
                getResources().getColor(R.color.item_text_color_gray), R.dimen.defualt_textsize_2);
        // 查询出所以的文件列表
        queryLocalDate();
        photoAdapter = new MaterialPhotoAdapter(getActivity(), pathsList, this);
        showthumbnail.setAdapter(photoAdapter);
        // 展示文件列表的适配器！
        mFolderAdapter = new PhotoFolderAdapter(getActivity());

    }

    @Override
    public void initListener() {
        // mCommonTopBar图片上传！点击图标返回上一级
        mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                getManager().back();

            }
        });
        // 点击标题返回上一层
        mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 清除图片的缓存
                ImageLoader.getInstance().clearDiskCache();
                ImageLoader.getInstance().clearMemoryCache();
                getManager().back();

            }
        });

        mCommonTopBar.setRightOnClickListener(new View.OnClickListener() {

            /**
             * upload
             */
            @Override
            public void onClick(View v) {
                // Nothing happens with an empty selection; otherwise the list goes back to the
                // caller under the key "pathsList".
                if (pathsList.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pathsList", pathsList);
                    setBackBundle(bundle);
                    getManager().back();
                }
            }
        });

        // 跳到预览界面！点击显示大图
        uploadAlbum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the whole selection with currentPosition as the starting page; the result
                // comes back through onBackResume.
                if (pathsList.size() > 0) {
                    MaterialBigPictureFragment materialBigPictureFragment = new MaterialBigPictureFragment(pathsList,
                            null, context, currentPosition, pathsList, 1);
                    ((MainActivity) context).replaceFragment(materialBigPictureFragment, "bigPicFragment");
                }
            }
        });
        mCategoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded for the 500 ms comparison below.
                showListenerTime = System.currentTimeMillis();
                Log.e("mFolderPopupWindow-------showListenerTime:---" + showListenerTime);
                // 第一次新建弹框
                if (mFolderPopupWindow == null) {
                    // The popup is built lazily on first tap, so mFolderPopupWindow can be null
                    // until then.
                    createPopupFolderList();
                }

                // The popup is non-modal, so a tap on this button can first dismiss it through
                // onDismiss. A click within 500 ms of that dismissal is ignored so the popup does
                // not reopen at once; for example, a dismissal at 1000 ms and a click at 1120 ms
                // gives 120, and nothing happens.
                if (showListenerTime - dismissTime >= 500) {
                    if (mFolderPopupWindow.isShowing()) {
                        mask.setVisibility(View.GONE);
                        mFolderPopupWindow.dismiss();
                    } else {
                        mFolderPopupWindow.show();
                        mask.setVisibility(View.VISIBLE);
                        // 默认选择当前选择的上一个，当目录很多时，直接定位到已选中的条目
                        int index = mFolderAdapter.getSelectIndex();
                        // Scrolls to the entry before the selected one so it stays visible with
                        // one row of context: index 5 scrolls to 4, while index 0 stays 0.
                        index = index == 0 ? index : index - 1;
                        mFolderPopupWindow.getListView().setSelection(index);
                    }
                }
            }
        });
    }

    /**
     * 点击所有图片的按钮弹框
     */
    private void createPopupFolderList() {
        // The popup spans the full screen width and three quarters of its height, e.g. 1920 px
        // tall gives 1440.
        Point point = ScreenUtils.getScreenSize(getActivity());
        int width = point.x;
        int height = (int) (point.y * 0.75f);
        // 展示列表的弹框
        mFolderPopupWindow = new ListPopupWindow(getActivity());
        mFolderPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mFolderPopupWindow.setAdapter(mFolderAdapter);
        mFolderPopupWindow.setContentWidth(width);
        mFolderPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        mFolderPopupWindow.setWidth(width);
        mFolderPopupWindow.setHeight(height);
        mFolderPopupWindow.setAnchorView(showAblumInforButton);
        mFolderPopupWindow.setModal(false);
        mFolderPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int i, long l) {
                // The highlight changes at once, while the grid update waits 100 ms, after the
                // dismissal has been posted.
                mFolderAdapter.setSelectIndex(i);
                // 弹窗消失后更新选择状态！
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFolderPopupWindow.dismiss();
                        mask.setVisibility(View.GONE);
                        // Position 0 is handled as "all": it re-runs the full query, which resets
                        // the grid with a null selection map.
                        if (i == 0) {
                            queryLocalDate();
                            mCategoryText.setText(R.string.mcloud_im_folder_all);
                        } else {
                            // 点击列表展示当前的资源文件夹！
                            Folder folder = (Folder) adapterView.getAdapter().getItem(i);
                            if (folder != null) {
                                // Before narrowing the grid, each selected model that belongs to
                                // this folder is marked true so the folder view shows it as
                                // checked.
                                if (pathsList.size() > 0) {
                                    int length = pathsList.size();
                                    for (int j = 0; j < length; j++) {
                                        if (folder.imageModels.contains(pathsList.get(j))) {
                                            folderMapSelect.put(pathsList.get(j), true);
                                        }
                                    }
                                }
                                // A folder counts as video only when its name equals the video
                                // label that getVideoFolderFile assigns; an image directory with
                                // that exact name would match too.
                                if (getActivity().getResources().getString(R.string.mcloud_im_video)
                                        .equalsIgnoreCase(folder.name)) {
                                    photoAdapter.setData(true, folder.imageModels, folderMapSelect);
                                } else {
                                    photoAdapter.setData(false, folder.imageModels, folderMapSelect);
                                }
                                mCategoryText.setText(folder.name);
                            }
                        }
                        // Brings the grid back to the top after its data is replaced.
                        showthumbnail.smoothScrollToPosition(0);
                    }
                }, 100);

            }
        });
        mFolderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mask.setVisibility(View.GONE);
                // Read by the category button listener to ignore a click that comes right after
                // this dismissal.
                dismissTime = System.currentTimeMillis();
                Log.e("mFolderPopupWindow-------dismissTime:---" + dismissTime);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        parentView = inflater.inflate(R.layout.material_show_thumbnail_photo_layout, null);
        return parentView;
    }

    @Override
    public void photoNumber(ArrayList<AbstractModel> paths, int mDefaultCount, int currentPosition) {
        // The adapter's list is stored directly and then sorted in place, so both sides see the
        // same order.
        pathsList = paths;
        if (paths.size() > 0) {
            // 按照位置排序
            sortModelByPosition(paths);
            tupload_text.setEnabled(true);
            this.currentPosition = currentPosition;
            // The limit shown is the fixed 9; with 3 selected the top bar reads upload(3/9) and
            // the bottom button preview(3).
            String content = String.format(Locale.CHINA, "%s(%d/%d)", getResources().getString(R.string.upload),
                    pathsList.size(), 9);

            mCommonTopBar.setRightTextView(0, content, getResources().getColor(com.lantavel.view.R.color.white),
                    R.dimen.defualt_textsize_2);

            String contentPreview = String.format(Locale.CHINA, "%s(%d)",
                    getResources().getString(R.string.picture_preview), pathsList.size());
            tupload_text.setText(contentPreview);
        } else {
            tupload_text.setEnabled(false);
            mCommonTopBar.setRightTextView(0, getResources().getString(R.string.upload),
                    getResources().getColor(R.color.item_text_color_gray), R.dimen.defualt_textsize_2);
            tupload_text.setText(getResources().getString(R.string.picture_preview));
        }
    }

    @Override
    public void onBackResume(int code, Bundle data) {
        super.onBackResume(code, data);
        if (data != null) {
            // The preview fragment returns its final selection under "selectDataList", and the
            // adapter resyncs its checkmarks from it.
            ArrayList<AbstractModel> data1 = (ArrayList<AbstractModel>) data.getSerializable("selectDataList");
            if (data1 != null) {
                photoAdapter.setSelectedPic(data1);
            }
        }
    }

    /**
     * 查询出本地所有的图片和视频并加载到适配器里
     */
    private void queryLocalDate() {
        // Each call creates a new cached pool for this single task.
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                Cursor mCursor = null;
                Cursor mVideoCursor = null;
                try {
                    final ArrayList<AbstractModel> models = new ArrayList<>(15);
                    mCursor = context.getContentResolver()
                            .query(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    PROJECTION,
                                    PROJECTION[4] + ">0 AND (" + PROJECTION[3] + "=? OR " + PROJECTION[3] + "=?) ",
                                    new String[] { "image/jpeg", "image/png" }, PROJECTION[2] + " DESC");
                    if (mCursor != null && mCursor.getCount() > 0) {
                        while (mCursor.moveToNext()) {
                            String path = mCursor.getString(mCursor.getColumnIndexOrThrow(PROJECTION[0]));
                            String title = mCursor.getString(mCursor.getColumnIndexOrThrow(PROJECTION[1]));
                            long dateTime = mCursor.getLong(mCursor.getColumnIndexOrThrow(PROJECTION[2]));
                            // Rows whose files no longer exist on disk are skipped, so stale
                            // MediaStore entries never reach the grid.
                            if (FileUtils.isFileExist(path)) {
                                AbstractModel imageModel = new ImageModel(path, title, dateTime);
                                models.add(imageModel);
                                // 获取所有的文件夹！
                                if (!isFolderInit) {
                                    // Images are grouped before videos, so a directory holding
                                    // both is first created as an image folder.
                                    getImageFolderFile(path, imageModel);
                                }
                            }
                        }
                    }

                    // Only MP4 videos with a positive size are listed.
                    mVideoCursor = context
                            .getContentResolver()
                            .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    PROJECTION, PROJECTION[4] + ">0 AND " + PROJECTION[3] + "=? ",
                                    new String[] { "video/mp4"}, PROJECTION[2] + " DESC");


                    handleVideoData(mVideoCursor, models);

                    // 按照时间排序
                    sortModelByTime(models);

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // 展示全部的时候不区分文件
                            photoAdapter.setData(false, models, null);
                            if (!isFolderInit) {
                                isFolderInit = true;
                                mFolderAdapter.setData(mResultFolder);
                            }
                        }
                    });

                } finally {
                    // Both cursors are closed even if a query or read throws part way.
                    if (mCursor != null) {
                        mCursor.close();
                    }
                    if (mVideoCursor != null) {
                        mVideoCursor.close();
                    }
                }
            }
        });

    }

    /**
     * 视频文件资源
     *
     * @param mVideoCursor
     * @param models
     */
    private void handleVideoData(Cursor mVideoCursor, List<AbstractModel> models) {

        // Same as the image loop, but the video size is also read into the model.
        if (mVideoCursor != null && mVideoCursor.getCount() > 0) {
            while (mVideoCursor.moveToNext()) {
                String path = mVideoCursor.getString(mVideoCursor.getColumnIndexOrThrow(PROJECTION[0]));
                String title = mVideoCursor.getString(mVideoCursor.getColumnIndexOrThrow(PROJECTION[1]));
                long dateTime = mVideoCursor.getLong(mVideoCursor.getColumnIndexOrThrow(PROJECTION[2]));
                long size = mVideoCursor.getLong(mVideoCursor.getColumnIndexOrThrow(PROJECTION[4]));

                if (FileUtils.isFileExist(path)) {
                    VideoModel videoModel = new VideoModel(path, title, dateTime, size);
                    models.add(videoModel);

                    // 获取所有的视频文件夹！
                    if (!isFolderInit) {
                        getVideoFolderFile(path, videoModel);
                    }

                }
            }
        }
    }

    private void getImageFolderFile(String path, AbstractModel model) {

        // Folders are keyed by the parent directory's absolute path; the first model seen becomes
        // the cover, which with newest-first cursors is the newest file there.
        File folderFile = new File(path).getParentFile();
        if (folderFile != null && folderFile.exists()) {
            String fp = folderFile.getAbsolutePath();
            Folder f = getFolderByPath(fp);
            if (f == null) {
                Folder folder = new Folder();
                folder.name = folderFile.getName();
                folder.path = fp;
                folder.cover = model;
                ArrayList<AbstractModel> imageModelList = new ArrayList<>(15);
                imageModelList.add(model);
                folder.imageModels = imageModelList;
                mResultFolder.add(folder);

            } else {
                f.imageModels.add(model);
            }
        }
    }
    private void getVideoFolderFile(String path, AbstractModel model) {

        File folderFile = new File(path).getParentFile();
        if (folderFile != null && folderFile.exists()) {
            String fp = folderFile.getAbsolutePath();
            Folder f = getFolderByPath(fp);
            if (f == null) {
                Folder folder = new Folder();
                // Every video-only directory gets the same display name, while still being a
                // separate entry per path; videos in a directory that already has an image folder
                // are just appended to it.
                folder.name = getActivity().getResources().getString(R.string.mcloud_im_video);
                folder.path = fp;
                folder.cover = model;
                ArrayList<AbstractModel> imageModelList = new ArrayList<>(15);
                imageModelList.add(model);
                folder.imageModels = imageModelList;
                mResultFolder.add(folder);

            } else {
                f.imageModels.add(model);
            }
        }
    }

    /**
     * A linear scan by path, run once per listed file during the first query.
     */
    private Folder getFolderByPath(String path) {
        if (mResultFolder != null) {
            for (Folder folder : mResultFolder) {
                if (TextUtils.equals(folder.path, path)) {
                    return folder;
                }
            }
        }
        return null;
    }

    // 按照时间倒序排序
    private void sortModelByTime(ArrayList<AbstractModel> models) {
        Collections.sort(models, new Comparator<AbstractModel>() {
            @Override
            public int compare(AbstractModel o1, AbstractModel o2) {
                // Descending by time: times 100 and 300 put 300 first.
                return o1.getTime() < o2.getTime() ? 1 : (o1.getTime() > o2.getTime() ? -1 : 0);
            }
        });
    }

    // 按照位置排序
    private void sortModelByPosition(ArrayList<AbstractModel> models) {
        Collections.sort(models, new Comparator<AbstractModel>() {
            @Override
            public int compare(AbstractModel o1, AbstractModel o2) {
                // Ascending by position, with equal positions left in their current order by the
                // stable sort.
                return o1.getPosition() > o2.getPosition() ? 1 : (o1.getPosition() < o2.getPosition() ? -1 : 0);
            }
        });
    }

    @Override
    public void onResume() {
        // Registering again on each resume points back-key handling at this fragment after another
        // fragment has taken it.
        super.onResume();
        ((MainActivity) context).setOnFragmentBackKeyLinersener(this);
    }

    @Override
    public void onFragmentBakeKeyLinersener() {
        // Back first closes an open folder popup and its mask; only a second press leaves the
        // page.
        if (mFolderPopupWindow != null && mFolderPopupWindow.isShowing()) {
            mask.setVisibility(View.GONE);
            mFolderPopupWindow.dismiss();
        } else {
            getManager().back();
        }
    }

    /**
     * 提示dialog
     *
     * @param tips
     */
    private void showTipsDialog(String tips) {
        // A single-button dialog whose only action is to close itself.
        tipsDialog = new BaseDialog(getActivity());
        tipsDialog.init();
        tipsDialog.dissmissTitle();

        int dialogTextSize = (int) getResources().getDimension(R.dimen.defualt_textsize_small);
        tipsDialog.setContentText(tips, getResources().getColor(R.color.more_tint_gray),
                dialogTextSize);

        tipsDialog.setCenterButton(getResources().getString(R.string.dialog_yes), getResources()
                        .getColor(R.color.black), dialogTextSize,
                new View.OnClickListener() {

                    @Override
                    public void onClick(final View arg0) {

                        tipsDialog.dismissDialog();
                    }
                });

        tipsDialog.showDialog();
    }
}

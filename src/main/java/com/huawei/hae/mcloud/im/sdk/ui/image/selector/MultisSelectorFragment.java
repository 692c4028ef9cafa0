/*
 * Lets the user pick JPEG/PNG images and MP4 videos from the device media store in a grid, browse
 * them by folder through a popup list, take a new photo, and open previews of the selection. After
 * the activity is created, queryLocalDate runs two MediaStore queries on a background thread. It
 * turns rows for existing files into ImageModel and VideoModel objects, sorts them newest first
 * and posts them to the grid adapter on the main thread; the first pass also groups them into
 * Folder entries for the popup. Selection changes arrive through the Callback methods, which keep
 * resultList current, forward each change to the host activity and refresh the preview button.
 * Previews start with request code 1000 after ModelCacheUtils is filled, and their result either
 * finishes the host activity or reloads the grid and restores the selection.
 */
package com.huawei.hae.mcloud.im.sdk.ui.image.selector;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.sdk.ui.image.selector.adapter.ImageGridAdapter;
import com.huawei.hae.mcloud.rt.utils.PermissionUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.multi.image.selector.Callback;
import com.huawei.multi.image.selector.adapter.FolderAdapter;
import com.huawei.multi.image.selector.bean.AbstractModel;
import com.huawei.multi.image.selector.bean.Folder;
import com.huawei.multi.image.selector.bean.ImageModel;
import com.huawei.multi.image.selector.bean.VideoModel;
import com.huawei.multi.image.selector.utils.FileUtils;
import com.huawei.multi.image.selector.utils.ModelCacheUtils;
import com.huawei.multi.image.selector.utils.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Implements Callback so that this fragment can be handed to ImageGridAdapter as its callback
 * argument in onViewCreated. The host activity must implement Callback too, which onAttach
 * enforces.
 */
public class MultisSelectorFragment extends Fragment implements Callback {

    // 结果数据
    private ArrayList<AbstractModel> resultList = new ArrayList<>();
    // 文件夹数据
    private ArrayList<Folder> mResultFolder = new ArrayList<>();

    /**
     * Replaced wholesale by onSelectedImageRest. It is passed to ModelCacheUtils together with
     * resultList each time a preview screen starts.
     */
    private List<AbstractModel> originalLists = new ArrayList<>();

    private GridView mGridView;
    /**
     * Overlay over the grid that is visible only while the folder popup is open; every dismiss
     * path hides it again.
     */
    private View mask;
    private Button mPreviewBtn;
    /**
     * Host activity, set in onAttach. Each selection change is forwarded to it after resultList is
     * updated.
     */
    private Callback mCallback;

    private ImageGridAdapter mImageAdapter;
    private FolderAdapter mFolderAdapter;

    /**
     * Created lazily on the first tap of the category text, so it is null until then.
     */
    private ListPopupWindow mFolderPopupWindow;

    private TextView mCategoryText;
    private View mPopupAnchorView;

    /**
     * Request code for the camera capture intent. Preview screens use 1000 and the camera
     * permission request uses 1003, so onActivityResult and the permission listener can tell the
     * flows apart.
     */
    private static final int REQUEST_CAMERA = 100;
    /**
     * File the camera app writes the photo to. It is saved in onSaveInstanceState and restored in
     * onViewStateRestored, so the REQUEST_CAMERA result can still find it if the fragment is
     * recreated while the camera app is in front.
     */
    private File mTmpFile;
    private static final String KEY_TEMP_FILE = "key_temp_file";

    /**
     * Together with dismissTime, this field lets the category click handler ignore taps that
     * arrive within 500 ms of the popup being dismissed.
     */
    private long showListenerTime;
    private long dismissTime;

    //是否初始化文件夹
    private boolean isFolderInit;

    /**
     * Only inflates the layout; every view is looked up and wired in onViewCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_multis_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created with an arguments Bundle; getInt yields 0 when
        // max_select_count is absent.
        int mDesireImageCount = getArguments().getInt("max_select_count");
        mImageAdapter = new ImageGridAdapter(getActivity(), 3, this, mDesireImageCount);
        mPopupAnchorView = view.findViewById(R.id.footer);

        mCategoryText = (TextView) view.findViewById(R.id.category_btn);
        mCategoryText.setText(R.string.im_image_video);
        mask = view.findViewById(R.id.grid_mask);
        mCategoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListenerTime = System.currentTimeMillis();
                if (mFolderPopupWindow == null) {
                    createPopupFolderList();
                }
                // Example: the popup is dismissed at t=10000 and the text is tapped at t=10300.
                // The gap of 300 is below 500, so the tap neither reopens nor re-closes the popup.
                if(showListenerTime - dismissTime >=500) {
                    if (mFolderPopupWindow.isShowing()) {
                        mask.setVisibility(View.GONE);
                        mFolderPopupWindow.dismiss();
                    } else {
                        mFolderPopupWindow.show();
                        mask.setVisibility(View.VISIBLE);
                        // The list scrolls so the row above the selected folder is at the top,
                        // giving context. For example, selected row 4 gives setSelection(3), while
                        // row 0 stays 0.
                        int index = mFolderAdapter.getSelectIndex();
                        if (index != 0) {
                            index--;
                        }
                        mFolderPopupWindow.getListView().setSelection(index);
                    }
                }
            }
        });

        mPreviewBtn = (Button) view.findViewById(com.huawei.multi.image.selector.R.id.preview);
        // resultList is still empty here, so the button starts disabled with the plain preview
        // label.
        changePreViewStatus();
        mPreviewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 previews only the current selection; getCommonImagePreIntent caches an
                // empty display list for it.
                Intent intent = getCommonImagePreIntent();
                intent.putExtra("preview_mode", 1);
                startActivityForResult(intent, 1000);
            }
        });

        mGridView = (GridView) view.findViewById(com.huawei.multi.image.selector.R.id.grid);
        mGridView.setAdapter(mImageAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside video mode the first grid cell opens the camera, so model positions are
                // shifted by one. Tapping cell 5 opens the preview at display item 4. In video
                // mode there is no camera cell, and the cell position is used unchanged.
                if (position == 0 && !mImageAdapter.getIsShowVideo()) {
                    showCameraAction();
                } else {
                        Intent intent = new Intent(getActivity(), PhotoPreviewActivity.class);
                        intent.putExtra("picSize", mImageAdapter.getGridColumnWidth());
                        intent.putExtra("max_select_count", getArguments().getInt("max_select_count"));
                        List<AbstractModel> models = mImageAdapter.getDisplayData();
                        // The shared cache is cleared and then refilled with every displayed model
                        // plus the selection and the originals, so that PhotoPreviewActivity (mode
                        // 2) can page through the whole grid.
                        ModelCacheUtils.clearModels();
                        ModelCacheUtils.addAllModels(models,resultList,originalLists);
                        intent.putExtra("preview_mode", 2);
                        if(position > 0 && !mImageAdapter.getIsShowVideo()) {
                            intent.putExtra("current_location", position - 1);
                        } else {
                            intent.putExtra("current_location", position);
                        }
                        startActivityForResult(intent, 1000);
                }
            }
        });
        // The two true flags make the image loader pause loading both while the grid is dragged
        // and while it flings.
        mGridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        // Empty until the first query finishes, when mResultFolder is handed to it on the main
        // thread.
        mFolderAdapter = new FolderAdapter(getActivity());
    }

    /**
     * Builds the preview intent shared by the preview button and the camera result. It caches an
     * empty display list along with the selection and the originals. Callers add preview_mode and
     * start the intent with request code 1000.
     */
    private Intent getCommonImagePreIntent() {
        Intent intent = new Intent(getActivity(), PhotoPreviewActivity.class);
        intent.putExtra("picSize", mImageAdapter.getGridColumnWidth());
        intent.putExtra("max_select_count", getArguments().getInt("max_select_count"));
        ModelCacheUtils.clearModels();
        ModelCacheUtils.addAllModels(new ArrayList<AbstractModel>(),resultList, originalLists);
        return intent;
    }

    /**
     * When resultList is empty, the button is disabled and shows the default label. Otherwise the
     * count is formatted into preview_with_size; for example, 3 selected models fill 3 into that
     * string.
     */
    private void changePreViewStatus() {
        if (resultList.isEmpty()) {
            mPreviewBtn.setEnabled(false);
            mPreviewBtn.setText(R.string.im_image_preview);
        } else {
            mPreviewBtn.setEnabled(true);
            String content = String.format(getResources().getString(com.huawei.multi.image.selector.R.string.preview_with_size), resultList.size());
            mPreviewBtn.setText(content);
        }
    }

    /**
     * Sizes the popup from the screen at creation time: the full width and 75% of the height. For
     * example, a 1080x1920 screen gives a 1080x1440 popup, anchored to the footer view.
     */
    private void createPopupFolderList() {
        Point point = ScreenUtils.getScreenSize(getActivity());
        int width = point.x;
        int height = (int) (point.y * (0.75f));
        mFolderPopupWindow = new ListPopupWindow(getActivity());
        mFolderPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mFolderPopupWindow.setAdapter(mFolderAdapter);
        mFolderPopupWindow.setContentWidth(width);
        mFolderPopupWindow.setAnimationStyle(R.style.mpopwindow_anim_style);
        mFolderPopupWindow.setWidth(width);
        mFolderPopupWindow.setHeight(height);
        mFolderPopupWindow.setAnchorView(mPopupAnchorView);
        mFolderPopupWindow.setModal(false);
        mFolderPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, final int i, long l) {
                // The highlighted row is updated at once. Dismissal and the grid swap run 100 ms
                // later on this thread's Handler.
                mFolderAdapter.setSelectIndex(i);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFolderPopupWindow.dismiss();
                        mask.setVisibility(View.GONE);
                        // Row 0 is the all-media entry: it reruns the full query rather than
                        // reading a Folder. Other rows are shown in video mode only when the
                        // folder name equals the mcloud_im_video string, which getVideoFolderFile
                        // gives to every video folder.
                        if (i == 0) {
                            queryLocalDate();
                            mCategoryText.setText(R.string.im_image_video);
                        } else {
                            Folder folder = (Folder) adapterView.getAdapter().getItem(i);
                            if (null != folder) {
                                String mVideoTitle = getActivity().getResources().getString(com.huawei.multi.image.selector.R.string.mcloud_im_video);
                                if(mVideoTitle.equalsIgnoreCase(folder.name)) {
                                    mImageAdapter.setData(true,folder.imageModels);
                                } else {
                                    mImageAdapter.setData(false,folder.imageModels);
                                }
                                mCategoryText.setText(folder.name);
                            }
                        }
                        // Returns the grid to its top after every folder switch.
                        mGridView.smoothScrollToPosition(0);
                    }
                }, 100);
            }
        });
        // Runs however the popup closes. It hides the mask and stamps dismissTime for the 500 ms
        // check in the category click handler.
        mFolderPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mask.setVisibility(View.GONE);
                dismissTime = System.currentTimeMillis();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_TEMP_FILE, mTmpFile);
    }

    /**
     * Restores the camera target saved in onSaveInstanceState; a null Bundle means a fresh start,
     * so the field is left alone.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            mTmpFile = (File) savedInstanceState.getSerializable(KEY_TEMP_FILE);
        }
    }

    /**
     * The first load happens here rather than in onViewCreated. Both adapters already exist by
     * now, so the posted result has somewhere to go.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        queryLocalDate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAMERA:
                // On success, the media scanner is told about the new photo so it appears in later
                // media queries. The selection is then replaced by that single photo, and the
                // preview opens in mode 3.
                if (resultCode == Activity.RESULT_OK) {
                    // notify system the image has change
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mTmpFile)));

                    // 进入图片预览页面
                    resultList.clear();
                    ImageModel imageModel = new ImageModel(mTmpFile.getAbsolutePath(),"照相图片",System.currentTimeMillis());
                    resultList.add(imageModel);

                    Intent previewIntent = getCommonImagePreIntent();
                    previewIntent.putExtra("preview_mode", 3);
                    startActivityForResult(previewIntent, 1000);
                } else {
                    // On cancel or failure, the temporary file is deleted. The field is cleared
                    // only if the delete succeeded.
                    if (mTmpFile != null && mTmpFile.exists()) {
                        boolean success = mTmpFile.delete();
                        if (success) {
                            mTmpFile = null;
                        }
                    }
                }
                break;
            case 1000:
                if(resultCode== Activity.RESULT_OK){
                    // With RESULT_OK the returned intent is read directly. If is_send is true, the
                    // whole result is passed to the host activity, which then finishes. Otherwise
                    // the grid is reloaded and the selection, as edited in the preview, is read
                    // back from ModelCacheUtils.
                    boolean isSend = data.getBooleanExtra("is_send",false);
                    if(isSend) {
                        getActivity().setResult(Activity.RESULT_OK,data);
                        getActivity().finish();
                    } else {
                        queryLocalDate();
                        //从预览界面返回结果回到选择页面
                        onSelectedImageRest(ModelCacheUtils.getSelectedDatas(),ModelCacheUtils.getOriginalLists());
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * The popup keeps the size computed from the old screen, so an open popup is dismissed here;
     * its dismiss listener hides the mask.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mFolderPopupWindow != null) {
            if (mFolderPopupWindow.isShowing()) {
                mFolderPopupWindow.dismiss();
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Without the camera permission, a request is made, and the listener field opens the camera
     * only when it is granted.
     */
    private void showCameraAction() {


        if(!PermissionUtils.checkPermission(getActivity(), Manifest.permission.CAMERA)) {
            requestCameraPermission();
        } else {
            talkCamera();
        }
    }

    /**
     * Nothing is launched unless some activity can handle image capture. A missing camera app and
     * a temporary file that could not be created each lead to a toast.
     */
    private void talkCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                mTmpFile = FileUtils.createTmpFile(getActivity());
            } catch (IOException e) {
                Log.d(e.getMessage());
                mTmpFile = null;
            }
            if (mTmpFile != null && mTmpFile.exists()) {
                Uri uri;
                // 获得FileProvider路劲
                String fileAuthority = getActivity().getPackageName() + ".fileprovider";
                LogTools.getInstance().d("MultisImageSelectorFragment","=====fileAuthoirty: " + fileAuthority);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(getActivity(), fileAuthority, mTmpFile);
                } else {
                    uri = Uri.fromFile(mTmpFile);
                }
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
            } else {
                ToastUtils.show(getActivity(), "图片错误", true);
            }
        } else {
            ToastUtils.show(getActivity(), getActivity().getResources().getString(com.huawei.multi.image.selector.R.string.msg_no_camera), true);
        }
    }

    /**
     * Appends without a duplicate check, then notifies the host and refreshes the preview button
     * count.
     */
    @Override
    public void onImageSelected(AbstractModel model) {
        resultList.add(model);
        mCallback.onImageSelected(model);
        changePreViewStatus();
    }

    @Override
    public void onImageUnselected(AbstractModel model) {
        // ArrayList.remove(Object) drops the first element equal to the model and does nothing
        // when none matches.
        resultList.remove(model);
        mCallback.onImageUnselected(model);
        changePreViewStatus();
    }

    /**
     * Replaces the originals and the selection with copies of the given lists' contents, in place.
     * The adapter and the host are updated before resultList is refilled, and the preview button
     * is refreshed last.
     */
    @Override
    public void onSelectedImageRest(List<AbstractModel> selectedUrls, List<AbstractModel> originalUrls) {
        originalLists.clear();
        originalLists.addAll(originalUrls);

        mImageAdapter.setSelectedPic(selectedUrls);
        mCallback.onSelectedImageRest(selectedUrls, originalUrls);
        resultList.clear();
        resultList.addAll(selectedUrls);
        changePreViewStatus();
    }

    /**
     * 查询媒体库所用的列：路径、名称、添加时间、类型、大小、ID
     */
    private String[] PROJECTION;

    {
        // The queries and cursor reads use these columns by position: 0 is the path, 1 the name, 2
        // the date added, 3 the MIME type, 4 the size. Reordering this array changes both the
        // selection strings and the values read.
        PROJECTION = new String[]{
                MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns._ID};
    }

    //所有图片所在的文件夹名称
    private void getImageFolderFile(String mPath, AbstractModel model) {
        // Groups by the absolute path of the parent directory, skipping files whose parent is
        // missing. A new Folder takes its name from the directory, and its first model becomes the
        // cover. The newest image is added first because the cursor is sorted by date, descending.
        File resultdir = new File(mPath).getParentFile();
        if (resultdir == null || !resultdir.exists()) {
            return;
        }
        String fp = resultdir.getAbsolutePath();
        // 遍历result files列表，检查该路径是否已存在
        Folder f = getFolderByPath(fp);
        if (f == null) {
            Folder folder = new Folder();
            folder.name = resultdir.getName();
            folder.path = fp;
            folder.cover = model;
            ArrayList<AbstractModel> imageModelList = new ArrayList<>();
            imageModelList.add(model);
            folder.imageModels = imageModelList;
            mResultFolder.add(folder);
        } else {
            f.imageModels.add(model);
        }
    }

    //所有视频所在的文件夹名称
    private void getVideoFolderFile(String mPath, AbstractModel model) {
        // Same grouping as for images, but each new folder is named with the mcloud_im_video
        // string. Images are handled before videos, so a directory holding both gets one Folder
        // under the directory name that contains both kinds.
        File resultdir = new File(mPath).getParentFile();
        if (resultdir == null || !resultdir.exists()) {
            return;
        }
        String fp = resultdir.getAbsolutePath();
        // 遍历result files列表，检查该路径是否已存在
        Folder f = getFolderByPath(fp);
        if (f == null) {
            Folder folder = new Folder();
            folder.name = getActivity().getResources().getString(com.huawei.multi.image.selector.R.string.mcloud_im_video);
            folder.path = fp;
            folder.cover = model;
            ArrayList<AbstractModel> imageModelList = new ArrayList<>();
            imageModelList.add(model);
            folder.imageModels = imageModelList;
            mResultFolder.add(folder);
        } else {
            f.imageModels.add(model);
        }
    }

    /**
     * Each call submits the work to a new cached thread pool, keeping the ContentResolver queries
     * off the main thread. The image selection reads as size > 0 AND (mime = image/jpeg OR mime =
     * image/png). The video selection keeps only video/mp4 rows with size > 0.
     */
    private void queryLocalDate() {
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                Cursor imageCursor = null;
                Cursor videoCursorExternal = null;
                try {
                    final ArrayList<AbstractModel> models = new ArrayList<>();
                    //查询所有图片
                    imageCursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                            PROJECTION[4] + ">0 AND ("
                            + PROJECTION[3] + "=? OR "
                            + PROJECTION[3] + "=?) "
                            , new String[]{"image/jpeg", "image/png"}
                            , PROJECTION[2] + " DESC");
                    handleImageData(imageCursor, models);

                    //查询所有视频
                    videoCursorExternal = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,PROJECTION,
                            PROJECTION[4] + ">0 AND "
                                    + PROJECTION[3] + "=? "
                            ,new String[]{"video/mp4"}
                            ,PROJECTION[2] + " DESC");
                    handleVideoData(videoCursorExternal,models);

                    //排序
                    sortModelByTime(models);

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Every reload shows all media outside video mode. Folders are built
                            // only on the first pass, so later calls leave mResultFolder as it
                            // was.
                            mImageAdapter.setData(false,models);
                            if(!isFolderInit) {
                                mFolderAdapter.setData(mResultFolder);
                                isFolderInit = true;
                            }
                        }
                    });

                } finally {
                    if (imageCursor != null) {
                        imageCursor.close();
                    }

                    if(videoCursorExternal != null) {
                        videoCursorExternal.close();
                    }
                }
            }
        });
    }

    /**
     * A null cursor or zero rows leaves models untouched. Rows whose path is empty or whose file
     * no longer exists are skipped.
     */
    private void handleImageData(Cursor imageCursor,ArrayList<AbstractModel> models) {
        if (imageCursor != null && imageCursor.getCount() > 0) {
            while (imageCursor.moveToNext()) {
                String path = imageCursor.getString(imageCursor.getColumnIndexOrThrow(PROJECTION[0]));
                String name = imageCursor.getString(imageCursor.getColumnIndexOrThrow(PROJECTION[1]));
                long dateTime = imageCursor.getLong(imageCursor.getColumnIndexOrThrow(PROJECTION[2]));

                if (isFileExist(path)) {
                    ImageModel imageModel = new com.huawei.multi.image.selector.bean.ImageModel(path, name, dateTime);
                    models.add(imageModel);
                    if(!isFolderInit) {
                        getImageFolderFile(path, imageModel);
                    }
                }
            }
        }
    }

    /**
     * Same as handleImageData, but it also reads the size column, which VideoModel takes.
     */
    private void handleVideoData(Cursor videoCursor,List<AbstractModel> models) {
        if(videoCursor != null && videoCursor.getCount() > 0) {
            while (videoCursor.moveToNext()) {
                String path = videoCursor.getString(videoCursor.getColumnIndexOrThrow(PROJECTION[0]));
                String name = videoCursor.getString(videoCursor.getColumnIndexOrThrow(PROJECTION[1]));
                long dateTime = videoCursor.getLong(videoCursor.getColumnIndexOrThrow(PROJECTION[2]));
                long size = videoCursor.getLong(videoCursor.getColumnIndexOrThrow(PROJECTION[4]));

                if (isFileExist(path)) {
                    VideoModel videoModel = new VideoModel(path, name, dateTime,size);
                    models.add(videoModel);

                    if(!isFolderInit) {
                        getVideoFolderFile(path, videoModel);
                    }
                }
            }
        }
    }

    /**
     * Explicit comparisons are used rather than subtracting the longs, which could overflow. For
     * example, times 100 and 200 compare as 1, so the 200 model sorts first, giving newest first.
     */
    private void sortModelByTime(final ArrayList<AbstractModel> models) {
        Collections.sort(models,new Comparator<AbstractModel>(){
            @Override
            public int compare(AbstractModel o1, AbstractModel o2) {
                long time1 = getTime(o1);
                long time2 = getTime(o2);
                return (time1 < time2)? 1 : ((time1 > time2)? -1 : 0);
            }
        });
    }

    /**
     * Reads a field named time declared on the immediate superclass of the model's runtime class,
     * via reflection. If the field is missing or inaccessible, the method logs and returns 0,
     * which sorts that model to the end.
     */
    private long getTime(AbstractModel model) {
        long time = 0;
        try{
            Field field = model.getClass().getSuperclass().getDeclaredField("time");
            field.setAccessible(true);
            time = field.getLong(model);
        }catch (NoSuchFieldException e) {
            Log.d(e.getMessage());
        } catch (IllegalAccessException e) {
            Log.d(e.getMessage());
        }
        return time;
    }

    /**
     * Null or empty paths count as missing without touching the file system.
     */
    private boolean isFileExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    /**
     * An activity that does not implement Callback fails here with a message naming the interface,
     * rather than later when a selection is forwarded.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (Callback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("The Activity must implement MultisImageSelectorFragment.Callback interface...");
        }
    }

    /**
     * Linear scan over the folders built so far. TextUtils.equals makes a null path compare
     * safely.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the model cache shared with the preview screens once this fragment is gone.
        ModelCacheUtils.clearModels();
    }

    /**
     * Returns false before the popup has been created. The host can use it to decide whether the
     * back key should close the popup.
     */
    public boolean getFolderPopupWindowIsShowing() {
        if(mFolderPopupWindow != null)
            return mFolderPopupWindow.isShowing();
        return false;
    }

    /**
     * Expects the popup to exist, so it should be called only after getFolderPopupWindowIsShowing
     * returned true.
     */
    public void onBackKeyFolderPopupWindowDismissListener() {
        mask.setVisibility(View.GONE);
        mFolderPopupWindow.dismiss();
    }

    //跳转获取权限页面
    private void requestCameraPermission() {
        // Request code 1003 is the only one the listener below reacts to.
        PermissionUtils.requestPermission(getActivity(), 1003, listener, new String[]{Manifest.permission.CAMERA});
    }

    /**
     * The camera opens only when code 1003 comes back granted; a denial does nothing.
     */
    PermissionUtils.PermissionResultListener listener = new PermissionUtils.PermissionResultListener() {
        @Override
        public void onPermissionResult(int requestCode, boolean isSuccess) {
            if(requestCode == 1003) {
                if(isSuccess){
                    talkCamera();
                }
            }
        }
    };

}

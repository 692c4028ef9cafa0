/*
 * Shows the files attached to either a project or a task: pending uploads stored in the local
 * database, merged with paged file lists from the server. Uploads and downloads are driven here
 * but carried out by DownloadService. The service reports progress back through local broadcasts,
 * which DownloadReceiver turns into status text on the affected row. onAttach prepares the
 * per-user folders, DAOs, service and downloader. initData then builds the adapter and calls
 * initDownUploadList, which reads a page of stored uploads before asking the server
 * (getHttpProjectDocList or initMaterialTaskList); refreshRelativeTask merges the server page into
 * the shared tmpTaskMaterial list shown by the adapter. Captured or picked files go through
 * getUpLoadTaskMaterialData and preStartEdmUploadFile to the service, and a finished EDM upload is
 * registered with the server in uploadDocAfterEDM.
 */
package com.huawei.honorcircle.page.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.OnScanCompletedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.huawei.honorcircle.MainActivity;
import com.huawei.honorcircle.PhoneConstants;
import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.downloader.DownloadConfiguration;
import com.huawei.honorcircle.downloader.DownloadManager;
import com.huawei.honorcircle.downloader.arch.Downloader;
import com.huawei.honorcircle.edmlibrary.edm.EdmBizUtils;
import com.huawei.honorcircle.edmlibrary.model.EdmErrorData;
import com.huawei.honorcircle.edmlibrary.model.UploadResultData;
import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.adapter.PrjTaskFileAdapter;
import com.huawei.honorcircle.page.model.commondao.UploadResultDao;
import com.huawei.honorcircle.page.model.document.CameraEdmAction;
import com.huawei.honorcircle.page.model.document.DocumentGetListAction;
import com.huawei.honorcircle.page.model.download.DownloadStatus;
import com.huawei.honorcircle.page.model.download.FileCmUtils;
import com.huawei.honorcircle.page.model.download.FileDataBaseUtil;
import com.huawei.honorcircle.page.model.entity.AbstractModel;
import com.huawei.honorcircle.page.model.main.BDLocationUtils;
import com.huawei.honorcircle.page.model.main.ShowDefaultNoDataBg;
import com.huawei.honorcircle.page.model.taskdetail.TaskAddRemarkAction;
import com.huawei.honorcircle.page.model.taskdetail.TaskMaterialData;
import com.huawei.honorcircle.service.DownloadService;
import com.huawei.honorcircle.taskdata.ProjectObject;
import com.huawei.honorcircle.util.AuthorityControlUtils;
import com.huawei.honorcircle.util.CameraManager;
import com.huawei.honorcircle.view.BaseEditTextDialog;
import com.huawei.honorcircle.view.PullFreshLoadView;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.common.interfaces.IAfterUnitActionDo;
import com.huawei.hwebgappstore.common.interfaces.UnitActionUtil;
import com.huawei.hwebgappstore.model.DAO.CommonDataDao;
import com.huawei.hwebgappstore.model.DO.CommonData;
import com.huawei.hwebgappstore.model.UploadFilePoolManager;
import com.huawei.hwebgappstore.model.persistence.DbHelper;
import com.huawei.hwebgappstore.model.usertrack.MobclickAgentUmeng;
import com.huawei.hwebgappstore.util.AppUtils;
import com.huawei.hwebgappstore.util.FileUtils;
import com.huawei.hwebgappstore.util.ListUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.NetworkUtils;
import com.huawei.hwebgappstore.util.PreferencesUtils;
import com.huawei.hwebgappstore.util.StringUtils;
import com.huawei.hwebgappstore.util.TimeUtils;
import com.huawei.hwebgappstore.util.ToastUtils;
import com.huawei.hwebgappstore.view.BaseDialog;
import com.huawei.hwebgappstore.view.OnItemViewClickListener;
import com.huawei.hwebgappstore.view.PullFreshLoadLayout;
import com.huawei.hwebgappstore.view.PullFreshLoadLayout.OnRefreshListener;
import com.huawei.hwebgappstore.view.popmenu.MenuItem;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for one file list, either a project's documents or a task's attachments, chosen once by
 * which constructor runs. It implements the listeners for its bottom buttons, list rows, row popup
 * menus, pull-to-refresh, the hardware back key and permission results, so MainActivity and
 * PrjTaskFileAdapter call back into it directly. Paging state (loadFlag, loadMoreStart) and the
 * row lists below are shared between the database path and the server path, and each reload resets
 * them together.
 */
public class PrjTaskFileFragment extends BaseFragment implements OnClickListener, OnItemViewClickListener<TaskMaterialData>,
        MainActivity.OnFragmentBakeKeyLinersener, OnRefreshListener, MainActivity.PermissionRequestListener, PrjTaskFileAdapter.OnPopupMenuItemSelectedListener {
    /**
     * Values of loadFlag. LOAD_REFRESH rebuilds the list from the first page, LOAD_MORE appends
     * the next server page, and DB_LOAD_MORE appends the next page of stored uploads without
     * calling the server.
     */
    private static final int LOAD_REFRESH = 1;
    private static final int LOAD_MORE = 2;
    private static final int DB_LOAD_MORE = 3;
    /**
     * NORMAL_STATUS (0) has several uses: it is the initial loadFlag, the "not downloaded"
     * material status, and the upDownloadTag of a row that already exists on the server, as
     * opposed to 1 for a local upload.
     */
    public static final int EDIT_STATUS = 1;
    public static final int NORMAL_STATUS = 0;
    /**
     * Integer approval result sent as "approveStatus" by approveOrReject; 0 passes and 1 rejects.
     */
    public static final int FILE_APPROVE_STATUS_PASS = 0;
    public static final int FILE_APPROVE_STATUS_REJECT = 1;
    public static final int FILE_APPROVE_STATUS_TO_BE_APPROVED = 2;
    /**
     * String forms of the approval state stored on a row; every new upload row starts as
     * FILE_STATUS_UN_AUDIT.
     */
    public static final String FILE_STATUS_PASS = "0";
    public static final String FILE_STATUS_REJECT = "1";
    public static final String FILE_STATUS_UN_AUDIT = "2";

    /**
     * Request codes for startActivityForResult, matched again in afterOnActivityResult.
     */
    private static final int FILE_SELECT_CODE = 3;
    private static final int FILE_SELF_SELECT_CODE = 5;
    private static final int IMAGE_CAPTURE_CODE = 1;
    private static final int IMAGE_SELECT_CODE = 2;
    private static final int VIDEO_CAPTURE_CODE = 4;
    /**
     * Message id posted by unzipInThread so that FileChooserHandler can open the file chooser on
     * the main thread.
     */
    private static final int  MESSAGE_SHOW_CHOOSER = 102;
    /**
     * Page size for both server requests and database pages. A page that comes back exactly full
     * (size % 15 == 0) is taken to mean more rows may follow. The same value is also used as the
     * initial capacity of most lists and maps here.
     */
    public static final int MATERIAL_PAGE_SIZE = 15;
    public static final int MATERIAL_UPLOAD_TAG = 1;
    /**
     * TASK_DELETE_FILE_FLAG is sent as the "disabled" value when a server file is deleted, and
     * also set as the row's delete flag before the adapter removes it.
     */
    public static final int TASK_NORMAL_FILE_FLAG = 0;
    public static final int TASK_DELETE_FILE_FLAG = 1;
    private static final String ZIP_DIR = "zip_dir";
    /**
     * Value of fromType: 1 when built by the project constructor, 2 when built by the task
     * constructor.
     */
    public static final int FROM_PROJECT_FILE_TYPE = 1;
    public static final int FROM_TASK_FILE_TYPE = 2;
    /**
     * Values of the sign argument to showFileNameDialog. FAIL opens the delete confirmation layout
     * rather than the name editor.
     */
    public static final int ADDFILE = 1;
    public static final int RENAME = 2;
    public static final int FAIL = 3;
    /**
     * Popup menu ids with 1 in the upper 16 bits, so PASS is 65537 and DELETE is 65540;
     * onPopupMenuItemSelected switches on them.
     */
    public static final  int MENU_FILE_PASS = 1 << 16 | 1;
    public static final  int MENU_FILE_REJECT = 1 << 16 | 2;
    public static final  int MENU_FILE_RENAME = 1 << 16 | 3;
    public static final  int MENU_FILE_DELETE = 1 << 16 | 4;
    /**
     * 524288000 bytes is 500 × 1024 × 1024. After a successful registration in uploadDocAfterEDM,
     * a local zip larger than this is deleted.
     */
    public static final long EXTRA_STORAGE_SPACE = 524288000L;
    /**
     * Exactly one of taskData and projectObject is set, by the matching constructor. Request
     * builders test which one is non-null to decide whether to send a task id.
     */
    private TaskData taskData;
    private ProjectObject projectObject;
    private Context context;
    private View rootView;
    private View parentBaseView;
    private FrameLayout parentView;
    private View cameraPicView;
    private View videoPicView;
    private View localPicView;
    private UnitActionUtil unitActionUtil;
    private PrjTaskFileAdapter prjTaskFileAdapter;
    /**
     * Current paging mode, one of the LOAD_* values or NORMAL_STATUS before initData. It decides
     * whether responses replace or append adapter rows.
     */
    private int loadFlag = NORMAL_STATUS;
    /**
     * Start offset sent to the server. onLoadMore sets it to the number of server rows received so
     * far, and it is reset to 0 whenever the list is rebuilt.
     */
    private int loadMoreStart = 0;
    private int dataBaseLoadStart = 0;
    private Uri imageUri;
    private Uri videoUri;
    private BDLocationUtils baiduLbsUtils;
    private ShowDefaultNoDataBg showDefaultNoDataBg;
    private PullFreshLoadView pullRefreshAdLoadMoreView;
    /**
     * Every server row received across all pages. Its size becomes the next server offset, and it
     * is shared with the adapter by reference.
     */
    private List<TaskMaterialData> materialDatas = new ArrayList<>(MATERIAL_PAGE_SIZE);
    /**
     * Working copy of the most recent server page inside refreshRelativeTask.
     */
    private List<TaskMaterialData> tmpCountmaterialDatas = new ArrayList<>(MATERIAL_PAGE_SIZE);
    private List<TaskMaterialData> tmpAddOnematerialDatas = new ArrayList<>(MATERIAL_PAGE_SIZE);
    /**
     * Server rows already seen, keyed by the part of the file tag name before the first dot (the
     * EDM id). A row whose key is already present is reset to the plain "download" state.
     */
    private ConcurrentHashMap<String, TaskMaterialData> currentLists = new ConcurrentHashMap<>(MATERIAL_PAGE_SIZE);
    private BaseDialog gpsDialog;
    private BaseDialog permissionDialog;
    private boolean isCanWritePermission;
    private View footerView;
    /**
     * Files found in the user's download folder at attach time.
     */
    private LinkedList<File> tpLoadFile = new LinkedList<>();
    /**
     * Most recent page of pending upload records read from the database. Its size tells onLoadMore
     * whether the next page should also come from the database.
     */
    private List<CommonData> uploadListdata = new ArrayList<>(MATERIAL_PAGE_SIZE);
    private LinearLayout bottomView;
    /**
     * Records of downloads that ended in an exception for this project or task, reloaded on every
     * full refresh.
     */
    private List<CommonData> pausedCommonDatas = new ArrayList<>(MATERIAL_PAGE_SIZE);
    private List<String> deleteUnusedData = new ArrayList<>(MATERIAL_PAGE_SIZE);
    /**
     * Rows currently handed to the adapter: stored uploads first, then server rows merged by EDM
     * id. It accumulates across pages and is cleared on a full refresh.
     */
    List<TaskMaterialData> tmpTaskMaterial = new ArrayList<>(MATERIAL_PAGE_SIZE);
    private UploadResultDao uploadResultDao;
    /**
     * Passed to PrjTaskFileAdapter. The project constructor sets 1 when editable and 2 otherwise,
     * the task constructor takes it from its caller, and setTaskAttachmentsAuthority may raise it
     * to 3.
     */
    private int authority = 0;
    private int fromType;
    private CameraEdmAction cameraEdmAction;
    private boolean isCanEdit;
    private String pmUserId = "";
    private String loginUserId = "";
    private String loginUserName = "";
    private CommonDataDao commonDataDao;
    private boolean isShowHttpDialog = true;
    private FileDataBaseUtil dataBaseUtil = null;
    /**
     * Names of files in the download folder whose name does not end in ".hw", compared against
     * each row's file tag name to detect finished downloads.
     */
    private ArrayList<String> fileLoadNameLocal = new ArrayList<>(MATERIAL_PAGE_SIZE);
    /**
     * File tag names of server rows, keyed by themselves. Cleared whenever the list empties and is
     * rebuilt.
     */
    private HashMap<String, String> fileLoadNameNet = new HashMap<>(MATERIAL_PAGE_SIZE);
    private long startTime = 0;
    private FileCmUtils fileUtils = null;
    private boolean isCanExamine = false;
    private boolean isCurrentHandler = false;
    private int taskStatus = -1;
    private String taskCreaterBy = "";
    /**
     * These paths are static, so every instance of this fragment shares them. Each onAttach
     * recomputes them for the signed-in user name.
     */
    private static String writeTestPath = "";
    private static String downloadPath = "";
    private static String videoPath = "";
    private DownloadReceiver mReceiver;
    /**
     * Lets the adapter ask the list to jump to a row. It does nothing until initView has found the
     * pull-refresh view.
     */
    private PrjTaskFileAdapter.OnScrollToPositionListener onScrollToPositionListener = new PrjTaskFileAdapter.OnScrollToPositionListener() {
        @Override
        public void onScrollToPosition(int position) {
            if (null != pullRefreshAdLoadMoreView) {
                pullRefreshAdLoadMoreView.getRecyclerView().scrollToPosition(position);
            }
        }
    };
    /**
     * Set in onStop and cleared in onRefresh. While it is true, deleteUploadSuccessData does not
     * rebuild the list.
     */
    private boolean isStop = false;
    /**
     * Created in onAttach on the main thread, so messages posted from the upload pool thread are
     * handled there.
     */
    private FileChooserHandler mHandler = null;
    /**
     * Optional listener told the new attachment count after an upload in a task list is registered
     * with the server.
     */
    private FileCountCallback mFileCallback;

    /**
     * Project list. Only the authority level is derived from isCanEdit here; the project owner id
     * is kept to check rename and delete rights.
     */
    public PrjTaskFileFragment(ProjectObject projectObject, boolean isCanEdit) {
        this.fromType = FROM_PROJECT_FILE_TYPE;
        this.projectObject = projectObject;
        this.isCanEdit = isCanEdit;
        if (isCanEdit) {
            this.authority = 1;
        } else {
            this.authority = 2;
        }
        this.pmUserId = projectObject.getProjectOwnerId();

        Log.d("PrjTaskFileFragment, isCanEdit=" + isCanEdit + ",pmId=" + pmUserId);
    }

    /**
     * 任务
     */
    public PrjTaskFileFragment(TaskData data, boolean isCanEdit, int authority, boolean isCanExamine,
                               int taskStatus, int materialCount, String taskCreaterBy, boolean isCurrentHandler) {
        // Task list. context is not set until onAttach, so nothing here may use it. The caller's
        // material count is seeded into the shared MainActivity.taskFileCount map so that uploads
        // and deletes can adjust it and preGobackSetSize can report it.
        this.fromType = FROM_TASK_FILE_TYPE;
        this.taskData = data;
        this.isCanEdit = isCanEdit;
        MainActivity context = (MainActivity) this.context;
        // The count is stored under the task id. Later increments and decrements unbox this entry,
        // so the entry must exist before any upload or delete completes.
        MainActivity.taskFileCount.put(data.getTaskId(), materialCount);
        this.authority = authority;
        this.isCanExamine = isCanExamine;
        this.taskStatus = taskStatus;
        this.taskCreaterBy = taskCreaterBy;
        this.isCurrentHandler = isCurrentHandler;
        this.pmUserId = data.getProjectOwner();
        Log.d("pmId=" + pmUserId + ",isCanEdit = " + isCanEdit
                + ",materialCount = " + materialCount + ",authority = " + authority
                + ",isCanExamine = " + isCanExamine + ",taskStatus = " + taskStatus);
    }

    @Override
    public void onAttach(SCTFragmentActivity activity) {
        // Order matters. The user name has to be read before the per-user paths are built, the
        // paths have to exist before tpLoadFile and the write test use them, and the authority
        // check runs last because it needs loginUserId.
        super.onAttach(activity);
        context = activity;
        unitActionUtil = new UnitActionUtil(context);
        fileUtils = new FileCmUtils();
        loginUserId = PreferencesUtils.getString(context, "userId");
        loginUserName = PreferencesUtils.getString(context, "userName");
        // Per-user folders: finished downloads and upload copies live under download, and recorded
        // video goes under videord.
        downloadPath = PhoneConstants.HONORCIRCLE + "/" + loginUserName + "/" + "download";
        videoPath = PhoneConstants.HONORCIRCLE + "/" + loginUserName + "/" + "videord";
        writeTestPath = PhoneConstants.HONORCIRCLE + "/" + "testpath";
        // listLinkedFiles reads the download folder as it is at attach time; later scans use
        // getDownloadFinishList instead.
        tpLoadFile.addAll(fileUtils.listLinkedFiles(null, downloadPath));
        baiduLbsUtils = new BDLocationUtils(getActivity());
        // Writes a probe under testpath to learn whether storage is writable; onResume repeats the
        // check and asks for permission when it fails.
        isCanWritePermission = fileUtils.checkTestWritePermission(writeTestPath);
        commonDataDao = new CommonDataDao(DbHelper.getInstance(context));
        uploadResultDao = new UploadResultDao(DbHelper.getInstance(context));
        dataBaseUtil = new FileDataBaseUtil(context);
        // The handler holds the fragment only through a WeakReference, so a pending unzip message
        // does not keep a detached fragment alive.
        mHandler = new FileChooserHandler(this);

        // The service must be running before any startDownload or startEdmUploadFile sends it
        // intents.
        startUpDownloadService();
        initDownloader();
        initCameraEdmAction();
        // Must run before initData builds the adapter, because the adapter receives authority
        // once, at construction.
        setTaskAttachmentsAuthority();
    }

    /**
     * 任务附件：登录人为当前处理人、任务状态为2、非账户任务且操作标志为"0"时，权限设为3
     */
    private void setTaskAttachmentsAuthority() {
        Log.d("setTaskAttachmentsAuthority ");
        // Only task lists can be raised. Each condition must hold in turn: a non-empty user id,
        // the user among the current handlers, status code 2, not an account task, and an operate
        // flag of "0". For example, operate flag "1" leaves authority unchanged.
        if (FROM_TASK_FILE_TYPE == fromType) {
            if (null != loginUserId) {
                if (!StringUtils.isEmpty(loginUserId) && checkLoginUserIsCurrentHandler()) {
                    if (taskData.getStatuCode() == 2) {
                        if (taskData.isAccountTask() == false){
                            if (!isFinishRequest(taskData.getOperateFlag())) {
                                authority = 3;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Treats only the exact string "0" as unfinished. Any other value, including null, counts as
     * finished, because "0".equals(null) is false.
     */
    private boolean isFinishRequest(String operateFlag) {
        boolean result;
        if ("0".equals(operateFlag)) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Returns true only when the task status is 2 and the stored login id equals one of the task's
     * current responsible user ids. A null or empty list, or any other status, gives false.
     */
    private boolean checkLoginUserIsCurrentHandler() {
        boolean isCurrentHandler = false;
        List<String> userIds = null;
        if (null != taskData) {
            userIds = this.taskData.getCurrentPersonliables();
        }
        // Re-reads the id from preferences rather than using the field. The caller has already
        // checked that the field, read from the same key, is non-empty.
        String loginUserId = PreferencesUtils.getString(context, "userId");
        if (null != taskData && taskData.getStatuCode() == 2) {
            if (null != userIds && !userIds.isEmpty()) {
                int size = userIds.size();
                for (int i = 0; i < size; i++) {
                    if (loginUserId.equals(userIds.get(i))) {
                        return true;
                    }
                    isCurrentHandler = false;
                }
                return isCurrentHandler;
            }
        }
        return isCurrentHandler;
    }

    private void initCameraEdmAction() {
        // CameraEdmAction is a shared instance. Only task lists set project and task ids on it;
        // project lists leave whatever ids it already holds.
        cameraEdmAction = CameraEdmAction.getInstance(context);
        if (null != taskData) {
            cameraEdmAction.setPrjTaskId(taskData.getProjectId(), taskData.getTaskId());
        }
    }

    @Override
    public void initView() {
        // rootView must come from onCreateView before this runs. The empty-state helper draws into
        // the parent frame, over the list.
        parentView = (FrameLayout) rootView.findViewById(R.id.prj_task_file_list_parent_framelayout);
        showDefaultNoDataBg = new ShowDefaultNoDataBg(context, parentView);
        pullRefreshAdLoadMoreView = (PullFreshLoadView) rootView.findViewById(R.id.pull_refresh_layout);
        pullRefreshAdLoadMoreView.setColorSchemeColors(getResources().getColor(R.color.menu_text_select));
        footerView = LayoutInflater.from(context).inflate(R.layout.ac_item_foot, null);
        bottomView = (LinearLayout) rootView.findViewById(R.id.prj_task_file_bottom);
        localPicView = rootView.findViewById(R.id.btn_alter_local_pic_camera);
        cameraPicView = rootView.findViewById(R.id.btn_alter_pic_camera);
        videoPicView = rootView.findViewById(R.id.btn_alter_pic_video);
        // The bottom upload bar starts hidden; initBottomView shows it only for editable lists.
        bottomView.setVisibility(View.GONE);
        initCommonTopBar();
        initBottomView();
    }

    private void initCommonTopBar() {
        mCommonTopBar.getRightLayout().setVisibility(View.GONE);
        if (fromType == FROM_PROJECT_FILE_TYPE) {
            mCommonTopBar.setLeftTextView(R.string.document, getResources().getColor(com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);
        } else {
            mCommonTopBar.setLeftTextView(R.string.related_attachment, getResources().getColor(com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);
        }
    }

    private void initBottomView() {
        // Because fromType is always one of the two constants, the bar ends up visible exactly
        // when isCanEdit is true, for either kind of list.
        boolean isCanEditProjectFile  = (fromType == FROM_PROJECT_FILE_TYPE && isCanEdit);
        boolean isCanUploadTaskFile = (fromType == FROM_TASK_FILE_TYPE && isCanEdit);
        Log.d("initBottomView, isCanEditProjectFile=" + isCanEditProjectFile + ",isCanUploadTaskFile=" + isCanUploadTaskFile);
        if (isCanEditProjectFile || isCanUploadTaskFile) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
    }

    private void showEmptyView(boolean isEmpty) {
        // Connectivity wins: offline shows the no-network picture even when rows exist. Online,
        // isEmpty chooses between the no-file picture and hiding the overlay.
        if (!NetworkUtils.isConnectivityAvailable(getActivity())) {
            showDefaultNoDataBg.showDefaultNoNetWorkLayout();
        } else if (isEmpty) {
            showDefaultNoDataBg.showNoFileDataDefaultPic();
        } else {
            showDefaultNoDataBg.hideDefaultNoDataBgView();
        }
    }

    /**
     * Handles a row's popup menu. Each choice first logs an analytics event for the list kind,
     * then repeats the permission check before acting, so the menu contents alone never grant an
     * action.
     */
    @Override
    public void onPopupMenuItemSelected(MenuItem item, TaskMaterialData data) {
        Log.d("dev onPopupMenuItemSelected, itemId=" + item.getId());
        switch (item.getId()) {
            case MENU_FILE_PASS:
                if (fromType == FROM_TASK_FILE_TYPE) {
                    MobclickAgentUmeng.onEvent(context, 8010, 3000, 5);
                }
                // Approval applies only to task lists whose viewer may examine files. The row is
                // refreshed in place when the server replies.
                if (fromType == FROM_TASK_FILE_TYPE && isCanExamine) {
                    // 审批通过
                    approveOrReject(FILE_APPROVE_STATUS_PASS,data, true);
                }
                break;
            case MENU_FILE_REJECT:
                if (fromType == FROM_TASK_FILE_TYPE) {
                    MobclickAgentUmeng.onEvent(context, 8010, 3000, 6);
                }
                if (fromType == FROM_TASK_FILE_TYPE && isCanExamine) {
                    // 审批拒绝
                    approveOrReject(FILE_APPROVE_STATUS_REJECT,data, true);
                }
                break;
            case MENU_FILE_RENAME:
                if (fromType == FROM_PROJECT_FILE_TYPE) {
                    MobclickAgentUmeng.onEvent(context, 7004, 3000, 4);
                } else if (fromType == FROM_TASK_FILE_TYPE) {
                    MobclickAgentUmeng.onEvent(context, 8010, 3000, 4);
                }
                // Only rows already on the server (upDownloadTag 0) can be renamed. Pending
                // uploads have tag 1 and no server file id to rename.
                if (data.getUpDownloadTag() == NORMAL_STATUS) {
                    boolean isCanEditProjectFile = fromType == FROM_PROJECT_FILE_TYPE && AuthorityControlUtils
                            .isCanEditProjectFile(loginUserId, pmUserId, data.getCreatedBy());
                    boolean isCanRenameTaskFile = fromType == FROM_TASK_FILE_TYPE && AuthorityControlUtils
                            .isCanEditTaskAttachmentsDeleteRename(loginUserId, pmUserId, taskCreaterBy, data.getCreatedBy(),isCurrentHandler);
                    if ((isCanEditProjectFile || isCanRenameTaskFile) && data.getMaterialName() != null) {
                        // 重命名
                        showFileNameDialog(data.getMaterialName(),data, RENAME);
                    }
                }
                break;
            case MENU_FILE_DELETE:
                if(fromType==FROM_PROJECT_FILE_TYPE) {
                    MobclickAgentUmeng.onEvent(context, 7004, 3000, 3);
                } else if(fromType==FROM_TASK_FILE_TYPE){
                    MobclickAgentUmeng.onEvent(context, 8010, 3000, 3);
                }
                // Delete has no tag check. A pending upload row passes through
                // updateMaterialStatus, which removes it locally instead of calling the server.
                boolean isCanEditProjectFile = fromType == FROM_PROJECT_FILE_TYPE && AuthorityControlUtils
                        .isCanEditProjectFile(loginUserId, pmUserId, data.getCreatedBy());
                boolean isCanDeleteTaskFile = fromType == FROM_TASK_FILE_TYPE && AuthorityControlUtils
                        .isCanEditTaskAttachmentsDeleteRename(loginUserId, pmUserId, taskCreaterBy, data.getCreatedBy(),isCurrentHandler);
                // An empty inputRename with sign FAIL opens the confirmation dialog; the actual
                // deletion runs from its OK button.
                if (isCanEditProjectFile || isCanDeleteTaskFile) {
                    // 删除
                    showFileNameDialog("", data,FAIL);
                }
                break;
        }
    }

    private void preNotifychangeTvStatus(TaskMaterialData data) {
        // Broadcasts and callbacks may arrive while no adapter exists, so every row update goes
        // through these null-checked helpers.
        if (null != prjTaskFileAdapter) {
            prjTaskFileAdapter.refreshMaterialStatus(data);
        }
    }

    private void preNotifyChangeThumbnailStatus(TaskMaterialData data) {
        if (null != prjTaskFileAdapter) {
            prjTaskFileAdapter.refreshFileThumbnailStatus(data);
        }
    }

    // 下拉刷新的监听事件
    @Override
    public void onRefresh(PullFreshLoadLayout pullToRefreshLayout) {
        // Offline, the spinner stops with result code 1, header rows are removed and the
        // no-network picture is shown. Online, the list is rebuilt from the first database page
        // without a progress dialog.
        Log.d("refreshRelativeTask onRefresh");
        prjTaskFileAdapter.removeFooterView();
        if (!NetworkUtils.isConnectivityAvailable(getActivity())) {
            pullRefreshAdLoadMoreView.refreshFinish(1);
            prjTaskFileAdapter.removeHeadDatas();
            showDefaultNoDataBg.showDefaultNoNetWorkLayout();
        } else {
            loadFlag = LOAD_REFRESH;
            isShowHttpDialog = false;
            pullRefreshAdLoadMoreView.setState(1);
            setAdapterLoadState(0);
            // Clearing isStop is what lets deleteUploadSuccessData rebuild after the fragment has
            // been stopped and shown again.
            isStop = false;
            deleteUploadSuccessData();
        }
    }

    public void onLoadMore(PullFreshLoadLayout pullToRefreshLayout) {
        //加载更多的监听事件
        Log.d("refreshRelativeTask onLoadMore");
        // Footer state 4 is shown when load-more is attempted offline.
        if (!NetworkUtils.isConnectivityAvailable(getActivity())) {
            pullRefreshAdLoadMoreView.refreshFinish(1);
            setAdapterLoadState(4);
        } else {
            pullRefreshAdLoadMoreView.setState(2);
            int size = uploadListdata.size();
            // Chooses the source of the next page. A full last database page (15, 30, …) means
            // more stored uploads may follow, so the database is read again; otherwise the server
            // is asked. For example, 15 stored uploads gives DB_LOAD_MORE, while 7 gives
            // LOAD_MORE.
            if (size > 0 && size % MATERIAL_PAGE_SIZE == 0) {
                loadFlag = DB_LOAD_MORE;
            } else {
                loadFlag = LOAD_MORE;
            }
            if (loadFlag != DB_LOAD_MORE) {
                if (NetworkUtils.isConnectivityAvailable(getActivity())) {
                    tmpTaskMaterial.clear();
                    // The next server offset equals the number of server rows already received.
                    // With 30 server rows loaded, the request uses start 30.
                    loadMoreStart = materialDatas.size();
                    pullRefreshAdLoadMoreView.setState(2);
                    if (fromType == FROM_PROJECT_FILE_TYPE) {
                        getHttpProjectDocList(false);
                    } else if (fromType == FROM_TASK_FILE_TYPE) {
                        initMaterialTaskList(false);
                    }
                } else {
                    pullRefreshAdLoadMoreView.loadmoreFinish(1);
                }
            } else {
                tmpTaskMaterial.clear();
                // The database page starts after the rows the adapter already shows. With 15 rows
                // shown, the next query starts at 15.
                initDownUploadList(prjTaskFileAdapter.getDatasCount(), loadFlag, false);
                pullRefreshAdLoadMoreView.loadmoreFinish(0);
            }
        }
    }

    private void refreshLoadStatus(List<TaskMaterialData> dataList) {
        // Applies initLoadStatus to each row of a server page, so every row gets a download state.
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            Log.d("666 refreshLoadStatus, data=" + dataList.get(i).getFileTagName() + ",size=" + dataList.size());
            initLoadStatus(dataList.get(i));
        }
    }

    private void initLoadStatus(TaskMaterialData data) {
        // Decides a row's download state in priority order: a finished file in the download
        // folder, then a download running or queued in DownloadManager, then a paused or failed
        // record in the database. When none of these applies, the row is reset to "not downloaded"
        // and redrawn.
        Log.d("555 initLoadStatus, key=" + data.getEdmFileId() + ",name=" + data.getFileTagName());
        // 判断是否已经加载完毕
        boolean isAlreadySetStatus = checkFinishStatus(data);
        // The queue is only consulted when nothing is downloading and the prepare list is
        // non-empty. With active downloads, checkDownLoadingStatus looks at both the running map
        // and the queue itself.
        if (!isAlreadySetStatus) {
            // 判断是否正在加载
            if (DownloadManager.getInstance().getDownloadingMap().size() <= 0) {
                if (DownloadManager.getInstance().getDownloadPrepare().size() > 0) {
                    isAlreadySetStatus = checkDownLoadingStatus(data);
                }
            } else {
                isAlreadySetStatus = checkDownLoadingStatus(data);
            }
        }

        // Database records are consulted only when no live downloader claimed the row, so live
        // state takes precedence over saved state.
        if (!isAlreadySetStatus) {
            isAlreadySetStatus = checkDownloadDbPause(data);
        }

        if (!isAlreadySetStatus){
            Log.d("555 initLoadStatus set");
            data.setMaterialStatus(NORMAL_STATUS);
            data.setMaterialLoadStatus(getResources().getString(R.string.undownload_status));
            data.setMaterialName(data.getMaterialName());
            preNotifychangeTvStatus(data);
        }
    }

    private boolean checkFinishStatus(TaskMaterialData data) {
        // Rescans the download folder on every call, so a page of n rows causes n folder listings.
        // A row is finished when its tag name (EDM id, dot, suffix) equals a local file name
        // exactly.
        boolean isAlreadySetStatus = false;
        String openStr = getResources().getString(R.string.open_status);
        Log.d("555 checkFinishStatus fileLoadNameLocal = " + fileLoadNameLocal.size());
        // Rebuilding the cached list here keeps it current with files written since the last scan,
        // such as uploads renamed in upLoadFinish.
        fileLoadNameLocal.clear();
        fileLoadNameLocal.addAll(getDownloadFinishList());
        for (int j = 0, length = fileLoadNameLocal.size(); j < length; j++) {
            String fileLocalName = fileLoadNameLocal.get(j);
            String fileNetName = data.getFileTagName();
            Log.d("555 checkFinishStatus fileLocalName = " +
                    fileLocalName + "fileNetName = " + fileNetName);
            // A row without a tag name cannot match anything. The scan stops at the first local
            // name that has no dot and reports no match.
            if (StringUtils.isEmpty(fileNetName) && (fileLocalName.indexOf(".") == -1)) {
                break;
            }

            // On a match, status 2 and the "open" text let openMaterial open the file instead of
            // downloading it again.
            if ((null != fileNetName) && (fileNetName.compareTo(fileLocalName) == 0)) {
                isAlreadySetStatus = true;
                data.setMaterialStatus(2);
                data.setMaterialLoadStatus(openStr);
                data.setMaterialName(data.getMaterialName());
                preNotifychangeTvStatus(data);
                break;
            }
        }
        return isAlreadySetStatus;
    }

    private boolean checkDownLoadingStatus(TaskMaterialData data) {
        // A row is downloading when DownloadManager holds a running downloader under the row's EDM
        // id. It is queued when a prepared downloader's tag equals that id.
        boolean isAlreadySetStatus = false;
        String waitToDownloadStr = context.getResources().getString(R.string.wait_download_status);
        String downloadingStr = getResources().getString(R.string.downloading_status);
        String fileNetEdmId = data.getEdmFileId();
        ConcurrentHashMap<String, Downloader> downloadingMap =
                DownloadManager.getInstance().getDownloadingMap();
        List<Downloader> waitLoadingList = DownloadManager.getInstance().getDownloadPrepare();
        // Only a running downloader counts here. An entry that exists but is not running falls
        // through to the queue check.
        for (ConcurrentHashMap.Entry<String, Downloader> entry : downloadingMap.entrySet()) {
            if (entry.getKey().equals(fileNetEdmId) && entry.getValue().isRunning()) {
                isAlreadySetStatus = true;
                data.setMaterialStatus(4);
                data.setMaterialLoadStatus(downloadingStr);
                preNotifychangeTvStatus(data);
            }
        }

        // A queued row keeps its current text; only its numeric status is aligned to it, 4 for
        // downloading or 7 for waiting. Either way the method returns true, so initLoadStatus does
        // not reset the row. The adapter is not notified on this path.
        if (!isAlreadySetStatus) {
            for (int j = 0, size = waitLoadingList.size(); j < size; j++) {
                String waitLoadingTag = waitLoadingList.get(j).getTag();
                if ((null != fileNetEdmId) && (null != waitLoadingTag) && (fileNetEdmId.compareTo
                        (waitLoadingTag) == 0)) {
                    if (data.getMaterialLoadStatus().equals(downloadingStr)) {
                        data.setMaterialStatus(4);
                    } else if (data.getMaterialLoadStatus().equals(waitToDownloadStr)) {
                        data.setMaterialStatus(7);
                    }
                    isAlreadySetStatus = true;
                }
            }
        }
        return isAlreadySetStatus;
    }

    private boolean checkDownloadDbPause(TaskMaterialData data) {
        // Reads the saved download record for the row's EDM id. The record's numeric columns hold
        // the loaded bytes, the percent and the status.
        boolean isAlreadySetStatus = false;
        String downloadPauseStr = getResources().getString(R.string.pause_status);
        String downloadExpStr = getResources().getString(R.string.downloading_exception_status);
        // Returns false only when no record exists, which leaves the final "not downloaded"
        // fallback to initLoadStatus.
        CommonData dbData = DownloadManager.getInstance().getDownloadingData(data.getEdmFileId());
        if ((null != dbData)) {
            int downloadStatus = dbData.getValueNum4();
            Log.d("555 checkLoadingStatus downloadStatus = " + downloadStatus);
            isAlreadySetStatus = true;
            data.setHasLoadsize(dbData.getValueNum2());
            data.setLoadPercentInt(dbData.getValueNum13());
            data.setMaterialStatus(downloadStatus);
            // Only status 1 is restored as paused. Every other stored value, including a download
            // that had been running, is shown as an exception so the user can restart it. This
            // method does not notify the adapter.
            switch (downloadStatus) {
                case 1:
                    data.setMaterialStatus(1);
                    data.setMaterialLoadStatus(downloadPauseStr);
                    break;
                case 3:
                    data.setMaterialStatus(3);
                    data.setMaterialLoadStatus(downloadExpStr);
                    break;
                default:
                    //都视为下载失败
                    data.setMaterialStatus(3);
                    data.setMaterialLoadStatus(downloadExpStr);
                    break;
            }
        } else {
            isAlreadySetStatus = false;
        }
        return isAlreadySetStatus;
    }

    /**
     * 获取下载百分比
     */
    private int getCurrentProgress(int total, int current) {
        int progress = 0;
        // Invalid input gives 0: a total of 0 or less, a negative current, or a current above the
        // total. Example: total 2000 and current 500 give 100 × 500 / 2000.0 = 25. The multiply is
        // done in long so that 100 × current cannot overflow int for large byte counts.
        if (total > 0 && current >= 0 && current <= total) {
            float count = Float.parseFloat(Integer.toString(total));
            long currentsize = (long) current;
            progress = (int) ((100 * currentsize) / count);
        }
        return progress;
    }

    private void initRecyclerView() {
        //适配器初始化
        prjTaskFileAdapter = new PrjTaskFileAdapter(getActivity(), materialDatas, onScrollToPositionListener,
                authority, fromType, isCanExamine, loginUserId, taskStatus, taskCreaterBy, isCurrentHandler, pmUserId);
        // The adapter shares materialDatas by reference.
        prjTaskFileAdapter.setMaxCount(MATERIAL_PAGE_SIZE - 1);
        prjTaskFileAdapter.setOnItemViewClickListener(this);
        prjTaskFileAdapter.setOnPopupMenuItemSelectedListener(this);
        // Change animations are turned off below, so a progress notification rebinds the row in
        // place without a cross-fade. Pull-to-load starts disabled and is enabled only after a
        // full page arrives.
        pullRefreshAdLoadMoreView.setAdapter(prjTaskFileAdapter);
        ((SimpleItemAnimator) pullRefreshAdLoadMoreView.getRecyclerView().getItemAnimator())
                .setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        //为RecyclerView设置layoutManager
        pullRefreshAdLoadMoreView.setLayoutManager(layoutManager);
        pullRefreshAdLoadMoreView.setPullLoadEnable(false);
        pullRefreshAdLoadMoreView.setPullRefreshEnable(true);
        pullRefreshAdLoadMoreView.setOnRefreshListener(this);
    }
    @Override
    public void initData() {
        // Order matters. The adapter has to exist before CameraEdmAction receives it and before
        // initDownUploadList pushes rows into it. loadFlag is set to LOAD_REFRESH first so that
        // the first response replaces rows instead of appending.
        initPauseLoadList();
        loadFlag = LOAD_REFRESH;
        fileLoadNameLocal.addAll(getDownloadFinishList());
        initRecyclerView();
        // Hands the adapter to the shared CameraEdmAction so that it can update this list's rows.
        cameraEdmAction.setPrjTaskFileAdapter(prjTaskFileAdapter);
        initDownUploadList(0, loadFlag, false);

    }

    private void initPauseLoadList() {
        // An empty string stands in for whichever of project id or task id does not apply.
        List<CommonData> tmpDBData = commonDataDao.getAllDownloadException(null != projectObject
                ? projectObject.getProjectId() : "",
                null != taskData ? taskData.getTaskId() : "");
        pausedCommonDatas.addAll(tmpDBData);
        Log.d("initPauseLoadList tmpDBData.size = " + tmpDBData.size());
    }

    private void initDownUploadList(int start, int loadFlag, boolean isOnRefresh) {
        // First drops stored upload results whose STR15 timestamp is more than 5000 ms old, keyed
        // by STR9. For example, a record stamped at 10000 and checked at 16000 is 6000 ms old and
        // is removed. An empty timestamp counts as 0, so such records are always removed.
        List<CommonData> finishData = uploadResultDao.queryUpLoadFinishData(null != projectObject ? projectObject.getProjectId
                () : "", null != taskData ? taskData.getTaskId() : "");
        int dataSize = finishData.size();
        for (int m = 0; m < dataSize; m++) {
            long currentTime = System.currentTimeMillis();
            long upTime = 0;
            if (!TextUtils.isEmpty(finishData.get(m).getValueSTR15())) {
                upTime = Long.parseLong(finishData.get(m).getValueSTR15());
            }
            Log.d("refreshRelativeTask cxd finishdata currentTime = " + Math.abs(currentTime) +
                    ",finishData.get(m).getValueNum6()" + upTime + ",time=" + (currentTime - upTime));
            if ((currentTime - upTime) > 5000) {
                Log.d("refreshRelativeTask finishdata currentTime delete");
                uploadResultDao.deleteOneData(finishData.get(m).getValueSTR9());
            }
        }

        // The parameter loadFlag shadows the field. The parameter only steers this call, while
        // this.loadFlag is the paging mode later responses read.
        uploadListdata.clear();
        tmpCountmaterialDatas.clear();
        // With LOAD_MORE as the argument the database is skipped and the server is asked directly.
        if (loadFlag != LOAD_MORE) {
            int size;
            uploadListdata.addAll(commonDataDao.getOnePageUploadByPrjTaskId
                    (start,null!=projectObject ? projectObject.getProjectId() :"",
                            null!=taskData ? taskData.getTaskId() :""));
            size = uploadListdata.size();
            // A full page of stored uploads is shown right away and enables pull-to-load. The
            // local flag becomes DB_LOAD_MORE so the server call at the end is skipped; the server
            // list is fetched only once the database runs out.
            if (size > 0 && size % MATERIAL_PAGE_SIZE == 0) {
                Log.d("refreshRelativeTask initDownUploadList DB_LOAD_MORE size = " + size);
                pullRefreshAdLoadMoreView.setPullLoadEnable(true);
                List<TaskMaterialData> pageList = addOnePageList(size);
                if (null != pageList && pageList.size() > 0) {
                    tmpTaskMaterial.addAll(pageList);
                }
                pullRefreshAdLoadMoreView.refreshFinish(0);
                // A refresh replaces the adapter rows, while a database load-more appends this
                // page.
                if (isOnRefresh) {
                    prjTaskFileAdapter.refreshDatas(pageList);
                } else {
                    prjTaskFileAdapter.refreshLoadMoreDatas(pageList);
                }
                // The footer is added only when this page started a fresh list.
                if (this.loadFlag == LOAD_REFRESH) {
                    prjTaskFileAdapter.addFooterView(footerView);
                }
                loadFlag = DB_LOAD_MORE;
                isShowHttpDialog = false;
            } else if (size > 0 && size % MATERIAL_PAGE_SIZE != 0) {
                Log.d("refreshRelativeTask initDownUploadList LOAD_MORE size = " + size);
                tmpTaskMaterial.clear();
                List<TaskMaterialData> taskMaterialDatas = addOnePageList(size);
                tmpTaskMaterial.addAll(taskMaterialDatas);
                // The field is switched to LOAD_MORE only when no full refresh is in progress, so
                // a refresh still replaces the adapter contents when the server answers.
                loadFlag = LOAD_MORE;
                if (this.loadFlag != LOAD_REFRESH) {
                    this.loadFlag = LOAD_MORE;
                }
            } else if (size == 0 && loadFlag == DB_LOAD_MORE) {
                // A database load-more that found nothing hands paging over to the server.
                loadFlag = LOAD_MORE;
                this.loadFlag = LOAD_MORE;
                Log.d("refreshRelativeTask loadFlag == DB_LOAD_MORE, size=0");
            } else {
                Log.d("refreshRelativeTask initDownUploadList LOAD_REFRESH size = " + size);
                // No stored uploads at all: the server page is treated as a fresh list.
                loadFlag = LOAD_REFRESH;
                this.loadFlag = LOAD_REFRESH;
            }

        }

        Log.d("refreshRelativeTask cxd initDownUploadList tmpTaskMaterial size = " + tmpTaskMaterial.size() + " uploadListdata size" + uploadListdata.size());
        // Every mode except a full database page goes on to ask the server, with the progress
        // dialog shown only when isShowHttpDialog allows it.
        if (loadFlag != DB_LOAD_MORE) {
            if (fromType == FROM_PROJECT_FILE_TYPE) {
                getHttpProjectDocList(isShowHttpDialog);
            } else if (fromType == FROM_TASK_FILE_TYPE) {
                initMaterialTaskList(isShowHttpDialog);
            }
        }
    }
    private List<TaskMaterialData> addOnePageList(int size) {
        // Builds list rows from the first size records of uploadListdata. Upload status codes 8 to
        // 12 become waiting, uploading, paused, open and exception; records with any other code
        // are dropped.
        TaskMaterialData data = null;
        CommonData commonData = null;
        boolean isAddStatus;
        List<TaskMaterialData> list = new ArrayList<>(MATERIAL_PAGE_SIZE);
        for (int i = 0; i < size; i++) {
            commonData = uploadListdata.get(i);
            data = new TaskMaterialData();
            data.setMaterialStatus(commonData.getValueNum4());
            Log.d("refreshRelativeTask finishdata commonData.getValueNum4()" + commonData
                    .getValueNum4() + " " + data.getMaterialName());
            switch (commonData.getValueNum4()) {
                case 8:
                    isAddStatus = true;
                    data.setShowTotalSize(true);
                    data.setMaterialLoadStatus(getResources().getString(R.string.wait_uplaod_status));
                    break;
                case 9:
                    isAddStatus = true;
                    data.setShowTotalSize(true);
                    data.setMaterialLoadStatus(getResources().getString(R.string.upload_status));
                    break;

                case 10:
                    isAddStatus = true;
                    data.setMaterialLoadStatus(getResources().getString(R.string.upload_pause_status));
                    data.setShowTotalSize(true);
                    break;
                case 11:
                    isAddStatus = true;
                    data.setShowTotalSize(false);
                    data.setMaterialLoadStatus(getResources().getString(R.string.open_status));
                    break;
                case 12:
                    isAddStatus = true;
                    data.setShowTotalSize(false);
                    data.setMaterialLoadStatus(getResources().getString(R.string
                            .upload_exception_status));
                    break;

                default:
                    isAddStatus = false;
                    data.setShowTotalSize(false);
                    break;
            }

            // Record columns used below: STR2 EDM id, STR3 suffix, STR4 display name, STR5 byte
            // size, STR6 local path, STR7 chunk id, Num2 bytes sent, Num11 upload type, Num6
            // up/down tag, Num1 total bytes, Num13 saved percent.
            if (isAddStatus) {
                Log.d("cmc : " + commonData.getValueSTR2() + "  name : " +
                        commonData.getValueSTR4());
                data.setMaterialName(commonData.getValueSTR4());
                data.setEdmPath(commonData.getValueSTR6());
                data.setApproveStatus(FILE_STATUS_UN_AUDIT);

                data.setEdmFileId(commonData.getValueSTR2());
                data.setFileSuffix(commonData.getValueSTR3());
                data.setFileSize(commonData.getValueSTR5());
                // The tag name uses the same id.suffix form as server rows, so refreshRelativeTask
                // can later match this upload against its server copy.
                data.setFileTagName(commonData.getValueSTR2() + "." + commonData.getValueSTR3());
                data.setCreatedBy(loginUserId);
                data.setHasLoadsize(commonData.getValueNum2());
                data.setChunkId(commonData.getValueSTR7());
                data.setChunkOffset(commonData.getValueNum2());
                data.setUploadType(commonData.getValueNum11());
                // Upload type 1 is the camera capture path, whose location text starts as a
                // waiting hint.
                if (data.getUploadType() == 1) {
                    data.setUploadLocation(context.getResources().getString(R.string
                            .task_material_address_waite_resolvetips));
                }
                data.setUpDownloadTag(commonData.getValueNum6());
                // Shows whichever percent is higher, the saved one or one recomputed from bytes.
                // For example, Num1 4000 and Num2 1000 compute to 25; with a saved 30, the row
                // shows 30.
                int realProgress = getCurrentProgress(commonData.getValueNum1(),
                        commonData.getValueNum2());

                if (commonData.getValueNum13() > realProgress) {
                    data.setLoadPercentInt(commonData.getValueNum13());
                } else {
                    data.setLoadPercentInt(realProgress);
                }

                Log.e("mylog: addOnePageList, save progress=" + commonData.getValueNum13() +
                        "real progress=" + realProgress);
                // The literal text "null" is treated like a missing size, and the total size is
                // then hidden.
                if ("null".equals(data.getFileSize()) || StringUtils.isEmpty(data.getFileSize())) {
                    data.setShowTotalSize(false);
                } else {
                    data.setShowSizeMb(FileUtils.formatSize(Long.parseLong(data.getFileSize())));
                }

                if (FROM_PROJECT_FILE_TYPE == fromType) {
                    if (null != projectObject) {
                        data.setProjectId(projectObject.getProjectId());
                    }
                } else if (FROM_TASK_FILE_TYPE == fromType) {
                    if (null != taskData) {
                        data.setProjectId(taskData.getProjectId());
                        data.setTaskId(taskData.getTaskId());
                    }
                }

                // Thumbnails are looked up by EDM id and downloads by tag name, both in the shared
                // application folders.
                data.setThumbnailDir(SCTApplication.thumbnailPath);
                data.setThumbnailFilePath(SCTApplication.
                        thumbnailPath + "/" + data.getEdmFileId() + ".jpg");
                data.setFilePath(SCTApplication.downloadPath + "/" + data.getFileTagName());
                list.add(data);
            }
        }
        return list;
    }

    private boolean checkUploadingStatus(TaskMaterialData data) {
        boolean isAlreadySetStatus = false;
        return isAlreadySetStatus;
    }

    // 新增、重命名或删除文件的对话框
    public void showFileNameDialog(String inputRename, final TaskMaterialData data, final int sign) {
        // Requires a network, except for rows that are local uploads (tag not 0), so a pending
        // upload can still be deleted offline. data must be non-null for this check.
        if (NetworkUtils.isConnectivityAvailable(context) || data.getUpDownloadTag() != NORMAL_STATUS) {
            // ADDFILE and RENAME use the editable name layout, FAIL the delete confirmation. Any
            // other sign reuses whatever layout was inflated last.
            if (ADDFILE == sign || RENAME == sign) {
                parentBaseView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_base_materialdialog,
                        null);
            } else if (FAIL == sign) {
                parentBaseView = LayoutInflater.from(context).inflate(R.layout.dialog_fail_materialdialog,
                        null);
            }

            // The context field is cast to MainActivity here and in the button handlers, so the
            // fragment must be attached to MainActivity.
            final BaseEditTextDialog baseDialogInputName = new BaseEditTextDialog((MainActivity) context, parentBaseView);
            baseDialogInputName.init();
            if (ADDFILE == sign) {
                baseDialogInputName.setTitleText(getResources().getString(R.string.new_task_add_material_name));
            } else if (RENAME == sign) {
                baseDialogInputName.setTitleText(getResources().getString(R.string.new_task_re_material_name));
                baseDialogInputName.setInputContentText(inputRename);
            } else if (FAIL == sign) {
                baseDialogInputName.setTitleText(getResources().getString(R.string.new_task_fail_material_name));
            }

            baseDialogInputName.setOkButton(getResources().getString(R.string.edit_dialog_confirm),
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // A blank or whitespace-only name keeps the dialog open with a toast.
                            // ADDFILE only logs; RENAME sends the new name to the server.
                            if (ADDFILE == sign || RENAME == sign) {
                                String Inputcontext = baseDialogInputName.getContentText();
                                if (Inputcontext != null && !StringUtils.isEmpty(Inputcontext.trim())) {
                                    try {
                                        ((MainActivity) context).setKeyBordInVisible();
                                        if (ADDFILE == sign) {
                                            Log.d("sign == ADDFILE");
                                        }
                                        if (RENAME == sign) {
                                            updateRename(Inputcontext, data, true);
                                        }
                                    } catch (Exception e) {
                                        Log.d(e.getMessage());
                                    }
                                    baseDialogInputName.dismissDialog();
                                } else {
                                    if (ADDFILE == sign || RENAME == sign) {
                                        ToastUtils.show(getActivity(), getResources().getString(R.string.taskmaterial_filename_noempty), true);
                                    }
                                }
                            }
                            // Deletion runs updateMaterialStatus with the delete flag, and the
                            // dialog closes even when data is null.
                            try {
                                if (FAIL == sign) {
                                    if (null != data) {
                                        updateMaterialStatus(data, true, TASK_DELETE_FILE_FLAG);
                                    }
                                    baseDialogInputName.dismissDialog();
                                }
                            } catch (Exception e) {
                                Log.d(e.getMessage());
                            }
                        }
                    }
            );
            baseDialogInputName.setCancleButton(getResources().getString(R.string.edit_dialog_cancle),
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ((MainActivity) context).setKeyBordInVisible();
                            baseDialogInputName.dismissDialog();
                        }
                    }
            );
            baseDialogInputName.showDialog();
        } else {
            ToastUtils.show(context ,getResources().getString(R.string.network_bad_tips), true);
        }
    }

    public void showFileNameDialog(String inputRename, final TaskMaterialData data, final int sign, final int position) {
        // Variant that updates the adapter by position. Unlike the other overload it always
        // requires a network, with no exception for local uploads.
        if (NetworkUtils.isConnectivityAvailable(context)) {
            if (ADDFILE == sign || RENAME == sign) {
                parentBaseView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_base_materialdialog,
                        null);
            } else if (FAIL == sign) {
                parentBaseView = LayoutInflater.from(context).inflate(R.layout.dialog_fail_materialdialog,
                        null);
            }

            final BaseEditTextDialog baseDialogInputName = new BaseEditTextDialog((MainActivity) context, parentBaseView);
            baseDialogInputName.init();
            if (ADDFILE == sign) {
                baseDialogInputName.setTitleText(getResources().getString(R.string.new_task_add_material_name));
            } else if (RENAME == sign) {
                baseDialogInputName.setTitleText(getResources().getString(R.string.new_task_re_material_name));
                baseDialogInputName.setInputContentText(inputRename);
            } else if (FAIL == sign) {
                baseDialogInputName.setTitleText(getResources().getString(R.string.new_task_fail_material_name));
            }

            baseDialogInputName.setOkButton(getResources().getString(R.string.edit_dialog_confirm),
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if (ADDFILE == sign || RENAME == sign) {
                                String Inputcontext = baseDialogInputName.getContentText();
                                if (Inputcontext != null && !StringUtils.isEmpty(Inputcontext.trim())) {
                                    try {
                                        ((MainActivity) context).setKeyBordInVisible();
                                        if (ADDFILE == sign) {
                                            Log.d("sign == ADDFILE");
                                        }
                                        if (RENAME == sign) {
                                            updateRename(Inputcontext, data, true, position);
                                        }
                                    } catch (Exception e) {
                                        Log.d(e.getMessage());
                                    }
                                    baseDialogInputName.dismissDialog();
                                } else {
                                    if (ADDFILE == sign || RENAME == sign) {
                                        ToastUtils.show(getActivity(), getResources().getString(R.string.taskmaterial_filename_noempty), true);
                                    }
                                }
                            }
                            try {
                                if (FAIL == sign) {
                                    if (null != data) {
                                        updateMaterialStatus(data, true, TASK_DELETE_FILE_FLAG);
                                    }
                                    baseDialogInputName.dismissDialog();
                                }
                            } catch (Exception e) {
                                Log.d(e.getMessage());
                            }
                        }
                    }
            );
            baseDialogInputName.setCancleButton(getResources().getString(R.string.edit_dialog_cancle),
                    new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ((MainActivity) context).setKeyBordInVisible();
                            baseDialogInputName.dismissDialog();
                        }
                    }
            );
            baseDialogInputName.showDialog();
        } else {
            ToastUtils.show(context ,getResources().getString(R.string.network_bad_tips), true);
        }
    }

    // 审批
    public void approveOrReject(final int approveStatus,final TaskMaterialData data, boolean isShowDialog) {
        // Sends approval code 11 through TaskAddRemarkAction. The row is marked and redrawn only
        // when the response is non-null; a failure changes nothing on screen.
        Log.d("approveOrReject, approveStatus=" + approveStatus);
        Map<String, String> map = new HashMap<String, String>(MATERIAL_PAGE_SIZE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("projectId", null != taskData ? taskData.getProjectId() : "");
            jsonObject.put("taskId", null != taskData ? taskData.getTaskId() : "");
            // Uses the server file id (materialFileId), not the EDM id, to name the file.
            jsonObject.put("fileId", null != data ? data.getMaterialFileId() : "");
            jsonObject.put("fileName",null != data ? data.getMaterialName() : "");
            jsonObject.put("approveStatus", "" + approveStatus);
            jsonObject.put("loginUserId", loginUserId);
        } catch (JSONException e1) {
            Log.d(e1.getMessage());
        }
        map.put("requestParamaters", jsonObject.toString());
        // The action code picks the server operation; other callers use 10 for rename, 8 for
        // status change, 4 for registering an upload and 6 for the task file list.
        TaskAddRemarkAction taskManagerPassOrFailAction = new TaskAddRemarkAction(getActivity(), map, 11, isShowDialog);

            unitActionUtil.doAction(taskManagerPassOrFailAction, new IAfterUnitActionDo() {
                @Override
                public void doAfter(int code, Object object) {
                    if(null!=object){
                        data.setShowApproveOrRejectStatus(true);
                        prjTaskFileAdapter.refreshOneItemSign(approveStatus,data);
                    }
                }
            }, new HashMap<String, String>(MATERIAL_PAGE_SIZE));
    }

    public void approveOrReject(final int approveStatus, final TaskMaterialData data, boolean isShowDialog, final int position) {
        // Same request as the other overload, but the row to redraw is found by list position.
        Log.d("approveOrReject, approveStatus=" + approveStatus+",position="+position);
        Map<String, String> map = new HashMap<String, String>(MATERIAL_PAGE_SIZE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("projectId", null != taskData ? taskData.getProjectId() : "");
            jsonObject.put("taskId", null != taskData ? taskData.getTaskId() : "");
            jsonObject.put("fileId", null != data ? data.getMaterialFileId() : "");
            jsonObject.put("fileName",null != data ? data.getMaterialName() : "");
            jsonObject.put("approveStatus", "" + approveStatus);
            jsonObject.put("loginUserId", loginUserId);
        } catch (JSONException e1) {
            Log.d(e1.getMessage());
        }
        map.put("requestParamaters", jsonObject.toString());
        TaskAddRemarkAction taskManagerPassOrFailAction = new TaskAddRemarkAction(getActivity(), map, 11, isShowDialog);
        unitActionUtil.doAction(taskManagerPassOrFailAction, new IAfterUnitActionDo() {
            @Override
            public void doAfter(int code, Object object) {
                if(null!=object){
                    data.setShowApproveOrRejectStatus(true);
                    prjTaskFileAdapter.refreshOneItemSign(approveStatus,position);
                }
            }
        }, new HashMap<String, String>(MATERIAL_PAGE_SIZE));
    }

    private void updateRename(final String fileNewName, final TaskMaterialData data, boolean isShowDialog) {
        Map<String, String> map = new HashMap<String, String>(MATERIAL_PAGE_SIZE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fileId", null != data ? data.getMaterialFileId() : "");
            jsonObject.put("fileName", null != fileNewName ? fileNewName : "");
            jsonObject.put("fileDesc", "");
            // Only the id of the list's owner is sent: a project list sends projectId alone, a
            // task list sends projectId and taskId.
            if(null==taskData  && null!=projectObject ){
                jsonObject.put("projectId", null != projectObject ? projectObject.getProjectId() : "");
            }

            if(null!=taskData  && null==projectObject ){
                jsonObject.put("projectId", null != taskData ? taskData.getProjectId() : "");
                jsonObject.put("taskId", null != taskData ? taskData.getTaskId() : "");
            }
            jsonObject.put("loginUserId", loginUserId);
        } catch (JSONException e1) {
            Log.d(e1.getMessage());
        }
        map.put("requestParamaters", jsonObject.toString());
        // Code 10 renames; on success the new name is written into the matching row.
        TaskAddRemarkAction taskManagerRenameAction = new TaskAddRemarkAction(getActivity(), map, 10, isShowDialog);

        unitActionUtil.doAction(taskManagerRenameAction, new IAfterUnitActionDo() {
                    @Override
                    public void doAfter(int code, Object object) {
                        // A null response means failure, and the old name stays on screen.
                        if (null != object) {
                            ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.file_rename_successfully), true);
                            prjTaskFileAdapter.refreshOneItemName(fileNewName, data);
                        }
                    }
                }, new HashMap<String, String>(MATERIAL_PAGE_SIZE)
        );
    }

    private void updateRename(final String fileNewName, final TaskMaterialData data, boolean isShowDialog,final int postion) {
        Map<String, String> map = new HashMap<String, String>(MATERIAL_PAGE_SIZE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fileId", null != data ? data.getMaterialFileId() : "");
            jsonObject.put("fileName", null != fileNewName ? fileNewName : "");
            jsonObject.put("fileDesc", "");

            if(null==taskData  && null!=projectObject ){
                jsonObject.put("projectId", null != projectObject ? projectObject.getProjectId() : "");
            }

            if(null!=taskData  && null==projectObject ){
                jsonObject.put("projectId", null != taskData ? taskData.getProjectId() : "");
                jsonObject.put("taskId", null != taskData ? taskData.getTaskId() : "");
            }

            jsonObject.put("loginUserId", loginUserId);
        } catch (JSONException e1) {
            Log.d(e1.getMessage());
        }
        map.put("requestParamaters", jsonObject.toString());
        TaskAddRemarkAction taskManagerRenameAction = new TaskAddRemarkAction(getActivity(), map, 10, isShowDialog);

        unitActionUtil.doAction(taskManagerRenameAction, new IAfterUnitActionDo() {
                    @Override
                    public void doAfter(int code, Object object) {
                        if (null != object) {
                            ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.file_rename_successfully), true);
                            prjTaskFileAdapter.refreshOneItemName(fileNewName, postion);
                        }
                    }
                }, new HashMap<String, String>(MATERIAL_PAGE_SIZE)
        );
    }

    private void showPermissionDialog(String tips) {
        // Each call builds a new dialog and replaces the field. The single button sends the user
        // to this app's system settings page to grant the missing permission.
        permissionDialog = new BaseDialog(getActivity());
        permissionDialog.init();
        permissionDialog.dissmissTitle();
        int dialogTextSize = (int) getResources().getDimension(R.dimen.defualt_textsize_small);
        permissionDialog.setContentText(tips, getResources().getColor(R.color.more_tint_gray), dialogTextSize);
        permissionDialog.setCenterButton(getResources().getString(R.string.dialog_yes), getResources().getColor(R.color.black), dialogTextSize, new OnClickListener() {

            @Override
            public void onClick(View v) {
                permissionDialog.dismissDialog();
                AppUtils.jumpToAppSettingPage(getActivity());
            }
        });
        permissionDialog.showDialog();
    }

    private void showGpsDialog(String content) {
        // An information dialog only; its button just closes it.
        gpsDialog = new BaseDialog(getActivity());
        gpsDialog.init();
        gpsDialog.setTitleText(getActivity().getResources().getString(R.string
                .task_detail_action_dialog_title));
        int dialogTextSize = (int) getResources().getDimension(R.dimen.defualt_textsize_small);
        gpsDialog.setContentText(content,
                getResources().getColor(R.color.more_tint_gray), dialogTextSize);
        gpsDialog.setCenterButton(getResources().getString(R.string.dialog_yes), getResources()
                        .getColor(R.color.black), dialogTextSize, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gpsDialog.dismissDialog();
                    }
                }
        );
        gpsDialog.showDialog();
    }

    @Override
    public void initListener() {
        // The top bar's back arrow goes through the same count hand-back as the hardware back key.
        mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preGobackSetSize();
            }
        });
        cameraPicView.setOnClickListener(this);
        localPicView.setOnClickListener(this);
        videoPicView.setOnClickListener(this);
    }

    public View onCreateView(LayoutInflater inflater) {
        // The layout is inflated without a parent; initView finds all child views in it.
        rootView = inflater.inflate(R.layout.fragment_prj_task_file, null);
        return rootView;
    }

    public void openMaterial(TaskMaterialData taskdata) {
        // A tap on a row's control is dispatched on the row's displayed status text, so every
        // status setter must use these same string resources.
        if (fromType == FROM_PROJECT_FILE_TYPE) {
            MobclickAgentUmeng.onEvent(getActivity(), 7004, 7000, 4);
        } else if (fromType == FROM_TASK_FILE_TYPE) {
            MobclickAgentUmeng.onEvent(getActivity(), 8010, 7000, 4);
        }
        String openStr = getResources().getString(R.string.open_status);
        String unDownloadStr = getResources().getString(R.string.undownload_status);
        String downloadingStr = getResources().getString(R.string.downloading_status);
        String pauseDownloadStr = getResources().getString(R.string.pause_status);
        String downloadingfailStr = getResources().getString(R.string.downloading_exception_status);
        String pauseUploadStr = getResources().getString(R.string.upload_pause_status);
        String uploadingStr = getResources().getString(R.string.upload_status);
        String waitingUploadStr = getResources().getString(R.string.wait_uplaod_status);
        String UploadExpStr = getResources().getString(R.string.upload_exception_status);
        // Offline, only rows already showing "open" can act; every other state needs the network.
        if (!NetworkUtils.isConnectivityAvailable(context) && !(null != taskdata &&
                openStr.equals(taskdata.getMaterialLoadStatus()))) {
            ToastUtils.show(context, context.getResources().getString(R.string
                    .setting_network_bad), true);
        } else {
            // A finished download opens in another app.
            if ((null != taskdata) &&
                    openStr.equals(taskdata.getMaterialLoadStatus())) {
                taskdata.setMaterialStatus(2);
                openMaterialFile(taskdata);
            } else if (null != taskdata && (unDownloadStr.equals(taskdata
                    .getMaterialLoadStatus()) || downloadingfailStr.equals(taskdata
                    .getMaterialLoadStatus()))) {
                // An undownloaded row or a failed download starts or restarts the download.
                startDownload(taskdata);
            } else if (null != taskdata && downloadingStr.equals(taskdata
                    .getMaterialLoadStatus())) {
                Log.d("555, download --> pause: progress=" + taskdata.getLoadPercentInt()
                        + ",hasLoadSize=" + taskdata.getHasLoadsize());
                // A tap while downloading pauses the download.
                pauseDownload(taskdata);
            } else if (null != taskdata && (pauseDownloadStr.equals(taskdata
                    .getMaterialLoadStatus())||downloadingfailStr.equals(taskdata.getMaterialLoadStatus()))) {
                Log.d("555, pause --> download: progress=" + taskdata.getLoadPercentInt()
                        + ",hasLoadSize=" + taskdata.getHasLoadsize());
                // A paused download resumes.
                startDownload(taskdata);
            } else if (null != taskdata && (pauseUploadStr.equals(taskdata
                    .getMaterialLoadStatus()))) {
                // A paused upload is restarted from its stored local copy.
                doExceToUpload(taskdata);
            } else if (null != taskdata && (uploadingStr.equals(taskdata
                    .getMaterialLoadStatus()))) {
                // A tap while uploading cancels the EDM request by id and shows the row as paused
                // (10). The cancel is skipped when the row has no EDM id.
                if (!StringUtils.isEmpty(taskdata.getEdmFileId())) {
                    EdmBizUtils.edmCancelRequest(taskdata.getEdmFileId());
                    taskdata.setMaterialStatus(10);
                    taskdata.setMaterialLoadStatus(getResources().getString(R.string
                            .upload_pause_status));
                    preNotifychangeTvStatus(taskdata);
                }
            } else if (null != taskdata && (waitingUploadStr.equals(taskdata.getMaterialLoadStatus()))) {
                // A row waiting to upload ignores taps.
                Log.d("wait ");
            } else if (null != taskdata && (UploadExpStr.equals(taskdata.getMaterialLoadStatus()))) {
                // A failed upload is retried the same way as a paused one.
                doExceToUpload(taskdata);
            }
        }
    }

    private void doExceToUpload(TaskMaterialData taskdata) {
        // Rebuilds the file from the saved path. needAddAdapter is false, so preStartEdmUploadFile
        // does not insert the row again and first checks for a stored EDM result to replay.
        Log.d("888 upload doExceToUpload, progress="
                + taskdata.getLoadPercentInt() + ",upload file Path=" + taskdata.getEdmPath());
        try {
            File uploadFile = new File(taskdata.getEdmPath());
            taskdata.setUploadFile(uploadFile);
            taskdata.setNeedAddAdapter(false);
            preStartEdmUploadFile(taskdata, false);
        } catch (Exception e) {
            Log.d( e.getMessage());
        }
    }

    private void openMaterialFile(TaskMaterialData data) {
        // Opens the downloaded copy named by EDM id and suffix in the user's download folder.
        File file = null;
        if (null != data) {
            //获取文件的路径
            file = new File(downloadPath, data.getEdmFileId() + "." + data.getFileSuffix());
        }
        // A missing file shows a "not found" toast.
        if (file != null && file.exists()) {
            String title = getResources().getString(R.string.choose_right_program_open);
            // FileUtils.openFile returns null for a type it cannot open, which leads to the
            // "unsupported" toast.
            Intent intent = FileUtils.openFile(file, title);
            if (intent != null) {
                try {
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    Log.d(e.getMessage());
                    // A zip that no app can open is unpacked into a folder named after its EDM id,
                    // and the user then picks a file from it.
                    if ((null != data) && "zip".equalsIgnoreCase(data.getFileSuffix())
                            && null != file && !StringUtils.isEmpty(file.getPath())) {
                        // 无法直接打开的zip文件，解压后再选择文件
                        preUnzipFileNoIntent(file.getPath(), downloadPath + "/" + data
                                .getEdmFileId());
                    } else {
                        ToastUtils.show(context, getResources().getString(R.string.taskmaterial_openfile_failure), true);
                    }
                }
            } else {
                ToastUtils.show(context, getResources().getString(R.string.taskmaterial_nosupport_style), true);
            }
        } else {
            ToastUtils.show(context, getResources().getString(R.string.taskmaterial_nofindfile_str), true);
        }
    }

    private void preUnzipFileNoIntent(String localPath, String zipDir) {
        // Unzips only when the target folder is missing or empty, and otherwise reuses the earlier
        // extraction. For example, a folder left with three files skips straight to the chooser.
        if (!StringUtils.isEmpty(zipDir)) {
            boolean isNeedUnzip = false;
            File file = new File(zipDir);
            if (null != file && !file.exists()) {
                isNeedUnzip = true;
                Log.d("cmc null != file && !file.exists()");
            } else if (null != file && file.exists()) {
                File[] files = file.listFiles();
                if (null == files || (null != files && files.length == 0)) {
                    isNeedUnzip = true;
                    Log.d("cmc null == files || (null != files && files.length == 0)");
                }
            }

            // Extraction runs on the upload pool thread; an existing extraction opens the chooser
            // directly.
            if (isNeedUnzip) {
                unzipInThread(localPath, zipDir);
            } else {
                showFileChooser(zipDir);
            }
        }
    }

    private void unzipInThread(final String localPath, final String zipDir) {
        // The chooser is posted back through mHandler even when unzipping failed, because
        // unzipFileNoIntent only logs errors.
        UploadFilePoolManager.getInstance().startThread(new Runnable() {

            @Override
            public void run() {
                unzipFileNoIntent(localPath, zipDir);

                // The folder travels in the message bundle under ZIP_DIR.
                Message message = mHandler.obtainMessage();
                Bundle b = new Bundle();
                b.putString(ZIP_DIR, zipDir);
                message.setData(b);
                message.what = MESSAGE_SHOW_CHOOSER;
                mHandler.sendMessage(message);
            }
        });
    }

    private void unzipFileNoIntent(String localPath, String zipDir) {
        Log.d("unzipFileNoIntent, localPath=" + localPath + ", zipDir=" + zipDir);
        try {
            // Errors are logged and swallowed, so a failed unzip still leads to the chooser.
            FileUtils.unZipFile(localPath, zipDir);
        } catch (Exception e) {
            Log.d(e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("555 fragment onDestroy...");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The location is taken when the result arrives, and photo and video uploads carry it as
        // upload type 1.
        BDLocation location = baiduLbsUtils.getCurrentLocation();
        afterOnActivityResult(location, requestCode, resultCode, data);
    }

    /**
     * 处理拍照、录像和选择文件返回的结果
     */
    private void afterOnActivityResult(BDLocation location, int requestCode, int resultCode, Intent data) {
        // A cancelled result does nothing. The EDM id of the new upload is the current time in
        // milliseconds as text, which also keys its database records.
        Uri tmpUri;
        File uploadFile;
        long currentSystemLong = System.currentTimeMillis();
        String currentSystem = "" + currentSystemLong;
        // The pattern starts with a space, so the generated display name has a space between the
        // label and the timestamp.
        String formatTime = TimeUtils.formatTime(currentSystemLong, " yyyyMMddHHmmss");
        Log.d("cmc currentSystem : " + currentSystem);
        if (location == null) {
            Log.d("location  null");
        } else {
            Log.d("cmc location  latitude :" + location.getLatitude() + "  longtitude : " +
                    location.getLongitude() + "  currentSystem : " + currentSystem);
        }
        String filetmpName;
        Log.d("requestCode = " + requestCode + "resultCode = " + resultCode);
        if (Activity.RESULT_CANCELED != resultCode) {
            // 图片
            if (IMAGE_CAPTURE_CODE == requestCode) {
                // The camera app may return no data Uri. In that case the Uri saved when the
                // capture was started is used.
                if (null != data && null != data.getData()) {
                    tmpUri = data.getData();
                } else {
                    tmpUri = imageUri;
                }
                // A Uri that yields no existing file only logs and uploads nothing.
                uploadFile = fileUtils.getFileFromUri(getActivity(), tmpUri);
                if (null != uploadFile && uploadFile.exists()) {
                    Log.d("file " + uploadFile.getAbsolutePath());
                    // Registers the new file with the media scanner so that the gallery lists it.
                    updateGallery(uploadFile.getAbsolutePath());
                    filetmpName = context.getResources().getString(R.string.task_material_picture_uploadname) + formatTime;
                    try {
                        // Photos upload as type 1 and are inserted at the top of the list.
                        // Exceptions from building the row or preparing the upload are logged and
                        // dropped.
                        TaskMaterialData taskMaterialData = getUpLoadTaskMaterialData
                                (uploadFile, filetmpName, null, currentSystem,
                                        location, 1, true);
                        preStartEdmUploadFile(taskMaterialData, false);
                    } catch (Exception e) {
                        Log.d(e.getMessage());
                    }
                } else {
                    Log.d("File Not Exists!");
                }

                // 视频
            } else if (Activity.RESULT_CANCELED != resultCode && VIDEO_CAPTURE_CODE == requestCode) {
                if (null != data && null != data.getData()) {
                    tmpUri = data.getData();
                } else {
                    tmpUri = videoUri;
                }
                uploadFile = fileUtils.getFileFromUri(getActivity(), tmpUri);
                if (null != uploadFile && uploadFile.exists()) {
                    Log.d("file " + uploadFile.getAbsolutePath());
                    updateGallery(uploadFile.getAbsolutePath());
                    filetmpName = context.getResources().getString(R.string.task_material_video_uploadname) + formatTime;
                    try {
                        TaskMaterialData taskMaterialData = getUpLoadTaskMaterialData
                                (uploadFile, filetmpName, null, currentSystem, location, 1, true);
                        preStartEdmUploadFile(taskMaterialData,false);
                    } catch (Exception e) {
                        Log.d(e.getMessage());
                    }
                } else {
                    Log.d("File Not Exists");
                }

                // 文档
            } else if (Activity.RESULT_CANCELED != resultCode && FILE_SELECT_CODE == requestCode) {
                // FILE_SELECT_CODE comes back from showFileChooser after a zip was unpacked.
                // Choosing a 3gp, mp4 or mov file plays it; other types do nothing.
                tmpUri = data.getData();
                uploadFile = fileUtils.getFileFromUri(getActivity(), tmpUri);
                if (null != uploadFile && uploadFile.exists()) {
                    Log.d("file exists");
                    try {
                        String fileSuffix = FileUtils.getFileSuffix(uploadFile);
                        Log.d("mylog fileSuffix=" + fileSuffix);
                        if ((null != fileSuffix && fileSuffix.equalsIgnoreCase("3gp")) || (null != fileSuffix && fileSuffix.equalsIgnoreCase("mp4")) || (null != fileSuffix && fileSuffix.equalsIgnoreCase("mov"))) {
                            openVideo(uploadFile);
                        }
                    } catch (Exception e) {
                        Log.d("startEdmUploadFile " + e.getMessage());
                    }
                } else {
                    Log.d("File Not Exists");
                }

                // 文档
            } else if (Activity.RESULT_CANCELED != resultCode && FILE_SELF_SELECT_CODE == requestCode) {
                // FILE_SELF_SELECT_CODE shows the picked path in a toast and opens the add-name
                // dialog, whose ADDFILE branch only logs.
                tmpUri = data.getData();
                uploadFile = fileUtils.getFileFromUri(getActivity(), tmpUri);
                if (null != uploadFile && uploadFile.exists()) {
                    Log.d("file exists");
                    ToastUtils.show(getActivity(), uploadFile.getPath(), true);
                    try {
                        showFileNameDialog("",null, ADDFILE, 0);
                    } catch (Exception e) {
                        Log.d("startEdmUploadFile " + e.getMessage());
                    }
                } else {
                    Log.d("File Not Exists");
                }

            }
        }
    }

    public void preStartEdmUploadFile(TaskMaterialData taskMaterialData,
                                      boolean isNeedzip) throws Exception {
        // Uploads in two parts. The calling thread checks the environment, fixes the suffix and
        // updates the list and database. A pool thread then prepares a copy in the download folder
        // and hands it to the service.
        if (null != taskMaterialData) {
            boolean tmpIsNeedZip = isNeedzip;
            File file = taskMaterialData.getUploadFile();
            // Fails quietly apart from the toasts shown by checkUpLoadEnvironment; the row is
            // neither added nor changed.
            boolean checkEnvDone = checkUpLoadEnvironment(file);
            if(checkEnvDone){
                // The EDM id is the millisecond time string used as this upload's key everywhere
                // else.
                String time = taskMaterialData.getEdmFileId();
                String filePath = file.getPath();
                String fileType = fileUtils.getFileType(filePath);
                // File types that FileCmUtils marks as needing compression are sent as a zip, and
                // the suffix becomes "zip".
                if (fileUtils.checkIsNeedZip(fileType)) {
                    tmpIsNeedZip = true;
                    fileType = "zip";
                }
                final String fileTypeFinal = fileType;
                taskMaterialData.setFileSuffix(fileTypeFinal);
                // The tag name must take the final suffix so that the later rename in upLoadFinish
                // and the checkFinishStatus match agree.
                taskMaterialData.setFileTagName(taskMaterialData.getEdmFileId() + "." + fileTypeFinal);
                taskMaterialData.setFilePath(SCTApplication.downloadPath + "/" + taskMaterialData.getFileTagName());
                final boolean isRealNeedZip = tmpIsNeedZip;
                // Status 9 is set before the pool thread starts. A pause that changes it in the
                // meantime stops the upload at the checks below.
                taskMaterialData.setMaterialStatus(9);

                // New uploads are inserted at the top of the list and stored as upload records.
                if (taskMaterialData.isNeedAddAdapter()) {
                    Log.d("refreshRelativeTask cxd finishdata isReachFive =  正在上传 = " + taskMaterialData
                            .getMaterialName());
                    prjTaskFileAdapter.refreshAddHeadOneDatas(taskMaterialData);
                    if (prjTaskFileAdapter.getDatasCount() > 0) {
                        showEmptyView(false);
                    } else {
                        showEmptyView(true);
                    }
                    // The record is inserted when no unfinished record exists for this EDM id, and
                    // updated otherwise.
                    CommonData uploadData = dataBaseUtil.getUpLoadCommData
                            (taskMaterialData, projectObject,
                                    taskData);
                    checkIsFinishUpload(uploadData);
                } else {
                    // On a retry, a stored EDM result for this id means the file already reached
                    // EDM. Only the server registration is replayed, and the method returns
                    // without uploading again.
                    CommonData data = new CommonData();
                    data.setValueSTR9(time);
                    CommonData commonData = uploadResultDao.getExistUploadData(data, loginUserId);
                    if (null != commonData) {
                        uploadDocAfterEDM2Stage(commonData, taskMaterialData);
                        return;
                    }
                }

                Log
                        .d("refreshRelativeTask finishdata isReachFive =  name = " + taskMaterialData.getMaterialName());
                // Re-reads the status set above, so a pause made on the main thread before this
                // point skips the background work.
                if (taskMaterialData.getMaterialStatus() == 9) {
                    UploadFilePoolManager.getInstance().startThread(new Runnable() {
                        @Override
                        public void run() {
                            File tmpCopyFile = null;
                            File upLoadFile;
                            File tmpFile = null;
                            // The upload copy lives at downloadPath/EDM id.suffix. A copy that
                            // already exists while a chunk id is set belongs to an interrupted
                            // chunked upload and is reused so that the upload can resume.
                            tmpCopyFile = new File(downloadPath, time + "." + fileTypeFinal);
                            if (null != tmpCopyFile && tmpCopyFile.exists()
                                    && !StringUtils.isEmpty(taskMaterialData.getChunkId())) {
                                tmpFile = tmpCopyFile;
                            } else {
                                // Otherwise an existing copy is deleted when fileUtils.isCopyFile
                                // rejects it for downloadPath, and a new zip or copy is made.
                                if (null != tmpCopyFile && tmpCopyFile.exists()
                                        && !fileUtils.isCopyFile(tmpCopyFile, downloadPath)) {
                                    tmpCopyFile.delete();
                                }

                                // The copy step runs only when the source fails isCopyFile for
                                // downloadPath; when it is skipped, tmpFile stays null and the
                                // original file is uploaded.
                                if (isRealNeedZip) {
                                    tmpFile = fileUtils
                                            .fileToZipFile(file, time, downloadPath, startTime);
                                } else{
                                    if(!fileUtils.isCopyFile(file, downloadPath)){
                                        tmpFile = fileUtils.copyFile2DownPath(file, fileTypeFinal, time, downloadPath);
                                    }
                                }
                            }

                            // Any path that produced no prepared file falls back to the original
                            // file.
                            if (null != tmpFile) {
                                upLoadFile = tmpFile;
                            } else {
                                upLoadFile = file;
                            }
                            if (upLoadFile.exists()) {
                                Log.d("cmc upLoadFile : " + upLoadFile.getName());

                                taskMaterialData.setFileSuffix(fileTypeFinal);
                                taskMaterialData.setEdmPath(upLoadFile.getPath());
                                taskMaterialData.setUploadFile(upLoadFile);
                                // Saves the prepared path and suffix before starting, so a later
                                // retry through doExceToUpload can find the copy.
                                dataBaseUtil.preUpdateOneUpload(taskMaterialData, loginUserId, projectObject, taskData);
                                try {
                                    // Checked again because the user may have paused while the
                                    // copy was being made.
                                    if (taskMaterialData.getMaterialStatus() == 9) {
                                        startEdmUploadFile(taskMaterialData);
                                    } else {
                                        Log.d("cmc pause startEdmUploadFile 2");
                                    }
                                } catch (Exception e) {
                                    Log.d(e.getMessage());

                                }
                            }
                        }
                    });
                }
            }
        }
    }

    private boolean checkUpLoadEnvironment(File file) {
        //check network
        boolean isOk = true;
        // All checks run, so more than one toast can appear. Any failure makes the whole result
        // false.
        if (!NetworkUtils.isConnectivityAvailable(context)) {
            isOk = false;
            ToastUtils.show(context, getResources().getString(R.string.network_bad_tips), true);
        }
        //check file
        if (null == file || (!file.exists() && !fileUtils.isCopyFile(file, downloadPath))) {
            isOk = false;
        }

        // 获取手机存储
        long availStorage = FileCmUtils.getSDCardAvailStorage();
        // A file passes when it exists, or when fileUtils.isCopyFile accepts it for the download
        // folder. An available storage value of -1 means it could not be read.
        Log.d("mytest Phone Storage availStorage" + availStorage);
        // The file must fit in free storage. For example, a 300 MB file with 200 MB free is
        // refused.
        if (availStorage == -1) {
            isOk = false;
            ToastUtils.show(getActivity(), getResources().getString(R.string.not_enough_storage), Toast.LENGTH_LONG);
        } else if ((null != file) && (availStorage < file.length())) {
            isOk = false;
            ToastUtils.show(getActivity(), getResources().getString(R.string.not_enough_storage), Toast.LENGTH_LONG);
        }
        return isOk;
    }

    private void startEdmUploadFile(TaskMaterialData taskMaterialData) throws Exception {
        // Runs on the upload pool thread. Offline, it only shows a toast and leaves the row at
        // status 9.
        if (!NetworkUtils.isConnectivityAvailable(context)) {
            ToastUtils.show(context, getResources().getString(R.string.network_bad_tips), true);
        } else {
            String time = taskMaterialData.getEdmFileId();
            // fileEdmName is only logged; the service receives the row itself, keyed by EDM id.
            String fileMaterialName = (null == taskMaterialData.getMaterialName()) ? ""
                    : taskMaterialData.getMaterialName();
            String fileEdmName = fileMaterialName + "." + (null == taskMaterialData
                    .getFileSuffix() ? "" : taskMaterialData.getFileSuffix());
            taskMaterialData.setMaterialStatus(9);
            taskMaterialData.setMaterialLoadStatus(getResources().getString(R.string
                    .upload_status));
            // Without a chunk id the upload starts over from byte 0. With one, the saved offset is
            // kept so that the service can resume.
            if (StringUtils.isEmpty(taskMaterialData.getChunkId())) {
                taskMaterialData.setHasLoadsize(0);
                taskMaterialData.setChunkOffset(0);
            }
            Log.d("test_upload refreshRelativeTask cxd 快要开始上传了 cmc fileEdmName : " + fileEdmName);
            DownloadService.intentUpload(getActivity(), time, taskMaterialData);
        }
    }

    private TaskMaterialData getUpLoadTaskMaterialData(File file, String description,
                                                       String fileType, String time,
                                                       BDLocation location,
                                                       int uploadType, boolean isNeedAddAdapter) {
        // Builds a new upload row. Every caller in this class passes a non-empty description and a
        // null fileType, so the description becomes the name and the suffix stays null until
        // preStartEdmUploadFile sets it.
        TaskMaterialData taskMaterialData = new TaskMaterialData();
        taskMaterialData.setMaterialLoadStatus(getResources().getString(R.string.upload_status));
        taskMaterialData.setUploadFile(file);
        // Name taken from the file when no description is given: a non-zip name is cut where the
        // type text first appears, so "report.pdf" with type "pdf" gives "report.", dot included.
        if (StringUtils.isEmpty(description) && file != null && !"zip".equalsIgnoreCase
                (fileType)) {
            String fileRename = "";
            if (file.getName().indexOf(fileType.toLowerCase()) != -1) {
                fileRename = file.getName().substring(0, file.getName().indexOf(fileType
                        .toLowerCase()));
            }
            taskMaterialData.setMaterialName(fileRename);
        } else if (StringUtils.isEmpty(description) && file != null && "zip".equalsIgnoreCase
                (fileType)) {
            String fileRename = "";
            // For a zip the name is cut at the first dot, so "photos.2020.zip" gives "photos".
            if (file.getName().indexOf(".") != -1) {
                fileRename = file.getName().substring(0, file.getName().indexOf("."));
            }
            taskMaterialData.setMaterialName(fileRename);
        } else {
            taskMaterialData.setMaterialName(description);
        }
        taskMaterialData.setEdmPath(null != file ? file.getPath() : "");
        taskMaterialData.setTime(time);
        // The time string doubles as the EDM id until the server returns the real document id.
        taskMaterialData.setEdmFileId(time);
        taskMaterialData.setFileSuffix(fileType);
        // A missing file gives an empty size. Parsing it two lines below then throws
        // NumberFormatException, which the callers catch, so no row is created.
        taskMaterialData.setFileSize((null != file && file.exists()) ? ("" + file.length()) : "");
        taskMaterialData.setFileTagName(taskMaterialData.getEdmFileId() + "." + taskMaterialData.getFileSuffix());
        taskMaterialData.setShowSizeMb(FileUtils.formatSize(Long.parseLong(taskMaterialData.getFileSize())));
        taskMaterialData.setThumbnailDir(SCTApplication.thumbnailPath);
        taskMaterialData.setThumbnailFilePath(SCTApplication.thumbnailPath + "/" +
                taskMaterialData.getEdmFileId() + ".jpg");
        taskMaterialData.setFilePath(SCTApplication.downloadPath + "/" + taskMaterialData.getFileTagName());
        taskMaterialData.setCreatedBy(loginUserId);
        taskMaterialData.setUploadType(uploadType);
        if (uploadType == 1) {
            taskMaterialData.setUploadLocation(context.getResources().getString(R.string
                    .task_material_address_waite_resolvetips));
        }
        // Tag 1 marks a local upload row. Deleting it stays local, and it cannot be renamed until
        // it is registered on the server.
        taskMaterialData.setUpDownloadTag(1);
        taskMaterialData.setApproveStatus(FILE_STATUS_UN_AUDIT);
        taskMaterialData.setNeedAddAdapter(isNeedAddAdapter);
        if (FROM_PROJECT_FILE_TYPE == fromType) {
            if (null != projectObject) {
                taskMaterialData.setProjectId(projectObject.getProjectId());
            }
        } else if (FROM_TASK_FILE_TYPE == fromType) {
            if (null != taskData) {
                taskMaterialData.setProjectId(taskData.getProjectId());
                taskMaterialData.setTaskId(taskData.getTaskId());
            }
        }
        return taskMaterialData;
    }

    private boolean checkIsFinishUpload(CommonData data) {
        // Despite the name, the result is true only when unfinished records already exist for this
        // EDM id and this record's status is 11. Otherwise the record is written with type 3:
        // updated when records exist, inserted when none do.
        boolean isFinished = true;
        List<CommonData> baseDomains = commonDataDao.getUnfinishedUpLoads(data.getValueSTR2());
        if (baseDomains.size() > 0) {
            if (data.getValueNum4() != 11) {
                data.setType(3);
                commonDataDao.preUpdateOneDown(data);
                isFinished = false;
            }
        } else {
            Log.d("checkIsFinishUpload insert..........");
            data.setType(3);
            commonDataDao.insert(data);
            isFinished = false;
        }
        return isFinished;
    }

    public void uploadDocAfterEDM(final TaskMaterialData materialData, final UploadResultData data,
                                  final File file, boolean isShowDialog, final String description,
                                  final String filetype, final String time, final int uploadType) {
        // Registers a file already stored in EDM with the server (code 4), so that it shows in the
        // project or task list. Nothing happens when either argument is null.
        if (null != materialData && null != data) {
            Log.d("uploadDocAfterEDM");
            Map<String, String> map = new HashMap<String, String>(MATERIAL_PAGE_SIZE);
            JSONObject jsonObject = new JSONObject();
            try {
                // A project list sends an empty taskId.
                if (fromType == FROM_PROJECT_FILE_TYPE) {
                    jsonObject.put("projectId", materialData.getProjectId());
                    jsonObject.put("taskId", "");
                } else if (fromType == FROM_TASK_FILE_TYPE) {
                    jsonObject.put("projectId", materialData.getProjectId());
                    jsonObject.put("taskId", materialData.getTaskId());
                }
                JSONArray materialArray = new JSONArray();
                JSONObject listObj = new JSONObject();
                listObj.put("fileName", description);
                listObj.put("fileDesc", description);
                listObj.put("fileSuffix", filetype);
                listObj.put("edmUrl", "");
                listObj.put("edmFileId", data.getDocId());
                listObj.put("edmV", data.getDocVersion());
                listObj.put("fileSize", data.getDocSize());
                listObj.put("edmFileServer", data.getServerName());
                // The millisecond time string is sent in the same " yyyyMMddHHmmss" format as the
                // capture name; an empty time is sent empty.
                listObj.put("time", !TextUtils.isEmpty(time) ? TimeUtils.formatTime(Long.parseLong
                        (time), " yyyyMMddHHmmss") : "");
                listObj.put("uploadType", "" + uploadType);
                // Only upload type 1 carries coordinates. They come from the helper's current
                // location when the server call is made, not from the moment of capture.
                if (uploadType == 1) {
                    if (null != baiduLbsUtils.getCurrentLocation()) {
                        listObj.put("longitude", "" + baiduLbsUtils.getCurrentLocation()
                                .getLongitude());
                        listObj.put("latitude", "" + baiduLbsUtils.getCurrentLocation()
                                .getLatitude());
                    } else {
                        listObj.put("longitude", "");
                        listObj.put("latitude", "");
                    }
                } else {
                    listObj.put("longitude", "");
                    listObj.put("latitude", "");
                }
                materialArray.put(listObj);
                jsonObject.put("list", materialArray);
                jsonObject.put("loginUserId", loginUserId);
                jsonObject.put("language", "" + String.valueOf(SCTApplication.appLanguage));
            } catch (JSONException e1) {
                Log.d(e1.getMessage());
            }
            Log.d("requestParamaters jsonObject : " + jsonObject.toString());
            map.put("requestParamaters", jsonObject.toString());
            TaskAddRemarkAction taskManagerTreeAction = new TaskAddRemarkAction
                    (getActivity(), map, 4, isShowDialog);

            unitActionUtil.doAction(taskManagerTreeAction, new IAfterUnitActionDo() {
                                @Override
                                public void doAfter(int code, Object object) {
                                    Log.d("test_upload refreshRelativeTask doAfter ="
                                            + description);
                                    if (null != object) {
                                        // Only files passed in by upLoadFinish are candidates,
                                        // which is the renamed zip copy; it is deleted when larger
                                        // than 500 MiB.
                                        if (null != file && file.exists() && file.length() > EXTRA_STORAGE_SPACE) {
                                            Log.d("file path=" + file.getAbsolutePath() + ",name=" + file.getName());
                                            file.delete();
                                        }
                                        // Relies on the task constructor having seeded
                                        // taskFileCount for this task id.
                                        if (FROM_TASK_FILE_TYPE == fromType) {
                                            MainActivity context = (MainActivity) PrjTaskFileFragment.this.context;
                                            int fileCount = MainActivity.taskFileCount.get(taskData.getTaskId());
                                            fileCount++;
                                            MainActivity context1 = (MainActivity) PrjTaskFileFragment.this.context;
                                            MainActivity.taskFileCount.put(taskData.getTaskId(), fileCount);
                                        }
                                        String retEdmFileId = "";
                                        String retServerFileId = "";
                                        JSONObject finishret = (JSONObject) object;
                                        Map<String, String> edm2fileId = new HashMap<String, String>(MATERIAL_PAGE_SIZE);
                                        try {
                                            // Maps each returned EDM id to its server file id. If
                                            // several entries come back, a later one replaces an
                                            // earlier one with the same EDM id.
                                            if (finishret.has("list")) {
                                                JSONArray jsonArray = finishret.getJSONArray("list");
                                                int jsonArrayLength = jsonArray.length();
                                                JSONObject tmpJsonObject = null;
                                                for (int i = 0; i < jsonArrayLength; i++) {
                                                    tmpJsonObject = jsonArray.getJSONObject(i);
                                                    if (tmpJsonObject.has("edmFileId")) {
                                                        retEdmFileId = tmpJsonObject.getString("edmFileId");
                                                    }
                                                    if (tmpJsonObject.has("fileId")) {
                                                        retServerFileId = tmpJsonObject
                                                                .getString("fileId");
                                                    }
                                                    if (!StringUtils.isEmpty(retEdmFileId)) {
                                                        edm2fileId.put(retEdmFileId, retServerFileId);
                                                    }
                                                }
                                            }
                                        } catch (JSONException e) {
                                            Log.d(e.getMessage());
                                        }
                                        if (null != prjTaskFileAdapter) {
                                            // Cleanup of the local records: the upload record is
                                            // removed by document id and the stored result is
                                            // marked finished by its time key.
                                            commonDataDao.deleteOneUploadMsg(data.getDocId());
                                            uploadResultDao.updateFinishData(null != projectObject ? projectObject.getProjectId() : "", null != taskData ? taskData.getTaskId() : "", time);
                                            materialData.setMaterialStatus(11);
                                            // The adapter re-keys the row from the temporary time
                                            // id to the real document id.
                                            prjTaskFileAdapter.setEdmFileId(time, data.getDocId());
                                            Log.e("test_upload refreshRelativeTask isApplicationInBackground=" + AppUtils.isApplicationInBackground(getActivity()));
                                            String openStr = context.getResources().getString(R.string.open_status);
                                            materialData.setMaterialStatus(2);
                                            materialData.setMaterialLoadStatus(openStr);

                                            materialData.setFileSuffix(filetype);
                                            materialData.setEdmFileId(data.getDocId());
                                            // The server file id, needed for later rename,
                                            // approval and delete, is filled in only when the
                                            // response listed this document.
                                            if (!StringUtils.isEmpty(data.getDocId()) && edm2fileId
                                                    .containsKey(data.getDocId())) {
                                                materialData.setMaterialFileId(edm2fileId.get(data
                                                        .getDocId()));
                                            }
                                            String serverFileId = materialData.getMaterialFileId();
                                            String tempProjectId = "";
                                            String tempTaskId = "";
                                            if (fromType == FROM_PROJECT_FILE_TYPE && null !=
                                                    projectObject) {
                                                tempProjectId = projectObject.getProjectId();
                                            } else if (fromType == FROM_TASK_FILE_TYPE
                                                    && null != taskData) {
                                                tempProjectId = taskData.getProjectId();
                                            }
                                            if (fromType == FROM_TASK_FILE_TYPE && null != taskData) {
                                                tempTaskId = taskData.getTaskId();
                                            }

                                            // isProjectDeleted is also asked about the task id.
                                            // The toast is suppressed when the app is in the
                                            // background or the project or task is gone.
                                            boolean isProjectDeleted = ((MainActivity)
                                                    getActivity()).isProjectDeleted(tempProjectId);
                                            boolean isTaskDeleted = false;
                                            if (fromType == FROM_TASK_FILE_TYPE && ((MainActivity)
                                                    getActivity()).isProjectDeleted(tempTaskId)) {
                                                isTaskDeleted = true;
                                            }
                                            if (!AppUtils.isApplicationInBackground(getActivity()) &&
                                                    !isProjectDeleted && !isTaskDeleted) {
                                                ToastUtils.show(context, materialData.getMaterialName
                                                        () + getResources().getString(R.string.upload_complete));
                                            }
                                            // The callback receives the count after the increment
                                            // above.
                                            if (FROM_TASK_FILE_TYPE == fromType && null != taskData &&
                                                    (null != mFileCallback)){
                                                String projectId = taskData.getProjectId();
                                                String taskId = taskData.getTaskId();
                                                MainActivity context = (MainActivity) PrjTaskFileFragment.this.context;
                                                int fileCount = MainActivity.taskFileCount.get(taskData.getTaskId());
                                                mFileCallback.fileCountCb(projectId, taskId, fileCount);
                                            }
                                            materialData.setMaterialStatus(2);
                                            materialData.setMaterialLoadStatus(openStr);
                                            materialData.setFileSuffix(filetype);
                                            materialData.setMaterialFileId(serverFileId);
                                            // Tag 0 makes the row behave as a server file from now
                                            // on: it can be renamed, and deleting it calls the
                                            // server.
                                            materialData.setUpDownloadTag(0);

                                            DownloadStatus status = new DownloadStatus();
                                            status.setCount(0);
                                            status.setCurrent(0);
                                            status.setFileUrl(time);
                                            if (null != prjTaskFileAdapter) {
                                                prjTaskFileAdapter.setEdmFileId(status.getFileUrl(), materialData.getEdmFileId());
                                                preNotifychangeTvStatus(materialData);
                                            }
                                        }


                                    } else {
                                        Log.d("uploadDocAfterEDM failure");
                                        // A failed registration leaves the row at status 12. A
                                        // later tap retries it through doExceToUpload.
                                        materialData.setMaterialStatus(12);
                                        materialData.setMaterialLoadStatus(getResources().getString(R.string.upload_exception_status));
                                        prjTaskFileAdapter.refreshTextStatusMaterial(materialData);
                                    }
                                }
                            }

                    , new HashMap<String, String>(MATERIAL_PAGE_SIZE)
            );
        }
    }

    /**
     * Second stage replayed from a stored upload result when the file had already reached EDM.
     * Fields come from the stored record: STR1 project, STR2 task, STR3 name, STR4 description,
     * STR5 suffix, STR7 EDM id, STR14 version, STR11 size, STR10 server, STR9 time in ms, STR12
     * and STR13 longitude and latitude, STR8 login user, and Num1 upload type. On success the task
     * file count changes, the local upload record is removed, the stored result is marked finished
     * and the row becomes the server's file.
     */
    public void uploadDocAfterEDM2Stage(final CommonData data, final TaskMaterialData materialData) {
        Log.d("uploadDocAfterEDM2Stage");
        Map<String, String> map = new HashMap<String, String>(MATERIAL_PAGE_SIZE);
        JSONObject jsonObject = new JSONObject();
        try {
            // Every optional column is sent as an empty string when missing.
            jsonObject.put("projectId", !StringUtils.isEmpty(data.getValueSTR1()) ? data.getValueSTR1() : "");
            jsonObject.put("taskId", !StringUtils.isEmpty(data.getValueSTR2()) ? data.getValueSTR2
                    () : "");
            JSONArray materialArray = new JSONArray();
            JSONObject listObj = new JSONObject();
            listObj.put("fileName", !StringUtils.isEmpty(data.getValueSTR3()) ? data.getValueSTR3
                    () : "");
            listObj.put("fileDesc", !StringUtils.isEmpty(data.getValueSTR4()) ? data.getValueSTR4
                    () : "");
            listObj.put("fileSuffix", !StringUtils.isEmpty(data.getValueSTR5()) ? data.getValueSTR5
                    () : "");
            listObj.put("edmUrl", "");
            listObj.put("edmFileId", !StringUtils.isEmpty(data.getValueSTR7()) ? data.getValueSTR7
                    () : "");
            listObj.put("edmV", !StringUtils.isEmpty(data.getValueSTR14()) ? data.getValueSTR14()
                    : "");
            listObj.put("fileSize", !StringUtils.isEmpty(data.getValueSTR11()) ? data
                    .getValueSTR11() : "");
            listObj.put("edmFileServer", !StringUtils.isEmpty(data.getValueSTR10()) ? data
                    .getValueSTR10() : "");
            // STR9 holds the upload time in milliseconds and is formatted the same way as in
            // uploadDocAfterEDM.
            listObj.put("time", !StringUtils.isEmpty(data.getValueSTR9()) ? TimeUtils.formatTime(Long.parseLong
                    (data.getValueSTR9()), " yyyyMMddHHmmss") : "");
            // A stored type of 0 is sent as "1". For example, 0 sends "1", while 2 sends "2".
            // Coordinates are added only when the stored type is exactly 1.
            listObj.put("uploadType", data.getValueNum1() == 0 ? "1" : "" + data.getValueNum1());
            if (data.getValueNum1() == 1) {
                listObj.put("longitude", !StringUtils.isEmpty(data.getValueSTR12()) ? data
                        .getValueSTR12() : "");
                listObj.put("latitude", !StringUtils.isEmpty(data.getValueSTR13()) ? data
                        .getValueSTR13() : "");
            } else {
                listObj.put("longitude","");
                listObj.put("latitude", "");
            }
            materialArray.put(listObj);

            jsonObject.put("list", materialArray);
            jsonObject.put("loginUserId", !StringUtils.isEmpty(data.getValueSTR8()) ? data
                    .getValueSTR8() : "");

            jsonObject.put("language", "" + String.valueOf(SCTApplication.appLanguage));
        } catch (JSONException e1) {
            Log.d(e1.getMessage());
        }
        Log.d("uploadDocAfterEDM2Stage requestParamaters jsonObject : " + jsonObject
                .toString());
        map.put("requestParamaters", jsonObject.toString());
        // The progress dialog is always off for this replay.
        TaskAddRemarkAction taskManagerTreeAction = new TaskAddRemarkAction(getActivity(), map, 4, false);
        unitActionUtil.doAction(taskManagerTreeAction, new IAfterUnitActionDo() {
                    @Override
                    public void doAfter(int code, Object object) {
                        Log.d("doAfter");
                        if (null != object) {
                            // The count is keyed by the stored task id (STR2) rather than by this
                            // list's task.
                            if (FROM_TASK_FILE_TYPE == fromType) {
                                MainActivity context = (MainActivity) PrjTaskFileFragment.this.context;
                                int fileCount = MainActivity.taskFileCount.get(data.getValueSTR2());
                                fileCount++;
                                MainActivity context1 = (MainActivity) PrjTaskFileFragment.this.context;
                                MainActivity.taskFileCount.put(data.getValueSTR2(), fileCount);
                            }
                            String retEdmFileId = "";
                            String retServerFileId = "";
                            JSONObject finishret = (JSONObject) object;
                            Map<String, String> edm2fileId = new HashMap<String, String>(MATERIAL_PAGE_SIZE);
                            try {
                                if (finishret.has("list")) {
                                    JSONArray jsonArray = finishret.getJSONArray("list");
                                    JSONObject tmpJsonObject = null;
                                    int arrayLength = jsonArray.length();
                                    for (int i = 0; i < arrayLength; i++) {
                                        tmpJsonObject = jsonArray.getJSONObject(i);
                                        if (tmpJsonObject.has("edmFileId")) {
                                            retEdmFileId = tmpJsonObject.getString("edmFileId");
                                        }
                                        if (tmpJsonObject.has("fileId")) {
                                            retServerFileId = tmpJsonObject.getString("fileId");
                                        }
                                        if (!StringUtils.isEmpty(retEdmFileId)) {
                                            edm2fileId.put(retEdmFileId, retServerFileId);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                Log.d(e.getMessage());
                            }
                            if (null != prjTaskFileAdapter) {
                                // Cleanup uses the stored EDM id (STR7) and time key (STR9), the
                                // same keys upLoadFinish wrote.
                                commonDataDao.deleteOneUploadMsg(data.getValueSTR7());
                                uploadResultDao.updateFinishData(null != projectObject ? projectObject.getProjectId() : "", null != taskData ? taskData.getTaskId() : "", data.getValueSTR9());
                                prjTaskFileAdapter.setEdmFileId(data.getValueSTR9(), data.getValueSTR7());
                                materialData.setEdmFileId(data.getValueSTR7());
                                // The server file id is null when the response did not list this
                                // EDM id.
                                materialData.setMaterialFileId(edm2fileId.get(data.getValueSTR7()));
                                materialData.setMaterialStatus(2);
                                materialData.setMaterialLoadStatus(getResources().getString(R.string.open_status));
                                materialData.setUpDownloadTag(0);
                                preNotifychangeTvStatus(materialData);
                            }

                        } else {
                            // On failure only a log line is written, and the row keeps its current
                            // status.
                            Log.d("uploadDocAfterEDM failure");
                        }
                    }
                }

                , new HashMap<String, String>(MATERIAL_PAGE_SIZE)
        );
    }

    private void deleteUploadingData(TaskMaterialData data) {
        // Removes a pending upload that never reached the server: its upload record, its stored
        // result, its row, its local copy and its thumbnail. No request is sent.
        Log.d("long, fileName=" + data.getFileTagName() + ",fileId=" + data.getMaterialFileId());
        commonDataDao.deleteOneUploadMsg(data.getEdmFileId());
        uploadResultDao.deleteOneData(data.getTime());
        data.setDeleteFlag(TASK_DELETE_FILE_FLAG);
        if (null != prjTaskFileAdapter) {
            prjTaskFileAdapter.refreshDeleteMaterial(data);
            prjTaskFileAdapter.removeFooterView(prjTaskFileAdapter.getDatasCount());
        }
        // The local copy is located by tag name in the download folder.
        removeFileByPath(data);
        removeFileThumbnailByPath(data);
        tmpTaskMaterial.remove(data);
        // When the list becomes empty, paging restarts from server offset 0, so server files not
        // yet loaded can still appear.
        if (null != prjTaskFileAdapter) {
            if (prjTaskFileAdapter.getDatasCount() > 0) {
                showEmptyView(false);
            } else {
                currentLists.clear();
                fileLoadNameNet.clear();
                materialDatas.clear();
                loadFlag = LOAD_REFRESH;
                loadMoreStart = 0;
                if (fromType == FROM_PROJECT_FILE_TYPE) {
                    getHttpProjectDocList(false);
                } else if (fromType == FROM_TASK_FILE_TYPE) {
                    initMaterialTaskList(false);
                }
            }
        }
    }

    public void updateMaterialStatus(final TaskMaterialData taskMaterialData, boolean isShowDialog,final int deleteStatus) {

        // Rows with tag 1 are local uploads and are removed locally. Anything else, including a
        // null row, goes to the server.
        if (null!=taskMaterialData && 1 == taskMaterialData.getUpDownloadTag()) {
            deleteUploadingData(taskMaterialData);
        } else {
            Map<String, String> map = new HashMap<String, String>(MATERIAL_PAGE_SIZE);
            JSONObject jsonObject = new JSONObject();
            try {

                if (fromType == FROM_PROJECT_FILE_TYPE) {
                    jsonObject.put("projectId", null != projectObject ? projectObject
                            .getProjectId() : "");
                    jsonObject.put("taskId", "");
                } else if (fromType == FROM_TASK_FILE_TYPE) {
                    jsonObject.put("projectId", null != taskData ? taskData.getProjectId() : "");
                    jsonObject.put("taskId", null != taskData ? taskData.getTaskId() : "");
                }
                jsonObject.put("loginUserId", loginUserId);
                jsonObject.put("fileId", null != taskMaterialData ? taskMaterialData
                        .getMaterialFileId() : "");
                // deleteStatus is sent as "disabled"; the menu's delete path passes
                // TASK_DELETE_FILE_FLAG (1).
                jsonObject.put("disabled", "" + deleteStatus);
                jsonObject.put("fileName", null != taskMaterialData ? taskMaterialData
                        .getMaterialName() : "");
                jsonObject.put("fileDesc", null != taskMaterialData ? taskMaterialData.getFileDesc() : "");
                jsonObject.put("language", "" + String.valueOf(SCTApplication.appLanguage));
            } catch (JSONException e1) {
                Log.d(e1.getMessage());
            }
            map.put("requestParamaters", jsonObject.toString());
            // Code 8 changes the file's status on the server.
            TaskAddRemarkAction taskManagerTreeAction = new TaskAddRemarkAction(getActivity(), map, 8, isShowDialog);

            unitActionUtil.doAction(taskManagerTreeAction, new IAfterUnitActionDo() {
                                @Override
                                public void doAfter(int code, Object object) {
                                    if (null != object) {
                                        // Each confirmed delete lowers the shared task count by
                                        // one.
                                        if (FROM_TASK_FILE_TYPE == fromType) {
                                            MainActivity context = (MainActivity) PrjTaskFileFragment.this.context;
                                            int count = MainActivity.taskFileCount.get(taskData.getTaskId());
                                            count--;
                                            MainActivity context1 = (MainActivity) PrjTaskFileFragment.this.context;
                                            MainActivity.taskFileCount.put(taskData.getTaskId(), count);
                                        }
                                        // The adapter removes the row according to the delete flag
                                        // set here, and the local copy and thumbnail are removed
                                        // with it.
                                        taskMaterialData.setDeleteFlag(deleteStatus);
                                        prjTaskFileAdapter.refreshDeleteMaterial(taskMaterialData);
                                        prjTaskFileAdapter.removeFooterView(prjTaskFileAdapter.getDatasCount());
                                        removeFileByPath(taskMaterialData);
                                        removeFileThumbnailByPath(taskMaterialData);
                                        tmpTaskMaterial.remove(taskMaterialData);
                                        if (null != prjTaskFileAdapter) {
                                            if (prjTaskFileAdapter.getDatasCount() > 0) {
                                                showEmptyView(false);
                                            } else {
                                                currentLists.clear();
                                                fileLoadNameNet.clear();
                                                materialDatas.clear();
                                                loadFlag = LOAD_REFRESH;
                                                loadMoreStart = 0;
                                                if (fromType == FROM_PROJECT_FILE_TYPE) {
                                                    getHttpProjectDocList(false);
                                                } else if (fromType == FROM_TASK_FILE_TYPE) {
                                                    initMaterialTaskList(false);
                                                }
                                            }
                                        }
                                    } else {
                                        // After a failure the row stays. If the list happens to be
                                        // empty, it is reloaded from the start just as after a
                                        // success.
                                        Log.d("updateMaterialStatus fail");
                                        if (null != prjTaskFileAdapter) {
                                            if (prjTaskFileAdapter.getDatasCount() > 0) {
                                                showEmptyView(false);
                                            } else {
                                                currentLists.clear();
                                                fileLoadNameNet.clear();
                                                materialDatas.clear();
                                                loadFlag = LOAD_REFRESH;
                                                loadMoreStart = 0;
                                                if (fromType == FROM_PROJECT_FILE_TYPE) {
                                                    getHttpProjectDocList(false);
                                                } else if (fromType == FROM_TASK_FILE_TYPE) {
                                                    initMaterialTaskList(false);
                                                }
                                            }
                                        }
                                    }

                                }
                            }

                    , new HashMap<String, String>(MATERIAL_PAGE_SIZE)
            );
        }
    }

    private void removeFileByPath(TaskMaterialData data) {
        // Deletes the downloaded copy named by tag name, that is EDM id and suffix.
        if (null != data) {
            File file = new File(downloadPath, data.getFileTagName());
            if (file.isFile() && file.exists()) {
                Log.d("removeFileByPath exist" + file.getPath());
                file.delete();
            } else {
                Log.d("removeFileByPath not exist");
            }
        }
    }

    private void removeFileThumbnailByPath(TaskMaterialData data) {
        // A row without a thumbnail path is skipped.
        if (null != data && !TextUtils.isEmpty(data.getThumbnailFilePath())) {
            File file = new File(data.getThumbnailFilePath());
            if (file.isFile() && file.exists()) {
                Log.d("removeFileThumbnail exist, " + file.getAbsolutePath());
                file.delete();
            } else {
                Log.d("removeFileThumbnail not exist");
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // isStop stays true until onRefresh clears it, which keeps deleteUploadSuccessData from
        // rebuilding the list while the fragment is stopped.
        isStop = true;
        if (deleteUnusedData.size() > 0) {
            deleteUploadSuccessData();
        }
        Log.d("555 fragment onStop...");
    }

    private void deleteUploadSuccessData() {
        Log.e("mylog deleteUploadSuccessData deleteUnusedData.size = " + deleteUnusedData.size());
        Log.d("deleteUploadSuccessData onRefresh loadFlag = " + loadFlag + "isStop = " + isStop);
        // Full reset: all paging and row state is cleared, paused records are reloaded and the
        // list is rebuilt from database page 0 with replace semantics. It runs only in refresh
        // mode and while not stopped.
        if (loadFlag == LOAD_REFRESH && !isStop) {
            loadMoreStart = 0;
            uploadListdata.clear();
            deleteUnusedData.clear();
            tmpTaskMaterial.clear();
            materialDatas.clear();
            tmpCountmaterialDatas.clear();
            tmpAddOnematerialDatas.clear();
            pausedCommonDatas.clear();
            currentLists.clear();
            initPauseLoadList();
            initDownUploadList(0, loadFlag, true);
        }
    }

    @Override
    public void onClick(View v) {
        // The local-file button opens a picker fragment whose selection returns through
        // onBackResume.
        switch (v.getId()) {
            case R.id.btn_alter_local_pic_camera:
                if (fromType == FROM_PROJECT_FILE_TYPE) {
                    MobclickAgentUmeng.onEvent(context, 7004, 7000, 1);
                } else if (fromType == FROM_TASK_FILE_TYPE) {
                    MobclickAgentUmeng.onEvent(context, 8010, 7000, 1);
                }
                // 本地图片
                MaterialShowThumbnailFragment forumShowThumbnailFragment = new
                        MaterialShowThumbnailFragment(context);
                ((MainActivity) getActivity()).replaceFragment(forumShowThumbnailFragment,
                        "showthumbnai");
                break;
            case R.id.btn_alter_pic_camera: // 拍照
                if (fromType == FROM_PROJECT_FILE_TYPE) {
                    MobclickAgentUmeng.onEvent(context, 7004, 7000, 2);
                } else if (fromType == FROM_TASK_FILE_TYPE) {
                    MobclickAgentUmeng.onEvent(context, 8010, 7000, 2);
                }
                // Codes 3 and 4 are also the permission request codes that callbackPermission
                // matches.
                openCamera(3);
                break;
            case R.id.btn_alter_pic_video: // 视屏
                if (fromType == FROM_PROJECT_FILE_TYPE) {
                    MobclickAgentUmeng.onEvent(context, 7004, 7000, 3);
                } else if (fromType == FROM_TASK_FILE_TYPE) {
                    MobclickAgentUmeng.onEvent(context, 8010, 7000, 3);
                }
                openCamera(4);
                break;
            default:
                break;
        }
    }

    public void onItemViewClick(View v, int position,TaskMaterialData data) {
        // The thumbnail opens a server row's file only when its downloaded copy exists. Upload
        // rows (tag 1) ignore the tap.
        switch (v.getId()) {
            case R.id.left_layout_image:{
                if(!TextUtils.isEmpty(data.getFilePath()) && data.getUpDownloadTag()!=1){
                    File file = new File(SCTApplication.downloadPath+"/"+data.getFileTagName());
                    if(file.exists()){
                        openMaterialFile(data);
                    }else{
                        ToastUtils.show(getActivity(), R.string.file_cannot_open_before_download, true);
                    }
                }
                break;
            }
            // The row's control area runs the status-driven action in openMaterial.
            case R.id.right_layout_control:{
                TaskMaterialData itemData = data;
                openMaterial(itemData);
                break;
            }
            default:
                break;
        }
    }

    private void openCamera(int code) {
        // Starts locating early, because capture is refused while no location is known.
        if (null == baiduLbsUtils.getCurrentLocation()) {
            baiduLbsUtils.startLocation();
        }
        // With permissions granted, a camera that cannot be opened leads to the settings dialog.
        // Without permissions, MainActivity requests them and later calls callbackPermission with
        // the same code.
        if (null != ((MainActivity) getActivity()).getAndroidPermissions() && ((MainActivity) getActivity
                ()).getAndroidPermissions().checkPermissions()) {
            if (3 == code) {
                if (CameraManager.getInstance().preOpenCamera()) {
                    startCapturePhoto();
                } else {
                    String tips = getResources().getString(R.string.camera_permission_tips);
                    showPermissionDialog(tips);
                }
            } else if (4 == code) {
                if (CameraManager.getInstance().preOpenCamera()) {
                    startVideoRecord();
                } else {
                    String tips = getResources().getString(R.string.camera_permission_tips);
                    showPermissionDialog(tips);
                }
            }
        } else {
            // The request result returns to callbackPermission with the same code.
            Log.d("needed permissions Requesting.");
            ((MainActivity) getActivity()).requestPermission(code, this);
        }
    }

    private void preCaptureAction() {
        // Reached after a permission result. Any exception while opening the camera is treated
        // like a refusal and shows the settings dialog.
        try {
            if (CameraManager.getInstance().preOpenCamera()) {
                startCapturePhoto();
            } else {
                String tips = getResources().getString(R.string.camera_permission_tips);
                showPermissionDialog(tips);
            }
        } catch (Exception e) {
            String opentips = getResources().getString(R.string.camera_permission_tips);
            showPermissionDialog(opentips);
            Log.d(e.getMessage());
        }
    }

    private void preVideoAction() {
        try {
            if (CameraManager.getInstance().preOpenCamera()) {
                startVideoRecord();
            } else {
                String tips = getResources().getString(R.string.camera_permission_tips);
                showPermissionDialog(tips);
            }
        } catch (Exception e) {
            String opentips = getResources().getString(R.string.camera_permission_tips);
            showPermissionDialog(opentips);
            Log.d(e.getMessage());
        }
    }

    private void startCapturePhoto() {
        // Without a location, a dialog explains why the camera cannot be used, and no capture
        // starts.
        if (null == baiduLbsUtils.getCurrentLocation()) {
            String content = getActivity().getResources().getString(R.string
                    .cannot_use_camera_without_location_info);
            showGpsDialog(content);
        } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // When external storage is not mounted, nothing happens and no message is shown.
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            String photoSaveDir = SCTApplication.sdCardPath + "/HONORCIRCLE/" + loginUserName + "/headimage";
            FileUtils.makeFolder(photoSaveDir);
            File file = new File(photoSaveDir, new SimpleDateFormat("yyyyMMdd_HHmmss")
                    .format(new Date()) + ".jpg");
            // imageUri is kept because the camera app may return no data Uri;
            // afterOnActivityResult falls back to it.
            imageUri = Uri.fromFile(file);
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            getActivity().startActivityForResult(getImageByCamera, IMAGE_CAPTURE_CODE);
        }
    }

    /**
     * Same rules as for a photo. mkdirs also creates the user folder when it is missing. Quality 1
     * asks for high quality, and the limit is 30 seconds.
     */
    private void startVideoRecord() {
        if (null == baiduLbsUtils.getCurrentLocation()) {
            String content = getActivity().getResources().getString(R.string
                    .cannot_use_camera_without_location_info);
            showGpsDialog(content);
        } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Intent videoRecordIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            File videoSaveDir = new File(videoPath);
            if (!videoSaveDir.exists()) {
                if(!videoSaveDir.mkdirs()){
                    Log.e("mkdir fail");
                }
            }
            // The video is named by the timestamp in the user's videord folder; videoUri is the
            // fallback when the recorder returns no Uri.
            File file = new File(videoPath, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4");
            videoUri = Uri.fromFile(file);
            videoRecordIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            videoRecordIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            videoRecordIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
            getActivity().startActivityForResult(videoRecordIntent, VIDEO_CAPTURE_CODE);
        }
    }

    private void openVideo(File file) {
        if (null != file && file.exists()) {
            Log.d("openVideo, file=" + file.getAbsolutePath());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.fromFile(file);
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setDataAndType(uri, "video/*");

            getActivity().startActivity(intent);
        }
    }

    private void showFileChooser(String filePath) {
        // Shows a chooser over the unpacked folder. The pick returns with FILE_SELECT_CODE, and a
        // missing folder does nothing.
        File file = new File(filePath);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                intent.setDataAndType(Uri.fromFile(file), "file/*");
                getActivity().startActivityForResult(Intent.createChooser(intent, getResources
                        ().getString(R.string.choose_file_explore)), FILE_SELECT_CODE);
            } catch (android.content.ActivityNotFoundException ex) {
                ToastUtils.show(getActivity(), "Please install a File Manager.", true);
            } catch (Exception e) {
                Log.d(e.getMessage());
            }
        }
    }

    @Override
    public void onFragmentBakeKeyLinersener() {
        // The hardware back key uses the same path as the top bar's back arrow.
        preGobackSetSize();
    }

    private void preGobackSetSize() {
        // Task lists report back max(stored count, server rows loaded). For example, a stored
        // count of 3 with 5 rows loaded sends "5". Project lists just go back; the fromType check
        // comes first, so taskData is never read for them.
        if (FROM_TASK_FILE_TYPE == fromType&& !TextUtils.isEmpty(taskData.getTaskId())) {
            MainActivity context = (MainActivity) this.context;
            int materialCount = MainActivity.taskFileCount.get(taskData.getTaskId());
            int listCount = materialDatas.size();
            int maxCount = (materialCount > listCount) ? materialCount : listCount;
            Log.d("preGobackSetSize, materialCount=" + materialCount + ", listCount=" + listCount);

            Bundle bundle = new Bundle();
            bundle.putString("taskSize", "" + maxCount);
            // Back code 12 with "taskSize" lets the previous page update its attachment count.
            setBackCode(12);     // back的标识值
            setBackBundle(bundle);
            getManager().back();
        } else {
            getManager().back();
        }
    }

    @Override
    public void callbackPermission(int requestcode, boolean isHavePermission) {
        // isHavePermission is not used. The pre actions try the camera again and show the settings
        // dialog if it still fails.
        Log.d("callbackPermission, requestcode=" + requestcode + ",isHavePermission="
                + isHavePermission);
        if (requestcode == 3) {
            preCaptureAction();
        } else if (requestcode == 4) {
            preVideoAction();
        }
    }

    private List<String> getDownloadFinishList() {
        // Files ending in ".hw" are removed from the listing, so for example ["a.pdf", "b.pdf.hw"]
        // yields ["a.pdf"].
        List<String> delList = new ArrayList<>(MATERIAL_PAGE_SIZE);
        List<String> fileList = FileCmUtils.getFileList(downloadPath);
        for (String fName : fileList) {
            if (fName.endsWith(".hw")) {
                delList.add(fName);
            }
        }
        fileList.removeAll(delList);
        Log.d("555 getDownloadFinishList fileList.size = " + fileList.size());
        return fileList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The write check runs on every resume, so returning from the settings page with storage
        // permission granted stops the dialog.
        isCanWritePermission = fileUtils.checkTestWritePermission(writeTestPath);
        if (!isCanWritePermission) {
            String tips = getResources().getString(R.string.storage_permission_tips);
            showPermissionDialog(tips);
        }
        ((MainActivity) getActivity()).setMainMenuVisible(View.GONE);
        ((MainActivity) getActivity()).setOnFragmentBackKeyLinersener(this);
        // Location is restarted when none is known yet, so that a capture is possible.
        if (baiduLbsUtils.getCurrentLocation() == null) {
            baiduLbsUtils.stopLocation();
            baiduLbsUtils.startLocation();
        }
        // The receiver is registered here and unregistered in onPause, so progress broadcasts are
        // handled only while the fragment is visible.
        register();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) getActivity()).setOnFragmentBackKeyLinersener(null);
        // Clears the back-key hook so that MainActivity stops routing back presses here once the
        // fragment is paused.
        unRegister();
    }

    /**
     * 获取任务附件列表
     */
    public void initMaterialTaskList(boolean isShowDialog) {
        Map<String, String> map = new HashMap<String, String>(MATERIAL_PAGE_SIZE);
        JSONObject jsonObject = new JSONObject();
        try {
            // Parameters are filled only for task lists; any other list sends an empty object.
            if (fromType == FROM_TASK_FILE_TYPE) {
                jsonObject.put("projectId", null != taskData ? taskData.getProjectId() : "");
                jsonObject.put("taskId", null != taskData ? taskData.getTaskId() : "");
                // Pages by the server row offset loadMoreStart, with page size 15.
                jsonObject.put("start", "" + loadMoreStart);
                jsonObject.put("size", "" + MATERIAL_PAGE_SIZE);
                jsonObject.put("loginUserId", loginUserId);
                jsonObject.put("language", "" + String.valueOf(SCTApplication.appLanguage));
            }
        } catch (JSONException e1) {
            Log.d(e1.getMessage());
        }
        map.put("requestParamaters", jsonObject.toString());
        // Code 6 fetches the task's file list; the action also receives taskData.
        TaskAddRemarkAction taskManagerTreeAction = new TaskAddRemarkAction(getActivity(),
                taskData, map,
                6,isShowDialog);

        unitActionUtil.doAction(taskManagerTreeAction, new IAfterUnitActionDo() {

                                    @Override
                                    public void doAfter(int code, Object object) {
                                        // A non-null result is the parsed row list, merged through
                                        // refreshRelativeTask.
                                        if (null != object) {
                                            List<TaskMaterialData> taskDatalist = (List<TaskMaterialData>) object;
                                            refreshRelativeTask(taskDatalist);
                                            Log.d("************* refreshRelativeTask finishdata " +
                                                    "refreshData ************* + list.size = " + (taskDatalist.size()
                                                    + tmpTaskMaterial.size()));
                                            // Runs after refreshRelativeTask, which always
                                            // disables pull-to-load, so a page of 15 or more rows
                                            // re-enables it here.
                                            if (null != taskDatalist && taskDatalist.size() >= MATERIAL_PAGE_SIZE) {
                                                pullRefreshAdLoadMoreView.setPullLoadEnable(true);
                                            } else {
                                                pullRefreshAdLoadMoreView.setPullLoadEnable(false);
                                            }
                                            MainActivity context = (MainActivity) PrjTaskFileFragment.this.context;
                                            Log.d("materialCount=" + String.valueOf(MainActivity.taskFileCount.get(taskData.getTaskId())) + ",size=" + taskDatalist.size());
                                            pullRefreshAdLoadMoreView.loadmoreFinish(0);
                                            pullRefreshAdLoadMoreView.refreshFinish(0);
                                            // With an empty adapter and no stored rows, the empty
                                            // state is requested whether or not the device is
                                            // online; showEmptyView itself picks the no-network or
                                            // no-file picture.
                                            if(null!=prjTaskFileAdapter && prjTaskFileAdapter.getDatasCount()==0 && ListUtils.isEmpty(materialDatas) &&
                                                    ListUtils.isEmpty(tmpAddOnematerialDatas) && !NetworkUtils.isConnectivityAvailable(getActivity())){
                                                showEmptyView(true);
                                            }else if (null != prjTaskFileAdapter && prjTaskFileAdapter.getDatasCount() == 0 &&
                                                    ListUtils.isEmpty(materialDatas) &&
                                                    ListUtils.isEmpty(tmpAddOnematerialDatas) &&
                                                    NetworkUtils.isConnectivityAvailable(getActivity())) {
                                                showEmptyView(true);
                                            } else {
                                                showEmptyView(false);
                                            }

                                        } else {
                                            // On failure, only the spinner for the current mode is
                                            // stopped, with result code 1.
                                            if (loadFlag == LOAD_MORE) {
                                                pullRefreshAdLoadMoreView.loadmoreFinish(1);
                                            } else {
                                                pullRefreshAdLoadMoreView.refreshFinish(1);
                                                if (null != prjTaskFileAdapter && prjTaskFileAdapter.getDatasCount() == 0 &&
                                                        ListUtils.isEmpty(materialDatas) &&
                                                        ListUtils.isEmpty(tmpAddOnematerialDatas) &&
                                                        !NetworkUtils.isConnectivityAvailable(getActivity())) {
                                                    showEmptyView(true);
                                                } else if (null != prjTaskFileAdapter && prjTaskFileAdapter
                                                        .getDatasCount() == 0 && ListUtils.isEmpty(materialDatas) &&
                                                        ListUtils.isEmpty(tmpAddOnematerialDatas) &&
                                                        NetworkUtils.isConnectivityAvailable(getActivity())) {
                                                    showEmptyView(true);
                                                } else {
                                                    showEmptyView(false);
                                                }
                                            }
                                        }
                                    }
                                }

                , new HashMap<String, String>(MATERIAL_PAGE_SIZE));
    }

    private void refreshRelativeTask(List<TaskMaterialData> list) {
        // Merges one server page into tmpTaskMaterial and pushes the whole merged list to the
        // adapter. Stored uploads stay first, and any upload that the server now lists is replaced
        // by its server row.
        Log.d("************* cxd refreshRelativeTask finishdata refreshData *************" +
                " + list.size = " + list.size());
        // An empty page still has to show pending uploads. Load-more appends them with footer
        // state 3. A refresh with no uploads clears the list and shows the no-file picture;
        // otherwise it shows only the uploads.
        if (ListUtils.isEmpty(list)) {
            Log.d("refreshRelativeTask *************** else else else else *************** + loadFlag" +
                    loadFlag);
            if (loadFlag == LOAD_MORE) {
                prjTaskFileAdapter.refreshLoadMoreDatas(tmpTaskMaterial);
                setAdapterLoadState(3);
            } else if (loadFlag == LOAD_REFRESH) {
                Log.d("refreshRelativeTask *************** else else else else *************** + " +
                        "LOAD_REFRESH");
                if (tmpTaskMaterial.size() == 0) {
                    prjTaskFileAdapter.removeHeadDatas();
                    showDefaultNoDataBg.showNoFileDataDefaultPic();
                    prjTaskFileAdapter.removeFooterView();
                } else {
                    prjTaskFileAdapter.refreshDatas(tmpTaskMaterial);
                    setAdapterLoadState(3);
                }
            }
        } else {
            // Copied first, so the loops below can change row statuses without touching the
            // caller's list.
            tmpCountmaterialDatas.clear();
            tmpCountmaterialDatas.addAll(list);
            // Synchronized on tmpTaskMaterial, which is also read and changed elsewhere.
            synchronized (tmpTaskMaterial) {
                for (int i = 0; i < tmpCountmaterialDatas.size(); i++) {
                    String tmpNameId = tmpCountmaterialDatas.get(i).getFileTagName();
                    // The key is the tag name before its first dot, which is the EDM id. A name
                    // without a dot is not tracked.
                    if (!StringUtils.isEmpty(tmpNameId) && tmpNameId.indexOf(".") != -1) {
                        String tag = tmpNameId.substring(0, tmpNameId.indexOf("."));
                        if (!StringUtils.isEmpty(tag) && !currentLists.containsKey(tag)) {
                            currentLists.put(tag, tmpCountmaterialDatas.get(i));
                            fileLoadNameNet.put(tmpNameId, tmpCountmaterialDatas.get(i).getFileTagName());
                        } else if ((!StringUtils.isEmpty(tag)) && currentLists.containsKey(tag)) {
                            // A key seen on an earlier page resets this row to status 0 with the
                            // "download" text.
                            tmpCountmaterialDatas.get(i).setMaterialStatus(0);
                            tmpCountmaterialDatas.get(i).setMaterialLoadStatus(getResources()
                                    .getString(R.string.download_status));
                        }
                    }
                    // Removes the first entry with the same EDM id. For example, an upload row 111
                    // followed by server rows 111.pdf and 222.doc ends up as [111 server, 222].
                    for (int j = 0; j < tmpTaskMaterial.size(); j++) {
                        if ((tmpTaskMaterial.get(j).getEdmFileId()).equalsIgnoreCase(tmpCountmaterialDatas.get(i).getEdmFileId())) {
                            Log.d("refreshRelativeTask finishdata 我正在删除重复的数据 remove + 1 " + tmpTaskMaterial
                                    .get(j).getMaterialName());
                            tmpTaskMaterial.remove(j);
                            break;
                        }
                    }
                    // Each server row is appended after the removal, so server rows keep their
                    // server order behind any remaining uploads.
                    tmpTaskMaterial.add(tmpCountmaterialDatas.get(i));
                }
            }

            // The next server offset is derived from this list's size.
            materialDatas.addAll(tmpCountmaterialDatas);
            // Refresh replaces the rows and adds the footer. Load-more passes the full merged list
            // to refreshLoadMoreDatas.
            if (loadFlag == LOAD_REFRESH) {
                prjTaskFileAdapter.refreshDatas(tmpTaskMaterial);
                prjTaskFileAdapter.addFooterView(footerView);
            } else if (loadFlag == LOAD_MORE) {
                prjTaskFileAdapter.refreshLoadMoreDatas(tmpTaskMaterial);
            }

            // Both branches disable pull-to-load; callers re-enable it for full pages. Footer
            // state 0 follows a full page of 15, state 3 a shorter one.
            if (tmpCountmaterialDatas.size() == MATERIAL_PAGE_SIZE) {
                pullRefreshAdLoadMoreView.setPullLoadEnable(false);
                setAdapterLoadState(0);
            } else {
                pullRefreshAdLoadMoreView.setPullLoadEnable(false);
                setAdapterLoadState(3);
            }
            // Download states are applied last, using the caller's original row objects.
            refreshLoadStatus(list);
        }
    }

    private void getHttpProjectDocList(boolean isShowDialog) {
        // Project document list request, paged by loadMoreStart with page size 15.
        Map<String, String> map = new HashMap<String, String>(MATERIAL_PAGE_SIZE);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("projectId", null != projectObject ? projectObject.getProjectId()
                    : "");
            jsonObject.put("start", "" + loadMoreStart);
            jsonObject.put("size", "" + MATERIAL_PAGE_SIZE);
            jsonObject.put("language", "" + String.valueOf(SCTApplication.appLanguage));
            jsonObject.put("loginUserId", loginUserId);
        } catch (JSONException e1) {
            Log.d(e1.getMessage());
        }
        map.put("requestParamaters", jsonObject.toString());
        Log.d("getHttpProjectDocList map=" + map.toString());
        DocumentGetListAction documentGetListAction = new DocumentGetListAction(context,  map, isShowDialog);

        unitActionUtil.doAction(documentGetListAction, new IAfterUnitActionDo() {

                                    @Override
                                    public void doAfter(int code, Object object) {
                                        // A non-null result is handled in
                                        // doGetProjectDocAfterObject; null stops the spinner of
                                        // the current mode with result code 1.
                                        if (null != object) {
                                            doGetProjectDocAfterObject(code, object);
                                        } else {
                                            if (loadFlag == LOAD_MORE) {
                                                pullRefreshAdLoadMoreView.loadmoreFinish(1);
                                            } else {
                                                pullRefreshAdLoadMoreView.refreshFinish(1);
                                                if (null != prjTaskFileAdapter && prjTaskFileAdapter.getDatasCount() == 0 &&
                                                        ListUtils.isEmpty(materialDatas) &&
                                                        ListUtils.isEmpty(tmpAddOnematerialDatas) &&
                                                        !NetworkUtils.isConnectivityAvailable(getActivity())) {
                                                    showEmptyView(true);
                                                } else if (null != prjTaskFileAdapter && prjTaskFileAdapter
                                                        .getDatasCount() == 0 && ListUtils.isEmpty(materialDatas) &&
                                                        ListUtils.isEmpty(tmpAddOnematerialDatas) &&
                                                        NetworkUtils.isConnectivityAvailable(getActivity())) {
                                                    showEmptyView(true);
                                                } else {
                                                    showEmptyView(false);
                                                }
                                            }
                                        }
                                    }
                                }

                , new HashMap<String, String>(MATERIAL_PAGE_SIZE));
    }

    private void doGetProjectDocAfterObject(int code, Object object) {
        List<TaskMaterialData> taskDatalist;

        // Same merge and footer handling as the task list callback; a null list skips the merge
        // but still stops the spinners.
        Log.d("doGetProjectDocAfterObject, size=" + materialDatas.size() + " tmpTaskMaterial "
                + tmpTaskMaterial.size());
        taskDatalist = (List<TaskMaterialData>) object;
        if (null != taskDatalist) {
            refreshRelativeTask(taskDatalist);
        }
        //返回数据不够15，认为到底，不再显示加载更多
        if (null != taskDatalist && taskDatalist.size() >= MATERIAL_PAGE_SIZE) {
            pullRefreshAdLoadMoreView.setPullLoadEnable(true);
        } else {
            pullRefreshAdLoadMoreView.setPullLoadEnable(false);
        }

        // Both spinners are stopped, since the response may answer either a refresh or a
        // load-more.
        pullRefreshAdLoadMoreView.loadmoreFinish(0);
        pullRefreshAdLoadMoreView.refreshFinish(0);

        int itemCount = 0;
        if (null != prjTaskFileAdapter) {
            itemCount = prjTaskFileAdapter.getDatasCount();
        }
        // With an empty adapter and no stored rows, the empty state is requested; showEmptyView
        // decides between the no-network and no-file pictures.
        if(null!=prjTaskFileAdapter && itemCount==0 && ListUtils.isEmpty(materialDatas) &&
                ListUtils.isEmpty(tmpAddOnematerialDatas) && !NetworkUtils.isConnectivityAvailable(getActivity())){
            showEmptyView(true);
        }else if (null != prjTaskFileAdapter && itemCount == 0 && ListUtils.isEmpty
                (materialDatas) && ListUtils.isEmpty
                (tmpAddOnematerialDatas) && NetworkUtils.isConnectivityAvailable(getActivity())) {
            showEmptyView(true);
        } else {
            showEmptyView(false);
        }

    }

    @Override
    public void setUmengPageTitle() {
        super.setUmengPageTitle();
        // The page title for analytics follows the list kind.
        if (this.fromType == FROM_TASK_FILE_TYPE) {
            setPageTitle(getActivity().getString(R.string.pagetitle_taskmaterial_fragment));
        } else {
            setPageTitle(getActivity().getString(R.string.pagetitle_projectmaterial_fragment));
        }
    }

    /**
     * 选择本地文件后返回，逐个上传
     */
    @Override
    public void onBackResume(int code, Bundle data) {
        super.onBackResume(code, data);
        // Returns from the local picker with the chosen items under "pathsList". Offline, only a
        // toast is shown and nothing is uploaded.
        if (null != data) {
            if (!NetworkUtils.isConnectivityAvailable(context)) {
                ToastUtils.show(context, getResources().getString(R.string.network_bad_tips), true);
            } else {
                // A null list means nothing was chosen.
                ArrayList<AbstractModel> pathsList = (ArrayList<AbstractModel>) data.getSerializable
                        ("pathsList");
                if (null != pathsList) {
                    Uri tmpUri = null;
                    File uploadFile = null;
                    String name = "";
                    String fileSuffix = "";
                    for (int i = 0; i < pathsList.size(); i++) {
                        String path_name = null;
                        AbstractModel photoAlbum = pathsList.get(i);
                        if (null != photoAlbum) {
                            tmpUri = Uri.parse(photoAlbum.getPath());
                            uploadFile = fileUtils.getFileFromUri(getActivity(), tmpUri);
                            // When the Uri cannot be resolved to a file, the Uri text itself is
                            // used as a file path.
                            if (uploadFile == null) {
                                uploadFile = new File(tmpUri.toString());
                            }
                            path_name = photoAlbum.getName();
                        }

                        if ((null != path_name) && (path_name.length() > 0)) {
                            // The suffix follows the last dot, so "clip.final.mp4" gives "mp4".
                            // name and fileSuffix live outside the loop, so an item without a dot
                            // keeps the previous item's values.
                            int startTypeIndex = path_name.lastIndexOf(".");
                            if (startTypeIndex != -1) {
                                name = path_name.substring(0, startTypeIndex);
                                fileSuffix = path_name.substring(startTypeIndex + 1);
                            }
                        }
                        Log.d(",path_name = " + path_name + ",tmpUri = " + tmpUri + ",description = " + name);
                        Date currentTime = new Date();
                        // Item i is stamped i × 1000 ms later, so the times T, T+1000, T+2000 give
                        // each upload a distinct EDM id and display name.
                        currentTime.setTime(currentTime.getTime() + i * 1000);
                        String currentlongTime = "" + currentTime.getTime();
                        String formatTime = TimeUtils.formatTime(new Date(currentTime.getTime()), " yyyyMMddHHmmss");
                        Log.d("cmc  currentlongTime : " + currentlongTime + "  i : " + i + "formatTime = " + formatTime);
                        try {
                            // Video suffixes get the video label and everything else the picture
                            // label. Picked files upload as type 2 with no location.
                            if ((null != fileSuffix && fileSuffix.equalsIgnoreCase("3gp")) || (null != fileSuffix && fileSuffix.equalsIgnoreCase("mp4")) || (null != fileSuffix && fileSuffix.equalsIgnoreCase("mov"))) {
                                name = context.getResources().getString(R.string.task_material_video_uploadname) + formatTime;
                                TaskMaterialData taskMaterialData = getUpLoadTaskMaterialData
                                        (uploadFile, name, null, currentlongTime,
                                                null, 2, true);
                                preStartEdmUploadFile(taskMaterialData, false);
                            } else {
                                name = context.getResources().getString(R.string.task_material_picture_uploadname) + formatTime;
                                TaskMaterialData taskMaterialData = getUpLoadTaskMaterialData
                                        (uploadFile, name, null, currentlongTime,
                                                null, 2, true);
                                preStartEdmUploadFile(taskMaterialData,false);
                            }

                        } catch (Exception e) {
                            Log.d(e.getMessage());
                        }
                    }
                }
            }
        }
    }

    private void updateGallery(final String filePath) {
        // Asks the media scanner to index the new capture; the callback only logs.
        MediaScannerConnection.scanFile(getActivity(), new String[]{filePath}, null,
                new OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.d("updateGallery, onScanCompleted, filePath=" + filePath + ",path=" + path + ", uri=" + uri);
                    }
                });
    }

    /**
     * Static, holding the fragment weakly, so a pending message does not keep a destroyed fragment
     * in memory. A message arriving after the fragment has been collected is dropped.
     */
    private static class FileChooserHandler extends Handler {
        WeakReference<PrjTaskFileFragment> reference = null;

        public FileChooserHandler(PrjTaskFileFragment fragment) {
            reference = new WeakReference<PrjTaskFileFragment>(fragment);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // reference.get() returns null once the fragment has been garbage collected.
            PrjTaskFileFragment fragment = reference.get();
            if (fragment != null) {
                switch (msg.what) {
                    case MESSAGE_SHOW_CHOOSER:
                        String zipDir = msg.getData().getString(ZIP_DIR);
                        fragment.showFileChooser(zipDir);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void startUpDownloadService() {
        // Starts DownloadService so that it is running before any download or upload intent is
        // sent.
        Intent intent = new Intent(context, DownloadService.class);
        getActivity().startService(intent);
    }

    private void initDownloader() {
        // Five download threads. DownloadManager is shared, and it is initialised with the
        // application context on every attach.
        DownloadConfiguration configuration = new DownloadConfiguration();
        configuration.setMaxThreadNum(5);
        configuration.setThreadNum(5);
        DownloadManager.getInstance().init(context.getApplicationContext(), configuration);
    }

    private void register() {
        // A new receiver is created on each resume, matching the unregister in onPause.
        mReceiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        //注册本地广播，接收上传、下载和缩略图的状态
        intentFilter.addAction("com.huawei.immc.honor:action_upload_broad_cast");
        intentFilter.addAction("com.huawei.immc.honor:action_download_broad_cast");
        intentFilter.addAction("com.huawei.immc.honor:action_thumbnail_broad_cast");
        // Local broadcasts stay inside the app process; upload, download and thumbnail updates
        // come from DownloadService.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
    }

    private void unRegister() {
        // Skipped when register never ran.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        }
    }

    private void startDownload(final TaskMaterialData data) {
        // The EDM id is the key the service uses; checkDownLoadingStatus matches the same key in
        // the running map.
        Log.d("555 download startDownload, progress=" + data.getLoadPercentInt() + ",hasLoad=" + data.getHasLoadsize());
        DownloadService.intentDownload(getActivity(), data.getEdmFileId(), data);
    }

    private void pauseDownload(final TaskMaterialData data) {
        // Pausing is also sent to the service, which reports the new status by broadcast.
        Log.d("555 download pauseDownload, progress=" + data.getLoadPercentInt() + ",hasLoad=" + data.getHasLoadsize());
        DownloadService.intentDownloadPause(getActivity(), data);
    }

    /**
     * Routes the three service broadcasts. Each carries the affected row as "extra_file_info", and
     * the adapter redraws the row it matches.
     */
    private class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                switch (intent.getAction()) {
                    case "com.huawei.immc.honor:action_upload_broad_cast":
                        uploadProcess(intent);
                        break;
                    case "com.huawei.immc.honor:action_download_broad_cast":
                        downloadProcess(intent);
                        break;
                    case "com.huawei.immc.honor:action_thumbnail_broad_cast":
                        // The thumbnail broadcast is assumed to carry a row; only the thumbnail is
                        // redrawn.
                        TaskMaterialData taskMaterialData = (TaskMaterialData) intent
                                .getSerializableExtra("extra_file_info");
                        Log.e("download " + taskMaterialData.getThumbnailFilePath());
                        preNotifyChangeThumbnailStatus(taskMaterialData);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void uploadProcess(Intent intent) {
        Log.d("test_upload uploadProcess");
        TaskMaterialData taskMaterialData = (TaskMaterialData) intent.getSerializableExtra
                ("extra_file_info");
        if (null != taskMaterialData) {
            // A missing "extra_tag" gives 0, which matches no case, and the row is just redrawn.
            int tag = intent.getIntExtra("extra_tag", 0);
            doUploadProcess(tag, taskMaterialData, intent);
            preNotifychangeTvStatus(taskMaterialData);
        }
    }

    private void doUploadProcess(final int tag, final TaskMaterialData taskMaterialData, final Intent intent) {
        Log.d("test_upload refreshRelativeTask 状态啊 uploadProcess tag = " + tag);
        EdmErrorData serializableExtra = (EdmErrorData) intent.getSerializableExtra
                ("extra_upload_error");
        // Tags follow the upload status codes: 8 waiting, 9 uploading, 10 paused, 11 finished, 12
        // exception. Tag 1 only saves progress, and tag 2 only logs.
        switch (tag) {
            case 1:
                dataBaseUtil.preUpdateOneUpload(taskMaterialData, loginUserId, projectObject,
                        taskData);
                break;
            case 2:
                Log.d("555, fragment, STATUS_UPLOAD_OPEN");
                break;
            // Waiting and uploading updates are saved to the database, so a reload shows the same
            // state.
            case 8:
                updateWaitingData(taskMaterialData);
                dataBaseUtil.preUpdateOneUpload(taskMaterialData, loginUserId, projectObject,
                        taskData);
                break;
            case 9:
                upLoading(taskMaterialData);
                dataBaseUtil.preUpdateOneUpload(taskMaterialData, loginUserId, projectObject,
                        taskData);
                break;
            case 10:
                Log.d("test_upload, fragment, paused");
                break;
            // The finish broadcast also carries the EDM result and the original time key, which
            // upLoadFinish needs for the server registration.
            case 11:
                UploadResultData result = (UploadResultData) intent.getSerializableExtra("extra_upload_result");
                String time = intent.getStringExtra("extra_upload_time");
                upLoadFinish(taskMaterialData, result, time);
                break;
            case 12:
                Log.d("test_upload, fragment, exception");
                break;
            default:
                break;
        }
    }

    private void upLoading(TaskMaterialData taskMaterialData) {
        // Marks the row as uploading with status 9 and the matching text.
        taskMaterialData.setMaterialStatus(9);
        taskMaterialData.setMaterialLoadStatus(getResources().getString(R.string.upload_status));
    }

    private void upLoadFinish(final TaskMaterialData materialData,final UploadResultData result, final String time) {
        // Called once EDM holds the file. The row becomes a server-style row at 100 % with status
        // 11, and the upload record is marked finished under the new document id.
        try {
            materialData.setUpDownloadTag(0);
            materialData.setFileTagName(materialData.getEdmFileId() + "." + materialData.getFileSuffix());
            materialData.setThumbnailFilePath(SCTApplication.thumbnailPath + "/"
                    + result.getDocId() + ".jpg");
            materialData.setMaterialStatus(11);
            materialData.setLoadPercentInt(100);
            dataBaseUtil.preUpdateOneUpload(materialData, loginUserId, projectObject, taskData);
            commonDataDao.updateFinishData(time, result.getDocId());
            Log.e("test_upload refreshRelativeTask cxd mytime tmpUploadmaterialDatas.size ================sssssssss ");
        } catch (Exception e) {
            Log.e("test_upload refreshRelativeTask cxd e" + e.getMessage());
        }
        // Stores the EDM result, so a later retry can replay only the registration through
        // uploadDocAfterEDM2Stage.
        dataBaseUtil.preSaveUploadMsg2Db(fromType, result, materialData, baiduLbsUtils
                .getCurrentLocation(), loginUserId);

        dataBaseUtil.updateFinishData(materialData.getEdmFileId(), result);
        File file = new File(materialData.getEdmPath());
        String fileTypeFinal = materialData.getFileSuffix();
        File renameFile = null;
        // The local copy is renamed to the document id and suffix, so after registration
        // checkFinishStatus sees it as already downloaded. A failed rename leaves the copy where
        // it was.
        boolean isRenameSuccess = file.renameTo(new File(downloadPath + "/" + result
                .getDocId() + "." + fileTypeFinal));
        if (isRenameSuccess) {
            fileLoadNameLocal.add(result.getDocId() + "." + fileTypeFinal);
        }
        materialData.setFilePath(SCTApplication.downloadPath + "/" + materialData.getFileTagName());
        preNotifychangeTvStatus(materialData);
        Log.d("test_upload refreshRelativeTask cxd Upload, file final path=" + file.getAbsolutePath());
        // Only a zip copy is passed on, which makes it a candidate for the size-based deletion in
        // uploadDocAfterEDM.
        if (fileTypeFinal.equalsIgnoreCase("zip")) {
            renameFile = new File(downloadPath + "/" + result.getDocId() + "." + fileTypeFinal);
        }
        // The registration itself reports success and failure back onto the row.
        uploadDocAfterEDM(materialData, result, renameFile,
                false, materialData.getMaterialName(), fileTypeFinal, time, materialData.getUploadType());
    }

    private void uploadException(EdmErrorData error, TaskMaterialData taskMaterialData, boolean isCancel) {
        // Records where a failed or cancelled upload stopped: the chunk id and CRC for resuming,
        // and the offset only when it moved forward.
        if (null != error && null != taskMaterialData) {
            String chunkId = error.getChunkId();
            long chunkOffset = error.getChunkOffset();
            String errorMsg = error.getErrorMsg();
            Log.e("test_upload uploadException onError, errorMsg=" + errorMsg);
            if (null != taskMaterialData) {
                boolean isAddChunk = false;
                taskMaterialData.setChunkId(chunkId);
                taskMaterialData.setFileCrcValue(error.getFileCrcValue());
                // An offset lower than the stored one is ignored, so progress never moves
                // backwards.
                if (chunkOffset >= taskMaterialData.getChunkOffset()) {
                    isAddChunk = true;
                    taskMaterialData.setChunkOffset(chunkOffset);
                    taskMaterialData.setHasLoadsize((int) chunkOffset);
                }

                // Percent is the offset over the stored byte size. For example, offset 2500 of
                // "10000" gives 25, and it replaces the shown value only when higher.
                float count = Float.parseFloat(taskMaterialData.getFileSize());
                int percent = (int) (((float) chunkOffset * 1.0F * 100) / count);
                Log.e("test_upload uploadException mylog before percent=" + taskMaterialData.getLoadPercentInt()
                        + ", now:" + percent);
                if (percent > taskMaterialData.getLoadPercentInt()) {
                    taskMaterialData.setLoadPercentInt(percent);
                }

                // A cancel shows paused (10); any other error shows exception (12), which a tap
                // retries.
                if (!isCancel) {
                    taskMaterialData.setMaterialLoadStatus(getResources().getString(R.string.upload_exception_status));
                    taskMaterialData.setMaterialStatus(12);
                } else {

                    taskMaterialData.setMaterialStatus(10);
                    taskMaterialData.setMaterialLoadStatus(getResources().getString(R.string
                            .upload_pause_status));
                }
                // Saved to the database only when the offset advanced.
                if (isAddChunk) {
                    dataBaseUtil.preUpdateOneUpload(taskMaterialData, loginUserId, projectObject, taskData);
                }
            }
        }
    }

    private void updateWaitingData(TaskMaterialData materialData) {
        // Marks the row as waiting with status 8 and the matching text.
        materialData.setMaterialStatus(8);
        materialData.setMaterialLoadStatus(getResources().getString(R.string.wait_uplaod_status));
    }

    private void downloadProcess(Intent intent) {
        Log.d("download downloadProcess");
        TaskMaterialData taskMaterialData = (TaskMaterialData) intent.getSerializableExtra("extra_file_info");
        if (null != taskMaterialData) {
            // The service sends the status code; this only sets the matching text. 7 waiting, 2
            // open with a finish toast, 1 paused, 4 and 6 downloading, 3 exception. Any other code
            // leaves the text as it was.
            int status = taskMaterialData.getMaterialStatus();
            switch (status) {
                case 7:
                    taskMaterialData.setMaterialLoadStatus(getResources().getString(R.string
                            .wait_download_status));
                    break;
                case 2:
                    taskMaterialData.setMaterialLoadStatus(getResources().getString(R.string
                            .open_status));
                    showDownloadFinishToast(taskMaterialData);
                    break;
                case 1:
                    taskMaterialData.setMaterialLoadStatus(getResources().getString(R.string
                            .pause_status));
                    break;
                case 4:
                    taskMaterialData.setMaterialLoadStatus(getResources().getString(R.string
                            .downloading_status));
                    break;
                case 6:
                    taskMaterialData.setMaterialLoadStatus(getResources().getString(R.string
                            .downloading_status));
                    break;
                case 3:
                    taskMaterialData.setMaterialLoadStatus(getResources().getString(R.string
                            .downloading_exception_status));
                    break;
                default:
                    break;
            }

            Log.d("555 DownloadReceiver, onReceive, status=" + status + ",progress="
                    + taskMaterialData.getLoadPercentInt());
            preNotifychangeTvStatus(taskMaterialData);
        }
    }

    private void showDownloadFinishToast(TaskMaterialData data) {
        // Same gating as the upload toast: nothing is shown in the background or after the project
        // or task was deleted.
        Log.d("555 showDownloadFinishToast, name=" + data.getMaterialName());
        String tempProjectId = "";
        String tempTaskId = "";
        if (fromType == FROM_PROJECT_FILE_TYPE && null != projectObject) {
            tempProjectId = projectObject.getProjectId();
        } else if (fromType == FROM_TASK_FILE_TYPE && null != taskData) {
            tempProjectId = taskData.getProjectId();
        }
        if (fromType == FROM_TASK_FILE_TYPE && null != taskData) {
            tempTaskId = taskData.getTaskId();
        }

        boolean isProjectDeleted = ((MainActivity) getActivity()).isProjectDeleted
                (tempProjectId);
        boolean isTaskDeleted = false;
        // isProjectDeleted is asked about the task id too.
        if (fromType == FROM_TASK_FILE_TYPE && ((MainActivity) getActivity()).isProjectDeleted
                (tempTaskId)) {
            isTaskDeleted = true;
        }
        if (!AppUtils.isApplicationInBackground(getActivity()) && !isProjectDeleted
                && !isTaskDeleted) {
            ToastUtils.show(getActivity(), data.getMaterialName() + getResources().getString(R
                    .string.download_complete));
        }
    }

    public void setAdapterLoadState(final int state) {
        // Only acts once the adapter has a footer. This class uses state 0 for a full page, 3 for
        // the end of the list and 4 for offline.
        if (null != prjTaskFileAdapter && (null != prjTaskFileAdapter.getFooterView())) {
            prjTaskFileAdapter.setFooterViewState(state);
        }
    }

    public void setFileCountCallback(FileCountCallback callback) {
        // The callback is used only by task lists, after an upload is registered on the server.
        mFileCallback = callback;
    }
}

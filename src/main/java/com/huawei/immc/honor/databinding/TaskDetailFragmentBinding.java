/*
 * Binds the task detail layout to one observable TaskData object and one
 * TaskDetailContract.Presenter. The constructor pulls every view out of the inflated layout,
 * builds 22 click listeners that all report back to _internalCallbackOnClick, and calls
 * invalidateAll so that the first executeBindings pass fills every view. A new TaskData from
 * setTaskdata, or a property change that the registered TaskData reports through onFieldChange,
 * sets bits in mDirtyFlags under the object lock. executeBindings later takes and clears those
 * bits, re-reads only the TaskData getters whose bits are set, and writes text, colors, visibility
 * and clickability to the matching views. No view property depends on the presenter, because each
 * click reads mActionHandler at the moment it arrives.
 */
package com.huawei.immc.honor.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.huawei.immc.honor.R;

/**
 * Holds the view references and the two bound variables for the task_detail_fragment layout. It is
 * also the listener for its own click callbacks: each OnClickListener created in the constructor
 * calls back into _internalCallbackOnClick with the integer id it was built with, so all click
 * routing for this screen lives in that one switch.
 */
public class TaskDetailFragmentBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * This layout has no included sub-layouts, so mapBindings receives null for the include table
     * and every view comes from this one layout.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to binding array slots 56 to 86. These views are found only by id;
     * executeBindings never writes to them, so any state they show is set by other code.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The slot numbers continue directly after the last bound view in slot 55, and they run up
        // to 86, which is why the constructor asks mapBindings for an array of 87.
        sViewsWithIds.put(R.id.newtask_detail_scrollview, 56);
        sViewsWithIds.put(R.id.id_tv_task_indexname, 57);
        sViewsWithIds.put(R.id.newtask_detail_name_editext, 58);
        sViewsWithIds.put(R.id.id_tv_task_name, 59);
        sViewsWithIds.put(R.id.set_task_start_time, 60);
        sViewsWithIds.put(R.id.id_iv_task_desc, 61);
        sViewsWithIds.put(R.id.id_tv_task_detail_role, 62);
        sViewsWithIds.put(R.id.textView14, 63);
        sViewsWithIds.put(R.id.textView12, 64);
        sViewsWithIds.put(R.id.iconTextView, 65);
        sViewsWithIds.put(R.id.textView8, 66);
        sViewsWithIds.put(R.id.id_iv_review_standard, 67);
        sViewsWithIds.put(R.id.id_tv_task_detail_request, 68);
        sViewsWithIds.put(R.id.id_tv_task_detail_task, 69);
        sViewsWithIds.put(R.id.textView13, 70);
        sViewsWithIds.put(R.id.id_tv_task_detail_related, 71);
        sViewsWithIds.put(R.id.iconTextView2, 72);
        sViewsWithIds.put(R.id.task_detail_line_view, 73);
        sViewsWithIds.put(R.id.task_detail_remark_recyclerview, 74);
        sViewsWithIds.put(R.id.taskdetail_addremark_ictv, 75);
        sViewsWithIds.put(R.id.taskdetail_add_remark_tv, 76);
        sViewsWithIds.put(R.id.task_criticism_title, 77);
        sViewsWithIds.put(R.id.task_criticism_layout, 78);
        sViewsWithIds.put(R.id.image_mainmenu_notice, 79);
        sViewsWithIds.put(R.id.id_tv_task_dt, 80);
        sViewsWithIds.put(R.id.task_detail_status_recyclerview, 81);
        sViewsWithIds.put(R.id.scrollview_bottom_view, 82);
        sViewsWithIds.put(R.id.taskdetail_btm_arstatuslayout, 83);
        sViewsWithIds.put(R.id.btn_pic_camera, 84);
        sViewsWithIds.put(R.id.camera_icon, 85);
        sViewsWithIds.put(R.id.taskdetail_btn_accept_rejlayout, 86);
    }
    /**
     * Public view references for callers. Those filled from slots 56 to 86 are left alone by
     * executeBindings. The lower-slot ones, such as taskType or taskEndTime, receive bound text,
     * colors, visibility or listeners, so a value set on them from outside is overwritten by the
     * next pass whose mask covers that view.
     */
    public final android.widget.LinearLayout btnPicCamera;
    public final com.huawei.honorcircle.view.IconTextView cameraIcon;
    public final com.huawei.honorcircle.view.IconTextView iconTextView;
    public final com.huawei.honorcircle.view.IconTextView iconTextView2;
    public final com.huawei.honorcircle.view.IconTextView idIvReviewStandard;
    public final com.huawei.honorcircle.view.IconTextView idIvTaskDesc;
    public final com.huawei.honorcircle.view.ScrollTaskDetailEdittext idMiddleedtvDescriptionStandard;
    public final android.widget.TextView idMiddletvDescriptionStandard;
    public final android.widget.LinearLayout idTaskDetailSwitchHandler;
    public final com.huawei.honorcircle.view.ScrollTaskDetailEdittext idTopedtvTaskDescEdit;
    public final com.huawei.honorcircle.view.ScrollEdittext idToptvTaskDesc;
    public final android.widget.TextView idTvTaskDetailRelated;
    public final android.widget.TextView idTvTaskDetailRequest;
    public final android.widget.LinearLayout idTvTaskDetailRequestDetail;
    public final android.widget.TextView idTvTaskDetailRole;
    public final android.widget.TextView idTvTaskDetailTask;
    public final android.widget.TextView idTvTaskDt;
    public final android.widget.TextView idTvTaskIndexname;
    public final android.widget.TextView idTvTaskName;
    public final android.widget.TextView idTvTaskNameNoedit;
    public final android.widget.TextView idTvTaskStateNotedit;
    public final com.huawei.honorcircle.view.IconTextView imageMainmenuNotice;
    public final android.widget.LinearLayout llTaskDetailVoice;
    /**
     * The only source of displayed values. setTaskdata registers it as observable local field 0,
     * so its property-change events reach onFieldChange and mark individual dirty bits.
     */
    private com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData mTaskdata;
    /**
     * The target of every click. It is read again in each _internalCallbackOnClick case, and a
     * click that arrives while it is null does nothing.
     */
    private com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter mActionHandler;
    /**
     * Pending-change bits, guarded by synchronized(this). 0x1 means a new TaskData object, 0x2 a
     * new presenter, 0x40000000 a full rebind, and each bit from 0x4 to 0x20000000 stands for one
     * TaskData property assigned in onChangeTaskdata. The -1 start value is replaced by
     * invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;
    /**
     * Second dirty word. Only invalidateAll writes it (to 0). executeBindings ORs bits into its
     * own local copy, so outside a pass it only feeds hasPendingBindings.
     */
    private long mDirtyFlags_1 = -1L;
    /**
     * Views without an id, named after their slot in the binding array. Most of them receive bound
     * text, colors, visibility or click listeners in executeBindings.
     */
    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    private final android.widget.LinearLayout mboundView13;
    private final android.widget.LinearLayout mboundView15;
    private final android.widget.LinearLayout mboundView17;
    private final android.widget.TextView mboundView19;
    private final android.widget.TextView mboundView20;
    private final android.widget.LinearLayout mboundView21;
    private final android.widget.TextView mboundView23;
    private final android.widget.LinearLayout mboundView24;
    private final android.widget.TextView mboundView26;
    private final android.widget.LinearLayout mboundView27;
    private final android.widget.TextView mboundView28;
    private final android.widget.TextView mboundView29;
    private final android.widget.TextView mboundView32;
    private final android.widget.LinearLayout mboundView35;
    private final android.widget.LinearLayout mboundView37;
    private final android.widget.LinearLayout mboundView40;
    private final android.widget.TextView mboundView41;
    private final android.widget.LinearLayout mboundView43;
    private final android.widget.TextView mboundView44;
    private final android.widget.TextView mboundView45;
    private final android.widget.LinearLayout mboundView46;
    private final android.widget.TextView mboundView47;
    private final android.widget.TextView mboundView48;
    private final android.widget.TextView mboundView5;
    private final android.widget.LinearLayout mboundView50;
    private final android.widget.RelativeLayout mboundView51;
    private final android.widget.LinearLayout mboundView53;
    private final android.widget.LinearLayout mboundView54;
    private final android.widget.TextView mboundView8;
    public final android.widget.TextView messageRedpointImageView;
    public final android.widget.TextView middleTaskdetailLeftcountTv;
    public final com.huawei.hwebgappstore.view.ClearEditTextSearch newtaskDetailNameEditext;
    public final com.huawei.honorcircle.view.ScrollViewNoTouch newtaskDetailScrollview;
    public final android.view.View scrollviewBottomView;
    public final android.widget.TextView setTaskStartTime;
    public final android.widget.TextView showActorText;
    public final android.widget.LinearLayout taskCriticismLayout;
    public final android.widget.TextView taskCriticismTitle;
    public final android.view.View taskDetailLineView;
    public final com.huawei.honorcircle.view.RecyclerViewInScrollview taskDetailRemarkRecyclerview;
    public final com.huawei.honorcircle.view.RecyclerViewInScrollview taskDetailStatusRecyclerview;
    public final android.widget.TextView taskEndTime;
    public final android.widget.FrameLayout taskNameFl;
    public final android.widget.LinearLayout taskParticipantLayout;
    public final android.widget.LinearLayout taskPropertyLayout;
    public final android.widget.TextView taskStartTime;
    public final android.widget.TextView taskType;
    public final android.widget.TextView taskdetailAddRemarkTv;
    public final com.huawei.honorcircle.view.IconTextView taskdetailAddremarkIctv;
    public final android.widget.LinearLayout taskdetailBtmAddmarkLayout;
    public final android.widget.LinearLayout taskdetailBtmArstatuslayout;
    public final android.widget.LinearLayout taskdetailBtmFinishlayout;
    public final android.widget.LinearLayout taskdetailBtnAcceptRejlayout;
    public final android.widget.TextView textView10;
    public final android.widget.TextView textView11;
    public final android.widget.TextView textView12;
    public final android.widget.TextView textView13;
    public final android.widget.TextView textView14;
    public final android.widget.TextView textView2;
    public final android.widget.TextView textView8;
    public final android.widget.TextView textView9;
    public final android.widget.TextView topTaskdetailLeftcountTv;
    // listeners
    private final android.view.View.OnClickListener mCallback11;
    /**
     * Click listeners built once in the constructor. Each one carries a fixed id that is one less
     * than the number in its field name; for example, mCallback10 carries id 9. That id selects
     * the case in _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback19;
    private final android.view.View.OnClickListener mCallback18;
    private final android.view.View.OnClickListener mCallback15;
    private final android.view.View.OnClickListener mCallback14;
    private final android.view.View.OnClickListener mCallback17;
    private final android.view.View.OnClickListener mCallback16;
    private final android.view.View.OnClickListener mCallback22;
    private final android.view.View.OnClickListener mCallback21;
    private final android.view.View.OnClickListener mCallback23;
    private final android.view.View.OnClickListener mCallback20;
    private final android.view.View.OnClickListener mCallback4;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback2;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback6;
    private final android.view.View.OnClickListener mCallback5;

    /**
     * Wraps an already inflated root. Views are taken from the binding array first, then the
     * listeners are created, and invalidateAll comes last. Because of that order, the first
     * scheduled pass finds every field assigned and every bit set.
     */
    public TaskDetailFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable local fields this binding tracks, which is only the
        // TaskData at local id 0 used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 1);
        // Walks the view tree once and fills slots 0 to 55 by their binding tags and slots 56 to
        // 86 through sViewsWithIds. The casts that follow throw ClassCastException if a view in
        // the layout changes type without this class changing with it.
        final Object[] bindings = mapBindings(bindingComponent, root, 87, sIncludes, sViewsWithIds);
        this.btnPicCamera = (android.widget.LinearLayout) bindings[84];
        this.cameraIcon = (com.huawei.honorcircle.view.IconTextView) bindings[85];
        this.iconTextView = (com.huawei.honorcircle.view.IconTextView) bindings[65];
        this.iconTextView2 = (com.huawei.honorcircle.view.IconTextView) bindings[72];
        this.idIvReviewStandard = (com.huawei.honorcircle.view.IconTextView) bindings[67];
        this.idIvTaskDesc = (com.huawei.honorcircle.view.IconTextView) bindings[61];
        this.idMiddleedtvDescriptionStandard = (com.huawei.honorcircle.view.ScrollTaskDetailEdittext) bindings[33];
        // Once a bound view has been captured, its binding tag is cleared, which leaves getTag
        // free for other code. The views reached only by id are not touched this way.
        this.idMiddleedtvDescriptionStandard.setTag(null);
        this.idMiddletvDescriptionStandard = (android.widget.TextView) bindings[34];
        this.idMiddletvDescriptionStandard.setTag(null);
        this.idTaskDetailSwitchHandler = (android.widget.LinearLayout) bindings[16];
        this.idTaskDetailSwitchHandler.setTag(null);
        this.idTopedtvTaskDescEdit = (com.huawei.honorcircle.view.ScrollTaskDetailEdittext) bindings[11];
        this.idTopedtvTaskDescEdit.setTag(null);
        this.idToptvTaskDesc = (com.huawei.honorcircle.view.ScrollEdittext) bindings[12];
        this.idToptvTaskDesc.setTag(null);
        this.idTvTaskDetailRelated = (android.widget.TextView) bindings[71];
        this.idTvTaskDetailRequest = (android.widget.TextView) bindings[68];
        this.idTvTaskDetailRequestDetail = (android.widget.LinearLayout) bindings[38];
        this.idTvTaskDetailRequestDetail.setTag(null);
        this.idTvTaskDetailRole = (android.widget.TextView) bindings[62];
        this.idTvTaskDetailTask = (android.widget.TextView) bindings[69];
        this.idTvTaskDt = (android.widget.TextView) bindings[80];
        this.idTvTaskIndexname = (android.widget.TextView) bindings[57];
        this.idTvTaskName = (android.widget.TextView) bindings[59];
        this.idTvTaskNameNoedit = (android.widget.TextView) bindings[7];
        this.idTvTaskNameNoedit.setTag(null);
        this.idTvTaskStateNotedit = (android.widget.TextView) bindings[4];
        this.idTvTaskStateNotedit.setTag(null);
        this.imageMainmenuNotice = (com.huawei.honorcircle.view.IconTextView) bindings[79];
        this.llTaskDetailVoice = (android.widget.LinearLayout) bindings[3];
        this.llTaskDetailVoice.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView13 = (android.widget.LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView15 = (android.widget.LinearLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView17 = (android.widget.LinearLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView19 = (android.widget.TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView20 = (android.widget.TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.widget.LinearLayout) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView23 = (android.widget.TextView) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView24 = (android.widget.LinearLayout) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView26 = (android.widget.TextView) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView27 = (android.widget.LinearLayout) bindings[27];
        this.mboundView27.setTag(null);
        this.mboundView28 = (android.widget.TextView) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView29 = (android.widget.TextView) bindings[29];
        this.mboundView29.setTag(null);
        this.mboundView32 = (android.widget.TextView) bindings[32];
        this.mboundView32.setTag(null);
        this.mboundView35 = (android.widget.LinearLayout) bindings[35];
        this.mboundView35.setTag(null);
        this.mboundView37 = (android.widget.LinearLayout) bindings[37];
        this.mboundView37.setTag(null);
        this.mboundView40 = (android.widget.LinearLayout) bindings[40];
        this.mboundView40.setTag(null);
        this.mboundView41 = (android.widget.TextView) bindings[41];
        this.mboundView41.setTag(null);
        this.mboundView43 = (android.widget.LinearLayout) bindings[43];
        this.mboundView43.setTag(null);
        this.mboundView44 = (android.widget.TextView) bindings[44];
        this.mboundView44.setTag(null);
        this.mboundView45 = (android.widget.TextView) bindings[45];
        this.mboundView45.setTag(null);
        this.mboundView46 = (android.widget.LinearLayout) bindings[46];
        this.mboundView46.setTag(null);
        this.mboundView47 = (android.widget.TextView) bindings[47];
        this.mboundView47.setTag(null);
        this.mboundView48 = (android.widget.TextView) bindings[48];
        this.mboundView48.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView50 = (android.widget.LinearLayout) bindings[50];
        this.mboundView50.setTag(null);
        this.mboundView51 = (android.widget.RelativeLayout) bindings[51];
        this.mboundView51.setTag(null);
        this.mboundView53 = (android.widget.LinearLayout) bindings[53];
        this.mboundView53.setTag(null);
        this.mboundView54 = (android.widget.LinearLayout) bindings[54];
        this.mboundView54.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.messageRedpointImageView = (android.widget.TextView) bindings[52];
        this.messageRedpointImageView.setTag(null);
        this.middleTaskdetailLeftcountTv = (android.widget.TextView) bindings[36];
        this.middleTaskdetailLeftcountTv.setTag(null);
        this.newtaskDetailNameEditext = (com.huawei.hwebgappstore.view.ClearEditTextSearch) bindings[58];
        this.newtaskDetailScrollview = (com.huawei.honorcircle.view.ScrollViewNoTouch) bindings[56];
        this.scrollviewBottomView = (android.view.View) bindings[82];
        this.setTaskStartTime = (android.widget.TextView) bindings[60];
        this.showActorText = (android.widget.TextView) bindings[31];
        this.showActorText.setTag(null);
        this.taskCriticismLayout = (android.widget.LinearLayout) bindings[78];
        this.taskCriticismTitle = (android.widget.TextView) bindings[77];
        this.taskDetailLineView = (android.view.View) bindings[73];
        this.taskDetailRemarkRecyclerview = (com.huawei.honorcircle.view.RecyclerViewInScrollview) bindings[74];
        this.taskDetailStatusRecyclerview = (com.huawei.honorcircle.view.RecyclerViewInScrollview) bindings[81];
        this.taskEndTime = (android.widget.TextView) bindings[10];
        this.taskEndTime.setTag(null);
        this.taskNameFl = (android.widget.FrameLayout) bindings[6];
        this.taskNameFl.setTag(null);
        this.taskParticipantLayout = (android.widget.LinearLayout) bindings[30];
        this.taskParticipantLayout.setTag(null);
        this.taskPropertyLayout = (android.widget.LinearLayout) bindings[39];
        this.taskPropertyLayout.setTag(null);
        this.taskStartTime = (android.widget.TextView) bindings[9];
        this.taskStartTime.setTag(null);
        this.taskType = (android.widget.TextView) bindings[2];
        this.taskType.setTag(null);
        this.taskdetailAddRemarkTv = (android.widget.TextView) bindings[76];
        this.taskdetailAddremarkIctv = (com.huawei.honorcircle.view.IconTextView) bindings[75];
        this.taskdetailBtmAddmarkLayout = (android.widget.LinearLayout) bindings[49];
        this.taskdetailBtmAddmarkLayout.setTag(null);
        this.taskdetailBtmArstatuslayout = (android.widget.LinearLayout) bindings[83];
        this.taskdetailBtmFinishlayout = (android.widget.LinearLayout) bindings[55];
        this.taskdetailBtmFinishlayout.setTag(null);
        this.taskdetailBtnAcceptRejlayout = (android.widget.LinearLayout) bindings[86];
        this.textView10 = (android.widget.TextView) bindings[18];
        this.textView10.setTag(null);
        this.textView11 = (android.widget.TextView) bindings[25];
        this.textView11.setTag(null);
        this.textView12 = (android.widget.TextView) bindings[64];
        this.textView13 = (android.widget.TextView) bindings[70];
        this.textView14 = (android.widget.TextView) bindings[63];
        this.textView2 = (android.widget.TextView) bindings[42];
        this.textView2.setTag(null);
        this.textView8 = (android.widget.TextView) bindings[66];
        this.textView9 = (android.widget.TextView) bindings[22];
        this.textView9.setTag(null);
        this.topTaskdetailLeftcountTv = (android.widget.TextView) bindings[14];
        this.topTaskdetailLeftcountTv.setTag(null);
        // Stores this binding on the root view so that the binding can be found again from the
        // root.
        setRootTag(root);
        // listeners
        mCallback11 = new android.databinding.generated.callback.OnClickListener(this, 10);
        mCallback10 = new android.databinding.generated.callback.OnClickListener(this, 9);
        mCallback13 = new android.databinding.generated.callback.OnClickListener(this, 12);
        mCallback12 = new android.databinding.generated.callback.OnClickListener(this, 11);
        mCallback19 = new android.databinding.generated.callback.OnClickListener(this, 18);
        mCallback18 = new android.databinding.generated.callback.OnClickListener(this, 17);
        mCallback15 = new android.databinding.generated.callback.OnClickListener(this, 14);
        mCallback14 = new android.databinding.generated.callback.OnClickListener(this, 13);
        mCallback17 = new android.databinding.generated.callback.OnClickListener(this, 16);
        mCallback16 = new android.databinding.generated.callback.OnClickListener(this, 15);
        mCallback22 = new android.databinding.generated.callback.OnClickListener(this, 21);
        mCallback21 = new android.databinding.generated.callback.OnClickListener(this, 20);
        mCallback23 = new android.databinding.generated.callback.OnClickListener(this, 22);
        mCallback20 = new android.databinding.generated.callback.OnClickListener(this, 19);
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback9 = new android.databinding.generated.callback.OnClickListener(this, 8);
        mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 7);
        mCallback7 = new android.databinding.generated.callback.OnClickListener(this, 6);
        mCallback6 = new android.databinding.generated.callback.OnClickListener(this, 5);
        mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 4);
        // Schedules the first pass. Any taskdata or presenter set before that pass runs is
        // included; if none has been set, the views get the null-TaskData defaults described in
        // executeBindings.
        invalidateAll();
    }

    /**
     * Replaces both dirty words rather than OR-ing into them. Setting 0x40000000 alone is enough,
     * because every update mask in executeBindings includes that bit. The next pass therefore
     * re-reads every TaskData property, re-applies all view state and reattaches the fixed
     * listeners.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40000000L;
                mDirtyFlags_1 = 0x0L;
        }
        // requestRebind schedules executeBindings instead of running it here, so several setter
        // calls in a row are applied together in one pass.
        requestRebind();
    }

    /**
     * Returns true while either word has any bit set, that is, between a setter, a property event
     * or invalidateAll and the executeBindings pass that zeroes both words. It checks under the
     * same lock that the setters use.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            if (mDirtyFlags_1 != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by its id to the typed setter and returns false for any id this layout
     * does not declare, leaving all state unchanged. A value of the wrong type for a known id
     * throws ClassCastException at the cast. A null value passes the cast and is stored.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 82: taskdata, 1: actionHandler
        if (82 == variableId) {
            setTaskdata((com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData) variable);
        }
        else if (1 == variableId) {
            setActionHandler((com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Registers the new object as observable local field 0, which stops listening to the previous
     * object. It then stores the object, sets 0x1 so that every TaskData block reruns, notifies
     * observers of id 82 and schedules a rebind. Null is accepted and leads to null text and
     * default states on the next pass.
     */
    public void setTaskdata(com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData Taskdata) {
        updateRegistration(0, Taskdata);
        this.mTaskdata = Taskdata;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // ViewDataBinding is itself an Observable, so anything watching this binding learns that
        // its taskdata variable changed.
        notifyPropertyChanged(82);
        super.requestRebind();
    }
    public com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData getTaskdata() {
        return mTaskdata;
    }
    /**
     * Sets 0x2, but no mask in executeBindings tests that bit, so the rebind it schedules changes
     * no view. The new presenter takes effect on the next click, because every click case reads
     * mActionHandler at that moment.
     */
    public void setActionHandler(com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter getActionHandler() {
        return mActionHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTaskdata((com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a TaskData property id into that property's own dirty bit and returns true so that a
     * rebind is scheduled. Ids without a branch here, such as 1, 7 or 11 to 17, return false and
     * update nothing. For example, an event with id 74 sets 0x10, and the next pass re-reads only
     * getStatus and rewrites idTvTaskStateNotedit.
     */
    private boolean onChangeTaskdata(com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData Taskdata, int fieldId) {
        // whole object
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // actiorName
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        // actiorNameNum
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        // checkPName
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        // checkPNameNum
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        // childTaskNum
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        // conAndFinEditState
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        // content
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // criticisNum
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000000L;
            }
            return true;
        }
        // editState
        else if (fieldId == 18) {
            // editState has a single bit whose mask, 0x40000009, covers fourteen view settings at
            // once: name visibility, edit hints, text colors and the clickability of the start and
            // end times.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // endDate
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // finishKpi
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        // isclickitem
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        // linkedFileNum
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000L;
            }
            return true;
        }
        // linkedTaskNum
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        // middleLeftTvString
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        // reCheckPNanme
        else if (fieldId == 62) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        // reCheckPNanmeNum
        else if (fieldId == 63) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        // responsibilityPname
        else if (fieldId == 67) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        // responsibilityPnameNum
        else if (fieldId == 68) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        // showComment
        else if (fieldId == 69) {
            synchronized(this) {
                    // showComment has a bit of its own, separate from criticisNum's 0x10000000.
                    // Toggling it re-runs only the visibility of messageRedpointImageView, not the
                    // number shown in it.
                    mDirtyFlags |= 0x20000000L;
            }
            return true;
        }
        // startDate
        else if (fieldId == 72) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // statuCode
        else if (fieldId == 73) {
            // All eight status highlight colors share the mask 0x40002001, so any statuCode change
            // recomputes every one of them rather than just the two that change.
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        // status
        else if (fieldId == 74) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // taskName
        else if (fieldId == 76) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // taskType
        else if (fieldId == 81) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // topLeftTvString
        else if (fieldId == 85) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        // verifyPName
        else if (fieldId == 92) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        // verifyPNameNum
        else if (fieldId == 93) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Applies pending changes in three stages: take the bits, read and derive values, write to the
     * views. It runs through the scheduled rebind after any setter, property event or
     * invalidateAll. Each view write is guarded by the same mask as the read that produced its
     * value, so a property whose bit is clear keeps whatever the view already shows.
     */
    @Override
    protected void executeBindings() {
        // These locals start as null, false or 0. When taskdata is null, those defaults are
        // exactly what reach the views.
        long dirtyFlags = 0;
        long dirtyFlags_1 = 0;
        // The words are copied and zeroed in one locked step. A change that lands while this pass
        // runs sets fresh bits for the next pass, so it is neither lost nor half applied.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
            dirtyFlags_1 = mDirtyFlags_1;
            mDirtyFlags_1 = 0;
        }
        // The presenter is copied here, but no view setting below depends on it; clicks read the
        // field directly.
        com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter actionHandler = mActionHandler;
        // A local reference keeps the whole pass on one TaskData even if setTaskdata swaps
        // mTaskdata while the pass runs.
        com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData taskdata = mTaskdata;
        java.lang.String endDateTaskdata = null;
        java.lang.String taskTypeTaskdata = null;
        java.lang.String linkedTaskNumTaskdata = null;
        boolean linkedTaskNumNotNull = false;
        java.lang.String linkedTaskNumCircled = null;
        java.lang.String linkedTaskText = null;
        java.lang.String finishKpiTaskdata = null;
        java.lang.String statusTaskdata = null;
        java.lang.String childTaskNumTaskdata = null;
        boolean childTaskNumNotNull = false;
        java.lang.String childTaskNumCircled = null;
        java.lang.String childTaskText = null;
        java.lang.String contentTaskdata = null;
        java.lang.String actiorNameTaskdata = null;
        java.lang.String checkPNameNumTaskdata = null;
        java.lang.String taskNameTaskdata = null;
        java.lang.String responsibilityPnameTaskdata = null;
        java.lang.String reCheckPNanmeTaskdata = null;
        int statuCodeTaskdata = 0;
        boolean statuCodeIsOne = false;
        boolean statuCodeIsTwo = false;
        boolean statuCodeIsThree = false;
        boolean statuCodeIsFour = false;
        int checkPNameColor = 0;
        int checkPNameNumColor = 0;
        int responsibilityPnameColor = 0;
        int responsibilityPnameNumColor = 0;
        int verifyPNameColor = 0;
        int verifyPNameNumColor = 0;
        int reCheckPNanmeColor = 0;
        int reCheckPNanmeNumColor = 0;
        java.lang.String actiorNameNumTaskdata = null;
        java.lang.String responsibilityPnameNumTaskdata = null;
        int editStateTaskdata = 0;
        boolean editStateIsZero = false;
        int mboundView41Color = 0;
        int mboundView44Color = 0;
        int linkedTaskColor = 0;
        int mboundView47Color = 0;
        int linkedFileColor = 0;
        int childTaskColor = 0;
        boolean timeClickable = false;
        int editVisibility = 0;
        int nameNoeditVisibility = 0;
        int editHintVisibility = 0;
        java.lang.String verifyPNameNumTaskdata = null;
        java.lang.String reCheckPNanmeNumTaskdata = null;
        boolean showCommentTaskdata = false;
        int showCommentVisibility = 0;
        java.lang.String criticisNumTaskdata = null;
        java.lang.String topLeftTvStringTaskdata = null;
        int conAndFinEditStateTaskdata = 0;
        boolean conAndFinIsZero = false;
        boolean conAndFinIsOne = false;
        int descEditVisibility = 0;
        int descStandardVisibility = 0;
        int topDescVisibility = 0;
        java.lang.String startDateTaskdata = null;
        java.lang.String checkPNameTaskdata = null;
        java.lang.String linkedFileNumTaskdata = null;
        boolean linkedFileNumNotNull = false;
        java.lang.String linkedFileNumCircled = null;
        java.lang.String linkedFileText = null;
        int isclickitemTaskdata = 0;
        boolean itemsClickable = false;
        boolean participantClickable = false;
        java.lang.String verifyPNameTaskdata = null;
        java.lang.String middleLeftTvStringTaskdata = null;

        // 0x7ffffffd covers every bit from 0x1 to 0x40000000 except 0x2. A presenter-only change
        // therefore skips all reading and deriving, and each write mask below also fails.
        if ((dirtyFlags & 0x7ffffffdL) != 0) {


                // Each read block tests its own property bit together with 0x1 (new object) and
                // 0x40000000 (full rebind). For example, 0x40000081 is endDate's 0x80 plus those
                // two.
                if ((dirtyFlags & 0x40000081L) != 0) {
                        // With a null taskdata the value stays null, so taskEndTime's text is set
                        // to null.
                        if (taskdata != null) {
                            // read taskdata.endDate
                            endDateTaskdata = taskdata.getEndDate();
                        }
                }
                if ((dirtyFlags & 0x40000005L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.taskType
                            taskTypeTaskdata = taskdata.getTaskType();
                        }
                }
                if ((dirtyFlags & 0x44000001L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.linkedTaskNum
                            linkedTaskNumTaskdata = taskdata.getLinkedTaskNum();
                        }


                        // read (taskdata.linkedTaskNum) != null
                        linkedTaskNumNotNull = (linkedTaskNumTaskdata) != (null);
                        // Records which way the null test went. Only the not-null bit
                        // 0x40000000000 is checked later, so the circled string is built only from
                        // a real count and never by concatenating a null into the word null.
                        if((dirtyFlags & 0x44000001L) != 0) {
                            if(linkedTaskNumNotNull) {
                                    dirtyFlags |= 0x40000000000L;
                            }
                            else {
                                    dirtyFlags |= 0x20000000000L;
                            }
                        }
                }
                if ((dirtyFlags & 0x40800001L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.finishKpi
                            finishKpiTaskdata = taskdata.getFinishKpi();
                        }
                }
                if ((dirtyFlags & 0x40000011L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.status
                            statusTaskdata = taskdata.getStatus();
                        }
                }
                if ((dirtyFlags & 0x42000001L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.childTaskNum
                            childTaskNumTaskdata = taskdata.getChildTaskNum();
                        }


                        // read (taskdata.childTaskNum) != null
                        childTaskNumNotNull = (childTaskNumTaskdata) != (null);
                        // Same pattern for childTaskNum: 0x4000000000000000 is recorded only for a
                        // non-null count and gates building childTaskNumCircled.
                        if((dirtyFlags & 0x42000001L) != 0) {
                            if(childTaskNumNotNull) {
                                    dirtyFlags |= 0x4000000000000000L;
                            }
                            else {
                                    dirtyFlags |= 0x2000000000000000L;
                            }
                        }
                }
                if ((dirtyFlags & 0x40000201L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.content
                            contentTaskdata = taskdata.getContent();
                        }
                }
                if ((dirtyFlags & 0x40200001L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.actiorName
                            actiorNameTaskdata = taskdata.getActiorName();
                        }
                }
                if ((dirtyFlags & 0x40004001L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.checkPNameNum
                            checkPNameNumTaskdata = taskdata.getCheckPNameNum();
                        }
                }
                if ((dirtyFlags & 0x40000021L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.taskName
                            taskNameTaskdata = taskdata.getTaskName();
                        }
                }
                if ((dirtyFlags & 0x40008001L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.responsibilityPname
                            responsibilityPnameTaskdata = taskdata.getResponsibilityPname();
                        }
                }
                if ((dirtyFlags & 0x40080001L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.reCheckPNanme
                            reCheckPNanmeTaskdata = taskdata.getReCheckPNanme();
                        }
                }
                // Example: statuCode 2 makes only statuCodeIsTwo true, so textView9 and
                // mboundView23 (responsibilityPname and its number) get taskdetail_choose_status
                // and the other six get data_load_dialog_content. A value outside 1 to 4, or 0
                // from a null taskdata, leaves all eight in data_load_dialog_content.
                if ((dirtyFlags & 0x40002001L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.statuCode
                            statuCodeTaskdata = taskdata.getStatuCode();
                        }


                        // read (taskdata.statuCode) == (3)
                        statuCodeIsThree = (statuCodeTaskdata) == (3);
                        // read (taskdata.statuCode) == (4)
                        statuCodeIsFour = (statuCodeTaskdata) == (4);
                        // read (taskdata.statuCode) == (2)
                        statuCodeIsTwo = (statuCodeTaskdata) == (2);
                        // read (taskdata.statuCode) == (1)
                        statuCodeIsOne = (statuCodeTaskdata) == (1);
                        if((dirtyFlags & 0x40002001L) != 0) {
                            if(statuCodeIsThree) {
                                    dirtyFlags |= 0x400000000000L;
                                    dirtyFlags_1 |= 0x100L;
                            }
                            else {
                                    dirtyFlags |= 0x200000000000L;
                                    dirtyFlags_1 |= 0x80L;
                            }
                        }
                        if((dirtyFlags & 0x40002001L) != 0) {
                            if(statuCodeIsFour) {
                                    dirtyFlags |= 0x4000000000L;
                                    dirtyFlags_1 |= 0x4000L;
                            }
                            else {
                                    dirtyFlags |= 0x2000000000L;
                                    dirtyFlags_1 |= 0x2000L;
                            }
                        }
                        if((dirtyFlags & 0x40002001L) != 0) {
                            if(statuCodeIsTwo) {
                                    dirtyFlags |= 0x10000000000L;
                                    dirtyFlags_1 |= 0x4L;
                            }
                            else {
                                    dirtyFlags |= 0x8000000000L;
                                    dirtyFlags_1 |= 0x2L;
                            }
                        }
                        if((dirtyFlags & 0x40002001L) != 0) {
                            if(statuCodeIsOne) {
                                    dirtyFlags_1 |= 0x1000L;
                                    dirtyFlags_1 |= 0x10000L;
                            }
                            else {
                                    dirtyFlags_1 |= 0x800L;
                                    dirtyFlags_1 |= 0x8000L;
                            }
                        }
                        // highlight the names of the current status step
                        if(statuCodeIsThree) {
                                // Each color is resolved through the view it will be applied to,
                                // so it follows that view's context and theme.
                                verifyPNameColor = android.databinding.DynamicUtil.getColorFromResource(this.textView11, R.color.taskdetail_choose_status);
                        } else {
                                verifyPNameColor = android.databinding.DynamicUtil.getColorFromResource(this.textView11, R.color.data_load_dialog_content);
                        }
                        if(statuCodeIsThree) {
                                verifyPNameNumColor = android.databinding.DynamicUtil.getColorFromResource(this.mboundView26, R.color.taskdetail_choose_status);
                        } else {
                                verifyPNameNumColor = android.databinding.DynamicUtil.getColorFromResource(this.mboundView26, R.color.data_load_dialog_content);
                        }
                        if(statuCodeIsFour) {
                                reCheckPNanmeNumColor = android.databinding.DynamicUtil.getColorFromResource(this.mboundView29, R.color.taskdetail_choose_status);
                        } else {
                                reCheckPNanmeNumColor = android.databinding.DynamicUtil.getColorFromResource(this.mboundView29, R.color.data_load_dialog_content);
                        }
                        if(statuCodeIsFour) {
                                reCheckPNanmeColor = android.databinding.DynamicUtil.getColorFromResource(this.mboundView28, R.color.taskdetail_choose_status);
                        } else {
                                reCheckPNanmeColor = android.databinding.DynamicUtil.getColorFromResource(this.mboundView28, R.color.data_load_dialog_content);
                        }
                        if(statuCodeIsTwo) {
                                responsibilityPnameNumColor = android.databinding.DynamicUtil.getColorFromResource(this.mboundView23, R.color.taskdetail_choose_status);
                        } else {
                                responsibilityPnameNumColor = android.databinding.DynamicUtil.getColorFromResource(this.mboundView23, R.color.data_load_dialog_content);
                        }
                        if(statuCodeIsTwo) {
                                responsibilityPnameColor = android.databinding.DynamicUtil.getColorFromResource(this.textView9, R.color.taskdetail_choose_status);
                        } else {
                                responsibilityPnameColor = android.databinding.DynamicUtil.getColorFromResource(this.textView9, R.color.data_load_dialog_content);
                        }
                        if(statuCodeIsOne) {
                                checkPNameColor = android.databinding.DynamicUtil.getColorFromResource(this.textView10, R.color.taskdetail_choose_status);
                        } else {
                                checkPNameColor = android.databinding.DynamicUtil.getColorFromResource(this.textView10, R.color.data_load_dialog_content);
                        }
                        if(statuCodeIsOne) {
                                checkPNameNumColor = android.databinding.DynamicUtil.getColorFromResource(this.mboundView19, R.color.taskdetail_choose_status);
                        } else {
                                checkPNameNumColor = android.databinding.DynamicUtil.getColorFromResource(this.mboundView19, R.color.data_load_dialog_content);
                        }
                }
                if ((dirtyFlags & 0x40400001L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.actiorNameNum
                            actiorNameNumTaskdata = taskdata.getActiorNameNum();
                        }
                }
                if ((dirtyFlags & 0x40010001L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.responsibilityPnameNum
                            responsibilityPnameNumTaskdata = taskdata.getResponsibilityPnameNum();
                        }
                }
                // editState 0 gives the read-only layout: the name is shown in idTvTaskNameNoedit,
                // taskNameFl and llTaskDetailVoice are GONE, the three hint views are INVISIBLE
                // and the two time views are not clickable. Any other value reverses all of these.
                // A null taskdata reads as 0, so it also gives the read-only layout.
                if ((dirtyFlags & 0x40000009L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.editState
                            editStateTaskdata = taskdata.getEditState();
                        }


                        // read (taskdata.editState) == (0)
                        editStateIsZero = (editStateTaskdata) == (0);
                        if((dirtyFlags & 0x40000009L) != 0) {
                            if(editStateIsZero) {
                                    dirtyFlags |= 0x100000000L;
                                    dirtyFlags |= 0x1000000000L;
                                    dirtyFlags |= 0x100000000000L;
                                    dirtyFlags |= 0x1000000000000L;
                                    dirtyFlags |= 0x10000000000000L;
                                    dirtyFlags_1 |= 0x40L;
                                    dirtyFlags_1 |= 0x100000L;
                            }
                            else {
                                    dirtyFlags |= 0x80000000L;
                                    dirtyFlags |= 0x800000000L;
                                    dirtyFlags |= 0x80000000000L;
                                    dirtyFlags |= 0x800000000000L;
                                    dirtyFlags |= 0x8000000000000L;
                                    dirtyFlags_1 |= 0x20L;
                                    dirtyFlags_1 |= 0x80000L;
                            }
                        }
                        if((dirtyFlags & 0x40000009L) != 0) {
                            if(editStateIsZero) {
                                    dirtyFlags |= 0x400000000L;
                                    dirtyFlags |= 0x4000000000000L;
                                    dirtyFlags_1 |= 0x40000L;
                            }
                            else {
                                    dirtyFlags |= 0x200000000L;
                                    dirtyFlags |= 0x2000000000000L;
                                    dirtyFlags_1 |= 0x20000L;
                            }
                        }
                        // Both branches of each of these six color choices resolve to
                        // data_load_dialog_content, so these text colors come out the same
                        // whatever editState holds.
                        if(editStateIsZero) {
                                mboundView47Color = android.databinding.DynamicUtil.getColorFromResource(this.mboundView47, R.color.data_load_dialog_content);
                        } else {
                                mboundView47Color = android.databinding.DynamicUtil.getColorFromResource(this.mboundView47, R.color.data_load_dialog_content);
                        }
                        if(editStateIsZero) {
                                linkedFileColor = android.databinding.DynamicUtil.getColorFromResource(this.mboundView48, R.color.data_load_dialog_content);
                        } else {
                                linkedFileColor = android.databinding.DynamicUtil.getColorFromResource(this.mboundView48, R.color.data_load_dialog_content);
                        }
                        if(editStateIsZero) {
                                mboundView44Color = android.databinding.DynamicUtil.getColorFromResource(this.mboundView44, R.color.data_load_dialog_content);
                        } else {
                                mboundView44Color = android.databinding.DynamicUtil.getColorFromResource(this.mboundView44, R.color.data_load_dialog_content);
                        }
                        if(editStateIsZero) {
                                childTaskColor = android.databinding.DynamicUtil.getColorFromResource(this.textView2, R.color.data_load_dialog_content);
                        } else {
                                childTaskColor = android.databinding.DynamicUtil.getColorFromResource(this.textView2, R.color.data_load_dialog_content);
                        }
                        if(editStateIsZero) {
                                linkedTaskColor = android.databinding.DynamicUtil.getColorFromResource(this.mboundView45, R.color.data_load_dialog_content);
                        } else {
                                linkedTaskColor = android.databinding.DynamicUtil.getColorFromResource(this.mboundView45, R.color.data_load_dialog_content);
                        }
                        // timeClickable goes into setOnClick, which attaches mCallback3 and
                        // mCallback4 either way and then sets clickability. With false, taps on
                        // the time views do not reach onStartTimeClick or onEndTimeClick.
                        if(editStateIsZero) {
                                timeClickable = false;
                        } else {
                                timeClickable = true;
                        }
                        if(editStateIsZero) {
                                mboundView41Color = android.databinding.DynamicUtil.getColorFromResource(this.mboundView41, R.color.data_load_dialog_content);
                        } else {
                                mboundView41Color = android.databinding.DynamicUtil.getColorFromResource(this.mboundView41, R.color.data_load_dialog_content);
                        }
                        if(editStateIsZero) {
                                // 8, 4 and 0 are the values of View.GONE, View.INVISIBLE and
                                // View.VISIBLE. GONE frees the view's space, while INVISIBLE keeps
                                // the space so the layout does not shift.
                                editVisibility = 8;
                        } else {
                                editVisibility = 0;
                        }
                        if(editStateIsZero) {
                                nameNoeditVisibility = 0;
                        } else {
                                nameNoeditVisibility = 8;
                        }
                        if(editStateIsZero) {
                                editHintVisibility = 4;
                        } else {
                                editHintVisibility = 0;
                        }
                }
                if ((dirtyFlags & 0x40040001L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.verifyPNameNum
                            verifyPNameNumTaskdata = taskdata.getVerifyPNameNum();
                        }
                }
                if ((dirtyFlags & 0x40100001L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.reCheckPNanmeNum
                            reCheckPNanmeNumTaskdata = taskdata.getReCheckPNanmeNum();
                        }
                }
                // Example: showComment true makes messageRedpointImageView VISIBLE, and false,
                // including a null taskdata, makes it GONE. Its text comes separately from
                // criticisNum.
                if ((dirtyFlags & 0x60000001L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.showComment
                            showCommentTaskdata = taskdata.isShowComment();
                        }
                        if((dirtyFlags & 0x60000001L) != 0) {
                            if(showCommentTaskdata) {
                                    dirtyFlags_1 |= 0x400L;
                            }
                            else {
                                    dirtyFlags_1 |= 0x200L;
                            }
                        }
                        if(showCommentTaskdata) {
                                showCommentVisibility = android.view.View.VISIBLE;

                        } else {
                                showCommentVisibility = android.view.View.GONE;

                        }
                }
                if ((dirtyFlags & 0x50000001L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.criticisNum
                            criticisNumTaskdata = taskdata.getCriticisNum();
                        }
                }
                if ((dirtyFlags & 0x40000401L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.topLeftTvString
                            topLeftTvStringTaskdata = taskdata.getTopLeftTvString();
                        }
                }
                // Example: conAndFinEditState 0 hides the four edit views (INVISIBLE) and shows
                // idMiddletvDescriptionStandard. A value of 1 shows the edit views, removes the
                // standard text and also removes idToptvTaskDesc. A value of 2 shows the edit
                // views and idToptvTaskDesc and removes the standard text.
                if ((dirtyFlags & 0x40000101L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.conAndFinEditState
                            conAndFinEditStateTaskdata = taskdata.getConAndFinEditState();
                        }


                        // read (taskdata.conAndFinEditState) == (0)
                        conAndFinIsZero = (conAndFinEditStateTaskdata) == (0);
                        // read (taskdata.conAndFinEditState) == (1)
                        conAndFinIsOne = (conAndFinEditStateTaskdata) == (1);
                        if((dirtyFlags & 0x40000101L) != 0) {
                            if(conAndFinIsZero) {
                                    dirtyFlags |= 0x1000000000000000L;
                                    dirtyFlags_1 |= 0x1L;
                            }
                            else {
                                    dirtyFlags |= 0x800000000000000L;
                                    dirtyFlags |= 0x8000000000000000L;
                            }
                        }
                        if((dirtyFlags & 0x40000101L) != 0) {
                            if(conAndFinIsOne) {
                                    dirtyFlags |= 0x40000000000000L;
                            }
                            else {
                                    dirtyFlags |= 0x20000000000000L;
                            }
                        }
                        if(conAndFinIsZero) {
                                descEditVisibility = 4;
                        } else {
                                descEditVisibility = 0;
                        }
                        if(conAndFinIsZero) {
                                descStandardVisibility = 0;
                        } else {
                                descStandardVisibility = 8;
                        }
                        if(conAndFinIsOne) {
                                topDescVisibility = 8;
                        } else {
                                topDescVisibility = 0;
                        }
                }
                if ((dirtyFlags & 0x40000041L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.startDate
                            startDateTaskdata = taskdata.getStartDate();
                        }
                }
                if ((dirtyFlags & 0x40001001L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.checkPName
                            checkPNameTaskdata = taskdata.getCheckPName();
                        }
                }
                if ((dirtyFlags & 0x48000001L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.linkedFileNum
                            linkedFileNumTaskdata = taskdata.getLinkedFileNum();
                        }


                        // read (taskdata.linkedFileNum) != null
                        linkedFileNumNotNull = (linkedFileNumTaskdata) != (null);
                        // Same pattern for linkedFileNum: 0x100000000000000 is recorded only for a
                        // non-null count and gates building linkedFileNumCircled.
                        if((dirtyFlags & 0x48000001L) != 0) {
                            if(linkedFileNumNotNull) {
                                    dirtyFlags |= 0x100000000000000L;
                            }
                            else {
                                    dirtyFlags |= 0x80000000000000L;
                            }
                        }
                }
                // isclickitem 0, which includes a null taskdata, makes every gated item clickable.
                // Any other value keeps the listeners attached but switches clickability off. The
                // two booleans always hold the same value: taskParticipantLayout uses
                // participantClickable and the other gated views use itemsClickable.
                if ((dirtyFlags & 0x40000801L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.isclickitem
                            isclickitemTaskdata = taskdata.getIsclickitem();
                        }


                        // read (taskdata.isclickitem) == (0)
                        itemsClickable = (isclickitemTaskdata) == (0);
                        participantClickable = (isclickitemTaskdata) == (0);
                        if((dirtyFlags & 0x40000801L) != 0) {
                            if(itemsClickable) {
                                    dirtyFlags |= 0x400000000000000L;
                            }
                            else {
                                    dirtyFlags |= 0x200000000000000L;
                            }
                        }
                        if((dirtyFlags & 0x40000801L) != 0) {
                            if(participantClickable) {
                                    dirtyFlags_1 |= 0x10L;
                            }
                            else {
                                    dirtyFlags_1 |= 0x8L;
                            }
                        }
                }
                if ((dirtyFlags & 0x40020001L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.verifyPName
                            verifyPNameTaskdata = taskdata.getVerifyPName();
                        }
                }
                if ((dirtyFlags & 0x41000001L) != 0) {
                        if (taskdata != null) {
                            // read taskdata.middleLeftTvString
                            middleLeftTvStringTaskdata = taskdata.getMiddleLeftTvString();
                        }
                }
        }
        // wrap the counts in the left and right circle strings
        if ((dirtyFlags & 0x40000000000L) != 0) {
                // Example: a linkedTaskNum of 3 becomes taskdetail_leftcircle_string, then 3, then
                // taskdetail_rightcircle_string. Both resources are read through mboundView45, the
                // view that shows the result.
                linkedTaskNumCircled = this.mboundView45.getResources().getString(R.string.taskdetail_leftcircle_string) + linkedTaskNumTaskdata + this.mboundView45.getResources().getString(R.string.taskdetail_rightcircle_string);
        }
        if ((dirtyFlags & 0x4000000000000000L) != 0) {
                childTaskNumCircled = this.textView2.getResources().getString(R.string.taskdetail_leftcircle_string) + childTaskNumTaskdata + this.textView2.getResources().getString(R.string.taskdetail_rightcircle_string);
        }
        if ((dirtyFlags & 0x100000000000000L) != 0) {
                linkedFileNumCircled = this.mboundView48.getResources().getString(R.string.taskdetail_leftcircle_string) + linkedFileNumTaskdata + this.mboundView48.getResources().getString(R.string.taskdetail_rightcircle_string);
        }
        // These selections run whenever the property or object bit is set, even when the not-null
        // bit was not. A count that turns null therefore sets the text to null instead of leaving
        // the previous circled count.
        if ((dirtyFlags & 0x44000001L) != 0) {
                linkedTaskText = linkedTaskNumNotNull ? linkedTaskNumCircled : null;
        }
        if ((dirtyFlags & 0x48000001L) != 0) {
                linkedFileText = linkedFileNumNotNull ? linkedFileNumCircled : null;
        }
        if ((dirtyFlags & 0x42000001L) != 0) {
                childTaskText = childTaskNumNotNull ? childTaskNumCircled : null;
        }
        // The four edit views share descEditVisibility, so they always show or hide together.
        // idToptvTaskDesc follows topDescVisibility instead.
        if ((dirtyFlags & 0x40000101L) != 0) {
                this.idMiddleedtvDescriptionStandard.setVisibility(descEditVisibility);
                this.idMiddletvDescriptionStandard.setVisibility(descStandardVisibility);
                this.idTopedtvTaskDescEdit.setVisibility(descEditVisibility);
                this.idToptvTaskDesc.setVisibility(topDescVisibility);
                this.mboundView13.setVisibility(descEditVisibility);
                this.mboundView35.setVisibility(descEditVisibility);
        }
        if ((dirtyFlags & 0x40800001L) != 0) {
                // finishKpi becomes the text of idMiddletvDescriptionStandard, whose visibility
                // comes from conAndFinEditState above.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.idMiddletvDescriptionStandard, finishKpiTaskdata);
        }
        // Only a full rebind reaches this block. These eight listeners have no condition and their
        // objects never change, so attaching them once is enough. setTaskdata does not set
        // 0x40000000, so a new TaskData does not reattach them.
        if ((dirtyFlags & 0x40000000L) != 0) {

                this.idTaskDetailSwitchHandler.setOnClickListener(mCallback6);
                this.llTaskDetailVoice.setOnClickListener(mCallback2);
                this.mboundView15.setOnClickListener(mCallback5);
                this.mboundView37.setOnClickListener(mCallback12);
                this.mboundView53.setOnClickListener(mCallback21);
                this.mboundView54.setOnClickListener(mCallback22);
                this.taskdetailBtmAddmarkLayout.setOnClickListener(mCallback18);
                this.taskdetailBtmFinishlayout.setOnClickListener(mCallback23);
        }
        if ((dirtyFlags & 0x40000201L) != 0) {

                // content becomes the text of idToptvTaskDesc, which is hidden when
                // conAndFinEditState is 1.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.idToptvTaskDesc, contentTaskdata);
        }
        // Each gated view gets its listener together with the current clickability. Changing
        // isclickitem re-runs all twelve lines, and the listener objects stay the same.
        if ((dirtyFlags & 0x40000801L) != 0) {

                android.databinding.adapters.ViewBindingAdapter.setOnClick(this.idTvTaskDetailRequestDetail, this.mCallback13, itemsClickable);
                android.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView17, this.mCallback7, itemsClickable);
                android.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView21, this.mCallback8, itemsClickable);
                android.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView24, this.mCallback9, itemsClickable);
                android.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView27, this.mCallback10, itemsClickable);
                android.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView40, this.mCallback15, itemsClickable);
                android.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView43, this.mCallback16, itemsClickable);
                android.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView46, this.mCallback17, itemsClickable);
                android.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView50, this.mCallback19, itemsClickable);
                android.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView51, this.mCallback20, itemsClickable);
                // The only view gated by participantClickable; it routes clicks through
                // mCallback11, which carries id 10.
                android.databinding.adapters.ViewBindingAdapter.setOnClick(this.taskParticipantLayout, this.mCallback11, participantClickable);
                android.databinding.adapters.ViewBindingAdapter.setOnClick(this.taskPropertyLayout, this.mCallback14, itemsClickable);
        }
        if ((dirtyFlags & 0x40000021L) != 0) {

                // taskName is written to the read-only name view only; the editable name view sits
                // in slot 58 and is not bound here.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.idTvTaskNameNoedit, taskNameTaskdata);
        }
        // Applies the values derived from editState. The voice area and taskNameFl share
        // editVisibility, and the three hint views share editHintVisibility.
        if ((dirtyFlags & 0x40000009L) != 0) {

                this.idTvTaskNameNoedit.setVisibility(nameNoeditVisibility);
                this.llTaskDetailVoice.setVisibility(editVisibility);
                this.mboundView20.setVisibility(editHintVisibility);
                this.mboundView41.setTextColor(mboundView41Color);
                this.mboundView44.setTextColor(mboundView44Color);
                this.mboundView45.setTextColor(linkedTaskColor);
                this.mboundView47.setTextColor(mboundView47Color);
                this.mboundView48.setTextColor(linkedFileColor);
                this.mboundView5.setVisibility(editHintVisibility);
                this.mboundView8.setVisibility(editHintVisibility);
                // Start and end time keep their listeners in both modes; only their clickability
                // follows editState.
                android.databinding.adapters.ViewBindingAdapter.setOnClick(this.taskEndTime, this.mCallback4, timeClickable);
                this.taskNameFl.setVisibility(editVisibility);
                android.databinding.adapters.ViewBindingAdapter.setOnClick(this.taskStartTime, this.mCallback3, timeClickable);
                this.textView2.setTextColor(childTaskColor);
        }
        if ((dirtyFlags & 0x40000011L) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.idTvTaskStateNotedit, statusTaskdata);
        }
        if ((dirtyFlags & 0x40004001L) != 0) {

                // mboundView19 shows checkPNameNum next to textView10's checkPName; both are
                // colored by statuCode 1.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView19, checkPNameNumTaskdata);
        }
        // Applies the statuCode colors in pairs: textView10 and mboundView19 for step 1, textView9
        // and mboundView23 for 2, textView11 and mboundView26 for 3, and mboundView28 and
        // mboundView29 for 4.
        if ((dirtyFlags & 0x40002001L) != 0) {

                this.mboundView19.setTextColor(checkPNameNumColor);
                this.mboundView23.setTextColor(responsibilityPnameNumColor);
                this.mboundView26.setTextColor(verifyPNameNumColor);
                this.mboundView28.setTextColor(reCheckPNanmeColor);
                this.mboundView29.setTextColor(reCheckPNanmeNumColor);
                this.textView10.setTextColor(checkPNameColor);
                this.textView11.setTextColor(verifyPNameColor);
                this.textView9.setTextColor(responsibilityPnameColor);
        }
        if ((dirtyFlags & 0x40010001L) != 0) {

                // mboundView23 shows responsibilityPnameNum beside textView9's
                // responsibilityPname.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView23, responsibilityPnameNumTaskdata);
        }
        if ((dirtyFlags & 0x40040001L) != 0) {

                // mboundView26 shows verifyPNameNum beside textView11's verifyPName.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView26, verifyPNameNumTaskdata);
        }
        if ((dirtyFlags & 0x40080001L) != 0) {

                // Unlike the other pairs, the name reCheckPNanme goes into an unnamed view,
                // mboundView28, with its number in mboundView29.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView28, reCheckPNanmeTaskdata);
        }
        if ((dirtyFlags & 0x40100001L) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView29, reCheckPNanmeNumTaskdata);
        }
        if ((dirtyFlags & 0x40400001L) != 0) {

                // mboundView32 shows actiorNameNum, while the name itself goes into showActorText
                // further down.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView32, actiorNameNumTaskdata);
        }
        if ((dirtyFlags & 0x44000001L) != 0) {

                // Receives the circled linked-task count, or null when the count is null.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView45, linkedTaskText);
        }
        if ((dirtyFlags & 0x48000001L) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView48, linkedFileText);
        }
        // The count badge text and its visibility are separate writes under separate masks, so
        // each can change without the other.
        if ((dirtyFlags & 0x50000001L) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.messageRedpointImageView, criticisNumTaskdata);
        }
        if ((dirtyFlags & 0x60000001L) != 0) {

                this.messageRedpointImageView.setVisibility(showCommentVisibility);
        }
        if ((dirtyFlags & 0x41000001L) != 0) {

                // middleLeftTvString goes into middleTaskdetailLeftcountTv and topLeftTvString
                // into topTaskdetailLeftcountTv, each with its own bit.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.middleTaskdetailLeftcountTv, middleLeftTvStringTaskdata);
        }
        if ((dirtyFlags & 0x40200001L) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.showActorText, actiorNameTaskdata);
        }
        if ((dirtyFlags & 0x40000081L) != 0) {

                // taskEndTime and taskStartTime get their text here, while their clickability
                // comes from the editState block.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.taskEndTime, endDateTaskdata);
        }
        if ((dirtyFlags & 0x40000041L) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.taskStartTime, startDateTaskdata);
        }
        if ((dirtyFlags & 0x40000005L) != 0) {

                // The text of taskType follows both 0x4 and a new object, like every other text
                // write.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.taskType, taskTypeTaskdata);
        }
        if ((dirtyFlags & 0x40001001L) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.textView10, checkPNameTaskdata);
        }
        if ((dirtyFlags & 0x40020001L) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.textView11, verifyPNameTaskdata);
        }
        if ((dirtyFlags & 0x42000001L) != 0) {

                // textView2 shows the circled child-task count, or null when the count is null.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, childTaskText);
        }
        if ((dirtyFlags & 0x40008001L) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.textView9, responsibilityPnameTaskdata);
        }
        if ((dirtyFlags & 0x40000401L) != 0) {

                android.databinding.adapters.TextViewBindingAdapter.setText(this.topTaskdetailLeftcountTv, topLeftTvStringTaskdata);
        }
    }
    /**
     * Entry point for every listener built in the constructor; sourceId is the listener's id. Each
     * case reads mActionHandler once, does nothing if it is null, and otherwise makes one
     * presenter call: ids 2 and 3 call the time handlers, 20 to 22 call updateTaskStatus, and the
     * rest call goToOtherFragment. An id outside 1 to 22 matches no case and is ignored.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter actionHandler = mActionHandler;
                // actionHandler != null
                boolean actionHandlerObjectn = false;



                // Reading into a local first means the null check and the call below use the same
                // reference, even if setActionHandler runs in between.
                actionHandlerObjectn = (actionHandler) != (null);
                if (actionHandlerObjectn) {





                    // Reached from llTaskDetailVoice through mCallback2. That view is visible only
                    // while editState is not 0.
                    actionHandler.goToOtherFragment(6);
                }
                break;
            }
            case 2: {
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter actionHandler = mActionHandler;
                // actionHandler != null
                boolean actionHandlerObjectn = false;



                actionHandlerObjectn = (actionHandler) != (null);
                if (actionHandlerObjectn) {




                    // Reached from taskStartTime through mCallback3, which is clickable only while
                    // editState is not 0.
                    actionHandler.onStartTimeClick();
                }
                break;
            }
            case 3: {
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter actionHandler = mActionHandler;
                // actionHandler != null
                boolean actionHandlerObjectn = false;



                actionHandlerObjectn = (actionHandler) != (null);
                if (actionHandlerObjectn) {




                    // Reached from taskEndTime through mCallback4, which follows the same
                    // editState rule as the start time.
                    actionHandler.onEndTimeClick();
                }
                break;
            }
            case 4: {
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter actionHandler = mActionHandler;
                // actionHandler != null
                boolean actionHandlerObjectn = false;



                actionHandlerObjectn = (actionHandler) != (null);
                if (actionHandlerObjectn) {





                    // Reached from mboundView15 through mCallback5, which is attached on full
                    // rebinds with no clickability condition.
                    actionHandler.goToOtherFragment(7);
                }
                break;
            }
            case 5: {
                // actionHandler != null
                boolean actionHandlerObjectn = false;
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter actionHandler = mActionHandler;



                actionHandlerObjectn = (actionHandler) != (null);
                if (actionHandlerObjectn) {





                    // Reached from idTaskDetailSwitchHandler through mCallback6, which is attached
                    // unconditionally on full rebinds.
                    actionHandler.goToOtherFragment(16);
                }
                break;
            }
            case 6: {
                // actionHandler != null
                boolean actionHandlerObjectn = false;
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter actionHandler = mActionHandler;



                actionHandlerObjectn = (actionHandler) != (null);
                if (actionHandlerObjectn) {





                    // Reached from mboundView17 through mCallback7 and gated by itemsClickable, so
                    // it fires only while isclickitem is 0.
                    actionHandler.goToOtherFragment(1);
                }
                break;
            }
            case 7: {
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter actionHandler = mActionHandler;
                // actionHandler != null
                boolean actionHandlerObjectn = false;



                actionHandlerObjectn = (actionHandler) != (null);
                if (actionHandlerObjectn) {




                    // Reached from mboundView21 through mCallback8 and gated by itemsClickable.
                    actionHandler.goToOtherFragment(2);
                }
                break;
            }
            case 8: {
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter actionHandler = mActionHandler;
                // actionHandler != null
                boolean actionHandlerObjectn = false;



                actionHandlerObjectn = (actionHandler) != (null);
                if (actionHandlerObjectn) {




                    // Reached from mboundView24 through mCallback9 and gated by itemsClickable.
                    actionHandler.goToOtherFragment(3);
                }
                break;
            }
            case 9: {
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter actionHandler = mActionHandler;
                // actionHandler != null
                boolean actionHandlerObjectn = false;



                actionHandlerObjectn = (actionHandler) != (null);
                if (actionHandlerObjectn) {




                    // Reached from mboundView27 through mCallback10 and gated by itemsClickable.
                    actionHandler.goToOtherFragment(4);
                }
                break;
            }
            case 10: {
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter actionHandler = mActionHandler;
                // actionHandler != null
                boolean actionHandlerObjectn = false;



                actionHandlerObjectn = (actionHandler) != (null);
                if (actionHandlerObjectn) {




                    // Reached from taskParticipantLayout through mCallback11 and gated by
                    // participantClickable. The argument here is 9 while the case is 10, so the
                    // argument cannot be derived from the case id.
                    actionHandler.goToOtherFragment(9);
                }
                break;
            }
            case 11: {
                // actionHandler != null
                boolean actionHandlerObjectn = false;
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter actionHandler = mActionHandler;



                actionHandlerObjectn = (actionHandler) != (null);
                if (actionHandlerObjectn) {





                    // Reached from mboundView37 through mCallback12, which is attached on full
                    // rebinds with no condition.
                    actionHandler.goToOtherFragment(8);
                }
                break;
            }
            case 12: {
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter actionHandler = mActionHandler;
                // actionHandler != null
                boolean actionHandlerObjectn = false;



                actionHandlerObjectn = (actionHandler) != (null);
                if (actionHandlerObjectn) {




                    // Reached from idTvTaskDetailRequestDetail through mCallback13 and gated by
                    // itemsClickable.
                    actionHandler.goToOtherFragment(10);
                }
                break;
            }
            case 13: {
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter actionHandler = mActionHandler;
                // actionHandler != null
                boolean actionHandlerObjectn = false;



                actionHandlerObjectn = (actionHandler) != (null);
                if (actionHandlerObjectn) {




                    // Reached from taskPropertyLayout through mCallback14 and gated by
                    // itemsClickable.
                    actionHandler.goToOtherFragment(11);
                }
                break;
            }
            case 14: {
                // actionHandler != null
                boolean actionHandlerObjectn = false;
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter actionHandler = mActionHandler;



                actionHandlerObjectn = (actionHandler) != (null);
                if (actionHandlerObjectn) {





                    // Reached from mboundView40 through mCallback15 and gated by itemsClickable.
                    actionHandler.goToOtherFragment(12);
                }
                break;
            }
            case 15: {
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter actionHandler = mActionHandler;
                // actionHandler != null
                boolean actionHandlerObjectn = false;



                actionHandlerObjectn = (actionHandler) != (null);
                if (actionHandlerObjectn) {




                    // Reached from mboundView43 through mCallback16 and gated by itemsClickable.
                    actionHandler.goToOtherFragment(13);
                }
                break;
            }
            case 16: {
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter actionHandler = mActionHandler;
                // actionHandler != null
                boolean actionHandlerObjectn = false;



                actionHandlerObjectn = (actionHandler) != (null);
                if (actionHandlerObjectn) {




                    // Reached from mboundView46 through mCallback17 and gated by itemsClickable.
                    actionHandler.goToOtherFragment(14);
                }
                break;
            }
            case 17: {
                // actionHandler != null
                boolean actionHandlerObjectn = false;
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter actionHandler = mActionHandler;



                actionHandlerObjectn = (actionHandler) != (null);
                if (actionHandlerObjectn) {





                    // Reached from taskdetailBtmAddmarkLayout through mCallback18, which is
                    // attached unconditionally. Case 17 passes 15, while cases 18 and 19 pass 17
                    // and 18.
                    actionHandler.goToOtherFragment(15);
                }
                break;
            }
            case 18: {
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter actionHandler = mActionHandler;
                // actionHandler != null
                boolean actionHandlerObjectn = false;



                actionHandlerObjectn = (actionHandler) != (null);
                if (actionHandlerObjectn) {




                    // Reached from mboundView50 through mCallback19 and gated by itemsClickable.
                    actionHandler.goToOtherFragment(17);
                }
                break;
            }
            case 19: {
                // actionHandler != null
                boolean actionHandlerObjectn = false;
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter actionHandler = mActionHandler;



                actionHandlerObjectn = (actionHandler) != (null);
                if (actionHandlerObjectn) {





                    // Reached from mboundView51 through mCallback20 and gated by itemsClickable.
                    actionHandler.goToOtherFragment(18);
                }
                break;
            }
            case 20: {
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter actionHandler = mActionHandler;
                // actionHandler != null
                boolean actionHandlerObjectn = false;



                actionHandlerObjectn = (actionHandler) != (null);
                if (actionHandlerObjectn) {




                    // Reached from mboundView53 through mCallback21. It and the next two status
                    // buttons are attached unconditionally on full rebinds, and this class sets no
                    // visibility for them.
                    actionHandler.updateTaskStatus(1);
                }
                break;
            }
            case 21: {
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter actionHandler = mActionHandler;
                // actionHandler != null
                boolean actionHandlerObjectn = false;



                actionHandlerObjectn = (actionHandler) != (null);
                if (actionHandlerObjectn) {




                    // Reached from mboundView54 through mCallback22; this is the only case that
                    // passes 0 to updateTaskStatus.
                    actionHandler.updateTaskStatus(0);
                }
                break;
            }
            case 22: {
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter actionHandler = mActionHandler;
                // actionHandler != null
                boolean actionHandlerObjectn = false;



                actionHandlerObjectn = (actionHandler) != (null);
                if (actionHandlerObjectn) {




                    // Reached from taskdetailBtmFinishlayout through mCallback23, which passes 2.
                    actionHandler.updateTaskStatus(2);
                }
                break;
            }
        }
    }
    /**
     * Uses the app-wide default binding component and otherwise behaves like the four-argument
     * overload.
     */
    public static TaskDetailFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static TaskDetailFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and creates the binding for it; the cast holds
        // because this layout resolves to this class.
        return (TaskDetailFragmentBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.task_detail_fragment, root, attachToRoot, bindingComponent);
    }
    public static TaskDetailFragmentBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static TaskDetailFragmentBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root gets no layout params from a parent. bind then
        // checks the root's tag before building the binding.
        return bind(inflater.inflate(R.layout.task_detail_fragment, null, false), bindingComponent);
    }
    /**
     * Wraps an existing view using the default binding component, with the same tag check as the
     * overload below.
     */
    public static TaskDetailFragmentBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static TaskDetailFragmentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a view whose tag is layout/task_detail_fragment_0, the tag this layout's
        // root is expected to carry. Any other tag, including null, throws a RuntimeException that
        // shows the tag. A new binding is built on every call that passes.
        if (!"layout/task_detail_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TaskDetailFragmentBinding(bindingComponent, view);
    }
}

/*
 * Binds the task-building screen's layout to a TaskBuildVModel and a BuildTaskContract.Presenter.
 * The constructor collects the layout's views, and invalidateAll then schedules the first full
 * binding. Setters and model property changes each set one bit in mDirtyFlags and request a
 * rebind. executeBindings takes a snapshot of those bits and clears them, reads only the model
 * getters whose bits are set, turns page type, page origin, member count and progress counts into
 * text, colours, visibility and clickability, and writes them to the views. Clicks go through
 * numbered OnClickListener callbacks into _internalCallbackOnClick, which reads the presenter at
 * click time and passes it a fixed code.
 */
package com.huawei.immc.honor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hae.mcloud.im.sdk.ui.widget.SwitchView;
import com.huawei.honorcircle.page.model.taskbuild.TaskBuildVModel;
import com.huawei.honorcircle.page.vpcontract.BuildTaskContract;
import com.huawei.honorcircle.view.IconTextView;
import com.huawei.honorcircle.view.ScrollEdittext;
import com.huawei.honorcircle.view.ScrollViewNoTouch;
import com.huawei.immc.honor.R;

/**
 * Acts as the view binding for the layout and as the single receiver for all eleven click
 * callbacks, which tell themselves apart by the source id given when each listener was created.
 */
public class HonorNewtaskFragmentBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Stays null because the layout has no included layouts; it is passed to mapBindings as is.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that have an id but no binding
     * expression; those slots are 47 to 72.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ScrollViewNoTouch buildScrollview;
    public final View buildScrollviewBottomView;
    public final ImageView clearProjectNameView;
    public final LinearLayout dataDimensionCreateIndentify;
    public final TextView dataDimensionCreateTv;
    public final IconTextView dataDimensionIcon;
    public final IconTextView dataDimensionRightArrow;
    /**
     * Bit set of pending work. Bit 1 marks a new model, 2 a new presenter, 4 through 32768 one
     * model property each (see onChangeNewprojectda), and 65536 a full refresh that every mask in
     * executeBindings includes. It is read and written only under the binding's own lock.
     */
    private long mDirtyFlags;
    /**
     * Read when a click happens, not copied into listeners, so a new presenter takes effect on the
     * next click without a rebind.
     */
    private BuildTaskContract.Presenter mActionHandler;
    /**
     * Views with binding expressions but no id are held privately under their slot numbers; most
     * of them only take the page-type visibility.
     */
    private final RelativeLayout mboundView0;
    private final LinearLayout mboundView1;
    private final View mboundView12;
    private final TextView mboundView19;
    private final View mboundView20;
    private final View mboundView23;
    private final TextView mboundView25;
    private final IconTextView mboundView26;
    private final View mboundView28;
    private final View mboundView3;
    private final IconTextView mboundView32;
    private final View mboundView34;
    private final View mboundView38;
    private final View mboundView43;
    private final View mboundView45;
    private final View mboundView46;
    private final LinearLayout mboundView7;
    private final TextView mboundView8;
    private final View mboundView9;
    /**
     * Each callback is built once in the constructor with a source id from 1 to 11, in field order
     * (mCallback25 has id 1 and mCallback35 has id 11), and is attached to its view in
     * executeBindings.
     */
    private final View.OnClickListener mCallback25;
    private final View.OnClickListener mCallback26;
    private final View.OnClickListener mCallback27;
    private final View.OnClickListener mCallback28;
    private final View.OnClickListener mCallback29;
    private final View.OnClickListener mCallback30;
    private final View.OnClickListener mCallback31;
    private final View.OnClickListener mCallback32;
    private final View.OnClickListener mCallback33;
    private final View.OnClickListener mCallback34;
    private final View.OnClickListener mCallback35;
    /**
     * Current model. It may be null, and executeBindings then falls back to default values for
     * every view.
     */
    private TaskBuildVModel mNewprojectdata;
    public final ScrollEdittext newtaskDescEdit;
    public final ScrollEdittext newtaskDescTv;
    public final EditText newtaskNameEdit;
    public final TextView newtaskNameTv;
    public final FrameLayout parentRejustiewHight;
    public final TextView progressDelayAdd;
    public final TextView progressDelayNum;
    public final TextView progressDelayTex;
    public final TextView progressNomalAdd;
    public final TextView progressNomalNum;
    public final TextView progressNomalTex;
    public final TextView progressWarningAdd;
    public final TextView progressWarningNum;
    public final TextView progressWarningTex;
    public final LinearLayout projectBuildTemplate;
    public final LinearLayout projectBuildTop;
    public final LinearLayout projectDataDimension;
    public final TextView projectDataDimensionName;
    public final LinearLayout projectDescEditInputTip;
    public final TextView projectDescLeftcountTv;
    public final LinearLayout projectDescVoice;
    public final IconTextView projectDocRightArrow;
    public final TextView projectDocText;
    public final LinearLayout projectDocument;
    public final LinearLayout projectMember;
    public final TextView projectNameStarTv;
    public final LinearLayout projectNameVoice;
    public final TextView projectOperationDelete;
    public final TextView projectOperationInvalidate;
    public final LinearLayout projectOperationLayout;
    public final TextView projectPmLabel;
    public final LinearLayout projectPmLayout;
    public final TextView projectPmName;
    public final IconTextView projectPmRightArrow;
    public final LinearLayout projectTasks;
    public final TextView projectTasksText;
    public final IconTextView projectTimeIcon;
    public final SwitchView projectTopIv;
    public final LinearLayout projectTopLayout;
    public final TextView setProjectDataDimension;
    public final TextView setTaskMember;
    public final TextView setTaskStartTime;
    public final TextView setTaskTemplate;
    public final TextView taskEndTime;
    public final TextView taskMemNum;
    public final TextView taskStartTime;
    public final TextView taskTemplateName;

    static {
        // No included layouts, so there is no include table.
        sIncludes = null;
        // Slot numbers here continue after the tagged views (0 to 46), so all slots fit into the
        // 73-entry array built in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.build_scrollview, 47);
        sViewsWithIds.put(R.id.clear_project_name_view, 48);
        sViewsWithIds.put(R.id.project_time_icon, 49);
        sViewsWithIds.put(R.id.set_task_start_time, 50);
        sViewsWithIds.put(R.id.parent_rejustiew_hight, 51);
        sViewsWithIds.put(R.id.project_pm_label, 52);
        sViewsWithIds.put(R.id.project_pm_right_arrow, 53);
        sViewsWithIds.put(R.id.set_task_member, 54);
        sViewsWithIds.put(R.id.project_tasks_text, 55);
        sViewsWithIds.put(R.id.progress_nomal_num, 56);
        sViewsWithIds.put(R.id.progress_nomal_tex, 57);
        sViewsWithIds.put(R.id.progress_warning_num, 58);
        sViewsWithIds.put(R.id.progress_warning_tex, 59);
        sViewsWithIds.put(R.id.progress_delay_num, 60);
        sViewsWithIds.put(R.id.progress_delay_tex, 61);
        sViewsWithIds.put(R.id.project_doc_text, 62);
        sViewsWithIds.put(R.id.data_dimension_create_indentify, 63);
        sViewsWithIds.put(R.id.data_dimension_icon, 64);
        sViewsWithIds.put(R.id.set_task_template, 65);
        sViewsWithIds.put(R.id.project_build_top, 66);
        sViewsWithIds.put(R.id.project_top_layout, 67);
        sViewsWithIds.put(R.id.project_top_iv, 68);
        sViewsWithIds.put(R.id.build_scrollview_bottom_view, 69);
        sViewsWithIds.put(R.id.project_operation_layout, 70);
        sViewsWithIds.put(R.id.project_operation_invalidate, 71);
        sViewsWithIds.put(R.id.project_operation_delete, 72);
    }

    /**
     * Fills every public and private view field from the bindings array by slot number, creates
     * the click callbacks and schedules the first binding. It must run on a root inflated from
     * honor_newtask_fragment; bind() checks the tag before calling it.
     */
    public HonorNewtaskFragmentBinding(DataBindingComponent bindingComponent,
                                       View root) {
        // The last argument is the number of observable local fields; there is only one, the
        // model, registered at slot 0.
        super(bindingComponent, root, 1);
        // This value is replaced at once by invalidateAll at the end of the constructor.
        this.mDirtyFlags = -1L;
        // Walks the view tree under root and puts each view into its slot, using the layout's
        // binding tags for slots 0 to 46 and sViewsWithIds for the rest.
        Object[] bindings = mapBindings(bindingComponent, root, 73, sIncludes, sViewsWithIds);
        this.buildScrollview = (ScrollViewNoTouch) bindings[47];
        this.buildScrollviewBottomView = (View) bindings[69];
        this.clearProjectNameView = (ImageView) bindings[48];
        this.dataDimensionCreateIndentify = (LinearLayout) bindings[63];
        this.dataDimensionCreateTv = (TextView) bindings[37];
        // Clears the binding tag that mapBindings used to find the view, so the view's tag is free
        // for other uses; the same follows for every bound view below.
        this.dataDimensionCreateTv.setTag(null);
        this.dataDimensionIcon = (IconTextView) bindings[64];
        this.dataDimensionRightArrow = (IconTextView) bindings[41];
        this.dataDimensionRightArrow.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView12 = (View) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView19 = (TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView20 = (View) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView23 = (View) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView25 = (TextView) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView26 = (IconTextView) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView28 = (View) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView3 = (View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView32 = (IconTextView) bindings[32];
        this.mboundView32.setTag(null);
        this.mboundView34 = (View) bindings[34];
        this.mboundView34.setTag(null);
        this.mboundView38 = (View) bindings[38];
        this.mboundView38.setTag(null);
        this.mboundView43 = (View) bindings[43];
        this.mboundView43.setTag(null);
        this.mboundView45 = (View) bindings[45];
        this.mboundView45.setTag(null);
        this.mboundView46 = (View) bindings[46];
        this.mboundView46.setTag(null);
        this.mboundView7 = (LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (View) bindings[9];
        this.mboundView9.setTag(null);
        this.newtaskDescEdit = (ScrollEdittext) bindings[13];
        this.newtaskDescEdit.setTag(null);
        this.newtaskDescTv = (ScrollEdittext) bindings[14];
        this.newtaskDescTv.setTag(null);
        this.newtaskNameEdit = (EditText) bindings[4];
        this.newtaskNameEdit.setTag(null);
        this.newtaskNameTv = (TextView) bindings[5];
        this.newtaskNameTv.setTag(null);
        this.parentRejustiewHight = (FrameLayout) bindings[51];
        this.progressDelayAdd = (TextView) bindings[31];
        this.progressDelayAdd.setTag(null);
        this.progressDelayNum = (TextView) bindings[60];
        this.progressDelayTex = (TextView) bindings[61];
        this.progressNomalAdd = (TextView) bindings[29];
        this.progressNomalAdd.setTag(null);
        this.progressNomalNum = (TextView) bindings[56];
        this.progressNomalTex = (TextView) bindings[57];
        this.progressWarningAdd = (TextView) bindings[30];
        this.progressWarningAdd.setTag(null);
        this.progressWarningNum = (TextView) bindings[58];
        this.progressWarningTex = (TextView) bindings[59];
        this.projectBuildTemplate = (LinearLayout) bindings[42];
        this.projectBuildTemplate.setTag(null);
        this.projectBuildTop = (LinearLayout) bindings[66];
        this.projectDataDimension = (LinearLayout) bindings[36];
        this.projectDataDimension.setTag(null);
        this.projectDataDimensionName = (TextView) bindings[40];
        this.projectDataDimensionName.setTag(null);
        this.projectDescEditInputTip = (LinearLayout) bindings[15];
        this.projectDescEditInputTip.setTag(null);
        this.projectDescLeftcountTv = (TextView) bindings[16];
        this.projectDescLeftcountTv.setTag(null);
        this.projectDescVoice = (LinearLayout) bindings[17];
        this.projectDescVoice.setTag(null);
        this.projectDocRightArrow = (IconTextView) bindings[35];
        this.projectDocRightArrow.setTag(null);
        this.projectDocText = (TextView) bindings[62];
        this.projectDocument = (LinearLayout) bindings[33];
        this.projectDocument.setTag(null);
        this.projectMember = (LinearLayout) bindings[22];
        this.projectMember.setTag(null);
        this.projectNameStarTv = (TextView) bindings[2];
        this.projectNameStarTv.setTag(null);
        this.projectNameVoice = (LinearLayout) bindings[6];
        this.projectNameVoice.setTag(null);
        this.projectOperationDelete = (TextView) bindings[72];
        this.projectOperationInvalidate = (TextView) bindings[71];
        this.projectOperationLayout = (LinearLayout) bindings[70];
        this.projectPmLabel = (TextView) bindings[52];
        this.projectPmLayout = (LinearLayout) bindings[18];
        this.projectPmLayout.setTag(null);
        this.projectPmName = (TextView) bindings[21];
        this.projectPmName.setTag(null);
        this.projectPmRightArrow = (IconTextView) bindings[53];
        this.projectTasks = (LinearLayout) bindings[27];
        this.projectTasks.setTag(null);
        this.projectTasksText = (TextView) bindings[55];
        this.projectTimeIcon = (IconTextView) bindings[49];
        this.projectTopIv = (SwitchView) bindings[68];
        this.projectTopLayout = (LinearLayout) bindings[67];
        this.setProjectDataDimension = (TextView) bindings[39];
        this.setProjectDataDimension.setTag(null);
        this.setTaskMember = (TextView) bindings[54];
        this.setTaskStartTime = (TextView) bindings[50];
        this.setTaskTemplate = (TextView) bindings[65];
        this.taskEndTime = (TextView) bindings[11];
        this.taskEndTime.setTag(null);
        this.taskMemNum = (TextView) bindings[24];
        this.taskMemNum.setTag(null);
        this.taskStartTime = (TextView) bindings[10];
        this.taskStartTime.setTag(null);
        this.taskTemplateName = (TextView) bindings[44];
        this.taskTemplateName.setTag(null);
        // Stores this binding on the root view so DataBindingUtil can find it again from the view.
        setRootTag(root);
        // Source ids here must match the cases in _internalCallbackOnClick; changing one without
        // the other sends a click to the wrong presenter call.
        this.mCallback33 = new OnClickListener(this, 9);
        this.mCallback32 = new OnClickListener(this, 8);
        this.mCallback35 = new OnClickListener(this, 11);
        this.mCallback34 = new OnClickListener(this, 10);
        this.mCallback31 = new OnClickListener(this, 7);
        this.mCallback30 = new OnClickListener(this, 6);
        this.mCallback29 = new OnClickListener(this, 5);
        this.mCallback26 = new OnClickListener(this, 2);
        this.mCallback25 = new OnClickListener(this, 1);
        this.mCallback28 = new OnClickListener(this, 4);
        this.mCallback27 = new OnClickListener(this, 3);
        // Runs last so every view field is already set when the first binding pass reads them.
        invalidateAll();
    }

    /**
     * Forces every view to be rewritten on the next pass, which is used for the first binding and
     * whenever a full refresh is wanted.
     */
    public void invalidateAll() {
        synchronized(this) {
            // Assigning rather than OR-ing is enough, because bit 65536 is part of every mask
            // tested in executeBindings, so every block runs whatever other bits were pending.
            this.mDirtyFlags = 65536L;
        }

        // Schedules executeBindings; it does not bind at once.
        this.requestRebind();
    }

    /**
     * True while any bit is pending, that is, between a setter or model change and the next
     * executeBindings.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Generic entry point used by DataBindingUtil and callers holding only a ViewDataBinding.
     * Variable id 1 is the presenter and 43 the model; any other id returns false so the caller
     * knows the layout has no such variable. A value of the wrong type fails with a
     * ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 1:
                this.setActionHandler((BuildTaskContract.Presenter)variable);
                break;
            case 43:
                this.setNewprojectdata((TaskBuildVModel)variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    /**
     * Replaces the model, moves the property listener to it and marks bit 1, which is in every
     * per-property mask, so all model-driven views are recomputed on the next pass.
     */
    public void setNewprojectdata(TaskBuildVModel Newprojectdata) {
        // Registers the new model in local slot 0 so its property changes reach onFieldChange with
        // localFieldId 0, and drops the listener on the previous model.
        this.updateRegistration(0, Newprojectdata);
        this.mNewprojectdata = Newprojectdata;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        // Notifies observers of this binding itself that variable 43 changed; the views are not
        // touched until the rebind runs.
        this.notifyPropertyChanged(43);
        super.requestRebind();
    }

    public TaskBuildVModel getNewprojectdata() {
        return this.mNewprojectdata;
    }

    /**
     * Only stores the presenter and marks bit 2. No block in executeBindings tests bit 2, so the
     * rebind writes nothing; the callbacks read the field directly when clicked.
     */
    public void setActionHandler(BuildTaskContract.Presenter ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    public BuildTaskContract.Presenter getActionHandler() {
        return this.mActionHandler;
    }

    /**
     * Called by the library when an observed object changes; only slot 0, the model, is
     * registered, so any other slot returns false and causes no rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed;
        switch(localFieldId) {
            case 0:
                changed = this.onChangeNewprojectda((TaskBuildVModel)object, fieldId);
                break;
            default:
                changed = false;
        }

        return changed;
    }

    /**
     * Turns a model property id into the one dirty bit that guards the getter for that property.
     * Returning true tells the library to schedule a rebind, and an unknown property id returns
     * false so nothing is redrawn. For example, property 57 sets bit 8, and mask 0x10009 in
     * executeBindings then reloads the project title into both name views.
     */
    private boolean onChangeNewprojectda(TaskBuildVModel Newprojectda, int fieldId) {
        boolean result = true;
        switch(fieldId) {
            // Property id 0 means all properties changed, so it marks the same bit as a new model,
            // which reloads everything that depends on the model.
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 1L;
                }
                break;
            // The break inside synchronized leaves the switch only after the lock is released, so
            // every case ends without falling through into the next one.
            case 21:
                synchronized(this) {
                    this.mDirtyFlags |= 32L;
                    break;
                }
            case 36:
                synchronized(this) {
                    this.mDirtyFlags |= 512L;
                    break;
                }
            case 44:
                synchronized(this) {
                    this.mDirtyFlags |= 1024L;
                    break;
                }
            case 45:
                synchronized(this) {
                    this.mDirtyFlags |= 4L;
                    break;
                }
            case 48:
                synchronized(this) {
                    this.mDirtyFlags |= 16384L;
                    break;
                }
            case 53:
                synchronized(this) {
                    this.mDirtyFlags |= 256L;
                    break;
                }
            case 54:
                synchronized(this) {
                    this.mDirtyFlags |= 128L;
                    break;
                }
            case 56:
                synchronized(this) {
                    this.mDirtyFlags |= 32768L;
                    break;
                }
            case 57:
                synchronized(this) {
                    this.mDirtyFlags |= 8L;
                    break;
                }
            case 65:
                synchronized(this) {
                    this.mDirtyFlags |= 64L;
                    break;
                }
            case 72:
                synchronized(this) {
                    this.mDirtyFlags |= 16L;
                    break;
                }
            case 78:
                synchronized(this) {
                    this.mDirtyFlags |= 8192L;
                    break;
                }
            case 79:
                synchronized(this) {
                    this.mDirtyFlags |= 2048L;
                    break;
                }
            case 80:
                synchronized(this) {
                    this.mDirtyFlags |= 4096L;
                    break;
                }
            // Any other property id does not affect this layout, so no bit is set and no rebind is
            // requested.
            default:
                result = false;
        }

        return result;
    }

    /**
     * Runs on the UI thread after requestRebind. It computes each value only if its mask matches
     * the dirty bits, then writes only the views whose masks match. Each mask is the property's
     * own bit, plus bit 1 for a new model, plus bit 65536 for a full refresh.
     */
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized(this) {
            // Takes the bits and clears them under the lock, so a change that arrives while the
            // views are being written sets fresh bits for the next pass and is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        // Defaults used when the model is null or its bit is not set: strings null, which clears
        // the text, and numbers 0, which count as page type 0, page origin 0, no members and no
        // overflow.
        String projectTitle = null;
        String projectTemplateName = null;
        int progressNomalAddVisibility = 0;
        String projectDataDimensionName1 = null;
        int setProjectDataDimensionColor = 0;
        int editVisibility = 0;
        String endDate = null;
        int dataDimensionRightArrowColor = 0;
        int progressDelayAddVisibility = 0;
        boolean projectDataDimensionClickable = false;
        int dataDimensionCreateTvColor = 0;
        String projectOwnerName = null;
        int taskProgressNomalNum = 0;
        int taskProgressDelayNum = 0;
        int newOnlyVisibility = 0;
        boolean timeClickable = false;
        int newtaskDescTvVisibility = 0;
        String startDate = null;
        int pageFrom = 0;
        int mboundView25Visibility = 0;
        int projectDocRightArrowColor = 0;
        int taskProgressWarningNum = 0;
        int mboundView32Color = 0;
        int pageType = 0;
        int memberNum = 0;
        int taskMemNumVisibility = 0;
        int projectDataDimensionNameColor = 0;
        int progressWarningAddVisibility = 0;
        String remark = null;
        int newtaskNameTvVisibility = 0;
        int mboundView26Color = 0;
        String memberNumText = null;
        // Read into locals once so a setter called on another thread during this pass cannot swap
        // the model part way through.
        TaskBuildVModel newprojectdata = this.mNewprojectdata;
        String projectRemarkLeftTv = null;
        BuildTaskContract.Presenter actionHandler = this.mActionHandler;
        // The mask covers every bit up to the full-refresh bit except bit 2, so a change of
        // presenter alone skips all model reads.
        if ((0x1fffdL & dirtyFlags) != 0L) {
            // Each getter is called only if the model is present; with a null model the title
            // stays null and the name views are cleared.
            if ((0x10009L & dirtyFlags) != 0L && newprojectdata != null) {
                projectTitle = newprojectdata.getProjectTitle();
            }

            if ((0x18001L & dirtyFlags) != 0L && newprojectdata != null) {
                projectTemplateName = newprojectdata.getProjectTemplateName();
            }

            if ((0x14001L & dirtyFlags) != 0L && newprojectdata != null) {
                projectDataDimensionName1 = newprojectdata.getProjectDataDimensionName();
            }

            if ((0x10021L & dirtyFlags) != 0L && newprojectdata != null) {
                endDate = newprojectdata.getEndDate();
            }

            if ((0x10101L & dirtyFlags) != 0L && newprojectdata != null) {
                projectOwnerName = newprojectdata.getProjectOwnerName();
            }

            // Progress counts above 99 show the matching "add" view. Example: a normal count of
            // 120 gives visibility 0 (VISIBLE), while 99 or a null model (count 0) gives 4
            // (INVISIBLE).
            if ((0x10801L & dirtyFlags) != 0L) {
                if (newprojectdata != null) {
                    taskProgressNomalNum = newprojectdata.getTaskProgressNomalNum();
                }

                boolean nomalOverflow = taskProgressNomalNum > 99;
                if ((0x10801L & dirtyFlags) != 0L) {
                    if (nomalOverflow) {
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x20000L;
                    }
                }

                // 0 and 4 are View.VISIBLE and View.INVISIBLE, so the view keeps its space in the
                // layout when hidden.
                progressNomalAddVisibility = nomalOverflow ? 0 : 4;
            }

            // Same rule as the normal count: a delay count of 100 shows progressDelayAdd, and 99
            // hides it.
            if ((0x12001L & dirtyFlags) != 0L) {
                if (newprojectdata != null) {
                    taskProgressDelayNum = newprojectdata.getTaskProgressDelayNum();
                }

                boolean delayOverflow = taskProgressDelayNum > 99;
                if ((0x12001L & dirtyFlags) != 0L) {
                    if (delayOverflow) {
                        dirtyFlags |= 0x4000000L;
                    } else {
                        dirtyFlags |= 0x2000000L;
                    }
                }

                progressDelayAddVisibility = delayOverflow ? 0 : 4;
            }

            if ((0x10011L & dirtyFlags) != 0L && newprojectdata != null) {
                startDate = newprojectdata.getStartDate();
            }

            // Page origin 1 is the only value that enables the data dimension row and gives it the
            // active colours; 0 from a null model and every other value get the grey set.
            if ((0x10401L & dirtyFlags) != 0L) {
                if (newprojectdata != null) {
                    pageFrom = newprojectdata.getPageFrom();
                }

                boolean fromFirstPage = pageFrom == 1;
                if ((0x10401L & dirtyFlags) != 0L) {
                    if (fromFirstPage) {
                        dirtyFlags = dirtyFlags | 0x100000L | 0x1000000L | 0x10000000L | 0x40000000L | 0x10000000000L
                                | 0x40000000000L | 0x400000000000L | 0x10000000000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x80000L | 0x800000L | 0x8000000L | 0x20000000L | 0x8000000000L
                                | 0x20000000000L | 0x200000000000L | 0x8000000000000L;
                    }
                }

                // Each colour is resolved through the target view's own context, so the view must
                // already be attached to a valid context when this runs.
                setProjectDataDimensionColor = fromFirstPage ? DynamicUtil.getColorFromResource(this.setProjectDataDimension, R.color.item_text_color_dark) : DynamicUtil.getColorFromResource(this.setProjectDataDimension, R.color.item_text_color_gray);
                dataDimensionRightArrowColor = fromFirstPage ? DynamicUtil.getColorFromResource(this.dataDimensionRightArrow, R.color.project_icon_gray_color) : DynamicUtil.getColorFromResource(this.dataDimensionRightArrow, R.color.item_text_color_gray);
                // Passed to ViewBindingAdapter.setOnClick below, which attaches the listener and
                // sets clickability in one call.
                projectDataDimensionClickable = fromFirstPage;
                dataDimensionCreateTvColor = fromFirstPage ? DynamicUtil.getColorFromResource(this.dataDimensionCreateTv, R.color.background_red) : DynamicUtil.getColorFromResource(this.dataDimensionCreateTv, R.color.item_text_color_gray);
                // For the document and task arrows the choice is reversed: page origin 1 gives
                // item_text_color_gray, and any other value gives project_icon_gray_color.
                projectDocRightArrowColor = fromFirstPage ? DynamicUtil.getColorFromResource(this.projectDocRightArrow, R.color.item_text_color_gray) : DynamicUtil.getColorFromResource(this.projectDocRightArrow, R.color.project_icon_gray_color);
                mboundView32Color = fromFirstPage ? DynamicUtil.getColorFromResource(this.mboundView32, R.color.item_text_color_gray) : DynamicUtil.getColorFromResource(this.mboundView32, R.color.project_icon_gray_color);
                projectDataDimensionNameColor = fromFirstPage ? DynamicUtil.getColorFromResource(this.projectDataDimensionName, R.color.item_text_color_dark) : DynamicUtil.getColorFromResource(this.projectDataDimensionName, R.color.item_text_color_gray);
                mboundView26Color = fromFirstPage ? DynamicUtil.getColorFromResource(this.mboundView26, R.color.item_text_color_gray) : DynamicUtil.getColorFromResource(this.mboundView26, R.color.project_icon_gray_color);
            }

            // Same rule as the other counts: a warning count of 150 shows progressWarningAdd, and
            // 42 hides it.
            if ((0x11001L & dirtyFlags) != 0L) {
                if (newprojectdata != null) {
                    taskProgressWarningNum = newprojectdata.getTaskProgressWarningNum();
                }

                boolean warningOverflow = taskProgressWarningNum > 99;
                if ((0x11001L & dirtyFlags) != 0L) {
                    if (warningOverflow) {
                        dirtyFlags |= 0x1000000000000L;
                    } else {
                        dirtyFlags |= 0x800000000000L;
                    }
                }

                progressWarningAddVisibility = warningOverflow ? 0 : 4;
            }

            // Page type drives every edit and display switch. Page type 0 shows the edit fields
            // and the views for new pages only, and makes the dates clickable. Any other value
            // hides the editors (INVISIBLE), removes the new-only views (GONE, 8) and shows the
            // description text view. Only page type 1 also shows the name text view, so page type
            // 2 leaves both name views invisible.
            if ((0x10005L & dirtyFlags) != 0L) {
                if (newprojectdata != null) {
                    pageType = newprojectdata.getPageType();
                }

                boolean isNewPage = pageType == 0;
                boolean isTypeOne = pageType == 1;
                if ((0x10005L & dirtyFlags) != 0L) {
                    if (isNewPage) {
                        dirtyFlags = dirtyFlags | 0x400000L | 0x100000000L | 0x400000000L | 0x1000000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x200000L | 0x80000000L | 0x200000000L | 0x800000000L;
                    }
                }

                if ((0x10005L & dirtyFlags) != 0L) {
                    if (isTypeOne) {
                        dirtyFlags |= 0x4000000000000L;
                    } else {
                        dirtyFlags |= 0x2000000000000L;
                    }
                }

                // Example for page type 1: editVisibility 4, newOnlyVisibility 8, timeClickable
                // false, description text 0 and name text 0.
                editVisibility = isNewPage ? 0 : 4;
                newOnlyVisibility = isNewPage ? 0 : 8;
                timeClickable = isNewPage;
                // The opposite of editVisibility, so exactly one of the description editor and the
                // description text view is visible.
                newtaskDescTvVisibility = isNewPage ? 4 : 0;
                newtaskNameTvVisibility = isTypeOne ? 0 : 4;
            }

            // Builds the bracketed member count and hides it when there are no members. Example: 5
            // gives "(5)" with both views visible, while 0 or a null model gives "(0)" with
            // mboundView25 GONE and taskMemNum INVISIBLE.
            if ((0x10201L & dirtyFlags) != 0L) {
                if (newprojectdata != null) {
                    memberNum = newprojectdata.getMemberNum();
                }

                // String.valueOf on an int never yields null, so memberNumText is always a
                // bracketed number whenever this block runs.
                String memberNumString = String.valueOf(memberNum);
                boolean noMembers = memberNum == 0;
                if ((0x10201L & dirtyFlags) != 0L) {
                    if (noMembers) {
                        dirtyFlags = dirtyFlags | 0x4000000000L | 0x100000000000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x2000000000L | 0x80000000000L;
                    }
                }

                String memberNumPrefix = "(" + memberNumString;
                mboundView25Visibility = noMembers ? 8 : 0;
                taskMemNumVisibility = noMembers ? 4 : 0;
                memberNumText = memberNumPrefix + ")";
            }

            // The same remark text fills both the description editor and the description text
            // view; page type decides which one is visible.
            if ((0x10041L & dirtyFlags) != 0L && newprojectdata != null) {
                remark = newprojectdata.getRemark();
            }

            if ((0x10081L & dirtyFlags) != 0L && newprojectdata != null) {
                projectRemarkLeftTv = newprojectdata.getProjectRemarkLeftTv();
            }
        }

        // Writing starts here. Each block writes only when its mask matches, so views whose inputs
        // did not change are left alone, which keeps user edits in fields that were not rebound.
        if ((0x10401L & dirtyFlags) != 0L) {
            this.dataDimensionCreateTv.setTextColor(dataDimensionCreateTvColor);
            this.dataDimensionRightArrow.setTextColor(dataDimensionRightArrowColor);
            this.mboundView26.setTextColor(mboundView26Color);
            this.mboundView32.setTextColor(mboundView32Color);
            // Gives projectDataDimension callback id 10 and makes the row clickable only when the
            // page origin is 1.
            ViewBindingAdapter.setOnClick(this.projectDataDimension, this.mCallback34, projectDataDimensionClickable);
            this.projectDataDimensionName.setTextColor(projectDataDimensionNameColor);
            this.projectDocRightArrow.setTextColor(projectDocRightArrowColor);
            this.setProjectDataDimension.setTextColor(setProjectDataDimensionColor);
        }

        // Applies the page-type visibilities to all new-only views and editors, then attaches the
        // start and end time callbacks (ids 3 and 4) with clickability true only on page type 0.
        if ((0x10005L & dirtyFlags) != 0L) {
            this.dataDimensionCreateTv.setVisibility(newOnlyVisibility);
            this.mboundView12.setVisibility(newOnlyVisibility);
            this.mboundView19.setVisibility(newOnlyVisibility);
            this.mboundView20.setVisibility(newOnlyVisibility);
            this.mboundView23.setVisibility(newOnlyVisibility);
            this.mboundView28.setVisibility(newOnlyVisibility);
            this.mboundView3.setVisibility(newOnlyVisibility);
            this.mboundView34.setVisibility(newOnlyVisibility);
            this.mboundView38.setVisibility(newOnlyVisibility);
            this.mboundView43.setVisibility(newOnlyVisibility);
            this.mboundView45.setVisibility(newOnlyVisibility);
            this.mboundView46.setVisibility(newOnlyVisibility);
            this.mboundView8.setVisibility(newOnlyVisibility);
            this.mboundView9.setVisibility(newOnlyVisibility);
            this.newtaskDescEdit.setVisibility(editVisibility);
            this.newtaskDescTv.setVisibility(newtaskDescTvVisibility);
            this.newtaskNameEdit.setVisibility(editVisibility);
            this.newtaskNameTv.setVisibility(newtaskNameTvVisibility);
            this.projectDescEditInputTip.setVisibility(newOnlyVisibility);
            this.projectDescLeftcountTv.setVisibility(newOnlyVisibility);
            this.projectDescVoice.setVisibility(newOnlyVisibility);
            this.projectNameStarTv.setVisibility(newOnlyVisibility);
            this.projectNameVoice.setVisibility(newOnlyVisibility);
            ViewBindingAdapter.setOnClick(this.taskEndTime, this.mCallback28, timeClickable);
            ViewBindingAdapter.setOnClick(this.taskStartTime, this.mCallback27, timeClickable);
        }

        // Count text and its visibility are written together so the bracketed number and the
        // member view never disagree.
        if ((0x10201L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView25, memberNumText);
            this.mboundView25.setVisibility(mboundView25Visibility);
            this.taskMemNum.setVisibility(taskMemNumVisibility);
        }

        // Listeners that do not depend on any data are attached only on a full refresh; the
        // callbacks are final, so setting them once is enough.
        if ((0x10000L & dirtyFlags) != 0L) {
            this.mboundView7.setOnClickListener(this.mCallback26);
            this.projectBuildTemplate.setOnClickListener(this.mCallback35);
            this.projectDescVoice.setOnClickListener(this.mCallback29);
            this.projectDocument.setOnClickListener(this.mCallback33);
            this.projectMember.setOnClickListener(this.mCallback31);
            this.projectNameVoice.setOnClickListener(this.mCallback25);
            this.projectPmLayout.setOnClickListener(this.mCallback30);
            this.projectTasks.setOnClickListener(this.mCallback32);
        }

        // Rewrites both remark views when the remark property, the model or everything changed.
        if ((0x10041L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.newtaskDescEdit, remark);
            TextViewBindingAdapter.setText(this.newtaskDescTv, remark);
        }

        // The title goes to both the name editor and the name text view; page type decides which
        // of them is visible.
        if ((0x10009L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.newtaskNameEdit, projectTitle);
            TextViewBindingAdapter.setText(this.newtaskNameTv, projectTitle);
        }

        // Only the visibility of the "add" view changes; the count views themselves are not bound
        // here.
        if ((0x12001L & dirtyFlags) != 0L) {
            this.progressDelayAdd.setVisibility(progressDelayAddVisibility);
        }

        if ((0x10801L & dirtyFlags) != 0L) {
            this.progressNomalAdd.setVisibility(progressNomalAddVisibility);
        }

        if ((0x11001L & dirtyFlags) != 0L) {
            this.progressWarningAdd.setVisibility(progressWarningAddVisibility);
        }

        if ((0x14001L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.projectDataDimensionName, projectDataDimensionName1);
        }

        if ((0x10081L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.projectDescLeftcountTv, projectRemarkLeftTv);
        }

        // Both projectPmName and taskMemNum show the owner name; whether taskMemNum is visible is
        // set separately by the member-count block.
        if ((0x10101L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.projectPmName, projectOwnerName);
            TextViewBindingAdapter.setText(this.taskMemNum, projectOwnerName);
        }

        if ((0x10021L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.taskEndTime, endDate);
        }

        if ((0x10011L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.taskStartTime, startDate);
        }

        // Template name is the only view guarded by property bit 32768.
        if ((0x18001L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.taskTemplateName, projectTemplateName);
        }

    }

    /**
     * Dispatches a click by the source id given in the constructor. The presenter is read fresh
     * and null-checked, so a click before setActionHandler, or after it is set to null, does
     * nothing.
     */
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch(sourceId) {
            // Id 1, on projectNameVoice, calls onXfTalkClick with 1; id 5, on the description
            // voice view, uses 2.
            case 1: {
                BuildTaskContract.Presenter actionHandler = this.mActionHandler;
                boolean actionHandlerNotNull = actionHandler != null;
                if (actionHandlerNotNull) {
                    actionHandler.onXfTalkClick(1);
                }
                break;
            }
            // Id 2, on mboundView7, and id 3, on taskStartTime, both send item code 3 to the
            // presenter.
            case 2: {
                BuildTaskContract.Presenter actionHandler = this.mActionHandler;
                boolean actionHandlerNotNull = actionHandler != null;
                if (actionHandlerNotNull) {
                    actionHandler.newTaskFragmentItemClick(3);
                }
                break;
            }
            case 3: {
                BuildTaskContract.Presenter actionHandler = this.mActionHandler;
                boolean actionHandlerNotNull = actionHandler != null;
                if (actionHandlerNotNull) {
                    actionHandler.newTaskFragmentItemClick(3);
                }
                break;
            }
            // Id 4, on taskEndTime, sends item code 4.
            case 4: {
                BuildTaskContract.Presenter actionHandler = this.mActionHandler;
                boolean actionHandlerNotNull = actionHandler != null;
                if (actionHandlerNotNull) {
                    actionHandler.newTaskFragmentItemClick(4);
                }
                break;
            }
            case 5: {
                BuildTaskContract.Presenter actionHandler = this.mActionHandler;
                boolean actionHandlerNotNull = actionHandler != null;
                if (actionHandlerNotNull) {
                    actionHandler.onXfTalkClick(2);
                }
                break;
            }
            // Id 6, on projectPmLayout, sends item code 1.
            case 6: {
                BuildTaskContract.Presenter actionHandler = this.mActionHandler;
                boolean actionHandlerNotNull = actionHandler != null;
                if (actionHandlerNotNull) {
                    actionHandler.newTaskFragmentItemClick(1);
                }
                break;
            }
            // Id 7, on projectMember, sends item code 2.
            case 7: {
                BuildTaskContract.Presenter actionHandler = this.mActionHandler;
                boolean actionHandlerNotNull = actionHandler != null;
                if (actionHandlerNotNull) {
                    actionHandler.newTaskFragmentItemClick(2);
                }
                break;
            }
            // Id 8, on projectTasks, sends item code 5.
            case 8: {
                BuildTaskContract.Presenter actionHandler = this.mActionHandler;
                boolean actionHandlerNotNull = actionHandler != null;
                if (actionHandlerNotNull) {
                    actionHandler.newTaskFragmentItemClick(5);
                }
                break;
            }
            // Id 9, on projectDocument, sends item code 7.
            case 9: {
                BuildTaskContract.Presenter actionHandler = this.mActionHandler;
                boolean actionHandlerNotNull = actionHandler != null;
                if (actionHandlerNotNull) {
                    actionHandler.newTaskFragmentItemClick(7);
                }
                break;
            }
            // Id 10, on projectDataDimension, sends item code 12; this click only arrives when the
            // row was made clickable (page origin 1).
            case 10: {
                BuildTaskContract.Presenter actionHandler = this.mActionHandler;
                boolean actionHandlerNotNull = actionHandler != null;
                if (actionHandlerNotNull) {
                    actionHandler.newTaskFragmentItemClick(12);
                }
                break;
            }
            // Id 11, on projectBuildTemplate, sends item code 6.
            case 11: {
                BuildTaskContract.Presenter actionHandler = this.mActionHandler;
                boolean actionHandlerNotNull = actionHandler != null;
                if (actionHandlerNotNull) {
                    actionHandler.newTaskFragmentItemClick(6);
                }
                break;
            }
            // No listener uses an id outside 1 to 11, so this case only guards against a stray id.
            default:
                break;
        }

    }

    /**
     * Uses the default binding component from DataBindingUtil.
     */
    public static HonorNewtaskFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates honor_newtask_fragment under root; when attachToRoot is true the layout is added to
     * root, and the binding comes from DataBindingUtil.
     */
    public static HonorNewtaskFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (HonorNewtaskFragmentBinding)DataBindingUtil.inflate(inflater, R.layout.honor_newtask_fragment, root, attachToRoot, bindingComponent);
    }

    public static HonorNewtaskFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and without attaching, then goes through bind, so the root tag is
     * checked as for any view passed in.
     */
    public static HonorNewtaskFragmentBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.honor_newtask_fragment, (ViewGroup)null, false), bindingComponent);
    }

    /**
     * Uses the default binding component.
     */
    public static HonorNewtaskFragmentBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps an already inflated view in a new binding and runs its first binding pass.
     */
    public static HonorNewtaskFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's name has the slot tags that mapBindings expects;
        // any other view fails here with a RuntimeException naming the tag it found.
        if (!"layout/honor_newtask_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new HonorNewtaskFragmentBinding(bindingComponent, view);
        }
    }
}

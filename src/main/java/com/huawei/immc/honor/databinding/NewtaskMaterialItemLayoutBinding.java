/*
 * Binds one task-material list row to a TaskMaterialData object and a TaskMaterialContract
 * presenter through the Android data binding library. Setters and observed property changes on the
 * data set bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those
 * bits under the instance lock, calls only the data getters whose bits are set, and pushes the
 * results into the row's views. Two click callbacks, on the status block and on the delete block,
 * read the current presenter and data when they fire and forward to the presenter. The static
 * inflate and bind helpers create instances, and bind rejects any view whose tag does not name
 * this layout.
 */
package com.huawei.immc.honor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.honorcircle.page.model.taskdetail.TaskMaterialData;
import com.huawei.honorcircle.view.ProgressButton;
import com.huawei.immc.honor.R;

public class NewtaskMaterialItemLayoutBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    /**
     * No included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    /**
     * Maps the ids of child views that have an id but no bound expression to their slot in the
     * bindings array; slots 0 to 9 are the views that get expressions, and the constructor clears
     * their tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds =
            new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.expandable_header_layout, 10);
        sViewsWithIds.put(R.id.pass_or_fail_layout, 11);
        sViewsWithIds.put(R.id.pass_or_fail, 12);
        sViewsWithIds.put(R.id.expandable_content_layout, 13);
        sViewsWithIds.put(R.id.material_expan_item_pass, 14);
        sViewsWithIds.put(R.id.pass_icon_text, 15);
        sViewsWithIds.put(R.id.pass_text, 16);
        sViewsWithIds.put(R.id.material_expan_item_reject, 17);
        sViewsWithIds.put(R.id.reject_icon_text, 18);
        sViewsWithIds.put(R.id.reject_text, 19);
        sViewsWithIds.put(R.id.material_expan_item_rename, 20);
        sViewsWithIds.put(R.id.rename_icon, 21);
        sViewsWithIds.put(R.id.rename_textview, 22);
        sViewsWithIds.put(R.id.material_expan_item_delete, 23);
        sViewsWithIds.put(R.id.delete_icon, 24);
        sViewsWithIds.put(R.id.delete_textview, 25);
    }
    // views
    public final com.huawei.honorcircle.view.IconTextView deleteIcon;
    public final TextView deleteTextview;
    public final FrameLayout expandableContentLayout;
    public final FrameLayout expandableHeaderLayout;
    public final LinearLayout materialExpanItemDelete;

    public final LinearLayout materialExpanItemPass;
    public final LinearLayout materialExpanItemReject;
    public final LinearLayout materialExpanItemRename;
    public final LinearLayout materialItemDelete;
    public final LinearLayout materialItemStatus;

    public final TextView materialItemStatusTotalsize;
    public final TextView materialItemStatusTv;
    public final ProgressButton materialItemStatusTvProgress;
    public final TextView materialName;
    /**
     * Kept private because only executeBindings touches them: slot 8 shows the delete label and
     * slot 9 is hidden on the last row.
     */
    private final RelativeLayout mboundView0;
    private final TextView mboundView8;
    private final LinearLayout mboundView9;
    public final com.huawei.honorcircle.view.IconTextView passIconText;
    public final com.huawei.honorcircle.view.IconTextView passOrFail;
    public final RelativeLayout passOrFailLayout;
    public final TextView passText;
    public final com.huawei.honorcircle.view.IconTextView rejectIconText;
    public final TextView rejectText;
    public final com.huawei.honorcircle.view.IconTextView renameIcon;
    public final TextView renameTextview;
    public final TextView uploadLocationTv;
    // variables
    private com.huawei.honorcircle.page.vpcontract.TaskMaterialContract.Presenter mActionHandler;
    /**
     * Watched through observer slot 0 (see setData); the click callbacks read this and
     * mActionHandler when they fire, not when they are created.
     */
    private TaskMaterialData mData;
    // runtime
    private final android.view.View.OnClickListener mCallback39;
    private final android.view.View.OnClickListener mCallback40;
    // state
    private long mDirtyFlags = -1L;

    /**
     * The root must carry this layout's tags and ids; mapBindings fills 26 slots, and each cast
     * index matches either sViewsWithIds or the tagged order.
     */
    public NewtaskMaterialItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is how many observable objects this binding can watch; only mData uses it, as
        // local field 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        this.deleteIcon = (com.huawei.honorcircle.view.IconTextView) bindings[24];
        this.deleteTextview = (TextView) bindings[25];
        this.expandableContentLayout = (FrameLayout) bindings[13];
        this.expandableHeaderLayout = (FrameLayout) bindings[10];
        this.materialExpanItemDelete = (LinearLayout) bindings[23];
        this.materialExpanItemPass = (LinearLayout) bindings[14];
        this.materialExpanItemReject = (LinearLayout) bindings[17];
        this.materialExpanItemRename = (LinearLayout) bindings[20];
        this.materialItemDelete = (LinearLayout) bindings[7];
        // Views that get bound expressions have their layout tag cleared once captured, while the
        // id-only views keep theirs.
        this.materialItemDelete.setTag(null);
        this.materialItemStatus = (LinearLayout) bindings[3];
        this.materialItemStatus.setTag(null);
        this.materialItemStatusTotalsize = (TextView) bindings[6];
        this.materialItemStatusTotalsize.setTag(null);
        this.materialItemStatusTv = (TextView) bindings[5];
        this.materialItemStatusTv.setTag(null);
        this.materialItemStatusTvProgress = (ProgressButton) bindings[4];
        this.materialItemStatusTvProgress.setTag(null);
        this.materialName = (TextView) bindings[1];
        this.materialName.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.passIconText = (com.huawei.honorcircle.view.IconTextView) bindings[15];
        this.passOrFail = (com.huawei.honorcircle.view.IconTextView) bindings[12];
        this.passOrFailLayout = (RelativeLayout) bindings[11];
        this.passText = (TextView) bindings[16];
        this.rejectIconText = (com.huawei.honorcircle.view.IconTextView) bindings[18];
        this.rejectText = (TextView) bindings[19];
        this.renameIcon = (com.huawei.honorcircle.view.IconTextView) bindings[21];
        this.renameTextview = (TextView) bindings[22];
        this.uploadLocationTv = (TextView) bindings[2];
        this.uploadLocationTv.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        // listeners
        mCallback39 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback40 = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Marks everything dirty so the first executeBindings pass fills every view, including the
        // status click listener that only bit 0x800 attaches.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the bits instead of ORing them, because 0x800 alone is enough: every update
        // mask in executeBindings includes it.
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts, including 0x2 from setActionHandler, although that bit by
            // itself changes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only ids 1 (handler) and 13 (data) are handled; any other id is ignored and reported as
        // not set by returning false.
        switch (variableId) {
            case 1 :
                setActionHandler((com.huawei.honorcircle.page.vpcontract.TaskMaterialContract.Presenter) variable);
                break;
            case 13 :
                setData((TaskMaterialData) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setData(TaskMaterialData data) {
        // Moves observer slot 0 from the old data to the new one, so later property changes on it
        // reach onFieldChange; the 0x1 bit then makes every block in executeBindings call the new
        // object's getters again.
        updateRegistration(0, data);
        this.mData = data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        // Schedules a pass; bits from several setters called before it runs add up and are used in
        // that one pass.
        super.requestRebind();
    }

    public TaskMaterialData getData() {
        return mData;
    }

    public void setActionHandler(com.huawei.honorcircle.page.vpcontract.TaskMaterialContract.Presenter actionHandler) {
        // Bit 0x2 is outside the 0xffd mask, so a handler change alone leaves the views as they
        // are, and clicks still reach the new handler because the callbacks read mActionHandler
        // when they fire.
        this.mActionHandler = actionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public com.huawei.honorcircle.page.vpcontract.TaskMaterialContract.Presenter getActionHandler() {
        return mActionHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only registration, made by setData; changes from any other source
        // are reported as not needing a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeData((TaskMaterialData) object, fieldId);
        }
        return false;
    }

    // Maps property change ids of the bound data to dirty flags
    private boolean onChangeData(TaskMaterialData data, int fieldId) {
        // Property id 0 means the whole object changed and sets 0x1, which every mask includes.
        // Each other id sets one bit that reruns a single group: for example, id 34 sets 0x4,
        // which mask 0x805 uses to rebuild the name, and id 87 sets 0x8, which mask 0x809 uses for
        // the upload location.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 33) {
            // Id 33 sets 0x40, which mask 0x841 uses for the load status text; id 35 sets 0x10,
            // which mask 0x811 uses for the status colours.
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 70) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 71) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 87) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Returning false for any other id means no rebind is requested for it.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots the bits and clears them under the lock, so a setter that runs during this
        // pass sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when mData is null; for example, edit status 0
        // leaves the status block visible and the delete block GONE.
        int editStatusEditVisibility = 0;
        java.lang.String dataFileSuffix = null;
        int progressTextColor = 0;
        java.lang.String dataMaterialLoadStatus = null;
        boolean dataLastOne = false;
        java.lang.String fullMaterialName = null;
        android.graphics.drawable.Drawable statusBackground = null;
        int editStatusNormalVisibility = 0;
        int statusTextGravity = 0;
        java.lang.String dataUploadLocation = null;
        int lastOneVisibility = 0;
        boolean dataIsShowTotalSize = false;
        java.lang.String deleteText = null;
        int totalSizeVisibility = 0;
        android.graphics.drawable.Drawable deleteBackground = null;
        boolean deleteClickable = false;
        TaskMaterialData data = mData;
        java.lang.String dataMaterialName = null;
        java.lang.String dataShowSizeMb = null;
        int dataDeleteFlag = 0;
        int dataMaterialStatus = 0;
        com.huawei.honorcircle.page.vpcontract.TaskMaterialContract.Presenter actionHandler = mActionHandler;
        int dataEditStatus = 0;
        // 0xffd covers every bit from 0x1 to 0x800 except 0x2, so this block runs for any data
        // change or full invalidation, but not for a handler change alone.
        if ((dirtyFlags & 0xffdL) != 0) {
            if ((dirtyFlags & 0x805L) != 0) {
                if (data != null) {
                    dataFileSuffix = data.getFileSuffix();
                    dataMaterialName = data.getMaterialName();
                }
                // name + "." + suffix
                java.lang.String materialNameColStr = (dataMaterialName) + (materialName.getResources().getString(R.string.taskmaterial_filetype_point_str));
                // Rebuilt only when bit 0x4 or 0x1 is present; for example, name report and suffix
                // pdf give report.pdf.
                fullMaterialName = (materialNameColStr) + (dataFileSuffix);
            }
            // The same status string later goes to both the status text and the progress button.
            if ((dirtyFlags & 0x841L) != 0) {
                if (data != null) {
                    dataMaterialLoadStatus = data.getMaterialLoadStatus();
                }
            }
            // Null data counts as not last, so the trailing view stays VISIBLE.
            if ((dirtyFlags & 0xc01L) != 0) {
                if (data != null) {
                    dataLastOne = data.isLastOne();
                }
                if((dirtyFlags & 0xc01L) != 0) {
                    if(dataLastOne) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }

                // lastOne ? View.GONE : View.VISIBLE
                lastOneVisibility = ((dataLastOne) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x809L) != 0) {
                if (data != null) {
                    dataUploadLocation = data.getUploadLocation();
                }
            }
            // When the size is hidden, the status text is centred on its own; when it is shown,
            // the text moves left to make room beside it.
            if ((dirtyFlags & 0x881L) != 0) {
                if (data != null) {
                    dataIsShowTotalSize = data.isShowTotalSize();
                }
                if((dirtyFlags & 0x881L) != 0) {
                    if(dataIsShowTotalSize) {
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                            dirtyFlags |= 0x4000000L;
                    }
                }

                // showTotalSize ? LEFT | CENTER_VERTICAL : CENTER
                statusTextGravity = ((dataIsShowTotalSize) ? (android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL) : (android.view.Gravity.CENTER));
                // showTotalSize ? View.VISIBLE : View.GONE
                totalSizeVisibility = ((dataIsShowTotalSize) ? (View.VISIBLE) : (View.GONE));
            }
            // Passed to the size view as is, including null when there is no data.
            if ((dirtyFlags & 0x901L) != 0) {
                if (data != null) {
                    dataShowSizeMb = data.getShowSizeMb();
                }
            }
            if ((dirtyFlags & 0xa01L) != 0) {
                if (data != null) {
                    dataDeleteFlag = data.getDeleteFlag();
                }

                // Only a flag of exactly 1 counts as deleted. A flag of 1 gives the delete-file
                // label, the reject background and a clickable block, while 0, 2 or null data give
                // the blank label, the white background and no clicks.
                boolean isDeleted = (dataDeleteFlag) == (1);
                if((dirtyFlags & 0xa01L) != 0) {
                    if(isDeleted) {
                            dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x20000000L;
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                            dirtyFlags |= 0x10000000L;
                            dirtyFlags |= 0x40000000L;
                    }
                }

                deleteText = ((isDeleted) ? (mboundView8.getResources().getString(R.string.taskmaterial_delete_file)) : (mboundView8.getResources().getString(R.string.blank_string_itv)));
                deleteBackground = ((isDeleted) ? (DynamicUtil.getDrawableFromResource(materialItemDelete, R.drawable.fillet_poast_detail_rejectbg)) : (DynamicUtil.getDrawableFromResource(materialItemDelete, R.drawable.fillet_poast_detail_white)));
                deleteClickable = isDeleted;
            }
            if ((dirtyFlags & 0x811L) != 0) {
                if (data != null) {
                    dataMaterialStatus = data.getMaterialStatus();
                }

                // Only status 2 picks white text on the unchecked background; any other value,
                // including 0 from null data, picks menu_text_select on the checked background.
                boolean isMaterialStatusTwo = (dataMaterialStatus) == (2);
                if((dirtyFlags & 0x811L) != 0) {
                    if(isMaterialStatusTwo) {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                    }
                }

                progressTextColor = ((isMaterialStatusTwo) ? (DynamicUtil.getColorFromResource(materialItemStatusTvProgress, R.color.white)) : (DynamicUtil.getColorFromResource(materialItemStatusTvProgress, R.color.menu_text_select)));
                statusBackground = ((isMaterialStatusTwo) ? (DynamicUtil.getDrawableFromResource(materialItemStatus, R.drawable.search_task_state_unchecked_bg)) : (DynamicUtil.getDrawableFromResource(materialItemStatus, R.drawable.search_task_state_checked_bg)));
            }
            if ((dirtyFlags & 0x821L) != 0) {
                if (data != null) {
                    dataEditStatus = data.getEditStatus();
                }

                // The two tests are independent: 1 shows only the delete block, 0 shows only the
                // status block, and any other value, such as 2, hides both.
                boolean isEditing = (dataEditStatus) == (1);
                boolean isNormal = (dataEditStatus) == (0);
                if((dirtyFlags & 0x821L) != 0) {
                    if(isEditing) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0x821L) != 0) {
                    if(isNormal) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }

                editStatusEditVisibility = ((isEditing) ? (View.VISIBLE) : (View.GONE));
                editStatusNormalVisibility = ((isNormal) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0xa01L) != 0) {
            // These three are applied together because each depends on isDeleted; setOnClick
            // attaches mCallback40 and sets clickable from deleteClickable, so taps on a row that
            // is not deleted are not handled.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.materialItemDelete, deleteBackground);
            android.databinding.adapters.ViewBindingAdapter.setOnClick(this.materialItemDelete, mCallback40, deleteClickable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, deleteText);
        }
        if ((dirtyFlags & 0x821L) != 0) {
            // The delete block and the status block share one position, and the edit status
            // decides which of them shows.
            this.materialItemDelete.setVisibility(editStatusEditVisibility);
            this.materialItemStatus.setVisibility(editStatusNormalVisibility);
        }
        if ((dirtyFlags & 0x811L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.materialItemStatus, statusBackground);
            this.materialItemStatusTvProgress.setTextColor(progressTextColor);
        }
        // Only the full-invalidation bit attaches this listener, so it is set after invalidateAll
        // and left alone by data changes.
        if ((dirtyFlags & 0x800L) != 0) {
            this.materialItemStatus.setOnClickListener(mCallback39);
        }
        if ((dirtyFlags & 0x901L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.materialItemStatusTotalsize, dataShowSizeMb);
        }
        if ((dirtyFlags & 0x881L) != 0) {
            this.materialItemStatusTotalsize.setVisibility(totalSizeVisibility);
            this.materialItemStatusTv.setGravity(statusTextGravity);
        }
        if ((dirtyFlags & 0x841L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.materialItemStatusTv, dataMaterialLoadStatus);
            // The progress button shows the same status string as the plain status text.
            this.materialItemStatusTvProgress.setText(dataMaterialLoadStatus);
        }
        if ((dirtyFlags & 0x805L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.materialName, fullMaterialName);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            // Hides slot 9 on the last row and shows it on every other row.
            this.mboundView9.setVisibility(lastOneVisibility);
        }
        if ((dirtyFlags & 0x809L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.uploadLocationTv, dataUploadLocation);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Both cases pass the current data, which may be null, and do nothing when no handler is
        // set; the variables are copied to locals so a setter running at the same time cannot
        // change them between the null check and the call.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskMaterialContract.Presenter actionHandler = mActionHandler;
                // Data
                TaskMaterialData data = mData;
                // actionHandler != null
                boolean actionHandlerNotNull = (false) ^ (actionHandler != null);



                if (actionHandlerNotNull) {
                    actionHandler.onItemMaterialClick(data);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskMaterialContract.Presenter actionHandler = mActionHandler;
                // Data
                TaskMaterialData data = mData;
                // actionHandler != null
                boolean actionHandlerNotNull = (false) ^ (actionHandler != null);



                if (actionHandlerNotNull) {
                    // Taps reach this case only while the delete block is clickable, which
                    // executeBindings allows just when the delete flag is 1.
                    actionHandler.onItemMaterialUpdateClick(data);
                }
                break;
            }
        }
    }

    /**
     * Uses the default binding component that DataBindingUtil holds.
     */
    public static NewtaskMaterialItemLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates through DataBindingUtil, which uses root for the row's layout params and attaches
     * the row to it when attachToRoot is true.
     */
    public static NewtaskMaterialItemLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (NewtaskMaterialItemLayoutBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.huawei.immc.honor.R.layout.newtask_material_item_layout, root, attachToRoot, bindingComponent);
    }

    public static NewtaskMaterialItemLayoutBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so the root's layout_* attributes are not resolved against a
     * container; the view is then checked and wrapped by bind.
     */
    public static NewtaskMaterialItemLayoutBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.huawei.immc.honor.R.layout.newtask_material_item_layout, null, false), bindingComponent);
    }

    public static NewtaskMaterialItemLayoutBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static NewtaskMaterialItemLayoutBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // A view whose tag is not exactly this layout string, including a null tag, throws before
        // any binding is built.
        if (!"layout/newtask_material_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewtaskMaterialItemLayoutBinding(bindingComponent, view);
    }
}

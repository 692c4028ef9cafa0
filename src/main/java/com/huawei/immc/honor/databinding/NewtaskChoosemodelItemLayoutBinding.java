/*
 * Binds one row of a task-template list by showing a TaskModelData item's model name, hiding the
 * trailing mboundView3 view for the item marked lastOne, and passing taps on newtaskChoosemodelUse
 * to a TaskModelContract presenter's addTaskModel. The setters and the observed changes only set
 * bits in mDirtyFlags and request a rebind; executeBindings then takes and clears the bits and
 * updates the views whose masks match. The inflate and bind factories check the root view's layout
 * tag before constructing the binding.
 */
package com.huawei.immc.honor.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.honorcircle.page.model.taskmodel.TaskModelData;
import com.huawei.immc.honor.R;

public class NewtaskChoosemodelItemLayoutBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * With no id map, every bound view is located through its layout tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    public final LinearLayout newtaskChoosemodelUse;
    @NonNull
    public final TextView taskmodelNameTv;
    // variables
    @Nullable
    private com.huawei.honorcircle.page.vpcontract.TaskModelContract.Presenter mActionHandler;
    @Nullable
    private TaskModelData mTaskmodeldata;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView3;
    private final android.view.View.OnClickListener mCallback41;
    // Use portion of bits of mDirtyFlags for dirty.
    // Each bit in mDirtyFlags represents a field that is dirty.
    // Bindings use mDirtyFlags to check dirty fields and to set the dirty flag.
    private long mDirtyFlags = -1L;

    public NewtaskChoosemodelItemLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A single observable slot, index 0, holds the TaskModelData item.
        super(bindingComponent, root, 1);
        // Four slots, indices 0 to 3, cover every bound view read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.newtaskChoosemodelUse = (LinearLayout) bindings[2];
        this.newtaskChoosemodelUse.setTag(null);
        this.taskmodelNameTv = (TextView) bindings[1];
        this.taskmodelNameTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback41 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets the full-invalidation bit so the first pass fills the name, sets the visibility and
        // attaches the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is inside every mask below, so this bit alone refreshes every view; it is
                // also the only bit that attaches the click listener.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 1 and 83 belong to this layout; anything else returns false without changing state.
        switch (variableId) {
            case 1 :
                // actionHandler
                setActionHandler((com.huawei.honorcircle.page.vpcontract.TaskModelContract.Presenter) variable);
                break;
            case 83 :
                // taskmodeldata
                setTaskmodeldata((TaskModelData) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setTaskmodeldata(@Nullable TaskModelData Taskmodeldata) {
        // Observation in slot 0 moves to the new item before it is stored, so later changes on
        // that item reach onFieldChange.
        updateRegistration(0, Taskmodeldata);
        this.mTaskmodeldata = Taskmodeldata;
        synchronized(this) {
            // Bit 0x1 appears in both the name mask and the visibility mask, so a new item
            // refreshes both.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(83);
        super.requestRebind();
    }
    @Nullable
    public TaskModelData getTaskmodeldata() {
        return mTaskmodeldata;
    }

    public void setActionHandler(@Nullable com.huawei.honorcircle.page.vpcontract.TaskModelContract.Presenter ActionHandler) {
        // The handler's bit 0x2 is not in any mask below, so no view changes; the click callback
        // reads mActionHandler when the tap happens.
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public com.huawei.honorcircle.page.vpcontract.TaskModelContract.Presenter getActionHandler() {
        return mActionHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTaskmodeldat((TaskModelData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTaskmodeldat(TaskModelData Taskmodeldata, int fieldId) {
        // Field id 0 marks the whole item dirty. Id 39, modelName, sets only 0x4, so a name change
        // rewrites the text without re-reading lastOne.
        if (fieldId == 0) {
            // all properties
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 39) {
            // taskmodeldata.modelName
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Other property ids return false, so they trigger no rebind; lastOne is re-read only when
        // bit 0x1 or 0x8 is set.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock keeps changes made during this pass for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String taskmodeldataModelName = null;
        int taskmodeldataLastOneVISIBLEGONE = 0;
        com.huawei.honorcircle.page.model.taskmodel.TaskModelData taskmodeldata = mTaskmodeldata;
        boolean taskmodeldataLastOne = false;
        com.huawei.honorcircle.page.vpcontract.TaskModelContract.Presenter actionHandler = mActionHandler;

        // 0xd is 0x1 | 0x4 | 0x8: the item, its name, or full invalidation. A handler-only change
        // skips the body.
        if ((dirtyFlags & 0xdL) != 0) {

                // 0x9 leaves out the name bit. For example, with lastOne true the trailing view
                // becomes GONE, and with lastOne false, or a null item, it becomes VISIBLE.
                if ((dirtyFlags & 0x9L) != 0) {
                        if (taskmodeldata != null) {
                            // read taskmodeldata.lastOne
                            taskmodeldataLastOne = taskmodeldata.isLastOne();
                        }
                    if((dirtyFlags & 0x9L) != 0) {
                        if(taskmodeldataLastOne) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }


                        // read taskmodeldata.lastOne ? View.GONE : View.VISIBLE
                        taskmodeldataLastOneVISIBLEGONE = ((taskmodeldataLastOne) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                if ((dirtyFlags & 0xdL) != 0) {
                        // With a null item the name stays null and the text view is set to null.
                        if (taskmodeldata != null) {
                            // read taskmodeldata.modelName
                            taskmodeldataModelName = taskmodeldata.getModelName();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x9L) != 0) {

            // Applied only when the item was replaced or everything was invalidated.
            this.mboundView3.setVisibility(taskmodeldataLastOneVISIBLEGONE);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The listener depends on no variable, so it is attached only after invalidateAll.
            this.newtaskChoosemodelUse.setOnClickListener(mCallback41);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Runs on item replacement, name change or full invalidation, matching the 0xd read
            // mask.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.taskmodelNameTv, taskmodeldataModelName);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // actionHandler
        com.huawei.honorcircle.page.vpcontract.TaskModelContract.Presenter actionHandler = mActionHandler;
        // taskmodeldata
        com.huawei.honorcircle.page.model.taskmodel.TaskModelData taskmodeldata = mTaskmodeldata;
        // actionHandler != null
        boolean actionHandlerJavaLangObjectNull = false;



        // With no handler set, the tap is ignored. The item is passed as it is, even when it is
        // null.
        actionHandlerJavaLangObjectNull = (actionHandler) != (null);
        if (actionHandlerJavaLangObjectNull) {



            // The handler and item are read at tap time, so a handler set after binding still
            // receives the call.
            actionHandler.addTaskModel(taskmodeldata);
        }
    }
    @NonNull
    public static NewtaskChoosemodelItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component when the caller supplies none.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NewtaskChoosemodelItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, builds this binding and attaches it to the parent
        // when attachToRoot is true.
        return android.databinding.DataBindingUtil.<NewtaskChoosemodelItemLayoutBinding>inflate(inflater, R.layout.newtask_choosemodel_item_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static NewtaskChoosemodelItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NewtaskChoosemodelItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and passes the root through bind, so the tag check applies.
        return bind(inflater.inflate(R.layout.newtask_choosemodel_item_layout, null, false), bindingComponent);
    }
    @NonNull
    public static NewtaskChoosemodelItemLayoutBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NewtaskChoosemodelItemLayoutBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root that lacks this layout's tag throws a RuntimeException showing the tag that was
        // found.
        if (!"layout/newtask_choosemodel_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewtaskChoosemodelItemLayoutBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): taskmodeldata
        flag 1 (0x2L): actionHandler
        flag 2 (0x4L): taskmodeldata.modelName
        flag 3 (0x8L): null
        flag 4 (0x10L): taskmodeldata.lastOne ? View.GONE : View.VISIBLE
        flag 5 (0x20L): taskmodeldata.lastOne ? View.GONE : View.VISIBLE
    flag mapping end*/
}

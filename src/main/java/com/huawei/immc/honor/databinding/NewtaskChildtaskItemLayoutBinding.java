/*
 * Binds one row of a child-task list by copying a TaskData item's task name, status, current
 * handler name and progress into text views, showing the relative-task icon only for relative
 * tasks, and passing two kinds of clicks to a TaskChildContract presenter. The setters and the
 * observed property changes do not touch views themselves; they only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock and refreshes
 * only the views whose mask matches. Instances are built through the inflate and bind factories,
 * which check the root view's layout tag before calling the constructor.
 */
package com.huawei.immc.honor.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.immc.honor.R;

public class NewtaskChildtaskItemLayoutBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Only the current-handler label is located by its view id; every other bound view is
        // found through its layout tag.
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 8 of the bindings array receives this view, so the constructor reads bindings[8]
        // for newtaskChildtaskCurenthandlerTv.
        sViewsWithIds.put(R.id.newtask_childtask_curenthandler_tv, 8);
    }

    // views
    @Nullable
    public final com.huawei.honorcircle.view.IconTextView newtaskChildChooseRelative;
    @NonNull
    public final LinearLayout newtaskChildChooseRelativeParent;
    @NonNull
    public final TextView newtaskChildProgress;
    @NonNull
    public final TextView newtaskChildtaskCurenthandlerNametv;
    @NonNull
    public final TextView newtaskChildtaskCurenthandlerTv;
    @Nullable
    public final TextView taskStatusText;
    // variables
    @Nullable
    private com.huawei.honorcircle.page.vpcontract.TaskChildContract.Presenter mActionHandler;
    @Nullable
    private TaskData mData;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView3;
    @NonNull
    private final TextView mboundView4;
    private final android.view.View.OnClickListener mCallback38;
    private final android.view.View.OnClickListener mCallback37;
    // Use portion of bits of mDirtyFlags for dirty.
    // Each bit in mDirtyFlags represents a field that is dirty.
    // Bindings use mDirtyFlags to check dirty fields and to set the dirty flag.
    private long mDirtyFlags = -1L;

    public NewtaskChildtaskItemLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 1 reserves a single observable slot, index 0, which setData uses for the
        // TaskData item.
        super(bindingComponent, root, 1);
        // Fills 9 slots, indices 0 to 8, matching the highest index read below.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.newtaskChildChooseRelative = (com.huawei.honorcircle.view.IconTextView) bindings[2];
        this.newtaskChildChooseRelative.setTag(null);
        this.newtaskChildChooseRelativeParent = (LinearLayout) bindings[1];
        this.newtaskChildChooseRelativeParent.setTag(null);
        this.newtaskChildProgress = (TextView) bindings[7];
        this.newtaskChildProgress.setTag(null);
        this.newtaskChildtaskCurenthandlerNametv = (TextView) bindings[6];
        this.newtaskChildtaskCurenthandlerNametv.setTag(null);
        // This view was found by id rather than by tag, so, unlike the others, its tag is not
        // cleared.
        this.newtaskChildtaskCurenthandlerTv = (TextView) bindings[8];
        this.taskStatusText = (TextView) bindings[5];
        this.taskStatusText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback37 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Source ids 1 and 2 identify the two listeners when _internalCallbackOnClick is called: 1
        // comes from the chooser parent and 2 from mboundView3.
        mCallback38 = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Marks everything dirty so the first executeBindings fills every view and attaches the
        // fixed listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is included in every mask that executeBindings tests, so with only this
                // bit set, all six view updates and the mboundView3 listener run.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending means that any dirty bit is still set; this layout has no child bindings to
            // ask as well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids 1 and 13 belong to this layout; any other id returns false so the caller
        // knows the variable was not applied.
        switch (variableId) {
            case 1 :
                // actionHandler
                setActionHandler((com.huawei.honorcircle.page.vpcontract.TaskChildContract.Presenter) variable);
                break;
            case 13 :
                // data
                setData((TaskData) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setData(@Nullable TaskData Data) {
        // Moves observation in slot 0 to the new item, so property changes on it reach
        // onFieldChange with localFieldId 0 and changes on the old item no longer do.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 is part of every data mask, so replacing the item refreshes all of its
            // dependent views at once.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Nullable
    public TaskData getData() {
        return mData;
    }

    public void setActionHandler(@Nullable com.huawei.honorcircle.page.vpcontract.TaskChildContract.Presenter ActionHandler) {
        // The handler is not observed. Its bit 0x2 is outside every mask in executeBindings, so no
        // view is updated; the click callbacks read mActionHandler at the moment of the click
        // instead.
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public com.huawei.honorcircle.page.vpcontract.TaskChildContract.Presenter getActionHandler() {
        return mActionHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed slot, so any other local id falls through and
                // returns false.
                return onChangeData((TaskData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(TaskData Data, int fieldId) {
        // Field id 0 means that all properties changed and marks the whole item. Each specific id
        // sets only its own bit; for example, a taskName change sets 0x10 and refreshes only
        // mboundView4.
        if (fieldId == 0) {
            // all properties
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 19) {
            // data.editStatus
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 64) {
            // data.relativeTask
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 76) {
            // data.taskName
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 74) {
            // data.status
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 11) {
            // data.currentHandlerName
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 77) {
            // data.taskProgress
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // A property id not used by this layout returns false, so no rebind follows.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying the flags and zeroing them inside the lock means that changes arriving
            // during this pass set fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataTaskProgress = null;
        boolean dataRelativeTask = false;
        boolean dataEditStatus = false;
        // The variables are read once into locals, so a setter running concurrently cannot change
        // them partway through one pass.
        com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData data = mData;
        java.lang.String currentHandlerName = null;
        int dataRelativeTaskNewtaskChildChooseRelativeAndroidVISIBLEGONE = 0;
        java.lang.String status = null;
        java.lang.String dataTaskName = null;
        com.huawei.honorcircle.page.vpcontract.TaskChildContract.Presenter actionHandler = mActionHandler;
        boolean dataEditStatus_1 = false;

        // 0x1fd covers every bit except 0x2, so a pass caused only by a handler change skips
        // reading the item.
        if ((dirtyFlags & 0x1fdL) != 0) {

                // 0x181 combines the item bit, the taskProgress bit and the full-invalidation bit;
                // the same mask guards the progress text update.
                if ((dirtyFlags & 0x181L) != 0) {
                        // With a null item the locals keep their defaults, so the text views get
                        // null and the relative icon is hidden.
                        if (data != null) {
                            // read data.taskProgress
                            dataTaskProgress = data.getTaskProgress();
                        }
                }
                // The visibility follows the relativeTask flag: true gives VISIBLE and false,
                // including a null item, gives GONE.
                if ((dirtyFlags & 0x109L) != 0) {
                        if (data != null) {
                            // read data.relativeTask
                            dataRelativeTask = data.isRelativeTask();
                        }
                    if((dirtyFlags & 0x109L) != 0) {
                        if(dataRelativeTask) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                    }


                        // read data.relativeTask ? View.VISIBLE : View.GONE
                        dataRelativeTaskNewtaskChildChooseRelativeAndroidVISIBLEGONE = ((dataRelativeTask) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                if ((dirtyFlags & 0x121L) != 0) {
                        if (data != null) {
                            // read data.status
                            status = data.getStatus();
                        }
                }
                if ((dirtyFlags & 0x141L) != 0) {
                        if (data != null) {
                            // read data.currentHandlerName
                            currentHandlerName = data.getCurrentHandlerName();
                        }
                }
                if ((dirtyFlags & 0x111L) != 0) {
                        if (data != null) {
                            // read data.taskName
                            dataTaskName = data.getTaskName();
                        }
                }
                // editStatus decides whether the chooser parent accepts clicks; it is copied into
                // dataEditStatus_1 for the setOnClick call.
                if ((dirtyFlags & 0x105L) != 0) {
                        if (data != null) {
                            // read data.editStatus
                            dataEditStatus = data.isEditStatus();
                        }
                    if((dirtyFlags & 0x105L) != 0) {
                        if(dataEditStatus) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }


                        // read data.editStatus
                        dataEditStatus_1 = dataEditStatus;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x100L) != 0) {

            // This listener depends on no variable, so it is attached only when bit 0x100 is set,
            // that is, after invalidateAll.
            this.mboundView3.setOnClickListener(mCallback38);
        }
        if ((dirtyFlags & 0x111L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, dataTaskName);
        }
        if ((dirtyFlags & 0x109L) != 0) {

            this.newtaskChildChooseRelative.setVisibility(dataRelativeTaskNewtaskChildChooseRelativeAndroidVISIBLEGONE);
        }
        if ((dirtyFlags & 0x105L) != 0) {

            // The adapter sets mCallback37 as the listener and sets clickable to editStatus, so
            // the parent reacts to taps only while the item is in edit status.
            android.databinding.adapters.ViewBindingAdapter.setOnClick(this.newtaskChildChooseRelativeParent, mCallback37, dataEditStatus_1);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.newtaskChildProgress, dataTaskProgress);
        }
        if ((dirtyFlags & 0x141L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.newtaskChildtaskCurenthandlerNametv, currentHandlerName);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.taskStatusText, status);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source 1, the chooser parent, goes to onItemCheckedClick; source 2, mboundView3, goes to
        // onItemTaskClick. Both pass the current item, which may be null.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // data
                com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData data = mData;
                // actionHandler != null
                boolean actionHandlerJavaLangObjectNull = false;
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskChildContract.Presenter actionHandler = mActionHandler;


                // Without a handler the click is dropped silently.
                actionHandlerJavaLangObjectNull = (actionHandler) != (null);
                if (actionHandlerJavaLangObjectNull) {



                    actionHandler.onItemCheckedClick(data);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // data
                com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData data = mData;
                // actionHandler != null
                boolean actionHandlerJavaLangObjectNull = false;
                // actionHandler
                com.huawei.honorcircle.page.vpcontract.TaskChildContract.Presenter actionHandler = mActionHandler;
                // actionHandler != null
                actionHandlerJavaLangObjectNull = (actionHandler) != (null);
                if (actionHandlerJavaLangObjectNull) {




                    // Uses the item and handler as they are at click time, not as they were at the
                    // last binding.
                    actionHandler.onItemTaskClick(data);
                }
                break;
            }
        }
    }
    @NonNull
    public static NewtaskChildtaskItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the application's default binding component when the caller supplies none.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NewtaskChildtaskItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflation goes through DataBindingUtil, which builds this class for the layout and
        // attaches it to the parent when attachToRoot is true.
        return android.databinding.DataBindingUtil.<NewtaskChildtaskItemLayoutBinding>inflate(inflater, R.layout.newtask_childtask_item_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static NewtaskChildtaskItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NewtaskChildtaskItemLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then wraps the resulting root through bind, so the tag check
        // applies.
        return bind(inflater.inflate(R.layout.newtask_childtask_item_layout, null, false), bindingComponent);
    }
    @NonNull
    public static NewtaskChildtaskItemLayoutBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static NewtaskChildtaskItemLayoutBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag; a view from any other layout, or an untagged
        // view, throws a RuntimeException naming the tag that was found.
        if (!"layout/newtask_childtask_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewtaskChildtaskItemLayoutBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): actionHandler
        flag 2 (0x4L): data.editStatus
        flag 3 (0x8L): data.relativeTask
        flag 4 (0x10L): data.taskName
        flag 5 (0x20L): data.status
        flag 6 (0x40L): data.currentHandlerName
        flag 7 (0x80L): data.taskProgress
        flag 8 (0x100L): null
        flag 9 (0x200L): data.relativeTask ? View.VISIBLE : View.GONE
        flag 10 (0x400L): data.relativeTask ? View.VISIBLE : View.GONE
        flag 11 (0x800L): data.editStatus ? true : false
        flag 12 (0x1000L): data.editStatus ? true : false
    flag mapping end*/
}

/*
 * Binds a TaskRemarkData to a remark row and forwards taps on the row to a
 * TaskDetailContract.Presenter. The row's TextView shows the remark content, and its colour is
 * chosen from two resources according to the data's edit status. Data changes and field
 * notifications set bits in mDirtyFlags, and executeBindings later applies only the matching
 * updates. A click goes through mCallback36 into _internalCallbackOnClick, which reads the current
 * handler and data at the moment of the tap. The static inflate and bind overloads create
 * instances after checking the root view's tag.
 */
package com.huawei.immc.honor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.DynamicUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.honorcircle.page.model.taskdetail.TaskRemarkData;
import com.huawei.honorcircle.page.vpcontract.TaskDetailContract;
import com.huawei.honorcircle.view.IconTextView;
import com.huawei.immc.honor.R;

public class TaskdetailRemarkItemLayoutBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * The remark icon has an id instead of a binding tag, so this table tells mapBindings to place
     * the view with that id at index 2 of the bindings array.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.remark_left_itv, 2);
    }

    // views
    private final LinearLayout mboundView0;

    private final TextView mboundView1;

    public final IconTextView remarkLeftItv;

    // variables
    private TaskRemarkData mData;

    private TaskDetailContract.Presenter mActionHandler;

    // listeners
    private final View.OnClickListener mCallback36;

    /**
     * 0x1 means the data object was replaced or changed as a whole, 0x2 means the action handler
     * was set, 0x4 and 0x8 mean field ids 19 and 66 changed, and 0x10 means full invalidation. The
     * start value -1 holds every bit until the constructor runs invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public TaskdetailRemarkItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        // The icon was found by id rather than by tag, so unlike the other views it has no tag to
        // clear.
        this.remarkLeftItv = (IconTextView) bindings[2];
        setRootTag(root);
        // listeners
        this.mCallback36 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 1 sets the action handler and id 13 sets the data. Any other id returns false so the
        // caller knows the variable does not belong to this layout.
        boolean variableSet = true;
        switch (variableId) {
            case 1 :
                setActionHandler((TaskDetailContract.Presenter) variable);
                break;
            case 13 :
                setData((TaskRemarkData) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setData(TaskRemarkData Data) {
        // Registering under local id 0 makes the data's notifications arrive in onFieldChange,
        // which routes only that id to onChangeData.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    public TaskRemarkData getData() {
        return mData;
    }

    public void setActionHandler(TaskDetailContract.Presenter ActionHandler) {
        // The handler is not registered for change notifications. Bit 0x2 is tested by no mask in
        // executeBindings, so a new handler changes no view and takes effect only because each
        // click reads mActionHandler afresh.
        this.mActionHandler = ActionHandler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public TaskDetailContract.Presenter getActionHandler() {
        return mActionHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((TaskRemarkData) object, fieldId);
        }
        return false;
    }

    private boolean onChangeData(TaskRemarkData Data, int fieldId) {
        // Field id 0 marks the whole object dirty; ids 19 and 66 mark only the colour and the text
        // respectively. Any other id returns false and triggers no rebind.
        switch (fieldId) {
            case 0 : {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 19 : {
                // edit status changed
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 66 : {
                // remark content changed
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the shared bits under the lock while working on a copy keeps any change flagged
        // during this pass for the next rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TaskRemarkData data = mData;
        TaskDetailContract.Presenter actionHandler = mActionHandler;
        int dataEditStatus1 = 0;
        java.lang.String dataRemarkContent = null;
        boolean dataEditStatus = false;

        // 0x1d gathers every bit that affects a view. Inside it, 0x19 (data, field 66, invalidate)
        // refreshes the content and 0x15 (data, field 19, invalidate) refreshes the colour, so
        // each field notification reads only the value it affects.
        if ((dirtyFlags & 0x1dL) != 0) {

            if ((dirtyFlags & 0x19L) != 0) {

                // Null data leaves the content null and the edit status false, so the text is
                // cleared and the non-edit colour is used.
                if (data != null) {
                    // read data.remarkContent
                    dataRemarkContent = data.getRemarkContent();
                }
            }

            if ((dirtyFlags & 0x15L) != 0) {

                // read data.editStatus
                dataEditStatus = data != null ? data.isEditStatus() : false;
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if (dataEditStatus) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }

            if ((dirtyFlags & 0x15L) != 0) {
                // read data.editStatus ? @color/project_build_item_disabled_color : @color/data_load_dialog_content
                dataEditStatus1 = dataEditStatus
                    ? DynamicUtil.getColorFromResource(mboundView1, R.color.project_build_item_disabled_color)
                    : DynamicUtil.getColorFromResource(mboundView1, R.color.data_load_dialog_content);
            }
        }
        // The click listener is attached only on full invalidation, which the constructor
        // triggers, so it is set once and stays in place when the data or handler changes later.
        if ((dirtyFlags & 0x10L) != 0) {
            this.mboundView0.setOnClickListener(mCallback36);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            this.mboundView1.setTextColor(dataEditStatus1);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, dataRemarkContent);
        }
    }

    /**
     * sourceId is not inspected because mCallback36, with id 1, is the only callback this binding
     * creates.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg) {
        // localize variables for thread safety
        // actionHandler
        com.huawei.honorcircle.page.vpcontract.TaskDetailContract.Presenter actionHandler = mActionHandler;
        // data
        com.huawei.honorcircle.page.model.taskdetail.TaskRemarkData data = mData;

        boolean actionHandlerJavaLangObjectNull = false;

        // With no handler set, a tap does nothing. With a handler, the data is passed as it is,
        // even if null.
        actionHandlerJavaLangObjectNull = (actionHandler) != (null);
        if (actionHandlerJavaLangObjectNull) {

            // callback set onItemRemarkClick
            actionHandler.onItemRemarkClick(data);
        }
    }

    public static TaskdetailRemarkItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static TaskdetailRemarkItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (TaskdetailRemarkItemLayoutBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater,
            R.layout.taskdetail_remark_item_layout, root, attachToRoot, bindingComponent);
    }

    public static TaskdetailRemarkItemLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static TaskdetailRemarkItemLayoutBinding inflate(LayoutInflater inflater,
        DataBindingComponent bindingComponent) {
        // A detached inflate followed by bind runs the same tag check as wrapping an existing
        // view.
        return bind(
            inflater.inflate(R.layout.taskdetail_remark_item_layout, null, false), bindingComponent);
    }

    public static TaskdetailRemarkItemLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static TaskdetailRemarkItemLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged layout/taskdetail_remark_item_layout_0 is accepted; any other tag
        // raises a RuntimeException before views are mapped or listeners created.
        if (!"layout/taskdetail_remark_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TaskdetailRemarkItemLayoutBinding(bindingComponent, view);
    }

}

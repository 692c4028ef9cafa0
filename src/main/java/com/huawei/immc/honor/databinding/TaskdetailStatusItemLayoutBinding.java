/*
 * Binds one task-status row: it takes a TaskStatusData and shows three things. The first TextView
 * gets the operator, a spacer string and the status content; the second gets the update time; the
 * inner LinearLayout is hidden for the last entry. Setters and property-change callbacks set bits
 * in mDirtyFlags and request a rebind. executeBindings later reads and clears those bits and
 * pushes the values to the views. The static inflate and bind methods create instances, either
 * from the layout resource or from an already inflated view.
 */
package com.huawei.immc.honor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.immc.honor.R;

public class TaskdetailStatusItemLayoutBinding extends android.databinding.ViewDataBinding {

    /**
     * Both are null because the layout has no included layouts and no extra id-only views, so the
     * views are found only by their binding index.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.TextView mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.LinearLayout mboundView3;
    // variables
    private com.huawei.honorcircle.page.model.taskdetail.TaskStatusData mData;

    public TaskdetailStatusItemLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The argument 1 reserves one observable slot, which setData uses through
        // updateRegistration(0, ...).
        super(bindingComponent, root, 1);
        // Collects the four bound views by index 0 to 3; their tags are cleared afterwards so the
        // binding markers do not stay on the views.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Schedules a first full pass, so the views are filled even before any data is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-invalidate bit and replaces any earlier bits;
                // executeBindings tests mask 0x3, so this bit alone causes a complete rebind.
                mDirtyFlags = 0x2L;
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

    /**
     * Only variable id 13, the data variable, is accepted; any other id leaves the binding
     * unchanged and returns false to show it was not handled.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = false;
        switch (variableId) {
            // data
            case 13 :
                setData((com.huawei.honorcircle.page.model.taskdetail.TaskStatusData) variable);
                return true;
        }
        return variableSet;
    }

    public void setData(com.huawei.honorcircle.page.model.taskdetail.TaskStatusData Data) {
        // Moves observation in slot 0 to the new TaskStatusData, so its later property changes
        // reach onFieldChange.
        updateRegistration(0, Data);
        this.mData = Data;
        synchronized(this) {
            // Bit 0x1 marks the data as changed; it is set under the same monitor that
            // executeBindings uses to read and clear the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    public com.huawei.honorcircle.page.model.taskdetail.TaskStatusData getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeData((com.huawei.honorcircle.page.model.taskdetail.TaskStatusData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeData(com.huawei.honorcircle.page.model.taskdetail.TaskStatusData Data, int fieldId) {
        // Only the catch-all field id 0 marks the row dirty; a change reported for any specific
        // property id returns false and does not rebind.
        switch (fieldId) {
            // any property of data changed
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a change that arrives while the views
        // are updating sets fresh bits and gets another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataOperateManAndroi = null;
        boolean dataIsLastOne = false;
        java.lang.String dataTaskStatusContentDat = null;
        java.lang.String dataUpdataTime = null;
        int dataIsLastOneGONEViewV = 0;
        java.lang.String dataOperateMan = null;
        // Reads the field once into a local, so the whole pass works on the same object.
        com.huawei.honorcircle.page.model.taskdetail.TaskStatusData data = mData;

        // Values are computed only when bit 0x1 (data) or bit 0x2 (invalidate) is set. With null
        // data the strings stay null and isLastOne stays false, so the inner layout stays visible.
        if ((dirtyFlags & 0x3L) != 0) {

                if (data != null) {
                    // read data.operateMan
                    dataOperateMan = data.getOperateMan();
                    // read data.taskStatusContent
                    dataTaskStatusContentDat = data.getTaskStatusContent();
                    // read data.isLastOne
                    dataIsLastOne = data.isLastOne();
                    // read data.updataTime
                    dataUpdataTime = data.getUpdataTime();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(dataIsLastOne) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // read data.isLastOne ? View.GONE : View.VISIBLE
                dataIsLastOneGONEViewV = dataIsLastOne ? android.view.View.GONE : android.view.View.VISIBLE;


                // read data.operateMan + mboundView1.getResources().getString(R.string.taskdetail_status_space_str)
                dataOperateManAndroi = dataOperateMan + mboundView1.getResources().getString(R.string.taskdetail_status_space_str);
                // read data.operateMan + mboundView1.getResources().getString(R.string.taskdetail_status_space_str) + data.taskStatusContent
                dataOperateManAndroi = dataOperateManAndroi + dataTaskStatusContentDat;
        }
        // The first text is built by string concatenation: operateMan "A" and taskStatusContent
        // "closed" give "A", then the spacer resource, then "closed". A null operator or content
        // appears as the literal text "null".
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, dataOperateManAndroi);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataUpdataTime);
            // The last item gets GONE, so its inner layout takes no space; every other item gets
            // VISIBLE.
            this.mboundView3.setVisibility(dataIsLastOneGONEViewV);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Uses the default DataBindingComponent; the overload below accepts a specific one.
     */
    public static TaskdetailStatusItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static TaskdetailStatusItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (TaskdetailStatusItemLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.taskdetail_status_item_layout, root, attachToRoot, bindingComponent);
    }

    public static TaskdetailStatusItemLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static TaskdetailStatusItemLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, so no parent layout params apply, then checks and binds the
        // root view.
        return bind(inflater.inflate(R.layout.taskdetail_status_item_layout, null, false), bindingComponent);
    }

    public static TaskdetailStatusItemLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static TaskdetailStatusItemLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root of this layout carries the tag layout/taskdetail_status_item_layout_0; any
        // other view, including an untagged one, raises a RuntimeException instead of being bound.
        if (!"layout/taskdetail_status_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TaskdetailStatusItemLayoutBinding(bindingComponent, view);
    }
}

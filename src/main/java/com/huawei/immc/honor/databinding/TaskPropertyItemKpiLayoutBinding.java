/*
 * Binds one TaskPropertyData to a layout whose root LinearLayout holds a ScrollEdittext, and shows
 * the property code and value there as a single line of text. setPropertyData and change
 * notifications from the data object only raise bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock and rewrites the text when any
 * relevant bit is set. Every static inflate overload ends in DataBindingUtil or in bind, and bind
 * rejects a view whose tag does not match this layout.
 */
package com.huawei.immc.honor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.honorcircle.page.model.taskproperty.TaskPropertyData;
import com.huawei.honorcircle.page.vpcontract.TaskPropertyContract;
import com.huawei.honorcircle.view.ScrollEdittext;
import com.huawei.immc.honor.R;

public class TaskPropertyItemKpiLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final LinearLayout mboundView0;

    public final ScrollEdittext taskPropertyKpiStandard;

    // variables
    private TaskPropertyData mPropertyData;

    /**
     * Bit meanings: 0x1 means the data object was replaced or reported a general change, 0x4 and
     * 0x8 mean it reported field ids 59 and 61, and 0x10 means everything must be rebound. The
     * start value -1 sets every bit until the constructor's invalidateAll replaces it with 0x10.
     */
    private long mDirtyFlags = -1L;

    public TaskPropertyItemKpiLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // mapBindings collects the tagged views under root into an array of 2, ordered by the
        // layout's own numbering. The casts below rely on index 0 being the root LinearLayout and
        // index 1 the edit text.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // The tags were needed only to locate the views, so they are cleared once the views are
        // mapped. setRootTag then stores this binding on the root.
        this.mboundView0.setTag(null);
        this.taskPropertyKpiStandard = (ScrollEdittext) bindings[1];
        this.taskPropertyKpiStandard.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops any earlier bits, because 0x10 alone already
            // passes every mask test in executeBindings.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // This stays true from the moment a change is flagged until executeBindings consumes
            // the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 1 :
                // the action handler is accepted but not used by this layout
                break;
            case 60 :
                setPropertyData((TaskPropertyData) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setActionHandler(TaskPropertyContract.Presenter ActionHandler) {

    }

    public TaskPropertyContract.Presenter getActionHandler() {
        return null;
    }

    public void setPropertyData(TaskPropertyData PropertyData) {
        // The object must be registered under local id 0, the only id that onFieldChange routes to
        // onChangePropertyData, so that its later property notifications mark this binding dirty.
        updateRegistration(0, PropertyData);
        this.mPropertyData = PropertyData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // The property change is announced with id 60, the same id that setVariable maps to this
        // setter.
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    public TaskPropertyData getPropertyData() {
        return mPropertyData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true tells the base class that a bound value is stale, so it schedules a
        // rebind. Any other local id returns false and causes no work.
        switch (localFieldId) {
            case 0 :
                return onChangePropertyData((TaskPropertyData) object, fieldId);
        }
        return false;
    }

    private boolean onChangePropertyData(TaskPropertyData PropertyData, int fieldId) {
        // Field id 0 means the whole object changed. Ids outside 0, 59 and 61 return false and
        // leave the text as it is.
        switch (fieldId) {
            case 0 : {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 59 : {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 61 : {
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
        synchronized (this) {
            // Copying and clearing under the lock lets setters on other threads flag new changes
            // while this pass runs. Those changes land in mDirtyFlags and trigger the next pass
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TaskPropertyData propertyData = mPropertyData;

        String propertyCodepropertyValueTasks = null;
        java.lang.String propertyCodeandpropertyValue = null;
        java.lang.String propertyCodeColon = null;
        java.lang.String propertyCode = null;
        java.lang.String propertyValue = null;

        // 0x1d is 0x1|0x4|0x8|0x10, so replacing the data, either field notification, or
        // invalidateAll recomputes the whole text.
        if ((dirtyFlags & 0x1dL) != 0) {

            // With null data both parts stay null, and Java string concatenation then shows "null
            // : null".
            if (propertyData != null) {
                // read propertyData.propertyCode
                propertyCode = propertyData.getPropertyCode();
                // read propertyData.propertyValue
                propertyValue = propertyData.getPropertyValue();
            }

            if ((dirtyFlags & 0x1dL) != 0) {

                // read propertyCode + " : "
                propertyCodeColon = propertyCode + " : ";
            }

            if ((dirtyFlags & 0x1dL) != 0) {

                // read (propertyCode + " : ") + (propertyValue)
                propertyCodeandpropertyValue = propertyCodeColon + propertyValue;
            }

            // Example: code "Sales" and value "120" give "Sales : 120".
            propertyCodepropertyValueTasks = propertyCodeandpropertyValue;
        }
        if ((dirtyFlags & 0x1dL) != 0) {
            TextViewBindingAdapter.setText(this.taskPropertyKpiStandard, propertyCodepropertyValueTasks);
        }
    }

    public static TaskPropertyItemKpiLayoutBinding inflate(LayoutInflater inflater, ViewGroup root,
        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static TaskPropertyItemKpiLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        DataBindingComponent bindingComponent) {
        return (TaskPropertyItemKpiLayoutBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater,
            R.layout.task_property_item_kpi_layout, root, attachToRoot, bindingComponent);
    }

    public static TaskPropertyItemKpiLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static TaskPropertyItemKpiLayoutBinding inflate(LayoutInflater inflater,
        DataBindingComponent bindingComponent) {
        // No parent is passed and nothing is attached; routing through bind keeps the tag check in
        // force.
        return bind(
            inflater.inflate(R.layout.task_property_item_kpi_layout, null, false), bindingComponent);
    }

    public static TaskPropertyItemKpiLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static TaskPropertyItemKpiLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // The view must carry the tag layout/task_property_item_kpi_layout_0. Any other view is
        // rejected with a RuntimeException before a binding is built.
        if (!"layout/task_property_item_kpi_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TaskPropertyItemKpiLayoutBinding(bindingComponent, view);
    }

}

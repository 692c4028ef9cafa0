/*
 * Binds one TaskPropertyData to a list row and shows its code and value as "code : value" in a
 * TextView. The same data also drives a second LinearLayout, which is hidden when the item reports
 * it is the last one. Setters and notifications from the data object only set bits in mDirtyFlags
 * and request a rebind. executeBindings consumes those bits once and updates only the views whose
 * masks match. The static inflate and bind overloads build instances, and bind accepts only a view
 * tagged for this layout.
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
import android.widget.TextView;

import com.huawei.honorcircle.page.model.taskproperty.TaskPropertyData;
import com.huawei.honorcircle.page.vpcontract.TaskPropertyContract;
import com.huawei.immc.honor.R;

public class TaskPropertyItemLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final LinearLayout mboundView0;

    private final TextView mboundView1;

    private final LinearLayout mboundView2;

    // variables
    private TaskPropertyData mPropertyData;

    /**
     * 0x1 means the data object was replaced or changed as a whole, 0x4 and 0x8 mean field ids 59
     * and 61 changed, and 0x10 means full invalidation. The start value -1 holds every bit until
     * the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public TaskPropertyItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Three bound views are expected: index 0 is the root, index 1 the text and index 2 the
        // inner layout whose visibility is toggled. Their tags are cleared afterwards because they
        // served only to find the views.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 on its own satisfies both the 0x1d and 0x11 masks, so the next pass refreshes
            // the text and the visibility.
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
        // Local id 0 is the only id onFieldChange forwards, so the data must be registered under
        // it for its notifications to reach this binding.
        updateRegistration(0, PropertyData);
        this.mPropertyData = PropertyData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 60 matches the case in setVariable that routes to this setter.
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    public TaskPropertyData getPropertyData() {
        return mPropertyData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePropertyData((TaskPropertyData) object, fieldId);
        }
        return false;
    }

    /**
     * Each handled id ORs in its own bit and returns true so the base class schedules a rebind.
     * Unhandled ids return false and leave the views untouched.
     */
    private boolean onChangePropertyData(TaskPropertyData PropertyData, int fieldId) {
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
        // Working on a local copy and zeroing the field under the lock means changes flagged
        // during this pass are kept for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TaskPropertyData propertyData = mPropertyData;

        String propertyCodepropertyValueTasks = null;
        boolean isLastOne = false;
        int propertyDataLastOneViewGONEViewVISIBLE = 0;
        java.lang.String propertyCodeandpropertyValue = null;
        java.lang.String propertyCodeColon = null;
        java.lang.String propertyCode = null;
        java.lang.String propertyValue = null;

        if ((dirtyFlags & 0x1dL) != 0) {

            // A null data object leaves both parts null, so the row shows "null : null"; with code
            // "Owner" and value "Li" it shows "Owner : Li".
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

            propertyCodepropertyValueTasks = propertyCodeandpropertyValue;

            // 0x11 is 0x1|0x10, so lastOne is re-read only when the data object is replaced,
            // changes as a whole, or everything is invalidated. A notification for field 59 or 61
            // updates the text but does not recompute the visibility.
            if ((dirtyFlags & 0x11L) != 0) {

                // read propertyData.lastOne
                isLastOne = propertyData != null ? propertyData.isLastOne() : false;
            }
            if ((dirtyFlags & 0x11L) != 0) {
                if (isLastOne) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }

            // Example: isLastOne true gives View.GONE and removes the whole inner layout from the
            // row's measurement; false gives View.VISIBLE. Null data counts as not last.
            if ((dirtyFlags & 0x11L) != 0) {
                // read propertyData.lastOne ? View.GONE : View.VISIBLE
                propertyDataLastOneViewGONEViewVISIBLE = isLastOne ? View.GONE : View.VISIBLE;
            }
        }
        // The text and the visibility are written under separate masks, so a field-only change
        // (0x4 or 0x8) touches the TextView alone.
        if ((dirtyFlags & 0x1dL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1,
                propertyCodepropertyValueTasks);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            this.mboundView2.setVisibility(propertyDataLastOneViewGONEViewVISIBLE);
        }
    }

    public static TaskPropertyItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static TaskPropertyItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        DataBindingComponent bindingComponent) {
        return (TaskPropertyItemLayoutBinding) DataBindingUtil.<ViewDataBinding>inflate(inflater,
            R.layout.task_property_item_layout, root, attachToRoot, bindingComponent);
    }

    public static TaskPropertyItemLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static TaskPropertyItemLayoutBinding inflate(LayoutInflater inflater,
        DataBindingComponent bindingComponent) {
        // The layout is inflated without a parent and then passed through bind, so the same tag
        // check applies as for an existing view.
        return bind(
            inflater.inflate(R.layout.task_property_item_layout, null, false), bindingComponent);
    }

    public static TaskPropertyItemLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static TaskPropertyItemLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view tagged with anything other than layout/task_property_item_layout_0, including a
        // null tag, fails here with a RuntimeException that reports the tag it found.
        if (!"layout/task_property_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TaskPropertyItemLayoutBinding(bindingComponent, view);
    }

}

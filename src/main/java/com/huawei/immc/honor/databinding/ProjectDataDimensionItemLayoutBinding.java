/*
 * Binds a ProjectDimensionData object and a DataDimensionContract presenter to one list row: it
 * shows the dimension name and hides a divider row when the item is the last one. Setters and
 * property notifications from the data only raise bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the object lock and writes just the
 * views whose masks match. A click on the dataDimensionUse row passes through mCallback1 to
 * _internalCallbackOnClick, which hands the current data object to the presenter. Instances come
 * from the static inflate and bind factories, which require the root view to carry this layout's
 * tag.
 */
package com.huawei.immc.honor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.honorcircle.page.model.datadimension.ProjectDimensionData;
import com.huawei.honorcircle.page.vpcontract.DataDimensionContract;
import com.huawei.immc.honor.R;

/**
 * Implements OnClickListener.Listener so the single click callback object can call back into this
 * binding with its source id.
 */
public class ProjectDataDimensionItemLayoutBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots of the bindings array for views found by id instead of by binding
     * tag; here only the department chooser, in slot 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView dataDimensionNameTv;
    public final LinearLayout dataDimensionUse;
    public final TextView departmentChooseTv;
    private final View.OnClickListener mCallback1;
    /**
     * Pending-update bits: 1 = data replaced or wholly changed, 2 = handler replaced, 4 = data
     * notified with field id 17, 8 = full invalidation. Starts at all bits and is reset to 8 by
     * the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private ProjectDimensionData mDimensionData;
    private DataDimensionContract.Presenter mActionHandler;
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView3;

    public ProjectDataDimensionItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // The final 1 reserves one observable slot, which setDimensionData fills as slot 0 so that
        // property changes on the data reach onFieldChange.
        super(bindingComponent, root, 1);
        // Five slots, 0 to 4. Views located by binding tag have that tag cleared below, while slot
        // 4 comes from sViewsWithIds and is not cleared here.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        dataDimensionNameTv = (TextView) bindings[1];
        dataDimensionNameTv.setTag(null);
        dataDimensionUse = (LinearLayout) bindings[2];
        dataDimensionUse.setTag(null);
        departmentChooseTv = (TextView) bindings[4];
        mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView3 = (LinearLayout) bindings[3];
        mboundView3.setTag(null);
        setRootTag(root);
        // Source id 1 is what _internalCallbackOnClick receives. The listener is created once and
        // attached only when bit 8 is pending.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.department_choose_tv, 4);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 8 is in every mask executeBindings tests (13, 9 and 8),
            // so on its own it stands for all pending work.
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Unknown ids return false, so the caller can tell the variable does not belong to this
        // layout.
        switch (variableId) {
            case 1:
                setActionHandler((DataDimensionContract.Presenter) variable);
                break;
            case 15:
                setDimensionData((ProjectDimensionData) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setDimensionData(ProjectDimensionData DimensionData) {
        // Moves the slot-0 observer to the new object, so its later property notifications reach
        // onChangeDimensionData.
        updateRegistration(0, DimensionData);
        mDimensionData = DimensionData;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    public ProjectDimensionData getDimensionData() {
        return mDimensionData;
    }

    public void setActionHandler(DataDimensionContract.Presenter ActionHandler) {
        // Only bit 2 is raised, and no mask in executeBindings includes it, so a new handler
        // redraws nothing; the click path reads mActionHandler when the click fires.
        mActionHandler = ActionHandler;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public DataDimensionContract.Presenter getActionHandler() {
        return mActionHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeDimensionData((ProjectDimensionData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeDimensionData(ProjectDimensionData DimensionData, int fieldId) {
        // Field id 0 means the whole object changed and is treated like a new object (bit 1). Id
        // 17 raises bit 4, which only the name mask 13 contains. Returning false means no rebind.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 1;
                }
                return true;
            case 17:
                synchronized (this) {
                    mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean isLastOne;
        int lastOneVisibility = 0;
        String dimensionName = null;
        synchronized (this) {
            // Taking and clearing the bits under the lock means a change that arrives mid-bind
            // raises fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProjectDimensionData dimensionData = mDimensionData;
        DataDimensionContract.Presenter actionHandler = mActionHandler;
        // Example: after setDimensionData the bits are 1. Both 13&1 and 9&1 are non-zero, so the
        // name and the divider update, but 8&1 is zero, so the listener is not reattached. A
        // field-17 notification gives 4, which refreshes only the name.
        if ((13 & dirtyFlags) != 0) {
            if ((9 & dirtyFlags) != 0) {
                // Null data counts as not last, so the divider row stays visible.
                if (dimensionData != null) {
                    isLastOne = dimensionData.isLastOne();
                } else {
                    isLastOne = false;
                }
                if ((9 & dirtyFlags) != 0) {
                    if (isLastOne) {
                        dirtyFlags |= 32;
                    } else {
                        dirtyFlags |= 16;
                    }
                }
                // the last item hides its bottom divider
                lastOneVisibility = isLastOne ? View.GONE : View.VISIBLE;
            }
            // With null data, dimensionName stays null and that null is passed to the text view.
            if (dimensionData != null) {
                dimensionName = dimensionData.getDimensionName();
            }
        }
        if ((13 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.dataDimensionNameTv, dimensionName);
        }
        if ((8 & dirtyFlags) != 0) {
            this.dataDimensionUse.setOnClickListener(this.mCallback1);
        }
        if ((9 & dirtyFlags) != 0) {
            this.mboundView3.setVisibility(lastOneVisibility);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // sourceId is not checked because this layout has one callback. Without a presenter the
        // click does nothing, and the data passed on may be null.
        boolean hasHandler = false;
        DataDimensionContract.Presenter presenter = mActionHandler;
        ProjectDimensionData projectDimensionData = mDimensionData;
        if (presenter != null) {
            hasHandler = true;
        }
        if (hasHandler) {
            presenter.addDataDimension(projectDimensionData);
        }
    }

    public static ProjectDataDimensionItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ProjectDataDimensionItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaching it to root only if asked, and builds this
        // binding for it.
        return (ProjectDataDimensionItemLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.project_data_dimension_item_layout, root, attachToRoot, bindingComponent);
    }

    public static ProjectDataDimensionItemLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ProjectDataDimensionItemLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind so the root tag is
        // checked.
        return bind(inflater.inflate(R.layout.project_data_dimension_item_layout, (ViewGroup) null, false), bindingComponent);
    }

    public static ProjectDataDimensionItemLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ProjectDataDimensionItemLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry exactly this layout tag; any other tag, including null, fails with a
        // RuntimeException naming the tag found.
        if (!"layout/project_data_dimension_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProjectDataDimensionItemLayoutBinding(bindingComponent, view);
    }
}

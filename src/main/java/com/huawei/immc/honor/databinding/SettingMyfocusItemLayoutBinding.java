/*
 * Binds a TaskData object to a row that shows five text values: project name, task name, status,
 * current handler name and task progress. Setters and property notifications from the registered
 * data only raise bits in mDirtyFlags and request a rebind. executeBindings takes and clears those
 * bits under the lock, then calls only the getters whose masks match and writes only those text
 * views. Three container views are found by id and exposed without being written. Instances are
 * built through the static inflate and bind factories, which require this layout's root tag.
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

import com.huawei.honorcircle.page.ProjectTastManagerTree.TaskData;
import com.huawei.honorcircle.page.vpcontract.SettingMyFocusContact;
import com.huawei.immc.honor.R;

public class SettingMyfocusItemLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final LinearLayout settingMyfocusItemLin;
    public final TextView settingMyfocusProgress;
    public final LinearLayout settingMyfocusStatus;
    public final LinearLayout settingMyfocusTaskname;
    public final TextView taskStatusText;
    /**
     * Pending-update bits: 1 = data replaced or wholly changed, 4, 8, 16, 32 and 64 = data
     * notified with field ids 50, 76, 74, 11 and 77, 128 = full invalidation. Starts at all bits
     * and is reset to 128 by the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private TaskData mData;
    private final LinearLayout mboundView0;
    private final TextView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView4;

    public SettingMyfocusItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot; setData registers the task data as slot 0 so its notifications
        // reach onFieldChange.
        super(bindingComponent, root, 1);
        // Nine slots: 0 to 5 are views found by binding tag, whose tags are cleared below, and 6
        // to 8 are the containers listed in sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView1 = (TextView) bindings[1];
        mboundView1.setTag(null);
        mboundView2 = (TextView) bindings[2];
        mboundView2.setTag(null);
        mboundView4 = (TextView) bindings[4];
        mboundView4.setTag(null);
        settingMyfocusItemLin = (LinearLayout) bindings[6];
        settingMyfocusProgress = (TextView) bindings[5];
        settingMyfocusProgress.setTag(null);
        settingMyfocusStatus = (LinearLayout) bindings[8];
        settingMyfocusTaskname = (LinearLayout) bindings[7];
        taskStatusText = (TextView) bindings[3];
        taskStatusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.setting_myfocus_item_lin, 6);
        sViewsWithIds.put(R.id.setting_myfocus_taskname, 7);
        sViewsWithIds.put(R.id.setting_myfocus_status, 8);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 128 is in every mask executeBindings tests (253, 193, 161, 145, 137, 133), so it
            // alone refreshes all five texts.
            mDirtyFlags = 128;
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
        // Unknown ids return false, so the caller can tell this layout has no such variable.
        switch (variableId) {
            case 1:
                setActionHandler((SettingMyFocusContact.Presenter) variable);
                break;
            case 13:
                setData((TaskData) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setActionHandler(SettingMyFocusContact.Presenter ActionHandler) {
    }

    public SettingMyFocusContact.Presenter getActionHandler() {
        return null;
    }

    public void setData(TaskData Data) {
        // Moves the slot-0 observer to the new object, so its property notifications arrive in
        // onChangeData.
        updateRegistration(0, Data);
        mData = Data;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        // Notifies observers of this binding about variable 13; requestRebind then schedules an
        // executeBindings pass instead of writing views now.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    public TaskData getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((TaskData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeData(TaskData Data, int fieldId) {
        // Each field id raises one bit, and each bit feeds one text view: 50 → project name
        // (mboundView1), 76 → task name (mboundView2), 74 → status, 11 → current handler name
        // (mboundView4), 77 → progress. Field id 0 counts as a whole new object. Other ids return
        // false and request no rebind.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 1;
                }
                return true;
            case 50:
                synchronized (this) {
                    mDirtyFlags |= 4;
                }
                return true;
            case 74:
                synchronized (this) {
                    mDirtyFlags |= 16;
                }
                return true;
            case 76:
                synchronized (this) {
                    mDirtyFlags |= 8;
                }
                return true;
            case 77:
                synchronized (this) {
                    mDirtyFlags |= 64;
                }
                return true;
            case 11:
                synchronized (this) {
                    mDirtyFlags |= 32;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the bits under the lock keeps a change made during binding for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String taskProgress = null;
        String projectName = null;
        String status = null;
        String currentHandlerName = null;
        String taskName = null;
        TaskData data = mData;
        // Example: a field-74 notification leaves bits = 16. Only the outer mask 253 and the
        // status mask 145 (128|16|1) match, so getStatus is the only getter called and only
        // taskStatusText is written. Replacing the data raises bit 1, which every mask contains,
        // so all five texts refresh.
        if ((253 & dirtyFlags) != 0) {
            // With null data no getter runs and every local stays null, and those nulls are still
            // written below wherever the mask matches.
            if ((193 & dirtyFlags) != 0 && data != null) {
                taskProgress = data.getTaskProgress();
            }
            if ((133 & dirtyFlags) != 0 && data != null) {
                projectName = data.getProjectName();
            }
            if ((145 & dirtyFlags) != 0 && data != null) {
                status = data.getStatus();
            }
            if ((161 & dirtyFlags) != 0 && data != null) {
                currentHandlerName = data.getCurrentHandlerName();
            }
            if ((137 & dirtyFlags) != 0 && data != null) {
                taskName = data.getTaskName();
            }
        }
        // Each view is written under the same mask its value was read under, so a value is never
        // applied without having been read in this pass.
        if ((133 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, projectName);
        }
        if ((137 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, taskName);
        }
        if ((161 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, currentHandlerName);
        }
        if ((193 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.settingMyfocusProgress, taskProgress);
        }
        if ((145 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.taskStatusText, status);
        }
    }

    public static SettingMyfocusItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SettingMyfocusItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaching it to root only when asked, and creates
        // this binding for it.
        return (SettingMyfocusItemLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.setting_myfocus_item_layout, root, attachToRoot, bindingComponent);
    }

    public static SettingMyfocusItemLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static SettingMyfocusItemLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached and without a parent, then passes through bind so the root tag is
        // verified.
        return bind(inflater.inflate(R.layout.setting_myfocus_item_layout, (ViewGroup) null, false), bindingComponent);
    }

    public static SettingMyfocusItemLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SettingMyfocusItemLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this exact layout tag is accepted; any other tag, null included,
        // raises a RuntimeException that quotes the tag found.
        if (!"layout/setting_myfocus_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingMyfocusItemLayoutBinding(bindingComponent, view);
    }
}

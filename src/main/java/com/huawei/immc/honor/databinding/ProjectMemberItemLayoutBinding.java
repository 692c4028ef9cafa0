/*
 * Binds a ProjectMemberData object to a member list row: it fills the name and department text
 * views and hides a divider view for the last member. Setters and property notifications from the
 * registered data only raise bits in mDirtyFlags and request a rebind. executeBindings takes and
 * clears those bits under the lock and writes only views whose masks intersect them. The row's
 * other views are exposed as public fields found by id, and nothing here writes to them. Instances
 * are made through the static inflate and bind factories, which check the root's layout tag.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.honorcircle.page.model.projectmember.ProjectMemberData;
import com.huawei.honorcircle.page.vpcontract.ProjectMemberContract;
import com.huawei.immc.honor.R;

public class ProjectMemberItemLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final TextView adoptRejectTextview;
    public final TextView layoutProjectFont;
    public final LinearLayout layoutProjectMemberItem;
    public final LinearLayout layoutProjectRandomcolor;
    /**
     * Pending-update bits: 1 = data replaced or wholly changed, 4, 8 and 16 = data notified with
     * field ids 91, 88 and 30, 32 = full invalidation. Starts at all bits and is reset to 32 by
     * the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private ProjectMemberData mData;
    private final LinearLayout mboundView0;
    /**
     * Bound divider view whose visibility follows the data's isLastOne.
     */
    private final View mboundView3;
    public final ImageView memberSelect;
    public final TextView prjMemDepartmentTv;
    public final TextView prjMemNameTv;
    public final TextView prjMemNumTv;
    public final LinearLayout showAdoptRejectView;

    public ProjectMemberItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, filled by setData as slot 0, so property changes on the member data
        // reach onFieldChange.
        super(bindingComponent, root, 1);
        // Eleven slots: 0 to 3 are views found by binding tag, which are cleared below, and 4 to
        // 10 come from sViewsWithIds and are only exposed as fields.
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        adoptRejectTextview = (TextView) bindings[10];
        layoutProjectFont = (TextView) bindings[7];
        layoutProjectMemberItem = (LinearLayout) bindings[4];
        layoutProjectRandomcolor = (LinearLayout) bindings[6];
        mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView3 = (View) bindings[3];
        mboundView3.setTag(null);
        memberSelect = (ImageView) bindings[5];
        prjMemDepartmentTv = (TextView) bindings[2];
        prjMemDepartmentTv.setTag(null);
        prjMemNameTv = (TextView) bindings[1];
        prjMemNameTv.setTag(null);
        prjMemNumTv = (TextView) bindings[8];
        showAdoptRejectView = (LinearLayout) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.layout_project_member_item, 4);
        sViewsWithIds.put(R.id.member_select, 5);
        sViewsWithIds.put(R.id.layout_project_randomcolor, 6);
        sViewsWithIds.put(R.id.layout_project_font, 7);
        sViewsWithIds.put(R.id.prj_mem_num_tv, 8);
        sViewsWithIds.put(R.id.show_adopt_reject_view, 9);
        sViewsWithIds.put(R.id.adopt_reject_textview, 10);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 is in every mask executeBindings tests (61, 49, 41, 37), so setting it alone
            // refreshes the divider and both texts.
            mDirtyFlags = 32;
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
        // Unknown ids return false, so the caller knows the variable is not part of this layout.
        switch (variableId) {
            case 1:
                setActionHandler((ProjectMemberContract.Presenter) variable);
                break;
            case 13:
                setData((ProjectMemberData) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setActionHandler(ProjectMemberContract.Presenter ActionHandler) {
    }

    public ProjectMemberContract.Presenter getActionHandler() {
        return null;
    }

    public void setData(ProjectMemberData Data) {
        // Moves the slot-0 observer to the new object, so its property notifications arrive in
        // onChangeData.
        updateRegistration(0, Data);
        mData = Data;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        // Tells observers of this binding that variable 13 changed; requestRebind then schedules
        // an executeBindings pass rather than writing views here.
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    public ProjectMemberData getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeData((ProjectMemberData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeData(ProjectMemberData Data, int fieldId) {
        // Each notified field id raises one bit: 88 raises 8 (department), 91 raises 4 (name) and
        // 30 raises 16 (divider). Field id 0 marks the whole object changed, like a new value.
        // Other ids return false and cause no rebind.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 1;
                }
                return true;
            case 88:
                synchronized (this) {
                    mDirtyFlags |= 8;
                }
                return true;
            case 91:
                synchronized (this) {
                    mDirtyFlags |= 4;
                }
                return true;
            case 30:
                synchronized (this) {
                    mDirtyFlags |= 16;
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
        synchronized (this) {
            // The snapshot is taken and cleared under the lock, so changes made during binding
            // raise new bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String userName = null;
        String userDepartment = null;
        int lastOneVisibility = 0;
        ProjectMemberData data = mData;
        // Example: a field-88 notification leaves bits = 8. Then 61&8 and 41&8 are non-zero while
        // 49&8 and 37&8 are zero, so only getUserDepartment is called and only the department text
        // is written. A new data object gives bit 1, which every mask includes.
        if ((61 & dirtyFlags) != 0) {
            if ((49 & dirtyFlags) != 0) {
                // Null data counts as not last, so the divider stays visible.
                if (data != null) {
                    isLastOne = data.isLastOne();
                } else {
                    isLastOne = false;
                }
                if ((49 & dirtyFlags) != 0) {
                    if (isLastOne) {
                        dirtyFlags |= 128;
                    } else {
                        dirtyFlags |= 64;
                    }
                }
                // the last member hides its divider
                lastOneVisibility = isLastOne ? View.GONE : View.VISIBLE;
            }
            // A getter runs only when its mask matches and data is non-null. Otherwise the local
            // stays null, and that null is still written to the view when the mask matches.
            if ((37 & dirtyFlags) != 0 && data != null) {
                userName = data.getUserName();
            }
            if ((41 & dirtyFlags) != 0 && data != null) {
                userDepartment = data.getUserDepartment();
            }
        }
        // Views are written in the same mask groups their values were read in, so with null data
        // the text views receive null instead of keeping what they showed before.
        if ((49 & dirtyFlags) != 0) {
            this.mboundView3.setVisibility(lastOneVisibility);
        }
        if ((41 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.prjMemDepartmentTv, userDepartment);
        }
        if ((37 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.prjMemNameTv, userName);
        }
    }

    public static ProjectMemberItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ProjectMemberItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, attaching to root only if asked, and creates this
        // binding for it.
        return (ProjectMemberItemLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.project_member_item_layout, root, attachToRoot, bindingComponent);
    }

    public static ProjectMemberItemLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ProjectMemberItemLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent or attachment and then routes through bind so the root tag
        // check still applies.
        return bind(inflater.inflate(R.layout.project_member_item_layout, (ViewGroup) null, false), bindingComponent);
    }

    public static ProjectMemberItemLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ProjectMemberItemLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged with this exact layout string is accepted; anything else, null
        // included, throws a RuntimeException that shows the tag found.
        if (!"layout/project_member_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProjectMemberItemLayoutBinding(bindingComponent, view);
    }
}

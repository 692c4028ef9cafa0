/*
 * Binds the honor_frag layout's three TextViews to text properties of a HonorViewModel.
 * setHonordata stores the model, subscribes to its change events and schedules a rebind. Change
 * events come back through onFieldChange, which sets one bit in mDirtyFlags for each known
 * property. executeBindings then takes and clears those bits under the object's lock and rewrites
 * only the TextViews whose bits are set. The static inflate and bind methods create the object,
 * and the constructor marks every view dirty so the first pass fills them all.
 */
package com.huawei.immc.honor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.honorcircle.page.example.HonorContract;
import com.huawei.honorcircle.page.example.HonorViewModel;
import com.huawei.immc.honor.BR;
import com.huawei.immc.honor.R;

public class HonorFragBinding extends ViewDataBinding  {

    /**
     * Both tables stay null because this layout has no included layouts and no views found by id
     * alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    public final TextView honorText1;
    public final TextView honorText2;
    public final TextView honorText3;
    private final RelativeLayout mboundView0;
    private HonorViewModel mHonordata;

    /**
     * Bits: 0x1 means the model was replaced or reported _all, 0x4 means currentHonorText1
     * changed, 0x8 means text2 changed, and 0x10 means full invalidation. The field starts at -1
     * (all bits set), and the constructor's invalidateAll narrows it to 0x10.
     */
    private long mDirtyFlags = -1;

    public HonorFragBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observed objects; honordata is observed as local field 0, the id
        // used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 1);
        // Collects four views: the root at index 0 and the TextViews at indexes 1 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.honorText1 = (TextView) bindings[1];
        this.honorText1.setTag(null);
        this.honorText2 = (TextView) bindings[2];
        this.honorText2.setTag(null);
        this.honorText3 = (TextView) bindings[3];
        this.honorText3.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids this layout does not declare return false, so the caller can tell the value was not
        // taken.
        switch(variableId) {
            case BR.actionHandler :
                setActionHandler((HonorContract.Presenter) variable);
                break;
            case BR.honordata :
                setHonordata((HonorViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setActionHandler(HonorContract.Presenter ActionHandler) {
    }
    public HonorContract.Presenter getActionHandler() {
        return null;
    }

    public void setHonordata(HonorViewModel Honordata) {
        // Moves the change listener for local field 0 onto this model, so its later property
        // events reach onFieldChange.
        updateRegistration(0, Honordata);
        this.mHonordata = Honordata;
        synchronized(this) {
            // Bit 0x1 is in all three masks in executeBindings, so a new model refreshes every
            // TextView.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.honordata);
        super.requestRebind();
    }
    public HonorViewModel getHonordata() {
        return mHonordata;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is observed; any other id returns false and schedules no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeHonordata((HonorViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHonordata(HonorViewModel Honordata, int fieldId) {
        // Returning true makes the base class schedule a rebind. Any other field id returns false,
        // and there is no case for text3, so honorText3 changes only through bit 0x1 or bit 0x10.
        switch (fieldId) {
            case BR._all: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case BR.text2: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case BR.currentHonorText1: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a change that arrives during this
        // pass sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String HonordataText3 = null;
        java.lang.String HonordataText2 = null;
        java.lang.String HonordataCurrentHonorText1 = null;
        com.huawei.honorcircle.page.example.HonorViewModel honordata = mHonordata;

        // 0x1d is 0x1|0x4|0x8|0x10. For example, a text2 event sets only 0x8: 0x8 & 0x19 is
        // nonzero, so honorText2 is rewritten, while 0x8 & 0x15 and 0x8 & 0x11 are zero, so the
        // other two views keep their text.
        if ((dirtyFlags & 0x1dL) != 0) {


                // With no model, all three strings stay null and the TextViews below get null
                // text.
                if ((dirtyFlags & 0x11L) != 0 && honordata != null) {
                    // read HonorViewModel.text3
                    HonordataText3 = honordata.getText3();
                }
                if ((dirtyFlags & 0x19L) != 0 && honordata != null) {
                    // read HonorViewModel.text2
                    HonordataText2 = honordata.getText2();
                }
                if ((dirtyFlags & 0x15L) != 0 && honordata != null) {
                    // read HonorViewModel.currentHonorText1
                    HonordataCurrentHonorText1 = honordata.getCurrentHonorText1();
                }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.honorText1, HonordataCurrentHonorText1);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.honorText2, HonordataText2);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.honorText3, HonordataText3);
        }
    }

    public static HonorFragBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static HonorFragBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (HonorFragBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.honor_frag, root, attachToRoot, bindingComponent);
    }

    public static HonorFragBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static HonorFragBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.honor_frag, null, false), bindingComponent);
    }

    public static HonorFragBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static HonorFragBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws RuntimeException for a view that doesn't carry honor_frag's root tag, so a
        // binding is never built over another layout's views.
        if (!"layout/honor_frag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HonorFragBinding(bindingComponent, view);
    }
}

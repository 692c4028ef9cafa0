/*
 * Binds one row of the add-partner list. A Partnerdata supplies the user name and department for
 * two TextViews and decides whether the container at index 4 is shown. A click on partnerAddItem
 * passes that same Partnerdata to the presenter's addPartner. setPartnerdata and setActionHandler
 * store their value, set a dirty bit and schedule a rebind, but neither object is observed.
 * executeBindings rewrites the texts and visibility on new data or a full pass, and attaches the
 * click listener only on a full pass. The click callback reads both fields at click time.
 */
package com.huawei.immc.honor.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.honorcircle.page.model.addpartner.Partnerdata;
import com.huawei.honorcircle.page.vpcontract.PartnerAddContract;
import com.huawei.immc.honor.BR;
import com.huawei.immc.honor.R;

public class NewtaskAddpartnerItemLayoutBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // partner_add_item_tv has no binding expression, so it is found by its id and placed at
        // index 5; it is the one view whose tag the constructor leaves alone.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.partner_add_item_tv, 5);
    }
    public final LinearLayout partnerAddItem;
    public final TextView partnerAddItemTv;
    public final TextView partnerUserDepartment;
    public final TextView partnerUserName;
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView4;
    private Partnerdata mPartnerdata;
    private PartnerAddContract.Presenter mActionHandler;

    /**
     * Bits: 0x1 means partnerdata was set, 0x2 means actionHandler was set, and 0x4 means full
     * invalidation. Bits 0x8 and 0x10 are set only on the local copy in executeBindings. The field
     * starts at -1, and the constructor narrows it to 0x4.
     */
    private long mDirtyFlags = -1;

    public NewtaskAddpartnerItemLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed objects: later edits inside a Partnerdata show only after setPartnerdata
        // is called again or invalidateAll runs.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.partnerAddItem = (LinearLayout) bindings[3];
        this.partnerAddItem.setTag(null);
        this.partnerAddItemTv = (TextView) bindings[5];
        this.partnerUserDepartment = (TextView) bindings[2];
        this.partnerUserDepartment.setTag(null);
        this.partnerUserName = (TextView) bindings[1];
        this.partnerUserName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback24 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Unknown ids return false; a value of the wrong class for a known id fails at the cast
        // with ClassCastException.
        boolean variableSet = true;
        switch(variableId) {
            case BR.actionHandler :
                setActionHandler((PartnerAddContract.Presenter) variable);
                break;
            case BR.partnerdata :
                setPartnerdata((Partnerdata) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setPartnerdata(Partnerdata Partnerdata) {
        this.mPartnerdata = Partnerdata;
        synchronized(this) {
            // Bit 0x1 is in mask 0x5, so the next pass rewrites both texts and the container's
            // visibility.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.partnerdata);
        super.requestRebind();
    }
    public Partnerdata getPartnerdata() {
        return mPartnerdata;
    }

    public void setActionHandler(PartnerAddContract.Presenter ActionHandler) {
        this.mActionHandler = ActionHandler;
        synchronized(this) {
            // No mask in executeBindings tests bit 0x2, because the click callback reads
            // mActionHandler itself; setting a new handler rewrites no view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.actionHandler);
        super.requestRebind();
    }
    public PartnerAddContract.Presenter getActionHandler() {
        return mActionHandler;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int partnerdataIsLastOneViewGONEViewVISIBLE = 0;
        java.lang.String partnerdataUserName = null;
        boolean partnerdataIsLastOne = false;
        com.huawei.honorcircle.page.model.addpartner.Partnerdata partnerdata = mPartnerdata;
        java.lang.String partnerdataUserDepartment = null;
        com.huawei.honorcircle.page.vpcontract.PartnerAddContract.Presenter actionHandler = mActionHandler;

        // 0x5 is 0x1|0x4, meaning new data or a full pass.
        if ((dirtyFlags & 0x5L) != 0) {


                // With null data, isLastOne stays false and both texts stay null, so the container
                // is shown and both TextViews get null text.
                if (partnerdata != null) {
                    // read partnerdata.isLastOne
                    partnerdataIsLastOne = partnerdata.isLastOne();
                    // read partnerdata.userName
                    partnerdataUserName = partnerdata.getUserName();
                    // read partnerdata.userDepartment
                    partnerdataUserDepartment = partnerdata.getUserDepartment();
                }
            // Records the chosen branch only in the local flags (0x10 for the last row, 0x8
            // otherwise); mDirtyFlags is not touched.
            if((dirtyFlags & 0x5L) != 0) {
                if(partnerdataIsLastOne) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read partnerdata.isLastOne ? View.GONE : View.VISIBLE
                partnerdataIsLastOneViewGONEViewVISIBLE = ((partnerdataIsLastOne) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // For example, isLastOne true gives View.GONE and hides the container at index 4;
            // false gives View.VISIBLE.
            this.mboundView4.setVisibility(partnerdataIsLastOneViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.partnerUserDepartment, partnerdataUserDepartment);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.partnerUserName, partnerdataUserName);
        }
        // The listener object never changes, so it is attached only when bit 0x4 marks a full
        // pass, such as the first pass after construction.
        if ((dirtyFlags & 0x4L) != 0) {
            this.partnerAddItem.setOnClickListener(mCallback24);
        }
    }

    /**
     * sourceId is not checked, since mCallback24 is this binding's only click callback.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // actionHandler != null
        boolean actionHandlerJavaLangObjectNull = false;
        // actionHandler
        com.huawei.honorcircle.page.vpcontract.PartnerAddContract.Presenter actionHandler = mActionHandler;
        // actionHandler != null
        actionHandlerJavaLangObjectNull = (actionHandler) != (null);
        // partnerdata
        com.huawei.honorcircle.page.model.addpartner.Partnerdata partnerdata = mPartnerdata;

        // A click with no handler does nothing; partnerdata is passed on as is and may be null.
        if (actionHandlerJavaLangObjectNull) {

            actionHandler.addPartner(partnerdata);
        }
    }
    /**
     * Created in the constructor before invalidateAll, so it exists when the first pass attaches
     * it; its source id 1 is passed back to _internalCallbackOnClick.
     */
    private final View.OnClickListener mCallback24;

    public static NewtaskAddpartnerItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static NewtaskAddpartnerItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (NewtaskAddpartnerItemLayoutBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.newtask_addpartner_item_layout, root, attachToRoot, bindingComponent);
    }

    public static NewtaskAddpartnerItemLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static NewtaskAddpartnerItemLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.newtask_addpartner_item_layout, null, false), bindingComponent);
    }

    public static NewtaskAddpartnerItemLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static NewtaskAddpartnerItemLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws RuntimeException unless the view carries this row layout's root tag.
        if (!"layout/newtask_addpartner_item_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NewtaskAddpartnerItemLayoutBinding(bindingComponent, view);
    }
}

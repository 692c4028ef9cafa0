/*
 * Holds the footer row of a recycler list and passes each status code straight to setState on the
 * XListViewFooter found under recyclerview_footer_view.
 */
package com.huawei.honorcircle.view;

import android.view.View;

import com.huawei.honorcircle.page.base.BaseRecyclerViewHolder;
import com.huawei.hwebgappstore.view.XListViewFooter;
import com.huawei.immc.honor.R;

public class FooterViewHolder  extends BaseRecyclerViewHolder {
    
    private XListViewFooter xListViewFooter;

    public FooterViewHolder(View itemView) {
        super(itemView);
        xListViewFooter = (XListViewFooter) itemView.findViewById(R.id.recyclerview_footer_view);
    }
    
    public void setFooterStatus(int status){
        xListViewFooter.setState(status);
    }
    
    
}

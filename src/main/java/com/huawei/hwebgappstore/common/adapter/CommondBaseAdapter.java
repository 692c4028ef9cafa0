package com.huawei.hwebgappstore.common.adapter;

import android.widget.BaseAdapter;

import com.huawei.hwebgappstore.common.interfaces.BaseAdapterItemClickListener;
import com.huawei.hwebgappstore.common.interfaces.BaseAdapterItemLongClickListener;

import java.util.List;

/**
 * adapter base class,some operations are encapsulated,such as update all data ,
 * add the data to end of list
 * 
 * adapter父类，一些刷新适配器的通用方法，如（更新所有数据，给列表追加数据）
 * 
 */
public abstract class CommondBaseAdapter extends BaseAdapter {

    /**
     * update all data with the list data
     * 
     * 更新适配器中所有的数据源 dataList
     * 
     * @param dataList
     */
    abstract public void updateAll(List<?> dataList);

    /**
     * adding the dataList`s data to end of original data
     * 
     * 给原数据源追加新的数据源dataList
     * 
     * @param dataList
     */
    abstract public void addList(List<?> dataList);

    /**
     * refreshAdapterWithBack 的刷新类型：更新所有数据 / 追加数据
     */
    public final static int REFRESH_ADAPTER_UPDATAEALL = 0x01;
    /**
     * Values for refreshAdapterWithBack's blackType. Subclasses may define further types of their
     * own.
     */
    public final static int REFRESH_ADAPTER_ADDLIST = 0x02;

    /**
     * 刷新适配器数据，并返回adapter中还有多少条数据
     * 
     * @param targetList 列表的数据源
     * @param blackType 特殊Adapter可以自定义blackType
     * @return adapter中的数据条数
     */
    abstract public int refreshAdapterWithBack(List<?> targetList, int blackType);

    /**
     * 刷新适配器中其中一个数据
     * 即使实现了该限定方法，也不代表子类一定要使用。具体使用酌情考虑
     * @param position 数据位置
     * @param obj 新的数据
     */
    abstract public void updateDataById(int position, Object obj);

    /**
     * The listener setters do not change the isSet flags; those are set separately and default to
     * false.
     */
    public BaseAdapterItemClickListener baseAdapterItemClickListener;

    public BaseAdapterItemLongClickListener baseAdapterItemLongClickListener;

    /**
     * 是否设置子条件点击监听  默认为false
     */
    public boolean isSetAdapterItemClickListener = false;

    public boolean isSetAdapterItemLongClickListener = false;

    public BaseAdapterItemClickListener getBaseAdapterItemClickListener() {
        return baseAdapterItemClickListener;
    }

    public void setBaseAdapterItemClickListener(BaseAdapterItemClickListener listener) {
        this.baseAdapterItemClickListener = listener;
    }


    public void setBaseAdapterItemLongClickListener(BaseAdapterItemLongClickListener listener) {
        this.baseAdapterItemLongClickListener = listener;
    }
}

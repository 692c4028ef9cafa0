package com.huawei.multi.image.selector;

import com.huawei.multi.image.selector.bean.AbstractModel;

import java.util.List;

/**
 * 图片选择反馈接口
 */

public interface Callback {

    /**
     * 当图片被选中时
     *
     * @param model
     */
    void onImageSelected(AbstractModel model);

    /**
     * 当图片被取消选中时
     *
     * @param model
     */
    void onImageUnselected(AbstractModel model);

    /**
     * 当图片浏览页关闭时，回传最新的已选择列表
     *
     * @param selectedUrls
     * @param originalUrls
     */
    void onSelectedImageRest(List<AbstractModel> selectedUrls, List<AbstractModel> originalUrls);

}

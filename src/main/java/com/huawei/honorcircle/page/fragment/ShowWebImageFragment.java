/*
 * Shows one image full screen, taken from the "image" string in the fragment arguments. A null or
 * empty value shows the default drawable; any other value goes to ImageLoader with the
 * application's display options. Load exceptions are only logged. initData and initListener do
 * nothing, because initView does all the work.
 */
package com.huawei.honorcircle.page.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.huawei.honorcircle.SCTApplication;
import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.immc.honor.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowWebImageFragment extends BaseFragment {

    /* 控件 */
    private View parent;

    /*
     * (non-Javadoc)
     * @see com.huawei.hwebgappstore.common.BaseFragment#onCreateView(android.view.LayoutInflater)
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        parent = layoutInflater.inflate(R.layout.image_viewer_layout, null);
        return parent;
    }

    /*
     * (non-Javadoc)
     * @see com.huawei.hwebgappstore.common.BaseFragment#initView()
     */
    @Override
    public void initView() {
        // The arguments bundle must be present, or this call throws before any image is shown.
        String imageSrc = getArguments().getString("image");
        Log.d("图片路径:" + imageSrc);
        ImageView imageView = (ImageView)parent.findViewById(R.id.image_viewer);
        if (imageSrc == null || "".equals(imageSrc)) {
            imageView.setImageResource(R.drawable.lv_icon_default);
        } else {
            try {
                // Tags the view with its source so the loader's display call can be matched to
                // this view.
                imageView.setTag(imageSrc);
                ImageLoader.getInstance().displayImage(imageSrc, imageView,
                        ((SCTApplication)getActivity().getApplicationContext()).getOptions(), null);
            } catch (Exception e) {
                Log.d(e.getMessage());
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.huawei.hwebgappstore.common.BaseFragment#initData()
     */
    @Override
    public void initData() {
    }

    /*
     * (non-Javadoc)
     * @see com.huawei.hwebgappstore.common.BaseFragment#initListener()
     */
    @Override
    public void initListener() {
    }

    /*
     * (non-Javadoc)
     * @see com.huawei.hwebgappstore.common.BaseFragment#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

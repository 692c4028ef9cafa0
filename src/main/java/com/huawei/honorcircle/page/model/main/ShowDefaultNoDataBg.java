/*
 * Manages a placeholder view for empty pages. The constructor inflates the placeholder, adds it to
 * the given FrameLayout and hides it. Each show method sets its own image and text and then makes
 * it visible. hideDefaultNoDataBgView and showDefaultNodataLayout(int) only change visibility. The
 * setters change the image or text without changing visibility.
 */
package com.huawei.honorcircle.page.model.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hwebgappstore.model.net.HttpsUtils;
import com.huawei.immc.honor.R;

public class ShowDefaultNoDataBg {
    private HttpsUtils commonHttpsUtils;
    private Context context;
    private FrameLayout parentView;
    private View defaultBgView;
    private ImageView noDataImageSrc;
    private TextView noDataTv;

    public ShowDefaultNoDataBg(Context con,FrameLayout parentView){
        this.context = con;
        this.parentView = parentView;
        // The layout is inflated without a parent and is attached by the addView call below.
        this.defaultBgView = LayoutInflater.from(con).inflate(R.layout.default_nodata_layout,null);
        // Either child may be missing from the layout, so every method checks these two views for
        // null before using them.
        this.noDataImageSrc = (ImageView) defaultBgView.findViewById(R.id.no_data_bg_iv);
        this.noDataTv = (TextView) defaultBgView.findViewById(R.id.no_data_tv);
        // Index 0 puts the placeholder first in drawing order, so children already in the frame
        // are drawn over it.
        this.parentView.addView(defaultBgView,0);
        // The placeholder stays hidden until a show method is called.
        this.defaultBgView.setVisibility(View.GONE);
    }

    /**
     * 设置默认空白页面显示的图片
     * @param resourceId 图片资源的ID
     */
    public void setDefaultNoDataImageRes(int resourceId){
        if(defaultBgView == null){
            return;
        }
        if(noDataImageSrc != null){
            // The image stays until another setter or show method replaces it.
            noDataImageSrc.setImageResource(resourceId);
        }
    }

    /**
     * 设置默认空白页面显示的文字
     * @param str 要显示的字符串
     */
    public void setDefaultNoDataTv(String str){
        if(defaultBgView == null || defaultBgView == null){
            return;
        }
        if(noDataTv != null){
            noDataTv.setText(str);
        }
    }

    /**
     * 隐藏默认的数据为空时出现的view
     */
    public void hideDefaultNoDataBgView(){
        if(defaultBgView != null){
            // GONE also frees the placeholder's layout space, which INVISIBLE would not.
            defaultBgView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示默认的没有数据的界面
     * @param dataSize 要显示的数据个数
     */
    public void showDefaultNodataLayout(int dataSize){
        if(null != defaultBgView){
            // Any positive count hides the placeholder, and zero or a negative count shows it. For
            // example, 3 gives GONE and 0 gives VISIBLE.
            if(dataSize>0){
                defaultBgView.setVisibility(View.GONE);
            } else {
                defaultBgView.setVisibility(View.VISIBLE);
                // The empty listener makes the placeholder clickable, so touches that reach it are
                // consumed there.
                defaultBgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        }
    }

    /**
     * 显示没有任何数据时的默认空白提示View
     */
    public void showDefaultNoDataLayout(){
        if(null != defaultBgView){
            if(noDataImageSrc != null){
                // The default image and text are reset on every call, replacing anything set
                // earlier through the setters.
                noDataImageSrc.setImageResource(R.drawable.default_nodata_image);
            }
            if(noDataTv != null) {
                noDataTv.setText(context.getResources().getString(R.string.no_data));
            }
            defaultBgView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 使用指定图片和文字显示默认空白提示View
     */
    public void showDefaultNoDataLayout(int drawableId, int noDataStrId){
        // Both arguments are resource IDs; the text ID is resolved to a string through the
        // context.
        if(null != defaultBgView){
            if(noDataImageSrc != null){
                noDataImageSrc.setImageResource(drawableId);
            }
            if(noDataTv != null) {
                noDataTv.setText(context.getResources().getString(noDataStrId));
            }
            defaultBgView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示当前网络不可用的默认界面
     */
    public void showDefaultNoNetWorkLayout(){
        // This uses the same image and text views as the other show methods, so the last call
        // decides what is displayed.
        if(null != defaultBgView){
            if(noDataImageSrc != null){
                noDataImageSrc.setImageResource(R.drawable.no_network_default_picture);
            }
            if(noDataTv != null){
                noDataTv.setText(context.getResources().getString(R.string.no_network_default_picture));
            }
            defaultBgView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示文件夹为空的默认界面
     */
    public void showNoFileDataDefaultPic(){
        if(null != defaultBgView){
            if(noDataImageSrc != null){
                noDataImageSrc.setImageResource(R.drawable.defult_no_file);
            }
            if(noDataTv != null){
                noDataTv.setText(context.getResources().getString(R.string.folder_empty_tip));
            }
            defaultBgView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isDefaultViewShow(){
        // isShown is true only when this view and all its ancestors are visible and attached to a
        // window, so a hidden parent makes this false.
        return defaultBgView.isShown();
    }
}

/*
 * Hosts MultisSelectorFragment in image_grid and collects the chosen items in resultList through
 * the Callback methods, each of which refreshes the send label. onSelectedImageRest replaces both
 * resultList and originalUrls with the lists it is given. Send returns image paths, other paths
 * and original paths as Intent extras, while the back button returns RESULT_CANCELED with no data.
 */
package com.huawei.multi.image.selector;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.huawei.hae.mcloud.im.sdk.ui.image.selector.MultisSelectorFragment;
import com.huawei.hae.mcloud.rt.businesscradle.CradleActivity;
import com.huawei.multi.image.selector.bean.AbstractModel;
import com.huawei.multi.image.selector.bean.ImageModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 多图选择 Activity
 */

public class MultiImageSelectorActivity extends CradleActivity implements Callback {

    /**
     * Selection limit read from max_select_count with a default of 9; it is passed to the fragment
     * and shown in the send label.
     */
    private int mDefaultCount;
    private Button mSendButton;
    /**
     * 最终选择的图片列表
     */
    private ArrayList<AbstractModel> resultList = new ArrayList<>();
    /**
     * 原始图片列表
     */
    private ArrayList<AbstractModel> originalUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);
        mDefaultCount = getIntent().getIntExtra("max_select_count", 9);

        Bundle bundle = new Bundle();
        bundle.putInt("max_select_count", mDefaultCount);
        // After recreation the FragmentManager restores the fragment itself, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.image_grid, Fragment.instantiate(this, MultisSelectorFragment.class.getName(), bundle))
                    .commit();
        }

        // 返回按钮
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mSendButton = (Button) findViewById(R.id.send);
        // Starts disabled, because resultList is empty at creation.
        updateSendButtonStatus();

        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selection does nothing, and the button is disabled in that state as
                // well.
                if (!resultList.isEmpty()) {
                    Intent intent = new Intent();
                    ArrayList<String> imagePaths = new ArrayList<>();
                    ArrayList<String> videoPaths = new ArrayList<>();
                    // Every item that is not an ImageModel is listed as a video path.
                    for (AbstractModel model : resultList) {
                        if (model instanceof ImageModel) {
                            imagePaths.add(model.getPath());
                        } else {
                            videoPaths.add(model.getPath());
                        }
                    }
                    intent.putStringArrayListExtra("selected_url_list", imagePaths);
                    intent.putStringArrayListExtra("selected_video_url_list", videoPaths);
                    // Originals come from originalUrls, which only onSelectedImageRest fills.
                    intent.putStringArrayListExtra("original_result", getPathList(originalUrls));

                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * 获取图片路径列表
     *
     * @param models 图片修饰类列表
     * @return 图片路径列表
     */
    private ArrayList<String> getPathList(List<AbstractModel> models) {
        ArrayList<String> strings = new ArrayList<>();
        // Null or empty input gives an empty list.
        if (models != null && models.size() != 0) {
            for (AbstractModel model : models) {
                strings.add(model.getPath());
            }
        }
        return strings;
    }


    /**
     * 更新"发送"按钮
     */
    private void updateSendButtonStatus() {
        if (resultList.isEmpty()) {
            mSendButton.setText(R.string.action_send);
            mSendButton.setEnabled(false);
        } else {
            // For example, 2 chosen with a limit of 9 shows the action_send text followed by
            // (2/9).
            mSendButton.setText(String.format(Locale.CHINA, "%s(%d/%d)", getString(R.string.action_send), resultList.size(), mDefaultCount));
            mSendButton.setEnabled(true);
        }
    }

    /**
     * 当图片被选中时
     *
     * @param model 图片
     */
    @Override
    public void onImageSelected(AbstractModel model) {
        resultList.add(model);
        updateSendButtonStatus();
    }

    /**
     * 当图片被取消选中时
     *
     * @param model 图片
     */
    @Override
    public void onImageUnselected(AbstractModel model) {
        // Removes the first element equal to model; a model that is not in the list leaves it
        // unchanged.
        resultList.remove(model);
        updateSendButtonStatus();
    }

    /**
     * 当图片浏览页关闭时，回传最新的已选择列表
     *
     * @param selectedUrls 已选中的图片地址
     * @param originalUrls 原始图片地址
     */
    @Override
    public void onSelectedImageRest(List<AbstractModel> selectedUrls, List<AbstractModel> originalUrls) {
        // Clearing before addAll makes the incoming lists replace the current ones instead of
        // extending them. The field is written as this.originalUrls because the parameter of the
        // same name shadows it.
        resultList.clear();
        resultList.addAll(selectedUrls);
        this.originalUrls.clear();
        this.originalUrls.addAll(originalUrls);
        updateSendButtonStatus();
    }
}

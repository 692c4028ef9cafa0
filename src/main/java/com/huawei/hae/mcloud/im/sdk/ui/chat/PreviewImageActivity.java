/*
 * Shows every image message of one conversation in a swipeable pager, opened at the image passed
 * in the intent. processIntent reads the conversation ID, the tapped message and the thumbnail
 * geometry. initView then loads all image messages, finds the tapped one and hands the list,
 * position and geometry to PreviewImageAdapter. The adapter reports transform events back, and
 * finish runs once the exit transform completes.
 */
package com.huawei.hae.mcloud.im.sdk.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.huawei.hae.mcloud.bundle.im.ui.R;
import com.huawei.hae.mcloud.im.api.message.entity.ImageMessage;
import com.huawei.hae.mcloud.im.sdk.facade.impl.ChatApiFacade;
import com.huawei.hae.mcloud.im.sdk.ui.common.AbstractIMActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览
 *
 */
public class PreviewImageActivity extends AbstractIMActivity implements TransformStatusListener {
    private PreviewImageAdapter adapter;
    private ViewPager viewPager;

    private int conversationId;

    private ImageMessage currentImageMsg;

    private ArrayList<ImageMessage> messageArrayList = new ArrayList<>();

    private int width;
    private int height;
    private int locationX;
    private int locationY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Suppresses the system open animation. onPause does the same on close, so only the image
        // transform is seen.
        overridePendingTransition(0, 0);
        setContentView(R.layout.mcloud_im_activity_preview_image);
        setImmersiveMode();

        // Must run before initView, because setAdapter needs the conversation ID and the tapped
        // message.
        processIntent();
        initView();

    }

    private void processIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Defaults to 0 when the extra is absent.
        this.conversationId = intent.getIntExtra("conversationId", 0);
        if(bundle != null){
            // The "imageMessage" extra is required, because getPosition reads its message ID.
            currentImageMsg = (ImageMessage) bundle.getSerializable("imageMessage");
        }
        width = getIntent().getIntExtra("width", 0);
        height = getIntent().getIntExtra("height", 0);
        locationX = getIntent().getIntExtra("locationX", 0);
        locationY = getIntent().getIntExtra("locationY", 0);
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        setAdapter();
    }

    private void setAdapter() {
        initData();
        int position = getPosition(currentImageMsg, messageArrayList);
        adapter = new PreviewImageAdapter(this, messageArrayList, position);
        adapter.setViewCoordinateParameter(locationX, locationY, width, height);
        adapter.setTransformStatusListener(this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        // Keeps two pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        messageArrayList.clear();
    }

    @Override
    public void onTransformEnterComplete() {

    }

    @Override
    public void onTransformExitComplete() {
        finish();
    }

    private void initData() {
        //查询全部图片消息
        List<ImageMessage> list = new ChatApiFacade(conversationId).queryAllImageMessages();
        messageArrayList.clear();
        // Filled in place; the same list object is then given to the adapter.
        messageArrayList.addAll(list);
    }

    private int getPosition(ImageMessage imageMessage, List<ImageMessage> list) {
        // The first case-insensitive message ID match wins, so "AB12" matches "ab12". With no
        // match the pager opens at 0.
        for (int i = 0; i < list.size(); i++) {
            if (imageMessage.getMessage().getMessageId().equalsIgnoreCase(list.get(i).getMessage().getMessageId())) {
                return i;
            }
        }
        return 0;
    }
}

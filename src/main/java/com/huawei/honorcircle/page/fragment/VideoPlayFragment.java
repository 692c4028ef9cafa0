/*
 * Plays one video Uri in a FullscreenVideoLayout under a top bar. The Uri is stored at
 * construction, initView finds the views in the layout inflated by onCreateView, and initData
 * hands the Uri to the video layout; initListener gives the layout the activity and turns autoplay
 * off, so playback waits for the user.
 */
package com.huawei.honorcircle.page.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.view.CommonTopBar;
import com.huawei.hwebgappstore.view.video.FullscreenVideoLayout;
import com.huawei.immc.honor.R;
import com.huawei.unistart.fragment_jar.SCTFragmentActivity;

import java.io.IOException;

public class VideoPlayFragment extends BaseFragment {

    private View mView;
    private CommonTopBar commonTopBar;
    private FullscreenVideoLayout videoLayout;
    private Uri videoUri = null;

    /**
     * The path is logged only when a Uri is given; a null Uri is still stored and later passed to
     * setVideoURI.
     */
    public VideoPlayFragment(Uri videoUri) {
        if (videoUri != null) {
            Log.d("videoUri="+videoUri.getPath());
        }
        this.videoUri = videoUri;
    }

    @Override
    public void onAttach(SCTFragmentActivity sctFragmentActivity) {
        super.onAttach(sctFragmentActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        mView = inflater.inflate(R.layout.fragment_video_play, null);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initView() {
        commonTopBar = (CommonTopBar) mView.findViewById(R.id.topbar);
        videoLayout = (FullscreenVideoLayout) mView.findViewById(R.id.videoview);
    }

    @Override
    public void initData() {
        loadVideo();
    }

    @Override
    public void initListener() {
        videoLayout.setActivity(getActivity());
        videoLayout.setShouldAutoplay(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUmengPageTitle() {
        super.setUmengPageTitle();
        setPageTitle("Video Play");
    }


    private void loadVideo(){
        try {
            // If setting the source throws IOException, it is only logged and the fragment stays
            // open without a video.
            videoLayout.setVideoURI(videoUri);
        } catch (IOException e) {
            Log.e(e.toString());
        }
    }
}

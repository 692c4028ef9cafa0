/*
 * Offers a single button that opens the system SMS composer with a share message. initData builds
 * the message from a localized text with the download link appended, sets the title, and starts a
 * worker thread that writes the app logo to a JPEG file once and keeps its path in TEST_IMAGE. The
 * click handler builds its intent from the message alone and does not read TEST_IMAGE.
 */
package com.huawei.honorcircle.page.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.huawei.hwebgappstore.common.BaseFragment;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.immc.honor.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SettingShareFragment extends BaseFragment implements View.OnClickListener{

    private View parentView;
    
    private Button sendMessage;
    
    private Context mContext;
    
    private String sendMessageStr;
    
    private Handler shareMessageHandle;
    
    private static final String FILE_NAME = "/app_logo.jpg";
    /**
     * Holds the logo file path once the worker thread finishes, or null if writing failed; it
     * stays null until then.
     */
    public String TEST_IMAGE;  //设置图片的地址
    //设置软件下载的地址
    private static final String SHARE_LOAD_URL = "http://download.example/app/android.html";
    
    public SettingShareFragment(Context mContext) {
        this.mContext = mContext;
    }
    
    @Override
    public View onCreateView(LayoutInflater layoutInflater) {
        parentView = layoutInflater.inflate(R.layout.setting_share_fragment, null);
        return parentView;
    }
    
    @Override
    public void initView() {
        sendMessage = (Button) parentView.findViewById(R.id.send_message);
    }
    
    @Override
    public void initData() {
        //设置发送短信的内容
        sendMessageStr = getResources().getString(R.string.setting_share_text_context) + SHARE_LOAD_URL;
        
        mCommonTopBar.setLeftTextView(R.string.tui_jian_friend_share, getResources().getColor(com.lantavel.view.R.color.white), R.dimen.topbar_left_text_size);
      
        shareMessageHandle = new Handler();
        RunnaleImp runnaleImp = new RunnaleImp();
        // The file check and the logo write run off the main thread so disk work does not block
        // the screen.
        new Thread(runnaleImp, "runnalImp").start();
    }
    
    @Override
    public void initListener() {
        sendMessage.setOnClickListener(this);
        
     // 设置 左键点击返回键
        mCommonTopBar.setleftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getManager().back();
            }
        });
    }
    
    private class RunnaleImp implements Runnable{
        @Override
        public void run() {
            //APP_logo
            initImagePath();
        }
        
    };
    
    private void initImagePath() {
    	try {
    		// External storage is used when its state is "mounted" and its root exists; otherwise
    		// the app's private files directory holds the file.
    		if ("mounted".equals(Environment.getExternalStorageState())&&Environment.getExternalStorageDirectory().exists()) {
    			TEST_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath() + FILE_NAME;
    		} else {
    			TEST_IMAGE = getActivity().getApplication().getFilesDir().getAbsolutePath() + FILE_NAME;
    		}
    		File file = new File(TEST_IMAGE);
    		// The logo is written only when the file is missing, so an existing file at that path
    		// is reused as it is.
    		if (!file.exists()) {
    			file.createNewFile();
    			Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
    			FileOutputStream fos = null;
    			try {
    				fos = new FileOutputStream(file);
    				// Quality 100 is the highest JPEG setting, giving the least compression loss.
    				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
    			} catch (IOException e) {
    	        	Log.e(e.getMessage());
    			}finally {
    				if (fos != null) {
    					try {
    						fos.close();
    					} catch (IOException e) {
    						Log.e(e.getMessage());
    					} 
    				}
    			}
    		}
    	} catch (Throwable t) {
    		Log.e(t.toString());
			// Any error clears the path, so a reader sees null rather than a path to a file that
			// may not have been written.
			TEST_IMAGE = null;
    	}
	}

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.send_message:
            try {
                // 调系统发短信的界面
                Uri smsToUri = Uri.parse("smsto:"); 
                Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri); 
                mIntent.putExtra("sms_body", sendMessageStr); // 短信内容
                getActivity().startActivity(mIntent);
            } catch (Exception e) {
            	// If no activity can handle the intent, the exception is only logged and the click
            	// has no effect.
            	Log.d(e.getMessage());
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

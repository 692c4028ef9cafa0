/*
 * Probes camera availability through one lazily created singleton that holds a single Camera
 * handle. preOpenCamera opens the camera via checkCameraIsEnabled and calls closeDriver in both
 * branches, so the camera is released afterwards. Calling checkCameraIsEnabled on its own leaves
 * the camera held.
 */
package com.huawei.honorcircle.util;

import android.hardware.Camera;

import java.io.IOException;

public class CameraManager {
	
	private Camera mCamera;

    public static CameraManager getInstance() {
        return SingleTonFactory.manager;
    }
    private static class SingleTonFactory {
        private static CameraManager manager = new CameraManager();
    }
	
    /**
     * 判断相机是否可用
     */
    public boolean checkCameraIsEnabled() {
        boolean bRet = true;
        try {
           openDriver();
        } catch (IOException ioe) {
            bRet = false;
        } catch (RuntimeException e) {
            bRet = false;
        }
        return bRet;
    }
    
	public void openDriver() throws IOException {
		// Camera.open returns null on a device without a back-facing camera and throws
		// RuntimeException when it cannot connect. Both cases end as false in
		// checkCameraIsEnabled.
		mCamera = Camera.open();
    	if(mCamera == null){
    		throw new IOException();
    	}

    }
	
    /**预先检测相机能否打开，检测后释放相机*/
    public boolean preOpenCamera(){
    	boolean result = true;
    	if(!checkCameraIsEnabled()){
    		closeDriver();
    		result = false;
    	}else{
    		closeDriver();
    		result = true;
    	}
    	return result;
    }
	
	public void closeDriver(){
		if( mCamera != null){
			mCamera.release();	
			mCamera = null;
		}
	}
}

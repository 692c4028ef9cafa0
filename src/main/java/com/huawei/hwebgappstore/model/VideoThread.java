/*
 * Single background thread that downloads one URL at a time to a local file and reports the
 * outcome to the task's Handler. startDownload keeps only the newest pending task and asks the
 * running one to stop. run loops over download() and waits on the thread's own monitor until
 * notified. cacheTask and currentTask are shared between callers and the worker under
 * synchronized(this).
 */
package com.huawei.hwebgappstore.model;

import android.net.Uri;
import android.os.Message;

import com.huawei.hwebgappstore.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 视屏线程池管理器
 *
 */
public final class VideoThread extends Thread{
	private static VideoThread videoThread = null;
	/**
	 * Pending-task slot that holds one task; a newer startDownload overwrites it.
	 */
	private Task cacheTask;
	private Task currentTask;
	private VideoThread() {
	}
	
	private VideoThread(Runnable runnable) {
		super(runnable);
	}
	
	private VideoThread(String threadName) {
		super(threadName);
	}
	
	/**
	 * The first call creates and starts the thread, and later calls return the same running
	 * instance.
	 */
	public static VideoThread getInstance() {
		if(videoThread == null) {
			videoThread = new VideoThread();
			videoThread.start();
		}
		return videoThread;
	}

	@Override
	public void run() {
		// Each pass downloads any pending task, then waits for startDownload to notify unless a
		// task is already pending.
		while(true) {
			download();
			synchronized (this) {
				try {
					if(cacheTask == null || cacheTask.isStop()) {
						wait();
					}
				} catch (InterruptedException e) {
					Log.d(e.getMessage());
				}
			}
		}
	}

	private void download() {
		synchronized (this) {
			// A pending task already flagged as stopped stays in cacheTask and is not started.
			if(cacheTask != null) {
				if(!cacheTask.isStop()) {
					currentTask = cacheTask;
					cacheTask = null;
				}
			}
		}

		InputStream in = null;
		FileOutputStream out = null;
		if(currentTask != null) {
			File localFile = new File(currentTask.getFilePath());
			try {
				// An existing file is not treated as an error, because the output stream opened
				// below truncates it.
				if(!localFile.createNewFile()){
					Log.d("创建文件失败");
				}
				// Only characters that a URL can't hold are encoded; its separators and escapes stay.
				URL url = new URL(Uri.encode(currentTask.getUrl(), ":/?#[]@!$&'()*+,;=%"));
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// Connect and each read are bounded, at 3000 ms.
				conn.setConnectTimeout(3 * 1000);
				conn.setReadTimeout(3 * 1000);
				in = conn.getInputStream();
				out = new FileOutputStream(localFile);
				int len;
				byte[] buf = new byte[1024 * 1024];
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
					// The stop flag is checked after each write, so a stop request ends the copy
					// within one more read of up to 1 MiB.
					if(currentTask.isStop()) {
						break;
					}
				}
				// A stopped download deletes its partial file and sends no message; otherwise
				// what=9527 is sent with the file path.
				if(currentTask.isStop()) {
					if(!localFile.delete()){
						Log.d("删除文件失败");
					}
				} else {
					sendMessage(9527);
				}
			} catch (Exception e) {
				Log.d(e.getMessage());
				// Any failure, timeouts included, sends what=9528 with the file path and leaves
				// the partial file in place.
				sendMessage(9528);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Log.e(e.getMessage());
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						Log.e(e.getMessage());
					}
				}
			}
			synchronized (this) {
				currentTask = null;
			}
		}
	}
	
	/**
	 * Builds a message whose obj is the task's file path; nothing is sent when the task has no
	 * Handler.
	 */
	private void sendMessage(int what) {
		if(currentTask != null) {
			Message message = new Message();
			message.obj = currentTask.getFilePath();
			message.what = what;
			if(currentTask.getHandler() != null)
				currentTask.getHandler().sendMessage(message);
		}
	}
	
    /**
     * 清理所有任务，并开始下一个任务的下载
     *
     * @param task
     */
    public void startDownload(Task task) {
    	synchronized (this) {
    		// This only sets the stop flag; the worker notices it after its next write and then
    		// picks up the new task.
    		if (currentTask != null) {
                try {
                	currentTask.setStop(true);
                } catch (Exception e) {
                	Log.d(e.getMessage());
                }
            }
    		cacheTask = task;
    		// Wakes the worker if it is waiting for work.
    		notify();
		}
    	
    }

    /**
     * 清理所有的视频任务，包括未开始和已经开始的
     */
    public void clearAll() {
    	synchronized (this) {
    		// No notify is needed here, unlike startDownload, because nothing new is queued.
    		cacheTask = null;
    		if (currentTask != null) {
                try {
                	currentTask.setStop(true);
                } catch (Exception e) {
                	Log.d(e.getMessage());
                }
            }
		}
    }
}

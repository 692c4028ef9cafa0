/*
 * Helper methods for files on local storage used by the transfer code. They list a folder tree,
 * check that a folder can be created, copy or zip a file into the download folder under a
 * time-based name, resolve a Uri to a File, read free external storage and extract a file
 * extension. The class has no fields, so calls share no state. The instance methods take the
 * target folder as a parameter and report failure through a false or null return instead of
 * throwing.
 */
package com.huawei.honorcircle.page.model.download;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.huawei.hwebgappstore.util.FileUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 文件存储操作工具类
 */
public class FileCmUtils
{
    /**
     * 获取文件夹下文件列表
     * 
     * @param realstrPath
     * @param downloadPath
     * @return
     */
    public LinkedList<File> listLinkedFiles(String realstrPath, String downloadPath) {
        // realstrPath is not read; the listing starts at downloadPath, which is created first if
        // it is missing.
        String strPath = downloadPath;
        preDownloadFile(strPath);
        
        // list is a first-in-first-out queue of folders still to visit, giving a breadth-first
        // walk, while tmplist collects the regular files. For a root with a.txt and sub/b.txt, the
        // result holds a.txt first and then sub/b.txt.
        LinkedList<File> list = new LinkedList<File>();
        LinkedList<File> tmplist = new LinkedList<File>();
        File dir = new File(strPath);
        File file[] = dir.listFiles();
        if (file != null) {
            int i;
            for (i = 0; i < file.length; i++) {
                if (file[i].isDirectory()) {
                    list.add(file[i]);
                }
                else {
                    tmplist.add(file[i]);
                    Log.d(file[i].getAbsolutePath()); // 得到文件全路径
                }
            }
            File tmp;
            // Each folder taken from the queue has its entries split the same way. A null from
            // listFiles, for an unreadable or vanished folder, skips that folder.
            while (!list.isEmpty()) {
                tmp = (File) list.removeFirst();// 首个目录
                if (tmp.isDirectory()) {
                    file = tmp.listFiles();
                    if (file != null) {
                        for (i = 0; i < file.length; i++) {
                            if (file[i].isDirectory()) {
                                list.add(file[i]);
                            }
                            else {
                                tmplist.add(file[i]);
                                Log.d(file[i].getAbsolutePath());
                            }
                        }
                    }
                    else {
                        continue;
                    }
                }
                else {
                    // Reached only when an entry queued as a folder is no longer one when taken;
                    // it is then kept as a file.
                    tmplist.add(tmp);
                    Log.d(tmp.getAbsolutePath());
                }
            }
        }
        else {
            // A root that cannot be listed yields an empty list.
            return tmplist;
        }
        return tmplist;
    }
    
    /**
     * 检测SD卡读写权限
     * 
     * @param downloadTestPath
     *            测试读写使用的文件夹完整路径
     * @return true：读写正常，false:读写发生异常
     */
    public boolean checkTestWritePermission(String downloadTestPath)
    {
        // An existing path is deleted first so that mkdirs tests a fresh creation. File.delete
        // fails on a non-empty folder, in which case exists stays true, the block below is skipped
        // and false is returned.
        boolean isCanWrite = false;

        File file = new File(downloadTestPath);
        try
        {
            if (file.exists())
            {
                file.delete();
            }
            if (!file.exists())
            {
                boolean isCreated = file.mkdirs();
                if (!isCreated)
                {
                    isCanWrite = false;
                    Log.d("创建文件夹失败 ");
                } else {
                	// The test folder is removed again, so true means only that the path could be
                	// created.
                	file.delete();
                	isCanWrite = true;
                }
            }

        }
        catch (Exception e)
        {
        	Log.d(e.getMessage());
        }

        return isCanWrite;
    }

    /**
     * 
     * 在下载之前?确保文件夹存在?如果不存在创建该文件夹
     * 
     */
    private void preDownloadFile(String strPath)
    {
        File file = new File(strPath);
        if (!file.exists())
        {
            // mkdir, not mkdirs, so the parent must already exist. Otherwise only a log line
            // records the failure, and listFiles on the path then returns null.
            boolean isCreated = file.mkdir();
            if (!isCreated)
            {
                Log.d("创建文件失败");
            }
        }

    }

    
    /**
     * 
     * 判断非空文件是否直接位于下载目录中
     * 
     */
    public boolean isCopyFile(File file, String downloadPath)
    {
    	boolean result = false;
    	// Empty files are rejected. The text before the last "/" must equal downloadPath exactly,
    	// so "/sd/dl/x.jpg" matches "/sd/dl" but not "/sd/dl/" and not a file in a subfolder.
    	if (file.length() > 0 && !StringUtils.isEmpty(file.toString()))
        {
        	int startTypeIndex = file.toString().lastIndexOf("/");
        	if(startTypeIndex != -1)
        	{
        		String copypath = file.toString().substring(0, startTypeIndex);
        		if (copypath != null && copypath.equals(downloadPath))
        		{
        			result = true;
        		}
        	}
        }
    	return result;
    }
    
    /**
     * 检测 SD卡读写权限 ， 如果文件夹不存在则创建
     * 
     * @param downloadPath
     *            测试读写使用的文件夹完整路径
     * @return true：读写正常，false:读写发生异常
     */
    public boolean checkWritePermission(String downloadPath)
    {
        boolean isCanWrite = true;

        File file = new File(downloadPath);
        
        if(!file.exists())
        {
            boolean isCreated = file.mkdirs();
            if (!isCreated)
            {
                isCanWrite = false;
                Log.d("创建文件夹失败 ");
            }
        }
        
        return isCanWrite;
    }
    
    /**
     * 從文件夾中copy文件所下載的路徑文件
     * @param fromFile
     * @return
     */
	public File copyFile2DownPath(File fromFile, String fileType, String time, String downloadPath)
	{
		Log.e("mylog copyFile2DownPath, fromFile=" + fromFile.getAbsolutePath() + ",time=" + time);
		InputStream fosfrom = null;
		OutputStream fosto = null;
		File toFile = null;
		try
		{
			//生成路徑
			toFile = new File(downloadPath, time + "." + fileType);
			// If the source is missing, nothing is copied but the non-null target reference is
			// still returned; only an exception makes the result null. For time "123" and type
			// "jpg", the target is downloadPath/123.jpg.
			if (fromFile.exists())
			{
				fosfrom = new FileInputStream(fromFile.getPath());
				// Built from downloadPath and toFile's name, so it is the same path as toFile; an
				// existing file there is overwritten.
				fosto = new FileOutputStream(downloadPath + "/" + toFile.getName());
				byte bt[] = new byte[1024];
				int c;
				// read returns -1 at the end of the stream, which ends the loop.
				while ((c = fosfrom.read(bt)) > 0)
				{
					fosto.write(bt, 0, c);
				}
			}
		}
		catch (Exception ex)
		{
			// Any failure while opening, reading or writing makes the method return null.
			toFile = null;
		}
		finally
		{
			// Each stream is closed in its own try so that a failure closing one still lets the
			// other close.
			if (fosfrom != null)
		  	{
				try
				{
					fosfrom.close();
				}
				catch (IOException e)
				{
					Log.d(e.getMessage());
				}
		  	}
		  	
		  	if (fosto != null)
		  	{
			  	try
				{
					fosto.close();
				}
				catch (IOException e)
				{
					Log.d(e.getMessage());
				}
		  	 }
		}
		
		if(null != toFile)
		{
			Log.e("mylog copy Success, toFile=" + toFile.getAbsolutePath());
		}
		return toFile;
	}

    /**
     * 将一个指定的upload类转化成压缩文件
     * 
     * @param uploadFile
     * @return
     */
    public File fileToZipFile(File uploadFile, String time, String downloadPath,
        long startTime)
    {

        // The startTime argument is reassigned before it is read, so only the reassigned value
        // reaches the log.
        long beginTime = System.currentTimeMillis();
        if (uploadFile == null)
        {
            return null;
        }
        File zipFile = null;
        ArrayList<File> needZipfiles = new ArrayList<File>(15);
        // A missing source file leaves zipFile null, so null is returned.
        if (uploadFile.exists())
        {
            Log.e("mytime fileToZipFile, upload file length=" + uploadFile.length() + ",path=" + uploadFile.getAbsolutePath());
            String fileNewName = time + ".zip";
            zipFile = new File(downloadPath, fileNewName);
            // An old archive with the same time-based name is deleted first so that the zip is
            // written fresh.
            if (zipFile.exists())
            {
                if (zipFile.delete())
                    Log.e("file delete");
            }
            needZipfiles.clear();
            // The archive always holds exactly this one file; the list is cleared and refilled for
            // FileUtils.zipFiles.
            needZipfiles.add(uploadFile);
            startTime = System.currentTimeMillis();
            try
            {
                // On a zip failure any partial file is removed and null is returned.
                FileUtils.zipFiles(needZipfiles, zipFile, zipFile.getName());
            }
            catch (IOException e)
            {
                Log.d("cmc zipFiles userTime : " + e.getMessage());
                zipFile.delete();
                zipFile = null;
            }
            // Measures only the zipping; period below measures the whole method.
            long userTime = System.currentTimeMillis() - startTime;
            Log.d("cmc : userTime : " + userTime);
        }
        long period = System.currentTimeMillis() - beginTime;
        //zipFile生成
        if (null != zipFile)
        {
            Log.e("mytime, Zip File: use time=" + period + ",startTime=" + startTime + "Zip File Length=" + zipFile.length());
        }
        return zipFile;
    }

    /**
     * 
     * 根据选中列表的Uri获取文件
     * 
     * @param uri
     * @return
     */
    public File getFileFromUri(Context context, Uri uri)
    {
        File file = null;
        if (uri != null)
        {
            // Resolution is left to FileUtils.getPath. A null Uri or an empty resolved path gives
            // null.
            String filePath = FileUtils.getPath(context, uri);
            if (!StringUtils.isEmpty(filePath))
            {
            	file = new File(filePath);
            }
        }
        return file;
    }

    /**
     * 获取手机可以用空间大小

     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static long getSDCardAvailStorage()
    {
    	// Returns -1 when external storage is not mounted, so callers can tell "unavailable" from
    	// zero free space. The Long variants of StatFs need API level 18, hence the TargetApi
    	// annotation. For example, 4096-byte blocks with 1000 free blocks give 4,096,000 bytes.
    	String sdcard = android.os.Environment.getExternalStorageState();
    	long bytesAvailable = -1;
    	if (android.os.Environment.MEDIA_MOUNTED.equals(sdcard))
    	{
    		File sdcardDir = Environment.getExternalStorageDirectory();
	    	StatFs sf = new StatFs(sdcardDir.getPath());
	    	long blockSize = sf.getBlockSizeLong();
	    	long availCount = sf.getAvailableBlocksLong();
    		bytesAvailable = availCount * blockSize;
    	}

        return bytesAvailable;
    }

    /**
     * 根据文件路径获取文件的类型
     * 
     * @param filePath
     *            文件完整路径
     * @return 文件类型（后缀名） 如果没有后缀则返回default
     */
    public String getFileType(String filePath)
    {
        // A null or empty path returns "default".
        String fileType = "default";
        if (!StringUtils.isEmpty(filePath))
        {
            // The last dot after the last slash is used: "a.tar.gz" gives "gz", "dir.x/file" gives
            // "default", and a trailing dot gives "".
            int startTypeIndex = filePath.lastIndexOf(".");
            if(startTypeIndex != -1 && startTypeIndex > filePath.lastIndexOf("/"))
            {
            	fileType = filePath.substring(startTypeIndex + 1);
            }
        }
        return fileType;
    }

    /**
     * 
     * 根据文件的后缀名判断该文件是否需要压缩?当前一律不压缩
     * 
     * @param fileType
     * @return
     */
    public boolean checkIsNeedZip(String fileType)
    {

        // fileType is ignored, so the result is always false.
        return false;
    }

    /**
     * 
     * 获取文件夹内的文件路径列表
     * 
     * @param path
     * @return
     */
    public static List<String> getFileList(String path)
    {
    	// If the folder is missing, it is created and an empty list is returned. Subfolders are
    	// skipped and only plain names, not full paths, are collected.
    	List<String> fileList = new ArrayList<String>(15);
		File filePath = new File(path);
		
		if (filePath.exists()) 
		{
			File[] files = filePath.listFiles();
			if (files != null) 
			{
				// Arrays.asList wraps the array itself, so sorting the list reorders files, which
				// the loop below then walks, newest lastModified first. Modification times 5, 9
				// and 7 come out as 9, 7, 5, and equal times keep their order because
				// Collections.sort is stable.
				List<File> list = Arrays.asList(files);
				// 按时间倒叙排序??如最近的对象在最前面
				Collections.sort(list, new Comparator<File>() 
				{
					public int compare(File lhs, File rhs) 
					{
						if (lhs.lastModified() < rhs.lastModified()) 
						{
							return 1;
						} 
						else if (lhs.lastModified() > rhs.lastModified()) 
						{
							return -1;
						} 
						else 
						{
							return 0;
						}
					}
				});
				
				
				for (File f : files)
				{
					//过滤文件夹
					if (!f.isDirectory())
					{
						fileList.add(f.getName());
					}
				}
			}
		}
		else
		{
			boolean isCreated = filePath.mkdirs();
            if (!isCreated)
            {
                Log.d("faile to create folder");
            }
		}
		
		return fileList;
    }

    
}

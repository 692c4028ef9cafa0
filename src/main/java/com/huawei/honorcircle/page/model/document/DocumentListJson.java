/*
 * Converts a project document reply into TaskMaterialData entries for display and download.
 * parseJsonProjectDoc walks the "list" array and passes each element to jsonToProjectDoc. That
 * method copies each key that is present into the entry, then derives a tag name, a readable size,
 * and local thumbnail and download paths from the copied fields and the SCTApplication
 * directories. childPath joins a directory with only the last name component of a file name.
 */
package com.huawei.honorcircle.page.model.document;

import com.huawei.honorcircle.SCTApplication;
import com.huawei.honorcircle.page.model.taskdetail.TaskMaterialData;
import com.huawei.hwebgappstore.util.FileUtils;
import com.huawei.hwebgappstore.util.Log;
import com.huawei.hwebgappstore.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentListJson {

    public List<TaskMaterialData> parseJsonProjectDoc(int resultCode, JSONObject result) {
        List<TaskMaterialData> resultList = new ArrayList<TaskMaterialData>(15);
        Log.d("parseJsonProjectDoc, result=" + result.toString());
        // With no "list" key the empty list is returned. A JSONException inside the loop ends it
        // early but keeps the entries already added, so a bad third element leaves two.
        if (result.has("list")) {
            try {
                JSONArray array = result.getJSONArray("list");
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject t = array.getJSONObject(i);
                    resultList.add(jsonToProjectDoc(resultCode, t));
                }
            } catch (JSONException e) {
                Log.d(e.getMessage());
            }
        }
        return resultList;
    }

    /**
     * Each key is read in its own try, so a wrongly typed value, such as a non-numeric uploadType,
     * skips only that field and the other fields are still copied.
     */
    private TaskMaterialData jsonToProjectDoc(int resultCode, JSONObject data) {
        TaskMaterialData docData = new TaskMaterialData();
        if (null == data) {
            docData = null;
        } else {
            if (data.has("projectId")) {
                try {
                    docData.setProjectId(data.getString("projectId"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (data.has("approveStatus")) {
                try {
                    docData.setApproveStatus(data.getString("approveStatus"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (data.has("uploadType")) {
                try {
                    docData.setUploadType(data.getInt("uploadType"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (data.has("fileName")) {
                try {
                    docData.setMaterialName(data.getString("fileName"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (data.has("fileDesc")) {
                try {
                    docData.setFileDesc(data.getString("fileDesc"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (data.has("fileSuffix")) {
                try {
                    String tmpFileSuffix = data.getString("fileSuffix");
                    // A non-empty suffix is lowercased, so "PDF" becomes "pdf" and the tag name
                    // and download path use that form; an empty suffix is stored unchanged.
                    if (!StringUtils.isEmpty(tmpFileSuffix)) {
                        docData.setFileSuffix(tmpFileSuffix.toLowerCase());
                    } else {
                        docData.setFileSuffix(tmpFileSuffix);
                    }
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (data.has("edmUrl")) {
                try {
                    docData.setEdmPath(data.getString("edmUrl"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (data.has("edmFileId")) {
                try {
                    docData.setEdmFileId(data.getString("edmFileId"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (data.has("edmFileV")) {
                try {
                    docData.setEdmFileV(data.getString("edmFileV"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (data.has("fileId")) {
                try {
                    docData.setMaterialFileId(data.getString("fileId"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            // fileSize is read here as a string and is parsed to a number only further down, when
            // the shown size is built.
            if (data.has("fileSize")) {
                try {
                    docData.setFileSize(data.getString("fileSize"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (data.has("createdBy")) {
                try {
                    docData.setCreatedBy(data.getString("createdBy"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (data.has("uploadLocation")) {
                try {
                    docData.setUploadLocation(data.getString("uploadLocation"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            if (data.has("edmFileServer")) {
                try {
                    docData.setEdmFileServer(data.getString("edmFileServer"));
                } catch (JSONException e) {
                    Log.d(e.getMessage());
                }
            }
            // The tag name joins the EDM file id and the suffix; for example, id "abc" with suffix
            // "pdf" gives "abc.pdf", which names the downloaded file below.
            docData.setFileTagName(docData.getEdmFileId() + "." + docData.getFileSuffix());
            // fileSize must hold a decimal integer string. Otherwise Long.parseLong throws
            // NumberFormatException, which is logged and leaves the shown size unset.
            try {
                docData.setShowSizeMb(FileUtils.formatSize(Long.parseLong(docData.getFileSize())));
            } catch (NumberFormatException e) {
                Log.d(e.getMessage());
            }
            // These paths are built from the SCTApplication.thumbnailPath and downloadPath values
            // current at parse time; the thumbnail is named by the EDM file id plus ".jpg", e.g.
            // "abc.jpg".
            docData.setThumbnailDir(SCTApplication.thumbnailPath);
            docData.setThumbnailFilePath(childPath(SCTApplication.thumbnailPath, docData.getEdmFileId() + ".jpg"));
            // The download path uses the tag name, so with downloadPath "D" and tag "abc.pdf" it
            // becomes "D/abc.pdf".
            docData.setFilePath(childPath(SCTApplication.downloadPath, docData.getFileTagName()));
            Log.d("jsonToProjectDoc, data=" + data.toString() + ",docData=" + docData.toString());

        }

        return docData;
    }

    /**
     * File.getName keeps only the last path component, so a name of "x/y.pdf" yields dir +
     * "/y.pdf" and the result stays directly inside dir.
     */
    private static String childPath(String dir, String name) {
        // String.valueOf turns a null name into the text "null" instead of throwing.
        String fileName = new File(String.valueOf(name)).getName();
        // A bare "." or ".." would point at dir itself or its parent, so it is replaced by an
        // empty name and the result is dir + "/".
        if (".".equals(fileName) || "..".equals(fileName)) {
            fileName = "";
        }
        return dir + "/" + fileName;
    }

}

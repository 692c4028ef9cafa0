/*
 * Decides which actions the logged-in user may take on project files and task attachments by
 * comparing the login id with the ids of people holding a role. Every edit or pass/reject check
 * first requires a non-empty login id, so a null or empty login never grants anything, even when
 * the role ids are also null or empty. Viewing is open to everyone.
 * isCanEditTaskAttachmentsDeleteRename reuses isFileUploader for its uploader test.
 */
package com.huawei.honorcircle.util;

import android.text.TextUtils;

import com.huawei.hwebgappstore.util.Log;

/**
 * 
 * 项目文件权限控制、任务附件权限控制
 * 
 */
public class AuthorityControlUtils {

    // 项目文件编辑权限
    public static final int PROJECT_FILE_LEVEL_EDIT = 1;
    // 项目文件查看权限
    public static final int PROJECT_FILE_LEVEL_VIEW = 2;
    // 任务附件通过、驳回权限
    public static final int TASK_ATTACHMENTS_LEVEL_PASS_REJECT = 3;

    /**
     * 查看项目文件权限 任务完成结果查看权限：全部人员可查看
     */
    public static boolean isCanViewProjectFile() {
        return true;
    }

    /**
     * 编辑项目文件权限，即上传、删除、编辑、重命名 项目经理、文件创建人 ---》true
     * 
     * @param loginUserId
     *            登录用户id
     * @param pmId
     *            项目经理id
     * @param fileCreater
     *            文件创建人
     */
    public static boolean isCanEditProjectFile(String loginUserId,
            String pmId, String fileCreater) {
        Log.d("isCanEditProjectFile, loginUserId=" + loginUserId + ", pmId="
                + pmId + ", fileCreater=" + fileCreater);
        // Compares case-sensitively, unlike the pass/reject and uploader checks. A null pmId or
        // fileCreater simply makes that equals false.
        return !TextUtils.isEmpty(loginUserId)
                && (loginUserId.equals(pmId) || loginUserId
                        .equals(fileCreater));
    }

    /**
     * 查看任务附件权限
     */
    public static boolean isCanViewTaskAttachments() {
        return true;
    }

    /**
     * 任务附件——上传附件 项目经理（pmId）、任务创建人、任务负责人 ---》true
     * 
     * @param loginUserId
     *            登录用户id
     * @param pmId
     *            项目经理id
     * @param taskCreater
     *            任务创建人
     * @param currentHandler
     *            任务负责人
     */
    public static boolean isCanEditTaskAttachmentsUploadFile(
            String loginUserId, String pmId, String taskCreater,
            String currentHandler) {
        Log.d("isCanEditTaskAttachmentsAddFile, loginUserId=" + loginUserId
                + ", pmId=" + pmId + ", taskCreater=" + taskCreater
                + ", currentHandler=" + currentHandler);
        // Any one of the three roles is enough. For example, login "u1" with pmId "u2", creator
        // "u3" and handler "u1" passes.
        return !TextUtils.isEmpty(loginUserId)
                && (loginUserId.equals(pmId) || loginUserId.equals(taskCreater) || loginUserId
                        .equals(currentHandler));
    }

    /**
     * 任务附件——删除、重命名 项目经理、任务创建人、文件上传人 ---》true
     * 
     * @param loginUserId
     *            登录用户id
     * @param pmId
     *            项目经理id
     * @param taskCreater
     *            任务创建人
     * @param fileUploaderId
     *            附件创建人
     * @param isCurrentHandler
     *            是不是当前处理人，如果不是，不允许进行删除，重命名操作
     */
    public static boolean isCanEditTaskAttachmentsDeleteRename(
            String loginUserId, String pmId, String taskCreater,
            String fileUploaderId, boolean isCurrentHandler) {
        Log.d("isCanEditTaskAttachmentsDeleteRename, loginUserId="
                + loginUserId + ", pmId=" + pmId + ", taskCreater="
                + taskCreater + ",fileUploaderId=" + fileUploaderId
                + ", isCurrentHandler=" + isCurrentHandler);
        // Computed before the empty-id check, but isFileUploader tests for an empty id itself, so
        // a null login cannot throw here.
        boolean isFileUploader = isFileUploader(loginUserId, fileUploaderId);
        // The project manager and task creator pass whatever isCurrentHandler is. The uploader
        // passes only while also current handler: login "u1", pm "u2", creator "u3", uploader "u1"
        // and isCurrentHandler false gives false.
        return !TextUtils.isEmpty(loginUserId)
                && (loginUserId.equals(pmId) || loginUserId.equals(taskCreater)
                || (isCurrentHandler && isFileUploader));
    }

    /**
     * 任务附件——通过、驳回 验收人、审批人 ---》true
     * 
     * @param loginUserId
     *            登录用户id
     * @param accepter
     *            验收人
     * @param approver
     *            审批人
     */
    public static boolean isCanEditTaskAttachmentsPassReject(
            String loginUserId, String accepter, String approver) {
        Log.d("isCanEditTaskAttachmentsPassReject, loginUserId=" + loginUserId
                + ", accepter=" + accepter + ", approver=" + approver);
        // Ignores case, so login "abc" with accepter "ABC" passes.
        return !TextUtils.isEmpty(loginUserId)
                && (loginUserId.equalsIgnoreCase(accepter) || loginUserId
                        .equalsIgnoreCase(approver));
    }

    // //////////////////常用公用方法///////////////////////////////////////////////////////////////////

    /**
     * 判断登录用户是不是附件上传人
     */
    public static boolean isFileUploader(String loginUserId,
            String fileUploaderId) {
        // loginUserId is the receiver of the call, so a null fileUploaderId just yields false
        // rather than throwing.
        return !TextUtils.isEmpty(loginUserId)
                && loginUserId.equalsIgnoreCase(fileUploaderId);
    }
}

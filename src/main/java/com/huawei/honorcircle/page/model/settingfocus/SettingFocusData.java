/*
 * Observable view model for one focused task row, used with Android data binding. Each notifying
 * setter stores its value and then calls notifyPropertyChanged with a fixed property id, so bound
 * views refresh. setTaskProgressStrAndBg maps a numeric progress tag to a status label and, for
 * most tags, to a background drawable resource.
 */
package com.huawei.honorcircle.page.model.settingfocus;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.huawei.immc.honor.R;

public class SettingFocusData extends BaseObservable {

    private String taskId;
    private String taskName;
    private String status;
    private String taskProgress;
    private String currentHandlerName;
    private String projectName;
    private String projectId;
    private int taskProgressBgId;

    public String getCurrentHandlerName() {
        return currentHandlerName;
    }

    public void setCurrentHandlerName(String currentHandlerName) {
        this.currentHandlerName = currentHandlerName;
        // The ids passed to notifyPropertyChanged must match the property ids the binding layer
        // generates; a mismatch refreshes the wrong view or none.
        notifyPropertyChanged(11);
    }

    @Bindable
    public String getProjectId() {
		return projectId;
	}

    @Bindable
	public void setProjectId(String projectId) {
		this.projectId = projectId;
		notifyPropertyChanged(49);
	}
	
	public String getProjectName() {
		return projectName;
	}
	
	@Bindable
	public void setProjectName(String projectName) {
		this.projectName = projectName;
		notifyPropertyChanged(50);
	}

	public String getTaskId() {
        return taskId;
    }

    @Bindable
    public void setTaskId(String taskId) {
        this.taskId = taskId;
        notifyPropertyChanged(75);
    }

    public String getTaskName() {
        return taskName;
    }

    @Bindable
    public void setTaskName(String taskName) {
        this.taskName = taskName;
        notifyPropertyChanged(76);
    }

    public String getStatus() {
        return status;
    }

    @Bindable
    public void setStatus(String status) {
        this.status = status;
        notifyPropertyChanged(74);
    }

    public String getTaskProgress() {
        return taskProgress;
    }

    @Bindable
    public void setTaskProgress(String taskProgress) {
        this.taskProgress = taskProgress;
        notifyPropertyChanged(77);
    }

    public int getTaskProgressBgId() {
        return taskProgressBgId;
    }

    /**
     * Unlike the string setters, this one calls no notifyPropertyChanged, so a bound view is not
     * told of the change by this call.
     */
    public void setTaskProgressBgId(int taskProgressBgId) {
        this.taskProgressBgId = taskProgressBgId;
    }

    public void setTaskProgressStrAndBg(int progressTag) {
        // Tags 0 to 2 set both the label and the background; e.g. tag 1 sets the warning label and
        // the yellow drawable. Tag 3 sets only the label and keeps the previous background id, and
        // any other tag changes nothing.
        switch (progressTag) {
            case 0:
                setTaskProgress("正常");
                setTaskProgressBgId(R.drawable.satellite_menu_green_bg);
                break;
            case 1:
                setTaskProgress("预警");
                setTaskProgressBgId(R.drawable.satellite_menu_yellow_bg);
                break;
            case 2:
                setTaskProgress("延期");
                setTaskProgressBgId(R.drawable.satellite_menu_red_bg);
                break;
            case 3:
                setTaskProgress("完成");

                break;
            default:
                break;
        }
    }
}

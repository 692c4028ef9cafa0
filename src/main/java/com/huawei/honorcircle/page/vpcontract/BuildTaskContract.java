/*
 * Contract for the task and project build screen. The presenter receives item clicks, with or
 * without a long-click position, and voice-input clicks keyed by a speech type. The view declares
 * matching methods that take the same position and speech-type arguments.
 */
package com.huawei.honorcircle.page.vpcontract;

import com.huawei.honorcircle.page.base.BasePresenter;
import com.huawei.honorcircle.page.base.BaseView;

public interface BuildTaskContract {
    interface Presenter extends BasePresenter {
        /**
         * The create and update request codes 1 and 2 reuse the values of the two voice-click
         * codes, so a bare int cannot tell which set it came from.
         */
        int REQUEST_PROJECT_CREATE = 1;
        int REQUEST_PROJECT_UPDATE = 2;
        int NEWTASK_DETAIL_NAME_VOCE_CLICK = 1;
        int NEWTASK_DETAIL_DESC_VOICE_CLICK = 2;

        /**
         * Item codes 1 to 14 name the pickers and progress states of the new-task and project
         * screens, and no value repeats within this set.
         */
        int NEWTASK_FRAGMENT_PM_CHOOSE = 1;
        int NEWTASK_FRAGMENT_NUM_CHOOSE = 2;
        int NEWTASK_FRAGMENT_STARTTIME_CHOOSE = 3;
        int NEWTASK_FRAGMENT_ENDTIME_CHOOSE = 4;
        int NEWTASK_FRAGMENT_TASKMANAGER_CHOOSE = 5;
        int NEWTASK_FRAGMENT_MODEL_CHOOSE = 6;
        int NEWTASK_FRAGMENT_DOCUMENT_CHOOSE = 7;
        int NEWTASK_FRAGMENT_MODEL_TOPTAG = 8;
        int NEWTASK_FRAGMENT_TASKPROGRESS_NOMAL = 9;
        int NEWTASK_FRAGMENT_TASKPROGRESS_WARNING = 10;
        int NEWTASK_FRAGMENT_TASKPROGRESS_DELAY = 11;
        int NEWTASK_FRAGMENT_DATADIMENSION_CHOOSE = 12;
        int PROJECT_FRAGMENT_NAME_CHOOSE = 13;
        int PROJECT_FRAGMENT_REMARK_CHOOSE = 14;

        void newTaskFragmentItemClick(int position, int longClickPosition);

        void newTaskFragmentItemClick(int position);

        void onXfTalkClick(int speech_type);
    }

    interface View extends BaseView<Presenter> {
        void newTaskViewItemClick(int position);

        void newTaskViewItemClick(int position, int longClickPosition);

        void goToXFSpeechFragment(int speech_type);
    }
}

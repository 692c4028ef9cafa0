/*
 * Converts between layout resource IDs, root-view tag strings and binding-field IDs for data
 * binding. getDataBinder switches on a layout ID and calls the static bind of the matching
 * generated binding class. getLayoutId turns a root tag such as "layout/main_layout_0" into that
 * same layout ID, so a caller holding only a view's tag can resolve the ID first and then ask for
 * the binder. convertBrIdToString reads a fixed name table. The class holds no instance state; the
 * only shared data is that table, filled once when its holder class is first used.
 */
package android.databinding;

import android.view.View;

import com.huawei.immc.honor.R;
import com.huawei.immc.honor.databinding.HonorFragBinding;
import com.huawei.immc.honor.databinding.HonorNewtaskFragmentBinding;
import com.huawei.immc.honor.databinding.MainLayoutBinding;
import com.huawei.immc.honor.databinding.NewtaskAddpartnerItemLayoutBinding;
import com.huawei.immc.honor.databinding.NewtaskChildtaskItemLayoutBinding;
import com.huawei.immc.honor.databinding.NewtaskChoosemodelItemLayoutBinding;
import com.huawei.immc.honor.databinding.NewtaskMaterialItemLayoutBinding;
import com.huawei.immc.honor.databinding.ProjectDataDimensionItemLayoutBinding;
import com.huawei.immc.honor.databinding.ProjectMemberItemLayoutBinding;
import com.huawei.immc.honor.databinding.SettingMyfocusItemLayoutBinding;
import com.huawei.immc.honor.databinding.TaskDetailFragmentBinding;
import com.huawei.immc.honor.databinding.TaskPropertyItemKpiLayoutBinding;
import com.huawei.immc.honor.databinding.TaskPropertyItemLayoutBinding;
import com.huawei.immc.honor.databinding.TaskdetailRemarkItemLayoutBinding;
import com.huawei.immc.honor.databinding.TaskdetailStatusItemLayoutBinding;

/**
 * Every lookup here is a fixed switch or array read, so adding a bound layout means adding a case
 * to getDataBinder and a matching tag case to getLayoutId.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 15;
    public DataBinderMapper() {
    }

    /**
     * Builds the binding for one already-inflated root view by dispatching to the bind method of
     * the class generated for layoutId. The case labels are R.layout fields, so those fields must
     * be compile-time constants for the switch to compile. There are 15 cases, one for each tag
     * that getLayoutId recognises.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch(layoutId) {
            case R.layout.honor_frag:
                return HonorFragBinding.bind(view, bindingComponent);

            case R.layout.honor_newtask_fragment:
                return HonorNewtaskFragmentBinding.bind(view, bindingComponent);

            case R.layout.main_layout:
                return MainLayoutBinding.bind(view, bindingComponent);

            case R.layout.newtask_addpartner_item_layout:
                return NewtaskAddpartnerItemLayoutBinding.bind(view, bindingComponent);

            case R.layout.newtask_childtask_item_layout:
                return NewtaskChildtaskItemLayoutBinding.bind(view, bindingComponent);

            case R.layout.newtask_choosemodel_item_layout:
                return NewtaskChoosemodelItemLayoutBinding.bind(view, bindingComponent);

            case R.layout.newtask_material_item_layout:
                return NewtaskMaterialItemLayoutBinding.bind(view, bindingComponent);

            case R.layout.project_data_dimension_item_layout:
                return ProjectDataDimensionItemLayoutBinding.bind(view, bindingComponent);

            case R.layout.project_member_item_layout:
                return ProjectMemberItemLayoutBinding.bind(view, bindingComponent);

            case R.layout.setting_myfocus_item_layout:
                return SettingMyfocusItemLayoutBinding.bind(view, bindingComponent);

            case R.layout.task_detail_fragment:
                return TaskDetailFragmentBinding.bind(view, bindingComponent);

            case R.layout.task_property_item_kpi_layout:
                return TaskPropertyItemKpiLayoutBinding.bind(view, bindingComponent);

            case R.layout.task_property_item_layout:
                return TaskPropertyItemLayoutBinding.bind(view, bindingComponent);

            case R.layout.taskdetail_remark_item_layout:
                return TaskdetailRemarkItemLayoutBinding.bind(view, bindingComponent);

            case R.layout.taskdetail_status_item_layout:
                return TaskdetailStatusItemLayoutBinding.bind(view, bindingComponent);

        }
        // Reached for any layout ID without a case, so null tells the caller that the layout has
        // no binding class here.
        return null;
    }

    /**
     * The multi-root variant handles none of these layouts and returns null for every input.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Resolves a tag in two steps: it switches on the tag's hash to pick one candidate, then
     * confirms the candidate with equals, because two different strings can share a hash. For
     * example, "layout/main_layout_0" lands in case 153263612, equals succeeds and
     * R.layout.main_layout is returned. A hash match whose text differs breaks out of its case and
     * reaches the final return 0.
     */
    int getLayoutId(String tag) {
        // A null tag is answered before hashCode is called, which would otherwise throw, and it
        // gets the same 0 as an unknown tag.
        if (tag == null) {
            return 0;
        }
        final int hashCode = tag.hashCode();
        switch(hashCode) {
            case -1916976197: {
                if(tag.equals("layout/newtask_choosemodel_item_layout_0")) {
                    return R.layout.newtask_choosemodel_item_layout;
                }
                // The hash matched but the text did not, so control falls through to the "not
                // found" result.
                break;
            }
            case -1748303126: {
                if(tag.equals("layout/newtask_childtask_item_layout_0")) {
                    return R.layout.newtask_childtask_item_layout;
                }
                break;
            }
            case -1516760755: {
                if(tag.equals("layout/project_member_item_layout_0")) {
                    return R.layout.project_member_item_layout;
                }
                break;
            }
            case -1495577058: {
                if(tag.equals("layout/taskdetail_status_item_layout_0")) {
                    return R.layout.taskdetail_status_item_layout;
                }
                break;
            }
            case -1274786382: {
                if(tag.equals("layout/task_property_item_layout_0")) {
                    return R.layout.task_property_item_layout;
                }
                break;
            }
            case -1203273522: {
                if(tag.equals("layout/newtask_material_item_layout_0")) {
                    return R.layout.newtask_material_item_layout;
                }
                break;
            }
            case -363987619: {
                if(tag.equals("layout/honor_frag_0")) {
                    return R.layout.honor_frag;
                }
                break;
            }
            case -119285116: {
                if(tag.equals("layout/project_data_dimension_item_layout_0")) {
                    return R.layout.project_data_dimension_item_layout;
                }
                break;
            }
            case 101676270: {
                if(tag.equals("layout/newtask_addpartner_item_layout_0")) {
                    return R.layout.newtask_addpartner_item_layout;
                }
                break;
            }
            case 153263612: {
                if(tag.equals("layout/main_layout_0")) {
                    return R.layout.main_layout;
                }
                break;
            }
            case 499430509: {
                if(tag.equals("layout/task_property_item_kpi_layout_0")) {
                    return R.layout.task_property_item_kpi_layout;
                }
                break;
            }
            case 1029559008: {
                if(tag.equals("layout/setting_myfocus_item_layout_0")) {
                    return R.layout.setting_myfocus_item_layout;
                }
                break;
            }
            case 1565526778: {
                if(tag.equals("layout/task_detail_fragment_0")) {
                    return R.layout.task_detail_fragment;
                }
                break;
            }
            case 1762160789: {
                if(tag.equals("layout/honor_newtask_fragment_0")) {
                    return R.layout.honor_newtask_fragment;
                }
                break;
            }
            case 2028466476: {
                if(tag.equals("layout/taskdetail_remark_item_layout_0")) {
                    return R.layout.taskdetail_remark_item_layout;
                }
                break;
            }
        }
        // 0 means "no matching layout" and is never a valid Android resource ID, so callers can
        // tell it apart from a real result.
        return 0;
    }

    /**
     * Checks bounds before indexing, so a negative ID or one of 94 or more gives null instead of
     * an exception. For example, 1 gives "actionHandler", 0 gives "_all" and 94 gives null.
     */
    String convertBrIdToString(int localId) {
        return (localId >= 0 && localId < InnerBrLookup.sKeys.length) ? InnerBrLookup.sKeys[localId] : null;
    }

    /**
     * Holds the table in a nested class so that the JVM fills it only when convertBrIdToString
     * first touches sKeys. Each index must equal the integer ID the bindings use for that field.
     * Entry 0 is "_all" and the rest are in alphabetical order, so inserting a name in the middle
     * shifts every later index.
     */
    private static class InnerBrLookup {
        /**
         * The size 94 matches entries 0 through 93; adding a name also requires enlarging the
         * array.
         */
        static String[] sKeys = new String[94];
        static {
            sKeys[0]="_all";
            sKeys[1] = "actionHandler";
            sKeys[2] = "actiorName";
            sKeys[3] = "actiorNameNum";
            sKeys[4] = "checkPName";
            sKeys[5] = "checkPNameNum";
            sKeys[6] = "childTaskNum";
            sKeys[7] = "chilelistType";
            sKeys[8] = "conAndFinEditState";
            sKeys[9] = "content";
            sKeys[10] = "criticisNum";
            sKeys[11] = "currentHandlerName";
            sKeys[12] = "currentHonorText1";
            sKeys[13] = "data";
            sKeys[14] = "deleteFlag";
            sKeys[15] = "dimensionData";
            sKeys[16] = "dimensionId";
            sKeys[17] = "dimensionName";
            sKeys[18] = "editState";
            sKeys[19] = "editStatus";
            sKeys[20] = "edmPath";
            sKeys[21] = "endDate";
            sKeys[22] = "exist";
            sKeys[23] = "fileSize";
            sKeys[24] = "finishKpi";
            sKeys[25] = "first";
            sKeys[26] = "honordata";
            sKeys[27] = "isLastOne";
            sKeys[28] = "isRelativeTask";
            sKeys[29] = "isclickitem";
            sKeys[30] = "lastOne";
            sKeys[31] = "linkedFileNum";
            sKeys[32] = "linkedTaskNum";
            sKeys[33] = "materialLoadStatus";
            sKeys[34] = "materialName";
            sKeys[35] = "materialStatus";
            sKeys[36] = "memberNum";
            sKeys[37] = "middleLeftTvString";
            sKeys[38] = "modelId";
            sKeys[39] = "modelName";
            sKeys[40] = "modelOwnerId";
            sKeys[41] = "modelOwnerName";
            sKeys[42] = "modelRemark";
            sKeys[43] = "newprojectdata";
            sKeys[44] = "pageFrom";
            sKeys[45] = "pageType";
            sKeys[46] = "partnerdata";
            sKeys[47] = "projectDataDimensionId";
            sKeys[48] = "projectDataDimensionName";
            sKeys[49] = "projectId";
            sKeys[50] = "projectName";
            sKeys[51] = "projectObject";
            sKeys[52] = "projectOwnerId";
            sKeys[53] = "projectOwnerName";
            sKeys[54] = "projectRemarkLeftTv";
            sKeys[55] = "projectTemplateId";
            sKeys[56] = "projectTemplateName";
            sKeys[57] = "projectTitle";
            sKeys[58] = "projectTopTag";
            sKeys[59] = "propertyCode";
            sKeys[60] = "propertyData";
            sKeys[61] = "propertyValue";
            sKeys[62] = "reCheckPNanme";
            sKeys[63] = "reCheckPNanmeNum";
            sKeys[64] = "relativeTask";
            sKeys[65] = "remark";
            sKeys[66] = "remarkContent";
            sKeys[67] = "responsibilityPname";
            sKeys[68] = "responsibilityPnameNum";
            sKeys[69] = "showComment";
            sKeys[70] = "showSizeMb";
            sKeys[71] = "showTotalSize";
            sKeys[72] = "startDate";
            sKeys[73] = "statuCode";
            sKeys[74] = "status";
            sKeys[75] = "taskId";
            sKeys[76] = "taskName";
            sKeys[77] = "taskProgress";
            sKeys[78] = "taskProgressDelayNum";
            sKeys[79] = "taskProgressNomalNum";
            sKeys[80] = "taskProgressWarningNum";
            sKeys[81] = "taskType";
            sKeys[82] = "taskdata";
            sKeys[83] = "taskmodeldata";
            sKeys[84] = "text2";
            sKeys[85] = "topLeftTvString";
            sKeys[86] = "treePath";
            sKeys[87] = "uploadLocation";
            sKeys[88] = "userDepartment";
            sKeys[89] = "userEmployeeNum";
            sKeys[90] = "userId";
            sKeys[91] = "userName";
            sKeys[92] = "verifyPName";
            sKeys[93] = "verifyPNameNum";
        }
    }
}

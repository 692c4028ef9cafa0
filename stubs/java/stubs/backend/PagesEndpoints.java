/*
 * Answers the project, contact, task and file endpoints from the shared Store: register binds each
 * path to a method of one instance, and because Backend's constructor calls it after binding its
 * own findProjectList, this class's version of that path replaces it. Records are JSON objects
 * found by linear scans over store.projects, store.tasks and store.files, and new project and task
 * ids come from the list sizes, with "1" appended until no record has the id. A task's executors
 * sit in its handlers array and its other role holders in its nodes object under
 * "<taskId>-<code>", the assigner falling back to createdBy. nodeOf maps the status to the acting
 * role, and after() moves the status on to the next role that has holders, so updateNodeHandlers
 * and updateTaskStatus drive the flow between them. Tree numbers such as "2.1" are rebuilt on each
 * read from the taskIndex order of siblings.
 */
package stubs.backend;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The backend stand-in's project and task endpoints (the pages part of the app): projects, their
 * members, templates and data dimensions, the task tree, task details with their roles, remarks,
 * participants, links and followers, and feedback. Records live in the {@link Store}: projects in
 * store.projects, the rest in store.tasks, store.templates, store.dimensions and store.opinions.
 * Task status: 0 to be assigned, 1 pending review, 2 in progress, 3 pending acceptance, 4 pending
 * recheck, 5 completed. Task progress: 0 normal, 1 alert, 2 delayed, 3 completed.
 */
final class PagesEndpoints {
    private static final String[] TASK_ROW = {"projectId", "taskId", "taskName", "parentTaskId", "taskIndex",
            "taskLevel", "status", "taskProgress", "taskType", "startDate", "endDate", "isLinked"};
    /** Process nodes (roles) by code: 0 assigner, 1 reviewer, 2 executor, 3 acceptor, 4 rechecker. */
    private static final String[] NODE_NAMES = {"Assigner", "Reviewer", "Executor", "Acceptor", "Rechecker"};
    private static final String[] STATUS_COUNTS = {"pending", "pending", "processing", "waitAcceptance",
            "waitRecheck", "completed"};

    private final Store store;

    private PagesEndpoints(Store store) {
        this.store = store;
    }

    static void register(Backend backend) {
        PagesEndpoints p = new PagesEndpoints(backend.store);
        backend.on("honorcircle/project/findProjectList", p::findProjectList);
        backend.on("honorcircle/project/addProject", p::addProject);
        backend.on("honorcircle/project/findProjectInfo", p::findProjectInfo);
        backend.on("honorcircle/project/updateProjectInfo", p::updateProjectInfo);
        backend.on("honorcircle/project/deactiveProject", p::deactiveProject);
        backend.on("honorcircle/project/findProjectTemplate", p::findProjectTemplate);
        backend.on("honorcircle/project/findDataDimension", p::findDataDimension);
        backend.on("honorcircle/project/updateProjectUser", p::updateProjectUser);
        backend.on("honorcircle/contacts/findProjectMemberList", p::findProjectMemberList);
        backend.on("honorcircle/contacts/findContacts", p::findContacts);
        backend.on("honorcircle/task/findTaskList", p::findTaskList);
        backend.on("honorcircle/task/findAllTaskStatus", p::findAllTaskStatus);
        backend.on("honorcircle/task/getSubTaskCountByStatus", p::subTaskCounts);
        backend.on("honorcircle/task/addSubTask", p::addSubTask);
        backend.on("honorcircle/task/deleteTask", p::deleteTask);
        backend.on("honorcircle/task/updateTaskOrder", p::updateTaskOrder);
        backend.on("honorcircle/task/findTaskInfo", p::findTaskInfo);
        backend.on("honorcircle/task/updateTaskInfo", p::updateTaskInfo);
        backend.on("honorcircle/task/updateTaskStatus", p::updateTaskStatus);
        backend.on("honorcircle/task/findCanSubmit", p::findCanSubmit);
        backend.on("honorcircle/task/addTaskRemark", p::addTaskRemark);
        backend.on("honorcircle/task/findTaskRemark", p::findTaskRemark);
        backend.on("honorcircle/task/taskCollectionHandler", p::followTask);
        backend.on("honorcircle/task/findCollectedTaskList", p::followedTasks);
        backend.on("honorcircle/task/handover", p::handover);
        backend.on("honorcircle/task/findLinkedTask", p::findLinkedTask);
        backend.on("honorcircle/task/updateSourceTask", p::updateSourceTask);
        backend.on("honorcircle/task/getParticipant", p::getParticipant);
        backend.on("honorcircle/task/updateParticipant", p::updateParticipant);
        backend.on("honorcircle/task/findUserInfoByNodeId", p::findNodeHandlers);
        backend.on("honorcircle/task/updateProcessNodeHandler", p::updateNodeHandlers);
        backend.on("honorcircle/home/createOpinion", p::createOpinion);
        backend.on("honorcircle/project/findProjectAndTaskList", p::projectsAndTasks);
        backend.on("honorcircle/task/findForums", p::findForums);
        backend.on("honorcircle/task/addForum", p::addForum);
        backend.on("honorcircle/task/getTaskExtAttr", p::taskProperties);
        backend.on("honorcircle/task/executionResultsQuery", p::resultQuery);
        backend.on("honorcircle/task/executionResultsFeedback", p::resultFeedback);
        backend.on("honorcircle/project/findProjectDocs", p::projectDocs);
        backend.on("honorcircle/task/findTaskLinkedFile", p::taskFiles);
        backend.on("honorcircle/fileManage/uploadFile", p::uploadFiles);
        backend.on("honorcircle/fileManage/updateFile", p::updateFile);
    }

    // ---- projects

    private JSONObject project(String projectId) {
        for (JSONObject project : store.projects) {
            if (project.optString("projectId").equals(projectId)) {
                return project;
            }
        }
        return null;
    }

    private String userName(String userId) {
        JSONObject user = store.userById(userId);
        return user == null ? "" : user.optString("userName");
    }

    /**
     * isTop "1" the pinned projects, "0" the others, "" all; filtered by name, update dates and the
     * progress codes asked for (-1 not started).
     */
    private JSONObject findProjectList(Backend.Call call) throws JSONException {
        JSONObject p = call.params;
        String userId = p.optString("loginUserId");
        String isTop = p.optString("isTop");
        JSONArray progress = p.optJSONArray("projectProgress");
        JSONArray list = new JSONArray();
        for (JSONObject project : store.projectsOf(userId)) {
            boolean top = Store.contains(project.optJSONArray("topUsers"), userId);
            if ((!isTop.isEmpty() && top != "1".equals(isTop))
                    || "2".equals(project.optString("status"))
                    || !project.optString("projectName").contains(p.optString("projectName"))
                    || !Store.inDates(project.optString("lastUpdateDate"), p.optString("startDate"), p.optString("endDate"))
                    || (progress != null && progress.length() > 0
                        && !Store.contains(progress, project.optString("projectProgress", "-1")))) {
                continue;
            }
            JSONObject row = new JSONObject();
            for (String field : Store.PROJECT_ROW) {
                if (project.has(field)) {
                    row.put(field, project.get(field));
                }
            }
            row.put("projectOwnerName", userName(project.optString("projectOwner")));
            list.put(row);
        }
        return Backend.ok().put("list", Store.page(list, p.optString("start"), p.optString("size")))
                .put("total", list.length());
    }

    private JSONObject addProject(Backend.Call call) throws JSONException {
        JSONObject p = call.params;
        String userId = p.optString("loginUserId");
        String projectId = "P" + (2000 + store.projects.size() + store.tasks.size());
        while (project(projectId) != null) {
            projectId = projectId + "1";
        }
        JSONObject project = new JSONObject().put("projectId", projectId)
                .put("projectName", p.optString("projectName")).put("remark", p.optString("remark"))
                .put("projectOwner", p.optString("projectOwner", userId))
                .put("startDate", p.optString("startDate")).put("endDate", p.optString("endDate"))
                .put("taskTemplates", p.optString("templateId")).put("programId", p.optString("programId"))
                .put("projectType", p.optString("programType")).put("status", "1")
                .put("lastUpdateDate", Store.now())
                .put("members", new JSONArray().put(userId)).put("topUsers", new JSONArray());
        if (!p.optString("projectOwner", userId).equals(userId)) {
            project.getJSONArray("members").put(p.optString("projectOwner"));
        }
        if ("1".equals(p.optString("isTop"))) {
            project.getJSONArray("topUsers").put(userId);
        }
        store.projects.add(project);
        return Backend.ok().put("data", new JSONObject().put("projectId", projectId).put("action", "success"));
    }

    private JSONObject findProjectInfo(Backend.Call call) throws JSONException {
        String userId = call.params.optString("loginUserId");
        JSONObject project = project(call.params.optString("projectId"));
        if (project == null) {
            return Backend.envelope("500");
        }
        int[] progress = new int[4];
        for (JSONObject task : tasksOf(project.optString("projectId"))) {
            progress[Math.min(3, Math.max(0, task.optInt("taskProgress")))]++;
        }
        String programName = "";
        for (JSONObject dimension : store.dimensions) {
            if (dimension.optString("programId").equals(project.optString("programId"))) {
                programName = dimension.optString("programName");
            }
        }
        JSONObject data = new JSONObject().put("projectName", project.optString("projectName"))
                .put("projectId", project.optString("projectId")).put("status", project.optString("status", "1"))
                .put("remark", project.optString("remark")).put("taskTemplates", project.optString("taskTemplates"))
                .put("projectOwner", project.optString("projectOwner"))
                .put("projectOwnerName", userName(project.optString("projectOwner")))
                .put("startDate", project.optString("startDate")).put("endDate", project.optString("endDate"))
                .put("memberNum", String.valueOf(members(project).size()))
                .put("isTop", Store.contains(project.optJSONArray("topUsers"), userId) ? "1" : "0")
                .put("normalTaskCount", String.valueOf(progress[0]))
                .put("warningTaskCount", String.valueOf(progress[1]))
                .put("delayTaskCount", String.valueOf(progress[2]))
                .put("programName", programName).put("projectType", project.optString("projectType"));
        return Backend.ok().put("data", data);
    }

    /** With only isTop and projectId it pins or unpins for the caller; else it saves the fields sent. */
    private JSONObject updateProjectInfo(Backend.Call call) throws JSONException {
        JSONObject p = call.params;
        JSONObject project = project(p.optString("projectId"));
        if (project == null) {
            return Backend.envelope("500");
        }
        String userId = p.optString("loginUserId");
        if (p.has("isTop")) {
            JSONArray top = project.optJSONArray("topUsers");
            JSONArray kept = new JSONArray();
            for (int i = 0; top != null && i < top.length(); i++) {
                if (!userId.equals(top.optString(i))) {
                    kept.put(top.optString(i));
                }
            }
            if ("1".equals(p.optString("isTop"))) {
                kept.put(userId);
            }
            project.put("topUsers", kept);
        }
        String[][] fields = {{"projectName", "projectName"}, {"remark", "remark"}, {"projectOwner", "projectOwner"},
                {"startDate", "startDate"}, {"endDate", "endDate"}};
        for (String[] field : fields) {
            if (p.has(field[0])) {
                project.put(field[1], p.optString(field[0]));
            }
        }
        if (p.has("projectOwner") && !members(project).contains(p.optString("projectOwner"))) {
            project.getJSONArray("members").put(p.optString("projectOwner"));
        }
        project.put("lastUpdateDate", Store.now());
        return Backend.ok().put("data", new JSONObject().put("action", "success"));
    }

    /** opType 1 invalidates, 2 deletes; only the owner may. */
    private JSONObject deactiveProject(Backend.Call call) throws JSONException {
        JSONObject project = project(call.params.optString("projectId"));
        if (project == null || !project.optString("projectOwner").equals(call.params.optString("loginUserId"))) {
            return Backend.ok().put("data", new JSONObject().put("action", "error").put("actionLog", "not allowed"));
        }
        if ("2".equals(call.params.optString("opType"))) {
            store.projects.remove(project);
            store.tasks.removeAll(tasksOf(project.optString("projectId")));
        } else {
            project.put("status", "2");
        }
        return Backend.ok().put("data", new JSONObject().put("action", "success"));
    }

    private JSONObject findProjectTemplate(Backend.Call call) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject template : store.templates) {
            list.put(new JSONObject(template.toString())
                    .put("templateOwnerName", userName(template.optString("templateOwner"))));
        }
        return Backend.ok().put("list", Store.page(list, call.params.optString("start"), call.params.optString("size")));
    }

    private JSONObject findDataDimension(Backend.Call call) throws JSONException {
        JSONArray list = new JSONArray(store.dimensions);
        return Backend.ok().put("list", Store.page(list, call.params.optString("start"), call.params.optString("size")));
    }

    private static List<String> ids(JSONArray array, String field) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            Object item = array.opt(i);
            ids.add(item instanceof JSONObject ? ((JSONObject) item).optString(field) : String.valueOf(item));
        }
        return ids;
    }

    private static List<String> members(JSONObject project) {
        return ids(project.optJSONArray("members"), "userId");
    }

    /**
     * addList of user ids (or of objects with userId); deleteList of the memberIds that
     * findProjectMemberList gives (or of user ids, for rows without one); the owner stays.
     */
    private JSONObject updateProjectUser(Backend.Call call) throws JSONException {
        JSONObject project = project(call.params.optString("projectId"));
        if (project == null) {
            return Backend.envelope("500");
        }
        List<String> members = members(project);
        for (String id : ids(call.params.optJSONArray("addList"), "userId")) {
            if (!id.isEmpty() && !members.contains(id)) {
                members.add(id);
            }
        }
        String memberPrefix = project.optString("projectId") + "-";
        for (String id : ids(call.params.optJSONArray("deleteList"), "userId")) {
            id = id.startsWith(memberPrefix) ? id.substring(memberPrefix.length()) : id;
            if (!id.equals(project.optString("projectOwner"))) {
                members.remove(id);
            }
        }
        project.put("members", new JSONArray(members));
        return Backend.ok().put("data", new JSONObject().put("action", "success"));
    }

    // ---- contacts

    private JSONObject person(JSONObject user) throws JSONException {
        return new JSONObject().put("userId", user.optString("userId")).put("userName", user.optString("userName"))
                .put("userEmpNum", user.optString("account")).put("userAccount", user.optString("account"))
                .put("departmentName", user.optString("department")).put("department", user.optString("department"));
    }

    private static boolean matches(JSONObject user, String key) {
        return key.isEmpty() || user.optString("userName").contains(key) || user.optString("account").contains(key);
    }

    private JSONObject findProjectMemberList(Backend.Call call) throws JSONException {
        JSONObject project = project(call.params.optString("projectId"));
        JSONArray list = new JSONArray();
        if (project != null) {
            for (String id : members(project)) {
                JSONObject user = store.userById(id);
                if (user != null && matches(user, call.params.optString("searchKey"))) {
                    list.put(person(user).put("memberId", project.optString("projectId") + "-" + id)
                            .put("roleId", id.equals(project.optString("projectOwner")) ? "1" : "2"));
                }
            }
        }
        return Backend.ok().put("list", Store.page(list, call.params.optString("start"), call.params.optString("size")))
                .put("memberTotalCount", list.length());
    }

    private JSONObject findContacts(Backend.Call call) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject user : store.users.values()) {
            if (matches(user, call.params.optString("searchKey"))) {
                list.put(person(user));
            }
        }
        return Backend.ok().put("list", Store.page(list, call.params.optString("start"), call.params.optString("size")));
    }

    // ---- tasks

    private List<JSONObject> tasksOf(String projectId) {
        List<JSONObject> tasks = new ArrayList<>();
        for (JSONObject task : store.tasks) {
            if (task.optString("projectId").equals(projectId)) {
                tasks.add(task);
            }
        }
        return tasks;
    }

    private JSONObject task(String taskId) {
        for (JSONObject task : store.tasks) {
            if (task.optString("taskId").equals(taskId)) {
                return task;
            }
        }
        return null;
    }

    private List<JSONObject> children(String projectId, String parentTaskId) {
        List<JSONObject> children = new ArrayList<>();
        for (JSONObject task : store.tasks) {
            if (task.optString("parentTaskId").equals(parentTaskId)
                    && (projectId.isEmpty() || task.optString("projectId").equals(projectId))) {
                children.add(task);
            }
        }
        children.sort((a, b) -> Integer.compare(a.optInt("taskIndex"), b.optInt("taskIndex")));
        return children;
    }

    /** The holders' display: the first one's name and their count, "Wang Tao(1)". */
    private String displayName(JSONArray holders) {
        List<String> people = ids(holders, "userId");
        return people.isEmpty() ? "" : userName(people.get(0)) + "(" + people.size() + ")";
    }

    /** Who acts on the task now: the holders of the role of its status. */
    private String handlerName(JSONObject task) {
        return displayName(holders(task, nodeOf(task)));
    }

    /**
     * The user ids that hold a role (process node code) of the task: the executors are its
     * handlers, the other roles are kept by node id; the assigner is the creator until one is set.
     */
    private static JSONArray holders(JSONObject task, int code) {
        JSONObject nodes = task.optJSONObject("nodes");
        JSONArray held = code == 2 ? task.optJSONArray("handlers")
                : nodes == null ? null : nodes.optJSONArray(task.optString("taskId") + "-" + code);
        return held == null && code == 0 ? new JSONArray().put(task.optString("createdBy")) : held;
    }

    private static void hold(JSONObject task, int code, JSONArray userIds) throws JSONException {
        if (code == 2) {
            task.put("handlers", userIds);
            return;
        }
        if (!task.has("nodes")) {
            task.put("nodes", new JSONObject());
        }
        task.getJSONObject("nodes").put(task.optString("taskId") + "-" + code, userIds);
    }

    private JSONObject row(JSONObject task) throws JSONException {
        JSONObject row = new JSONObject();
        for (String field : TASK_ROW) {
            row.put(field, task.optString(field));
        }
        row.put("treePath", treePath(task));
        row.put("hasChild", children(task.optString("projectId"), task.optString("taskId")).isEmpty() ? "0" : "1");
        row.put("currentHandlerName", handlerName(task));
        JSONObject project = project(task.optString("projectId"));
        row.put("projectName", project == null ? "" : project.optString("projectName"));
        return row;
    }

    /** The task's number as the tree shows it: its place among its siblings, after its parent's ("2.1"). */
    private String treePath(JSONObject task) {
        JSONObject parent = task(task.optString("parentTaskId"));
        String number = String.valueOf(children(task.optString("projectId"), task.optString("parentTaskId")).indexOf(task) + 1);
        return parent == null ? number : treePath(parent) + "." + number;
    }

    private static boolean codeIn(JSONArray codes, String code) {
        return codes == null || codes.length() == 0 || Store.contains(codes, code);
    }

    /**
     * Children of taskId ("0" or "" the top tasks; with no taskId, the project's tasks at every level,
     * as findAllTaskStatus counts them), by status, progress, name and dates, a page.
     */
    private JSONObject findTaskList(Backend.Call call) throws JSONException {
        JSONObject p = call.params;
        String parent = p.optString("taskId").isEmpty() ? "0" : p.optString("taskId");
        JSONArray list = new JSONArray();
        for (JSONObject task : p.has("taskId") ? children(p.optString("projectId"), parent) : tasksOf(p.optString("projectId"))) {
            if (codeIn(p.optJSONArray("status"), task.optString("status"))
                    && codeIn(p.optJSONArray("taskProgress"), task.optString("taskProgress"))
                    && task.optString("taskName").contains(p.optString("taskName"))
                    && Store.inDates(task.optString("startDate"), p.optString("startDate"), "")
                    && Store.inDates(task.optString("endDate"), "", p.optString("endDate"))) {
                list.put(row(task));
            }
        }
        return Backend.ok().put("list", Store.page(list, p.optString("start"), p.optString("size")))
                .put("total", list.length());
    }

    private JSONObject counts(List<JSONObject> tasks, String totalKey) throws JSONException {
        JSONObject data = new JSONObject().put(totalKey, String.valueOf(tasks.size()));
        for (String key : STATUS_COUNTS) {
            data.put(key, "0");
        }
        for (JSONObject task : tasks) {
            String key = STATUS_COUNTS[Math.min(5, Math.max(0, task.optInt("status")))];
            data.put(key, String.valueOf(Integer.parseInt(data.getString(key)) + 1));
        }
        return data;
    }

    /** The user's tasks: those handled or created by them. */
    private static boolean mine(JSONObject task, String userId) {
        return Store.contains(task.optJSONArray("handlers"), userId) || task.optString("createdBy").equals(userId);
    }

    /** type "1" counts the user's tasks across their projects, else the tasks of the project sent. */
    private JSONObject findAllTaskStatus(Backend.Call call) throws JSONException {
        String userId = call.params.optString("loginUserId");
        if (!"1".equals(call.params.optString("type"))) {
            return Backend.ok().put("data", counts(tasksOf(call.params.optString("projectId")), "projectTotal"));
        }
        List<JSONObject> tasks = new ArrayList<>();
        for (JSONObject project : store.projectsOf(userId)) {
            for (JSONObject task : tasksOf(project.optString("projectId"))) {
                if (mine(task, userId)) {
                    tasks.add(task);
                }
            }
        }
        return Backend.ok().put("data", counts(tasks, "projectTotal"));
    }

    private JSONObject subTaskCounts(Backend.Call call) throws JSONException {
        return Backend.ok().put("data", counts(children("", call.params.optString("parentTaskId")), "projectTotal"));
    }

    private JSONObject addSubTask(Backend.Call call) throws JSONException {
        JSONObject p = call.params;
        if (project(p.optString("projectId")) == null || p.optString("taskName").trim().isEmpty()) {
            return Backend.ok().put("data", new JSONObject().put("action", "error").put("actionLog", "no such project"));
        }
        String parentId = p.optString("parentTaskId", "0").isEmpty() ? "0" : p.optString("parentTaskId", "0");
        JSONObject parent = task(parentId);
        String taskId = "T" + (1000 + store.tasks.size());
        while (task(taskId) != null) {
            taskId = taskId + "1";
        }
        JSONObject task = new JSONObject().put("projectId", p.optString("projectId")).put("taskId", taskId)
                .put("taskName", p.optString("taskName")).put("parentTaskId", parentId)
                .put("taskIndex", p.optString("taskIndex", String.valueOf(children(p.optString("projectId"), parentId).size() + 1)))
                .put("taskLevel", p.optString("taskLevel", parent == null ? "1" : String.valueOf(parent.optInt("taskLevel") + 1)))
                .put("status", "0").put("taskProgress", "0").put("taskType", p.optString("taskType", "0"))
                .put("startDate", "").put("endDate", "").put("isLinked", "0").put("content", "").put("finishKpi", "")
                .put("createdBy", p.optString("loginUserId"))
                .put("handlers", new JSONArray().put(p.optString("loginUserId")))
                .put("participants", new JSONArray()).put("followers", new JSONArray())
                .put("remarks", new JSONArray()).put("logs", new JSONArray());
        store.tasks.add(task);
        log(task, p.optString("loginUserId"), "created");
        return Backend.ok().put("data", row(task).put("action", "success"));
    }

    /** A task with children or that another task links to is kept. */
    private JSONObject deleteTask(Backend.Call call) throws JSONException {
        JSONObject task = task(call.params.optString("taskId"));
        if (task == null) {
            return Backend.ok().put("data", new JSONObject().put("action", "error").put("actionLog", "no such task"));
        }
        if (!children(task.optString("projectId"), task.optString("taskId")).isEmpty()) {
            return Backend.ok().put("data", new JSONObject().put("action", "error")
                    .put("actionLog", "The task has child tasks.\\nDelete them first."));
        }
        store.tasks.remove(task);
        return Backend.ok().put("data", new JSONObject().put("action", "success"));
    }

    private JSONObject updateTaskOrder(Backend.Call call) throws JSONException {
        JSONArray list = call.params.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            JSONObject task = task(item.optString("taskId"));
            if (task != null) {
                task.put("taskIndex", item.optString("taskIndex"));
            }
        }
        return Backend.ok().put("data", new JSONObject().put("action", "success"));
    }

    private JSONArray people(JSONArray userIds) throws JSONException {
        JSONArray list = new JSONArray();
        for (String id : ids(userIds, "userId")) {
            JSONObject user = store.userById(id);
            if (user != null) {
                list.put(person(user).put("resultCode", ""));
            }
        }
        return list;
    }

    private JSONObject findTaskInfo(Backend.Call call) throws JSONException {
        JSONObject task = task(call.params.optString("taskId"));
        if (task == null) {
            return Backend.envelope("500");
        }
        String userId = call.params.optString("loginUserId");
        JSONObject project = project(task.optString("projectId"));
        int linked = 0;
        for (JSONObject other : store.tasks) {
            if (other.optString("sourceTaskId").equals(task.optString("taskId"))) {
                linked++;
            }
        }
        JSONObject data = row(task).put("content", task.optString("content")).put("finishKpi", task.optString("finishKpi"))
                .put("createdBy", task.optString("createdBy")).put("sourceTaskId", task.optString("sourceTaskId"))
                .put("childTaskNum", String.valueOf(children(task.optString("projectId"), task.optString("taskId")).size()))
                .put("linkedTaskNum", String.valueOf(linked + (task.optString("sourceTaskId").isEmpty() ? 0 : 1)))
                .put("linkedFileNum", String.valueOf(files(task.optString("projectId"), task.optString("taskId")).length()))
                .put("isCollected", Store.contains(task.optJSONArray("followers"), userId) ? "1" : "0")
                .put("isProjectMember", project != null && members(project).contains(userId) ? "1" : "0")
                .put("projectOwner", project == null ? "" : project.optString("projectOwner"))
                .put("taskOwner", ids(task.optJSONArray("handlers"), "userId").isEmpty() ? ""
                        : ids(task.optJSONArray("handlers"), "userId").get(0))
                .put("taskOwnerName", displayName(task.optJSONArray("handlers")))
                .put("currentHandlerList", new JSONArray(ids(holders(task, nodeOf(task)), "userId")))
                .put("operateFlag", task.optInt("status") == 5 ? "1" : "0")
                .put("participantDisplayName", displayName(task.optJSONArray("participants")))
                .put("logs", task.optJSONArray("logs"));
        JSONArray nodes = new JSONArray();
        for (int code = 0; code < NODE_NAMES.length; code++) {
            nodes.put(new JSONObject().put("processNodeId", task.optString("taskId") + "-" + code)
                    .put("processNodeCode", String.valueOf(code)).put("processNodeName", NODE_NAMES[code])
                    .put("handlerDisplayName", displayName(holders(task, code))));
        }
        data.put("processNodeList", nodes).put("currentNodeId", task.optString("taskId") + "-" + nodeOf(task))
                .put("currentNodeName", NODE_NAMES[nodeOf(task)]).put("action", "success");
        return Backend.ok().put("data", data).put("forumsCount", String.valueOf(task.has("forums") ? task.getJSONArray("forums").length() : 0));
    }

    /** The role whose holders act in the task's status. */
    private static int nodeOf(JSONObject task) {
        switch (task.optInt("status")) {
            case 1:
                return 1;
            case 3:
                return 3;
            case 4:
                return 4;
            case 0:
                return 0;
            default:
                return 2;
        }
    }

    private String names(JSONArray userIds) {
        StringBuilder names = new StringBuilder();
        for (String id : ids(userIds, "userId")) {
            names.append(names.length() == 0 ? "" : ",").append(userName(id));
        }
        return names.toString();
    }

    private void log(JSONObject task, String userId, String content) throws JSONException {
        task.getJSONArray("logs").put(new JSONObject().put("operateMan", userName(userId))
                .put("logInfo", content).put("creationDate", Store.now()));
    }

    /**
     * Saves the fields sent (name, description, finish KPI, dates, progress); the description and
     * finish KPI only while the task is at status 0, as the app lets them be edited then only.
     */
    private JSONObject updateTaskInfo(Backend.Call call) throws JSONException {
        JSONObject task = task(call.params.optString("taskId"));
        if (task == null) {
            return Backend.ok().put("data", new JSONObject().put("action", "error").put("actionLog", "no such task"));
        }
        for (String field : new String[] {"taskName", "content", "finishKpi", "startDate", "endDate", "taskProgress", "taskType"}) {
            if (call.params.has(field) && (task.optInt("status") == 0 || !field.equals("content") && !field.equals("finishKpi"))) {
                task.put(field, call.params.optString(field));
            }
        }
        log(task, call.params.optString("loginUserId"), "updated");
        return Backend.ok().put("data", new JSONObject().put("action", "success"));
    }

    /** The next status, after the given one, whose role has holders; completed when none has. */
    private static int after(JSONObject task, int status) {
        for (int next = status + 1; next < 5; next++) {
            if (!ids(holders(task, next), "userId").isEmpty()) {
                return next;
            }
        }
        return 5;
    }

    /**
     * A holder of the current role passes (action 0: approves, completes, accepts, rechecks) or
     * rejects (1) the task: pending review -> in progress -> pending acceptance -> pending recheck
     * -> completed, skipping roles that nobody holds; a rejected review returns the task to be
     * assigned, a rejected acceptance or recheck to in progress. The remark is kept with the
     * task's remarks.
     */
    private JSONObject updateTaskStatus(Backend.Call call) throws JSONException {
        JSONObject task = task(call.params.optString("taskId"));
        String userId = call.params.optString("loginUserId");
        int status = task == null ? 0 : task.optInt("status");
        if (status == 0 || status == 5 || !Store.contains(holders(task, nodeOf(task)), userId)) {
            return Backend.ok().put("data", new JSONObject().put("resultFlag", "0").put("resultMsg", "not the current handler"));
        }
        boolean pass = !"1".equals(call.params.optString("action"));
        int next = pass ? after(task, status) : status == 1 ? 0 : 2;
        task.put("status", String.valueOf(next));
        if (next == 5) {
            task.put("taskProgress", "3");
        }
        String remark = call.params.optString("remark");
        log(task, userId, (pass ? "Passed" : "Rejected") + (remark.isEmpty() ? "" : ": " + remark));
        if (!remark.isEmpty()) {
            addTaskRemark(call);
        }
        return Backend.ok().put("data", new JSONObject().put("resultFlag", "1").put("resultMsg", "")
                .put("action", "success"));
    }

    /** result 1 asks the user to confirm (actionLog) completing a task whose child tasks are not all completed. */
    private JSONObject findCanSubmit(Backend.Call call) throws JSONException {
        JSONObject task = task(call.params.optString("taskId"));
        int open = 0;
        for (JSONObject child : task == null ? new ArrayList<JSONObject>()
                : children(task.optString("projectId"), task.optString("taskId"))) {
            open += child.optInt("status") == 5 ? 0 : 1;
        }
        return Backend.ok().put("data", new JSONObject().put("result", open > 0 ? "1" : "0")
                .put("actionLog", open + " child task(s) not completed yet. Complete the task anyway?"));
    }

    private JSONObject addTaskRemark(Backend.Call call) throws JSONException {
        JSONObject task = task(call.params.optString("taskId"));
        if (task == null) {
            return Backend.ok().put("data", new JSONObject().put("action", "error").put("actionLog", "no such task"));
        }
        String userId = call.params.optString("loginUserId");
        task.getJSONArray("remarks").put(new JSONObject().put("remark", call.params.optString("remark"))
                .put("operateMan", userName(userId)).put("userId", userId)
                .put("creationDate", Store.now()));
        return Backend.ok().put("data", new JSONObject().put("action", "success"));
    }

    private JSONObject findTaskRemark(Backend.Call call) throws JSONException {
        JSONObject task = task(call.params.optString("taskId"));
        JSONArray remarks = task == null ? new JSONArray() : task.getJSONArray("remarks");
        return Backend.ok().put("list", Store.page(remarks, call.params.optString("start"), call.params.optString("size")));
    }

    private static JSONArray without(JSONArray array, String value) {
        JSONArray kept = new JSONArray();
        for (int i = 0; array != null && i < array.length(); i++) {
            if (!value.equals(array.optString(i))) {
                kept.put(array.opt(i));
            }
        }
        return kept;
    }

    /** actionType 1 follows, 0 unfollows. */
    private JSONObject followTask(Backend.Call call) throws JSONException {
        JSONObject task = task(call.params.optString("taskId"));
        if (task == null) {
            return Backend.ok().put("data", new JSONObject().put("action", "error"));
        }
        String userId = call.params.optString("loginUserId");
        JSONArray followers = without(task.optJSONArray("followers"), userId);
        if ("1".equals(call.params.optString("actionType"))) {
            followers.put(userId);
        }
        task.put("followers", followers);
        return Backend.ok().put("data", new JSONObject().put("action", "success"));
    }

    private JSONObject followedTasks(Backend.Call call) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject task : store.tasks) {
            if (Store.contains(task.optJSONArray("followers"), call.params.optString("loginUserId"))) {
                list.put(row(task));
            }
        }
        return Backend.ok().put("list", Store.page(list, call.params.optString("start"), call.params.optString("size")));
    }

    private JSONObject handover(Backend.Call call) throws JSONException {
        JSONObject task = task(call.params.optString("taskId"));
        String to = call.params.optString("handoverTo");
        List<String> holders = task == null ? new ArrayList<String>() : ids(holders(task, nodeOf(task)), "userId");
        int from = holders.indexOf(call.params.optString("loginUserId"));
        if (from < 0 || store.userById(to) == null) {
            return Backend.ok().put("data", new JSONObject().put("action", "error").put("actionLog", "not the current handler"));
        }
        holders.set(from, to);
        hold(task, nodeOf(task), new JSONArray(new LinkedHashSet<>(holders)));
        log(task, call.params.optString("loginUserId"), "handed over to " + userName(to));
        return Backend.ok().put("data", new JSONObject().put("action", "success"));
    }

    /** The other tasks of the project that this task may be linked to. */
    private JSONObject findLinkedTask(Backend.Call call) throws JSONException {
        JSONObject p = call.params;
        JSONArray list = new JSONArray();
        for (JSONObject task : tasksOf(p.optString("projectId"))) {
            if (!task.optString("taskId").equals(p.optString("taskId"))
                    && codeIn(p.optJSONArray("status"), task.optString("status"))
                    && codeIn(p.optJSONArray("taskProgress"), task.optString("taskProgress"))
                    && task.optString("taskName").contains(p.optString("taskName"))) {
                list.put(row(task).put("isLinked", task.optString("taskId").equals(sourceOf(p.optString("taskId"))) ? "1" : "0"));
            }
        }
        return Backend.ok().put("list", Store.page(list, p.optString("start"), p.optString("size")));
    }

    private String sourceOf(String taskId) {
        JSONObject task = task(taskId);
        return task == null ? "" : task.optString("sourceTaskId");
    }

    private JSONObject updateSourceTask(Backend.Call call) throws JSONException {
        JSONObject task = task(call.params.optString("taskId"));
        if (task == null) {
            return Backend.ok().put("data", new JSONObject().put("action", "error"));
        }
        task.put("sourceTaskId", call.params.optString("sourceTaskId"));
        task.put("isLinked", call.params.optString("sourceTaskId").isEmpty() ? "0" : "1");
        return Backend.ok().put("data", new JSONObject().put("action", "success"));
    }

    private JSONObject getParticipant(Backend.Call call) throws JSONException {
        JSONObject task = task(call.params.optString("taskId"));
        return Backend.ok().put("list", task == null ? new JSONArray() : people(task.optJSONArray("participants")));
    }

    /** addList / deleteList of user ids; at most 10 participants. */
    private JSONObject updateParticipant(Backend.Call call) throws JSONException {
        JSONObject task = task(call.params.optString("taskId"));
        if (task == null) {
            return Backend.ok().put("data", new JSONObject().put("action", "error").put("actionLog", "no such task"));
        }
        List<String> participants = ids(task.optJSONArray("participants"), "userId");
        for (String id : ids(call.params.optJSONArray("addList"), "userId")) {
            if (!participants.contains(id)) {
                participants.add(id);
            }
        }
        participants.removeAll(ids(call.params.optJSONArray("deleteList"), "userId"));
        if (participants.size() > 10) {
            return Backend.ok().put("data", new JSONObject().put("action", "error").put("actionLog", "at most 10 participants"));
        }
        task.put("participants", new JSONArray(participants));
        return Backend.ok().put("data", new JSONObject().put("action", "success"));
    }

    /** The holders of one role (process node "<taskId>-<code>") of a task. */
    private JSONObject findNodeHandlers(Backend.Call call) throws JSONException {
        JSONObject task = task(call.params.optString("taskId"));
        String nodeId = call.params.optString("nodeId");
        return Backend.ok().put("list", task == null ? new JSONArray()
                : people(holders(task, Integer.parseInt(nodeId.substring(nodeId.lastIndexOf('-') + 1)))));
    }

    /**
     * allList holds the role's people (at most 5); processNodeCode names the role. Naming the
     * reviewer or the executor of a task to be assigned starts its flow.
     */
    private JSONObject updateNodeHandlers(Backend.Call call) throws JSONException {
        JSONObject task = task(call.params.optString("taskId"));
        List<String> all = ids(call.params.optJSONArray("allList"), "userId");
        int code = call.params.optInt("processNodeCode");
        if (task == null || all.size() > 5 || code < 1 || code > 4) {
            return Backend.ok().put("data", new JSONObject().put("action", "error").put("actionLog", "at most 5 people"));
        }
        hold(task, code, new JSONArray(all));
        for (String field : new String[] {"content", "finishKpi"}) {
            if (call.params.has(field)) {
                task.put(field, call.params.optString(field));
            }
        }
        if (task.optInt("status") == 0 && code <= 2 && !all.isEmpty()) {
            task.put("status", String.valueOf(after(task, 0)));
        }
        log(task, call.params.optString("loginUserId"), NODE_NAMES[code] + ": " + names(new JSONArray(all)));
        return Backend.ok().put("data", new JSONObject().put("action", "success"));
    }

    private JSONObject createOpinion(Backend.Call call) throws JSONException {
        if (call.params.optString("content").trim().isEmpty()) {
            return Backend.ok().put("data", new JSONObject().put("action", "error"));
        }
        store.opinions.put(new JSONObject(call.params.toString()).put("creationDate", Store.now()));
        return Backend.ok().put("data", new JSONObject().put("action", "success"));
    }

    /** type "2": the caller's projects, each with the tasks the caller handles or created. */
    private JSONObject projectsAndTasks(Backend.Call call) throws JSONException {
        JSONObject p = call.params;
        String userId = p.optString("loginUserId");
        JSONArray list = new JSONArray();
        for (JSONObject project : store.projectsOf(userId)) {
            if (!project.optString("projectName").contains(p.optString("projectName"))) {
                continue;
            }
            JSONArray tasks = new JSONArray();
            for (JSONObject task : tasksOf(project.optString("projectId"))) {
                if (mine(task, userId) && codeIn(p.optJSONArray("status"), task.optString("status"))
                        && task.optString("taskName").contains(p.optString("taskName"))) {
                    tasks.put(row(task));
                }
            }
            if (tasks.length() > 0) {
                list.put(new JSONObject().put("projectId", project.optString("projectId"))
                        .put("projectName", project.optString("projectName")).put("tasks", tasks));
            }
        }
        return Backend.ok().put("list", list);
    }

    private JSONObject findForums(Backend.Call call) throws JSONException {
        JSONObject task = task(call.params.optString("taskId"));
        JSONArray forums = task == null || !task.has("forums") ? new JSONArray() : task.getJSONArray("forums");
        return Backend.ok().put("list", Store.page(forums, call.params.optString("start"), call.params.optString("size")))
                .put("forumsCount", forums.length());
    }

    private JSONObject addForum(Backend.Call call) throws JSONException {
        JSONObject task = task(call.params.optString("taskId"));
        if (task == null || call.params.optString("forumContent").trim().isEmpty()) {
            return Backend.ok().put("data", new JSONObject().put("action", "error"));
        }
        if (!task.has("forums")) {
            task.put("forums", new JSONArray());
        }
        task.getJSONArray("forums").put(new JSONObject().put("forumContent", call.params.optString("forumContent"))
                .put("createdByName", userName(call.params.optString("loginUserId"))).put("creationDateStr", Store.now()));
        return Backend.ok().put("data", new JSONObject().put("action", "success"));
    }

    /** The task's extended attributes, name to value. */
    private JSONObject taskProperties(Backend.Call call) throws JSONException {
        JSONObject task = task(call.params.optString("taskId"));
        JSONObject attributes = task == null ? null : task.optJSONObject("attributes");
        return Backend.ok().put("data", attributes == null ? new JSONObject() : attributes);
    }

    private JSONObject resultQuery(Backend.Call call) throws JSONException {
        JSONObject task = task(call.params.optString("taskId"));
        JSONObject result = task == null ? null : task.optJSONObject("result");
        if (result == null) {
            result = new JSONObject().put("actualAmount", "").put("actualMoney", "").put("actualKPI", "")
                    .put("currency", "CNY").put("unitPrice", "1").put("totalPrice", "1000000").put("coefficient", "1");
        }
        return Backend.ok().put("data", result);
    }

    /** Keeps the actuals; the money may not pass the task's total price. */
    private JSONObject resultFeedback(Backend.Call call) throws JSONException {
        JSONObject task = task(call.params.optString("taskId"));
        if (task == null) {
            return Backend.ok().put("data", new JSONObject().put("action", "error"));
        }
        JSONObject result = new JSONObject(resultQuery(call).getJSONObject("data").toString());
        double money = Double.parseDouble(call.params.optString("actualMoney", "0").isEmpty() ? "0" : call.params.optString("actualMoney"));
        if (money > Double.parseDouble(result.optString("totalPrice", "0"))) {
            return Backend.ok().put("data", new JSONObject().put("action", "error").put("actionLog", "over the total price"));
        }
        for (String field : new String[] {"actualAmount", "actualMoney", "actualKPI"}) {
            result.put(field, call.params.optString(field));
        }
        task.put("result", result);
        return Backend.ok().put("data", new JSONObject().put("action", "success"));
    }

    private JSONArray files(String projectId, String taskId) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < store.files.length(); i++) {
            JSONObject file = store.files.optJSONObject(i);
            if (file.optString("projectId").equals(projectId) && !"1".equals(file.optString("disabled"))
                    && (taskId == null || file.optString("taskId").equals(taskId))) {
                list.put(file);
            }
        }
        return list;
    }

    private JSONObject projectDocs(Backend.Call call) throws JSONException {
        JSONArray list = files(call.params.optString("projectId"), null);
        return Backend.ok().put("list", Store.page(list, call.params.optString("start"), call.params.optString("size")));
    }

    private JSONObject taskFiles(Backend.Call call) throws JSONException {
        JSONArray list = files(call.params.optString("projectId"), call.params.optString("taskId"));
        return Backend.ok().put("list", Store.page(list, call.params.optString("start"), call.params.optString("size")));
    }

    /**
     * Registers files already stored in the document service (list[] with edmFileId, fileName...),
     * to be approved (approveStatus 0 approved, 1 rejected, 2 to be approved); answers list[] with
     * each file's edmFileId and the fileId that it got.
     */
    private JSONObject uploadFiles(Backend.Call call) throws JSONException {
        JSONArray list = call.params.optJSONArray("list");
        JSONArray ids = new JSONArray();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject file = new JSONObject(list.getJSONObject(i).toString())
                    .put("fileId", "F" + (store.files.length() + 1)).put("projectId", call.params.optString("projectId"))
                    .put("taskId", call.params.optString("taskId")).put("approveStatus", "2")
                    .put("createdBy", call.params.optString("loginUserId"));
            if (file.has("edmV") && !file.has("edmFileV")) {
                file.put("edmFileV", file.optString("edmV"));
            }
            store.files.put(file);
            ids.put(new JSONObject().put("edmFileId", file.optString("edmFileId")).put("fileId", file.optString("fileId")));
        }
        return Backend.ok().put("list", ids).put("data", new JSONObject().put("action", "success"));
    }

    /** Approves or rejects (approveStatus), renames (fileName, fileDesc) or deletes (disabled) a file. */
    private JSONObject updateFile(Backend.Call call) throws JSONException {
        for (int i = 0; i < store.files.length(); i++) {
            JSONObject file = store.files.getJSONObject(i);
            if (file.optString("fileId").equals(call.params.optString("fileId"))) {
                for (String field : new String[] {"approveStatus", "fileName", "fileDesc", "disabled"}) {
                    if (call.params.has(field)) {
                        file.put(field, call.params.optString(field));
                    }
                }
                return Backend.ok().put("data", new JSONObject().put("action", "success"));
            }
        }
        return Backend.ok().put("data", new JSONObject().put("action", "error").put("actionLog", "no such file"));
    }
}

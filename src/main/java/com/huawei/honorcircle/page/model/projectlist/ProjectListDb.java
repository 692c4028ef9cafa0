/*
 * Stores and reads search-history keywords as CommonData rows whose TYPE column is 6, through a
 * CommonDataDao built on the shared DbHelper. Saving a keyword that already exists deletes the
 * matching row and inserts a new one, so the keyword is not stored twice. Reading returns at most
 * ten values, highest _id first. Clearing removes every TYPE 6 row.
 */
package com.huawei.honorcircle.page.model.projectlist;

import android.content.Context;

import com.huawei.hwebgappstore.model.DAO.CommonDataDao;
import com.huawei.hwebgappstore.model.DO.CommonData;
import com.huawei.hwebgappstore.model.persistence.DbHelper;
import com.huawei.hwebgappstore.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:项目列表全局搜索数据库操作
 */
public class ProjectListDb {
    private CommonDataDao commonDataDao;

    public ProjectListDb(Context context) {
        commonDataDao = new CommonDataDao(DbHelper.getInstance(context));
    }

    // 寻找搜索记录
    public List<String> getSearchRecordList() {
        List<String> historyList = new ArrayList<String>(15);
        // Offset 0 and count 10 return at most ten rows, sorted by _id in descending order.
        String where = "TYPE = " + 6 + " order by " + "_id" + " desc limit "
                + 0 + " , " + 10 + " ";
        List<CommonData> list = new ArrayList<CommonData>(15);
        list.addAll(commonDataDao.findListByWhere(where));
        if (!ListUtils.isEmpty(list)) {
            for (CommonData commonData : list) {
                historyList.add(commonData.getValueSTR1());
            }
        }
        return historyList;
    }

    // 保存搜索记录
    public void saveSearchKey(String searchKeyContent) {
        CommonData searchRecord = new CommonData();
        searchRecord.setValueSTR1(searchKeyContent);
        searchRecord.setType(6);

        String where = "TYPE = " + 6 + " and " + "VALUE_STR1"
                + " = '" + searchKeyContent.replace("'", "''") + "'";
        List<CommonData> searchNameList = commonDataDao.findListByWhere(where);
        if (searchNameList.size() == 0) {
            commonDataDao.insert(searchRecord);
        } else {
            // Only the first match is deleted before the fresh row is inserted, so a repeated
            // search is stored again as a new row instead of as a second copy.
            CommonData tmpData = searchNameList.get(0);
            commonDataDao.delete(tmpData);
            commonDataDao.insert(searchRecord);
        }
    }

    //清空所有任务搜索记录
    public void delectSearchHistory() {
        commonDataDao.deleteByWhere("TYPE = " + 6);
    }
}

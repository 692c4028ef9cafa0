/*
 * Holds one document entry with its metadata, counters, local download state and a list of child
 * entries of the same type, so entries can form a tree. Every field is private and read or written
 * through accessors; setSubInfos is the only setter that copies its argument instead of storing
 * it. The Handler is transient and is lost on serialization, while the child list and Date fields
 * are serialized with the entry. toString prints most fields and walks the child list recursively.
 */
package com.huawei.hwebgappstore.model.DO;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DataInfo implements BaseDomain {

    /**
     * Fixed stream version id: changing it makes DataInfo objects serialized earlier fail to read
     * back with InvalidClassException.
     */
    private static final long serialVersionUID = 3082437960485553926L;
    private int docId;// 数据id
    /**
     * Defaults to false; its accessors are isSelected() and setIsSelected(), and toString leaves
     * it out.
     */
    private boolean isSelected = false;
    private String docName;// 资料名称
    private String sourceDocPath;// 源资料路径
    private String docPath;// 资料路径
    private int type;// 资料类型
    private String docTitle;// 资料标题
    private String imageUrl;// 图片地址
    private String summary;// 摘要
    private int laguage;// 语言
    private int versionId;// 版本id
    private int source;// 资料来源
    private int catalogueId;// 栏目id
    /**
     * Starts at 0, changes only through setTemCount, and does not appear in toString.
     */
    private int temCount = 0;
    private int sortNo;// 资料排序
    private String deleteFlag;// 逻辑删除标志
    private String topFlag;// 置顶标记
    private int createBy;// 创建者
    private Date creationDate;// 创建时间

    private int lastUpdateBy;// 更新者
    private Date lastUpdateDate;// 更新时间

    private String description;// 描述
    /**
     * Held as a String although it is a count; nothing here parses it, and toString leaves it out.
     */
    private String productCount;
    private Date publishDate;// 发布时间

    /**
     * The collect and click flags are ints, and this class does not restrict them to 0 or 1.
     */
    private int isCollectFlag;// 是否收藏标志
    private int isClickFlag;// 是否点击标志
    private String relationProductName;   //相关产品名称
    private String relationSolutionName;   //相关解决方案名称
    /**
     * Region and city start as empty strings rather than null, so a fresh object returns "" from
     * their getters, though a setter can still store null.
     */
    private String region = "";
    private String city = "";
    private int praiseCount;   //赞数量
    private int commentCount;  //评论数量
    private int isPraise;   //是否点击赞

    public int getTemCount() {
        return temCount;
    }

    public void setTemCount(int temCount) {
        this.temCount = temCount;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Returns the internal list itself, not a copy, so adding or removing through the result
     * changes this entry's children directly. It is never null, because the field is initialized
     * and never reassigned.
     */
    public List<DataInfo> getSubInfos() {
        return subInfos;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    /**
     * Clears the held list, then copies the given elements into it, so the same list object stays
     * in place and later changes to the caller's list do not show here. A null argument makes
     * addAll throw NullPointerException after the clear, leaving the list empty. Passing the list
     * from getSubInfos also leaves it empty, because clear runs first on that same list.
     */
    public void setSubInfos(List<DataInfo> subInfos) {
        this.subInfos.clear();
        this.subInfos.addAll(subInfos);
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Capacity 15 only presizes the ArrayList, which grows past 15 as needed. Declaring it after
     * the methods that use it is fine, since field initializers run before any method is called on
     * the instance.
     */
    private List<DataInfo> subInfos = new ArrayList<DataInfo>(15);    //子目录项存储(文档类型)

    //下载相关
    private int downLoadFlag;   //下载标记0: 提示下载1：下载中

    private String downFileName;  //文件保存名称

    private float downFileSize;   //文件大小

    /**
     * Transient, so a deserialized copy has handler null until setHandler is called again, while
     * downLoadFlag, downFileName and downFileSize are restored.
     */
    private transient Handler handler;

    public String getDownFileName() {
        return downFileName;
    }

    public void setDownFileName(String downFileName) {
        this.downFileName = downFileName;
    }

    public float getDownFileSize() {
        return downFileSize;
    }

    public void setDownFileSize(float downFileSize) {
        this.downFileSize = downFileSize;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public int getDownLoadFlag() {
        return downLoadFlag;
    }

    public void setDownLoadFlag(int downLoadFlag) {
        this.downLoadFlag = downLoadFlag;
    }

    public String getRelationProductName() {
        return relationProductName;
    }

    public void setRelationProductName(String relationProductName) {
        this.relationProductName = relationProductName;
    }

    public String getRelationSolutionName() {
        return relationSolutionName;
    }

    public void setRelationSolutionName(String relationSolutionName) {
        this.relationSolutionName = relationSolutionName;
    }

    public int getDocId() {
        return docId;
    }

    public void setDocId(int docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }
    
    
    public String getSourceDocPath() {
        return sourceDocPath;
    }

    public void setSourceDocPath(String sourceDocPath) {
        this.sourceDocPath = sourceDocPath;
    }

    public String getDocPath() {
        return docPath;
    }

    public void setDocPath(String docPath) {
        this.docPath = docPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getLaguage() {
        return laguage;
    }

    public void setLaguage(int laguage) {
        this.laguage = laguage;
    }

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getCatalogueId() {
        return catalogueId;
    }

    public void setCatalogueId(int catalogueId) {
        this.catalogueId = catalogueId;
    }

    public int getSortNo() {
        return sortNo;
    }

    public void setSortNo(int sortNo) {
        this.sortNo = sortNo;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(String topFlag) {
        this.topFlag = topFlag;
    }

    public int getCreateBy() {
        return createBy;
    }

    public void setCreateBy(int createBy) {
        this.createBy = createBy;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    /**
     * Stores the Date reference as given, and getCreationDate returns that same object, so
     * mutating it on either side changes this entry; lastUpdateDate and publishDate behave the
     * same way.
     */
    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public int getLastUpdateBy() {
        return lastUpdateBy;
    }

    public void setLastUpdateBy(int lastUpdateBy) {
        this.lastUpdateBy = lastUpdateBy;
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(Date publishDate) {
        this.publishDate = publishDate;
    }

    public int getIsCollectFlag() {
        return isCollectFlag;
    }

    public void setIsCollectFlag(int isCollectFlag) {
        this.isCollectFlag = isCollectFlag;
    }

    public int getIsClickFlag() {
        return isClickFlag;
    }

    public void setIsClickFlag(int isClickFlag) {
        this.isClickFlag = isClickFlag;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Prints every field except isSelected, temCount, productCount, region and city. subInfos goes
     * through ArrayList.toString, which calls each child's toString, so a deep tree yields one
     * very long string.
     */
    @Override
    public String toString() {
        return "DataInfo [docId=" + docId + ", docName=" + docName
                + ", sourceDocPath=" + sourceDocPath + ", docPath=" + docPath
                + ", type=" + type + ", docTitle=" + docTitle + ", imageUrl="
                + imageUrl + ", summary=" + summary + ", laguage=" + laguage
                + ", versionId=" + versionId + ", source=" + source
                + ", catalogueId=" + catalogueId + ", sortNo=" + sortNo
                + ", deleteFlag=" + deleteFlag + ", topFlag=" + topFlag
                + ", createBy=" + createBy + ", creationDate=" + creationDate
                + ", lastUpdateBy=" + lastUpdateBy + ", lastUpdateDate="
                + lastUpdateDate + ", description=" + description
                + ", publishDate=" + publishDate + ", isCollectFlag="
                + isCollectFlag + ", isClickFlag=" + isClickFlag 
                + ", relationProductName=" + relationProductName 
                + ", relationSolutionName=" + relationSolutionName 
                + ", praiseCount=" + praiseCount 
                + ", commentCount=" + commentCount 
                + ", isPraise=" + isPraise 
                + ", subInfos=" + subInfos 
                + ", downLoadFlag=" + downLoadFlag 
                + ", downFileName=" + downFileName 
                + ", downFileSize=" + downFileSize 
                + ", handler=" + handler + "]";
    }

}

/*
 * Holds one extended attribute of a document: a document name, an int type, one int value and one
 * string value, with plain accessors and a one-line toString.
 */
package com.huawei.hwebgappstore.model.DO;

public class DataExtAttr implements BaseDomain {
    private static final long serialVersionUID = 1197025277284564175L;

    private String docName = null;
    /**
     * Both int fields start at -99999999 rather than 0 and keep that value until their setters
     * run.
     */
    private int type = -99999999;
    private int valueNum = -99999999;
    private String valueSTR = null;

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValueNum() {
        return valueNum;
    }

    public void setValueNum(int valueNum) {
        this.valueNum = valueNum;
    }

    public String getValueSTR() {
        return valueSTR;
    }

    public void setValueSTR(String valueSTR) {
        this.valueSTR = valueSTR;
    }

    @Override
    public String toString() {
        return "DataExtAttr [docName=" + docName + ", type=" + type
                + ", valueNum=" + valueNum + ", valueStr=" + valueSTR + "]";
    }

}

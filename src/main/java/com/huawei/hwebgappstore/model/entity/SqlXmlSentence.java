package com.huawei.hwebgappstore.model.entity;

/**
 * One statement of SqlXmlDatabase, found by its id.
 */
public class SqlXmlSentence {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}

/*
 * Holds a list of SqlXmlSentence entries and finds one by id.
 */
package com.huawei.hwebgappstore.model.entity;

import java.util.List;

public class SqlXmlDatabase {

    private List<SqlXmlSentence> sentences;

    public List<SqlXmlSentence> getSentences() {
	return sentences;
    }

    public void setSentences(List<SqlXmlSentence> sentences) {
	this.sentences = sentences;
    }

    @Override
    public String toString() {
	return "SqlXmlDatabase [sentences=" + sentences + "]";
    }

    /**
     * Scans in order and returns the first match or null. Sentences must be set first, and a null
     * id throws.
     */
    public SqlXmlSentence findSentenceById(String id) {

	for (SqlXmlSentence sentence : sentences) {
	    if (id.equals(sentence.getId())) {
		return sentence;
	    }
	}
	return null;
    }
}

/*
 * Carries a task's result and pricing figures as text, exactly as received. Nothing here parses,
 * checks or relates the values, so the total price is not derived from the unit price and the
 * amount here.
 */
package com.huawei.honorcircle.page.model.resultrequest;

/**
 * The result (actual amount, money and KPI) of a task and its pricing, as task/findTaskResult returns it.
 */
public class ResultRequestData {
    /**
     * Every field starts as an empty string, so a figure missing from the response reads as ""
     * rather than null. Callers that do arithmetic must parse the text and handle "" themselves.
     */
    private String actualAmount = "";
    private String actualMoney = "";
    private String actualKPI = "";
    private String currency = "";
    private String unitPrice = "";
    private String totalPrice = "";
    private String coefficient = "";

    public String getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
    }

    public String getActualMoney() {
        return actualMoney;
    }

    public void setActualMoney(String actualMoney) {
        this.actualMoney = actualMoney;
    }

    public String getActualKPI() {
        return actualKPI;
    }

    public void setActualKPI(String actualKPI) {
        this.actualKPI = actualKPI;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getCoefficient() {
        return coefficient;
    }

    public void setCoefficient(String coefficient) {
        this.coefficient = coefficient;
    }
}

/*
 * Wraps one Partnerdata record as a data-binding observable, so views can read and edit a
 * partner's id, name, employee number and department. Replacing the record with setPartnerdata
 * fires change events for all four fields. Each single-field setter writes into the held record
 * and fires only its own event. Getters return an empty string while no record is held.
 */
package com.huawei.honorcircle.page.model.addpartner;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

public class PartnerDataVModel extends BaseObservable{

	private Partnerdata partnerdata;

	// Data binding property ids: 90 userId, 91 userName, 89 userEmployeeNum, 88 userDepartment
	public void notifyPartnerDataVModel() {
		notifyPropertyChanged (90);
		notifyPropertyChanged (91);
		notifyPropertyChanged (89);
		notifyPropertyChanged (88);
	}

	/**
	 * Swapping in a new record refreshes every bound field at once, so a view never shows old and
	 * new values mixed.
	 */
	@Bindable
	public void  setPartnerdata(Partnerdata partnerdata) {
		this.partnerdata = partnerdata;
		notifyPartnerDataVModel();
	}

	@Bindable
	public Partnerdata getPartnerdata() {
		return partnerdata;
	}

	/**
	 * Setters write straight into the held record, so setPartnerdata must have supplied one first.
	 */
	@Bindable
	public void setUserId(String userId) {
		partnerdata.userId=userId;
		notifyPropertyChanged (90);
	}

	@Bindable
	public String getUserId() {
		return (partnerdata != null) ? partnerdata.userId : "";
	}

	@Bindable
	public void setUserDepartment(String userDepartment) {
		partnerdata.userDepartment=userDepartment;
		notifyPropertyChanged (88);
	}

	@Bindable
	public void setUserEmployeeNum(String userEmployeeNum) {
		partnerdata.userEmployeeNum=userEmployeeNum;
		notifyPropertyChanged (89);
	}

	@Bindable
	public void setUserName(String userName) {
		partnerdata.userName=userName;
		notifyPropertyChanged (91);
	}

	@Bindable
	public String getUserName() {
		return (partnerdata != null) ? partnerdata.userName : "";
	}

	@Bindable
	public String getUserEmployeeNum() {
		return (partnerdata != null) ? partnerdata.userEmployeeNum : "";
	}

	@Bindable
	public String getUserDepartment() {
		return (partnerdata != null) ? partnerdata.userDepartment : "";
	}
}

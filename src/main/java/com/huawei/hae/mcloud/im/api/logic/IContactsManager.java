package com.huawei.hae.mcloud.im.api.logic;

import com.huawei.hae.mcloud.im.api.entity.Contact;

import java.util.List;

/**
 * Contact storage and lookup by account. Write methods report success as a boolean.
 * insertWithNoNotify is the insert variant that skips notifying.
 */
public interface IContactsManager {

	/**
	 * Query contact information by account
	 * 
	 * @param account
	 * @return Contact
	 */
	public Contact query(String account);

	/**
	 * Query all contact information
	 * 
	 * @return List 
	 */
	public List<Contact> queryAll();
	
	/**
	 * create Contact
	 * 
	 * @param contact 
	 */
	public boolean createContact(Contact contact);
	
	/**
	 * insert Contact to DB
	 * 
	 * @param contact
	 */
	public boolean insert(Contact contact);
	
	/**
	 * update Contact to DB
	 * 
	 * @param contact
	 */
	public boolean update(Contact contact);
	
	/**
	 * delete Contact from DB
	 * 
	 * @param contact
	 */
	public boolean delete(Contact contact);


	/**
	 * get Contacts List.
	 */
    public List<Contact> getContactList();
    
    /**
     * insert Contact to DB without notifying
     * @param contact
     */
	public boolean insertWithNoNotify(Contact contact);
}

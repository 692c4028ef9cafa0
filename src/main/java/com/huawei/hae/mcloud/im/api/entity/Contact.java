/*
 * Represents one address-book person as a talker keyed by its account string, with bilingual
 * names, department, contact details and a relation id. Display values are derived when read.
 * getName picks the note name, then the name for the current language, then the other language,
 * then the account. getLetter lazily caches an index letter. getPicUrl falls back to a URL built
 * from the employee number. getContactIndex joins the fields into one search string.
 */
package com.huawei.hae.mcloud.im.api.entity;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.commons.utils.Constants;
import com.huawei.hae.mcloud.im.api.commons.utils.ContactUtil;
import com.huawei.hae.mcloud.im.api.commons.utils.PinYinUtils;

public class Contact extends AbstractTalker {
    private static final long serialVersionUID = 8968553114443954202L;
    private String w3account;
    /**
     * 英文名称
     */
    private String nameEn;
    /**
     * 中文名称
     */
    private String nameZh;
    /**
     * 英文首字母
     */
    private String letter;
    /**
     * 工号
     */
    private String employeeNumber;
    /**
     * 固话
     */
    private String telephone;
    /**
     * 邮箱
     */
    private String email;
    /**
     * 部门中文名称
     */
    private String department;
    /**
     * 部门英文名称
     */
    private String departmentEn;
    /**
     * 性别
     */
    private String sex;

    /**
     * 地址
     */
    private String address;
    /**
     * 邮编
     */
    private String zipCode;
    /**
     * 联系人关系ID
     */
    private int contactRelationId = -1;
    /**
     * 联系人备注名称
     */
    private String noteName;
    /**
     * 通讯录头像
     */
    private String headerUrl;


    public String getHeaderUrl() {
        return headerUrl;
    }

    public String getAddress() {
        return address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getNoteName() {
        return noteName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getEmployeeNumber() {
        return employeeNumber;
    }

    public void setEmployeeNumber(String employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public void setW3account(String w3account) {
        this.w3account = w3account;
    }

    public void setContactRelationId(int contactRelationId) {
        this.contactRelationId = contactRelationId;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setDepartmentEn(String departmentEn) {
        this.departmentEn = departmentEn;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getW3account() {
        return w3account;
    }

    public int getContactRelationId() {
        return contactRelationId;
    }

    /**
     * An empty English name falls back to the account, so while the account is set this getter,
     * and the index string built from it, never yields an empty English name.
     */
    public String getNameEn() {
        return TextUtils.isEmpty(nameEn) ? w3account : nameEn;
    }

    public String getNameZh() {
        return nameZh;
    }

    /**
     * Derives and caches the letter from the account's first character only when no letter is
     * stored. For example, "zhang" gives "Z" and "9lee" gives "#". With an empty account the
     * stored value, possibly null, is returned unchanged.
     */
    public String getLetter() {
        if(TextUtils.isEmpty(letter)&&!TextUtils.isEmpty(w3account)){
                char firstChar=Character.toUpperCase(w3account.charAt(0));
                if(firstChar>='A'&&firstChar<='Z'){
                    letter=firstChar+"";
                }else{
                    letter="#";
                }
        }

        return letter;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getEmail() {
        return email;
    }

    public String getDepartment() {
        return department;
    }

    public String getDepartmentEn() {
        return departmentEn;
    }

    public String getSex() {
        return sex;
    }

    /**
     * 获取由联系人各项信息拼接成的索引字符串
     *
     * @return
     */
    public String getContactIndex() {
        return getContactIndex(this);
    }



    /**
     * 依次拼接联系人各项信息，中文名还附带其全拼
     *
     * @return
     */
    private String getContactIndex(Contact newContact) {
        // Each getter result is appended as it is, and StringBuilder writes a null field as the
        // text "null". getNameEn and getLetter may substitute values derived from the account. The
        // Chinese name and its spelling are skipped entirely when the name is empty.
        StringBuilder sb = new StringBuilder();
        sb.append(newContact.getW3account());
        sb.append(newContact.getTelephone());
        sb.append(newContact.getDepartment());
        sb.append(newContact.getDepartmentEn());
        sb.append(newContact.getEmail());
        sb.append(newContact.getLetter());
        sb.append(newContact.getEmployeeNumber());
        sb.append(newContact.getNameEn());
        sb.append(newContact.getSex());
        sb.append(newContact.getContactRelationId());
        String nameZh = newContact.getNameZh();
        if (!TextUtils.isEmpty(nameZh)) {
            sb.append(nameZh);
            sb.append(PinYinUtils.getFullSpell(nameZh));
        }
        sb.append(newContact.getAddress());
        sb.append(newContact.getZipCode());
        return sb.toString();
    }

    /**
     * 翻译"null"字符串：当“displayName value”为null ；或者“displayName value”为空字符；
     * 如果是则使用w3account；
     * 优先级为：noteName->“displayName value”(中文环境使用nameZh，英文环境使用nameEn)->W3Account
     *
     * @param chineselanguage 是否是中文
     * @return
     */
    @Override
    public String getName(boolean chineselanguage) {
        // Example: with no note name, chineselanguage true and nameZh equal to "null", the English
        // name is tried, and if that is empty too the account is returned. noteName is checked
        // only for emptiness, not for the text "null".
        String displayName;
        if (!TextUtils.isEmpty(noteName)) {
            displayName = noteName;
        } else if (chineselanguage) {
            displayName = isInvalid(nameZh) ? getDisplayName(nameEn) : nameZh;
        } else {
            displayName = isInvalid(nameEn) ? getDisplayName(nameZh) : nameEn;
        }
        return displayName;
    }

    /**
     * @param displayName
     * @return 如果displayName是“null”或者为空字符 则返回w3account,否则返回displayName
     */
    private String getDisplayName(String displayName) {
        return isInvalid(displayName) ? w3account : displayName;
    }

    /**
     * 是无效的chinese或者english;
     * true,当name是"null"，或者为空字符
     *
     * @param name
     * @return
     */
    private boolean isInvalid(String name) {
        // Matches "null" in any letter case as well as a null or empty string.
        return "null".equalsIgnoreCase(name) || TextUtils.isEmpty(name);
    }

    @Override
    public String getPicUrl(Context context, boolean chineselanguage) {
        // A stored header URL wins, and only when it is missing is a portrait URL built.
        String headerUrlPath =getHeaderUrl();
        if (TextUtils.isEmpty(headerUrlPath)) {
            // A looked-up employee number is written back into the field, so later calls and
            // getEmployeeNumber reuse a non-empty result instead of looking it up again.
            if (TextUtils.isEmpty(employeeNumber)) {
                employeeNumber = ContactUtil.getEmployeeByW3Account(w3account);
            }
            headerUrlPath = Constants.getPortraitImageUrl(context, employeeNumber, chineselanguage);
        }
        return headerUrlPath;
    }

    @Override
    public String getKey() {
        return w3account;
    }

}

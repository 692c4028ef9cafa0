/*
 * Holds one generic row of local data: an int id and type, fifteen string slots, fifteen int slots
 * and a parent_position, each private and reached through its own getter and setter. The same
 * slots carry different content depending on type, as the field comments list, so code that writes
 * and code that reads an object must agree per type on which slot holds what. Two constructors
 * fill the first three or first six string slots, and everything else stays null or 0 until set.
 * The Handler travels with the object but is transient, so serialization drops it.
 */
package com.huawei.hwebgappstore.model.DO;

import android.os.Handler;

/**
 * Serializable through BaseDomain, and every field except handler takes part in default Java
 * serialization.
 */
public class CommonData implements BaseDomain {

    /**
     * Fixed stream version id: changing it makes CommonData objects serialized earlier fail to
     * read back with InvalidClassException.
     */
    private static final long serialVersionUID = 8195999578174475379L;

    /**
     * Leaves every string slot null and every int slot, including id and type, at 0, so callers
     * fill the object afterwards through setters.
     */
    public CommonData() {
    }

    /**
     * 数据库中_id描述
     */
    private int id;
    /**
     * 数据类型(例如历史搜索，我的收藏，我的足迹)
     */
    private int type;
    /**
     * 字符串1：对于不同的数据类型，具有不同的意义：1.搜索类型，2.收藏类型，3.浏览记录
     */
    private String valueSTR1;

    /**
     * 字符串2：对于不同的数据类型，具有不同的意义：1.搜索内容，2.标题，3.标题
     */
    private String valueSTR2;
    /**
     * 字符串3：对于不同的数据类型，具有不同的意义：1.搜索时间（ssss），2.正文内容，3.词条
     */
    private String valueSTR3;
    /**
     * 字符串4：对于不同的数据类型，具有不同的意义：产品线或词条类型
     */
    private String valueSTR4;
    /**
     * 字符串5：对于不同的数据类型，具有不同的意义：字段编码（docID或productID）
     */
    private String valueSTR5;
    /**
     * 字符串6：用户标识（uid,账号）
     */
    private String valueSTR6;
    /**
     * Slots 7 to 15 have no meaning described in this class; they are plain storage like the
     * others.
     */
    private String valueSTR7;
    private String valueSTR8;
    private String valueSTR9;
    private String valueSTR10;

    private String valueSTR11;

    private String valueSTR12;
    private String valueSTR13;
    private String valueSTR14;
    private String valueSTR15;
    /**
     * Int slots default to 0, so a reader cannot tell an unset slot from one explicitly set to 0.
     */
    private int valueNum1;
    private int valueNum2;

    private int valueNum3;

    /**
     * Sits between valueNum3 and valueNum4 in declaration and in toString, but it is an ordinary
     * int with its own accessors and no link to the numbered slots.
     */
    private int parent_position;
    private int valueNum4;

    private int valueNum5;

    private int valueNum6;

    private int valueNum7;

    private int valueNum8;

    private int valueNum9;

    private int valueNum10;

    private int valueNum11;

    private int valueNum12;

    private int valueNum13;

    private int valueNum14;

    private int valueNum15;

    /**
     * Transient: Java serialization skips it, so a deserialized copy has handler null until
     * setHandler is called again.
     */
    private transient Handler handler;

    /**
     * Prints all 34 fields in declaration order, with null slots as the text null and handler
     * through its own toString, so the output is long.
     */
    @Override
    public String toString() {
        return "CommonData{" +
                "id=" + id +
                ", type=" + type +
                ", valueSTR1='" + valueSTR1 + '\'' +
                ", valueSTR2='" + valueSTR2 + '\'' +
                ", valueSTR3='" + valueSTR3 + '\'' +
                ", valueSTR4='" + valueSTR4 + '\'' +
                ", valueSTR5='" + valueSTR5 + '\'' +
                ", valueSTR6='" + valueSTR6 + '\'' +
                ", valueSTR7='" + valueSTR7 + '\'' +
                ", valueSTR8='" + valueSTR8 + '\'' +
                ", valueSTR9='" + valueSTR9 + '\'' +
                ", valueSTR10='" + valueSTR10 + '\'' +
                ", valueSTR11='" + valueSTR11 + '\'' +
                ", valueSTR12='" + valueSTR12 + '\'' +
                ", valueSTR13='" + valueSTR13 + '\'' +
                ", valueSTR14='" + valueSTR14 + '\'' +
                ", valueSTR15='" + valueSTR15 + '\'' +
                ", valueNum1=" + valueNum1 +
                ", valueNum2=" + valueNum2 +
                ", valueNum3=" + valueNum3 +
                ", parent_position=" + parent_position +
                ", valueNum4=" + valueNum4 +
                ", valueNum5=" + valueNum5 +
                ", valueNum6=" + valueNum6 +
                ", valueNum7=" + valueNum7 +
                ", valueNum8=" + valueNum8 +
                ", valueNum9=" + valueNum9 +
                ", valueNum10=" + valueNum10 +
                ", valueNum11=" + valueNum11 +
                ", valueNum12=" + valueNum12 +
                ", valueNum13=" + valueNum13 +
                ", valueNum14=" + valueNum14 +
                ", valueNum15=" + valueNum15 +
                ", handler=" + handler +
                '}';
    }

    /**
     * Returns 0 unless setParent_position has been called, since the field has no initializer.
     */
    public int getParent_position() {
        return parent_position;
    }

    public void setParent_position(int parent_position) {
        this.parent_position = parent_position;
    }

    /**
     * Accessors for string slots 11 to 15 and int slots 10 to 15 are grouped here apart from the
     * rest, but they behave the same: plain reads and writes with no checks.
     */
    public String getValueSTR11() {
        return valueSTR11;
    }

    public String getValueSTR12() {
        return valueSTR12;
    }

    public String getValueSTR13() {
        return valueSTR13;
    }

    public String getValueSTR14() {
        return valueSTR14;
    }

    public String getValueSTR15() {
        return valueSTR15;
    }

    public int getValueNum10() {
        return valueNum10;
    }

    public int getValueNum11() {
        return valueNum11;
    }

    public int getValueNum12() {
        return valueNum12;
    }

    public int getValueNum13() {
        return valueNum13;
    }

    public int getValueNum14() {
        return valueNum14;
    }

    public int getValueNum15() {
        return valueNum15;
    }

    public void setValueSTR11(String valueSTR11) {
        this.valueSTR11 = valueSTR11;
    }

    public void setValueSTR12(String valueSTR12) {
        this.valueSTR12 = valueSTR12;
    }

    public void setValueSTR13(String valueSTR13) {
        this.valueSTR13 = valueSTR13;
    }

    public void setValueSTR14(String valueSTR14) {
        this.valueSTR14 = valueSTR14;
    }

    public void setValueSTR15(String valueSTR15) {
        this.valueSTR15 = valueSTR15;
    }

    public void setValueNum10(int valueNum10) {
        this.valueNum10 = valueNum10;
    }

    public void setValueNum11(int valueNum11) {
        this.valueNum11 = valueNum11;
    }

    public void setValueNum12(int valueNum12) {
        this.valueNum12 = valueNum12;
    }

    public void setValueNum13(int valueNum13) {
        this.valueNum13 = valueNum13;
    }

    public void setValueNum14(int valueNum14) {
        this.valueNum14 = valueNum14;
    }

    public void setValueNum15(int valueNum15) {
        this.valueNum15 = valueNum15;
    }

    /**
     * Fills only valueSTR1 to valueSTR3; id, type and all other slots keep null or 0, so type must
     * be set separately before the slots can be read by their type-specific meaning.
     */
    public CommonData(String valueSTR1, String valueSTR2, String valueSTR3) {
        this.valueSTR1 = valueSTR1;
        this.valueSTR2 = valueSTR2;
        this.valueSTR3 = valueSTR3;
    }

    /**
     * Like the three-string constructor but also fills valueSTR4 to valueSTR6; arguments map by
     * position, so swapping two of them silently stores each in the other's slot.
     */
    public CommonData(String valueSTR1, String valueSTR2, String valueSTR3, String valueSTR4, String valueSTR5, String valueSTR6) {
        this.valueSTR1 = valueSTR1;
        this.valueSTR2 = valueSTR2;
        this.valueSTR3 = valueSTR3;
        this.valueSTR4 = valueSTR4;
        this.valueSTR5 = valueSTR5;
        this.valueSTR6 = valueSTR6;
    }

    /**
     * Returns the Handler last set, or null for a new or deserialized object.
     */
    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public int getId() {
        return id;
    }

    /**
     * Only stores the value; nothing in this class checks that it is unique or matches a stored
     * row.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    /**
     * Changing type neither clears nor converts the slots, so values written under the old type
     * remain and are then read with the new type's meaning.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getValueSTR1() {
        return valueSTR1;
    }

    /**
     * Stores the reference as given, including null or an empty string, with no trimming or
     * validation.
     */
    public void setValueSTR1(String valueSTR1) {
        this.valueSTR1 = valueSTR1;
    }

    public String getValueSTR2() {
        return valueSTR2;
    }

    public void setValueSTR2(String valueSTR2) {
        this.valueSTR2 = valueSTR2;
    }

    public String getValueSTR3() {
        return valueSTR3;
    }

    public void setValueSTR3(String valueSTR3) {
        this.valueSTR3 = valueSTR3;
    }

    public String getValueSTR4() {
        return valueSTR4;
    }

    public void setValueSTR4(String valueSTR4) {
        this.valueSTR4 = valueSTR4;
    }

    public String getValueSTR5() {
        return valueSTR5;
    }

    public void setValueSTR5(String valueSTR5) {
        this.valueSTR5 = valueSTR5;
    }

    public String getValueSTR6() {
        return valueSTR6;
    }

    public void setValueSTR6(String valueSTR6) {
        this.valueSTR6 = valueSTR6;
    }

    public String getValueSTR7() {
        return valueSTR7;
    }

    public void setValueSTR7(String valueSTR7) {
        this.valueSTR7 = valueSTR7;
    }

    public String getValueSTR8() {
        return valueSTR8;
    }

    public void setValueSTR8(String valueSTR8) {
        this.valueSTR8 = valueSTR8;
    }

    public String getValueSTR9() {
        return valueSTR9;
    }

    public void setValueSTR9(String valueSTR9) {
        this.valueSTR9 = valueSTR9;
    }

    public int getValueNum1() {
        return valueNum1;
    }

    public void setValueNum1(int valueNum1) {
        this.valueNum1 = valueNum1;
    }

    public int getValueNum2() {
        return valueNum2;
    }

    public void setValueNum2(int valueNum2) {
        this.valueNum2 = valueNum2;
    }

    public int getValueNum3() {
        return valueNum3;
    }

    public void setValueNum3(int valueNum3) {
        this.valueNum3 = valueNum3;
    }

    public int getValueNum4() {
        return valueNum4;
    }

    public void setValueNum4(int valueNum4) {
        this.valueNum4 = valueNum4;
    }

    public int getValueNum5() {
        return valueNum5;
    }

    public void setValueNum5(int valueNum5) {
        this.valueNum5 = valueNum5;
    }

    public int getValueNum6() {
        return valueNum6;
    }

    public void setValueNum6(int valueNum6) {
        this.valueNum6 = valueNum6;
    }

    public int getValueNum7() {
        return valueNum7;
    }

    public void setValueNum7(int valueNum7) {
        this.valueNum7 = valueNum7;
    }

    public int getValueNum8() {
        return valueNum8;
    }

    public void setValueNum8(int valueNum8) {
        this.valueNum8 = valueNum8;
    }

    public int getValueNum9() {
        return valueNum9;
    }

    public void setValueNum9(int valueNum9) {
        this.valueNum9 = valueNum9;
    }

    public String getValueSTR10() {
        return valueSTR10;
    }

    public void setValueSTR10(String valueSTR10) {
        this.valueSTR10 = valueSTR10;
    }
}

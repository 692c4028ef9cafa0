package com.huawei.hwebgappstore.model.DO;

import java.io.Serializable;

/**
 * 
 * @title BaseDomain
 * @description 实体类的基类
 */
public interface BaseDomain extends Serializable {

}

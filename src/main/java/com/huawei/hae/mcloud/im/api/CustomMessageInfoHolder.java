/*
 * Keeps one process-wide registry that maps custom message type strings to the message classes
 * that represent them. Callers register each pair with addCustomMessage; isSupport and
 * isNotSupportCustomMessage read a separate list of registered types, while getCustomMessageClass
 * reads the map. Registering the same type twice adds a second list entry, and the map keeps the
 * class from the later call.
 */
package com.huawei.hae.mcloud.im.api;

import android.text.TextUtils;

import com.huawei.hae.mcloud.im.api.message.AbstractDisplayMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>维护自定义消息接口<br>
 * 添加自定义消息必读：<br>
 * 1、添加自定义消息需要化为具体消息体；<br>
 * 2、具体消息体需要设置业务标识，业务标识与消息体一一对应；<br>
 * 3、添加自定义消息时需要添加业务标识和对应的消息体class；<br>
 * 4、添加成功后IM服务会根据消息体回调回来自定义消息。<br>
 *
 */
public class CustomMessageInfoHolder {

    public static CustomMessageInfoHolder getInstance() {
        return ourInstance;
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static CustomMessageInfoHolder ourInstance = new CustomMessageInfoHolder();

    private CustomMessageInfoHolder() {
    }

    /**
     * Only used for membership tests; it can hold duplicates when a type is registered more than
     * once.
     */
    private List<String> supportCustomMessageTypes = new ArrayList<>();

    //msgType自定义消息类型
    private Map<String, Class<? extends AbstractDisplayMessage>> messageTypeAndClass = new HashMap<>();

    /**
     * 添加自定义消息体<br>
     * 注意：必须保证只有一个消息体对应这种类型的自定义消息，一种自定义消息对应一种消息体
     */
    public <T extends AbstractDisplayMessage> void addCustomMessage(String msgType, Class<T> customClass) {
        supportCustomMessageTypes.add(msgType);
        messageTypeAndClass.put(msgType, customClass);
    }

    /**
     * 是否支持的自定义消息
     */
    public boolean isSupport(String msgType) {
        return (supportCustomMessageTypes.contains(msgType));
    }

    /**
     * 根据消息类型获取自定义消息对应的类（也就是消息体）
     */
    public Class<? extends AbstractDisplayMessage> getCustomMessageClass(String msgType) {
        return messageTypeAndClass.get(msgType);
    }

    /**
     * 不支持的自定义消息
     */
    public boolean isNotSupportCustomMessage(String businessObject){
        // Null or empty types count as supported and give false; only a non-empty type missing
        // from the registry gives true.
        return (!TextUtils.isEmpty(businessObject) && !isSupport(businessObject));
    }
}

/*
 * Holds string constants for public-account messages: message type values, command parameter types
 * and command tokens.
 */
package com.huawei.hae.mcloud.im.api.commons.utils;

public class PubsubConstants {

    public static final String PUBSUB_MESSAGE_TYPE_TEXT="text";  //图文消息
    public static final String PUBSUB_MESSAGE_TYPE_IMAGE="image"; //单图文消息
    public static final String PUBSUB_MESSAGE_TYPE_NEWS="news"; //多图文消息



    public static final String COMMAND_PARAM_TYPE_COMMAND="command";        //绑定指令

    public static final String COMMAND_PARAM_TYPE_URL="url";                //跳转URL
    public static final String COMMAND_PARAM_TYPE_OUTERAPP="outerApp";      //第三方App跳转
    public static final String COMMAND_PARAM_TYPE_INNERAPP="innerApp";      //移动应用中心跳转


    /**
     * The command tokens all start with "#hx_", which sets them apart from the plain words used
     * for types.
     */
    public static final String COMMAND_TYPE_CLICK_MENU="#hx_clickMenu";         //菜单事件点击
    public static final String COMMAND_TYPE_INPUT="#hx_input";     //输出菜单指令
    public static final String COMMAND_TYPE_GET_MENU="#hx_getMenu";     //获取菜单

}

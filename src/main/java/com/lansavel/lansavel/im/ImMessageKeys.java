/*
 * Holds three string constants that mark friend-request messages, group system messages and a
 * related-account entry.
 */
package com.lansavel.lansavel.im;

public class ImMessageKeys {
    /**
     * 好友请求消息标识
     */
    public static final String FRIEND_REQUEST_TYPE = "sysfrdreq";
    /**
     * 群系统消息标识
     */
    public static final String TRIBE_TYPE = "sysTribe";

    /**
     * 关联帐号
     */
    public static final String RELATED_ACCOUNT = "relatedAccount";
}

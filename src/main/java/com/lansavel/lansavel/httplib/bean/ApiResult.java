/*
 * Holds an integer code and a text message; code is also public for direct field access.
 */
package com.lansavel.lansavel.httplib.bean;

public class ApiResult{
    public int code; //错误码

    private String message; //错误消息

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

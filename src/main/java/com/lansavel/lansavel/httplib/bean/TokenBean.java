/*
 * Plain data holder for a code, message, data string and integer time. It implements Serializable
 * so TokenHelper can turn it into a string for SharedPreferences, which means renaming or retyping
 * fields affects reading back values already stored.
 */
package com.lansavel.lansavel.httplib.bean;

import java.io.Serializable;

public class TokenBean implements Serializable {
    private int code;
    private String message;
    private String data;
    private int time;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Quotes message and data so null values and empty strings can be told apart in logs.
        return "TokenBean{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data='" + data + '\'' +
                ", time=" + time +
                '}';
    }
}

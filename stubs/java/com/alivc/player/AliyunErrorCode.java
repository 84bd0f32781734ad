/** Stand-in for the Aliyun player's error codes (not served): the two the app checks. */
package com.alivc.player;

import android.content.Context;

public enum AliyunErrorCode {
    ALIVC_ERR_INVALID_INPUTFILE(4003, "无效的输入文件"),
    ALIVC_ERR_NO_STORAGE_PERMISSION(4019, "没有存储权限");

    private final int code;
    private final String description;

    AliyunErrorCode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription(Context context) {
        return description;
    }
}

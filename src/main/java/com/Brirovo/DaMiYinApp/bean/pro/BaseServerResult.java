/*
 * Holds the status and message shared by all server replies. isSuccess is true only when status is
 * 1, so 0 or a missing status fails.
 */
package com.Brirovo.DaMiYinApp.bean.pro;

/**
 * 服务器返回：{"status": 1, "message": "...", "data": ...}，status 为 1 表示成功
 */
public class BaseServerResult extends BaseBean {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return status == 1;
    }
}

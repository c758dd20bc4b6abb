/*
 * Read-only status body whose code is a string; isSuccess reads a stored flag instead of comparing
 * the code, unlike StatusResult.
 */
package cn.belmemex.chat.kit.net.base;

/**
 * 趣社服务器只带状态的返回：{"code":"0","errorMessage":"...","isSuccess":true}
 */
public class FriendsCircleStatusResult {
    private String code;
    private String errorMessage;
    private boolean isSuccess;

    public String getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}

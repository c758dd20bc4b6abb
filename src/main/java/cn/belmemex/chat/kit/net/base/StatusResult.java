/*
 * Status body with a numeric code and a message; isSuccess is true only for code 200, so a missing
 * code, which stays 0, reads as failure.
 */
package cn.belmemex.chat.kit.net.base;

/**
 * 应用服务器只带状态的返回：{"code":200,"msg":"..."}
 */
public class StatusResult {
    public static final int SUCCESS_CODE = 200;

    private int code;
    private String msg;

    public boolean isSuccess() {
        return code == SUCCESS_CODE;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "StatusResult{code=" + code + ", msg='" + msg + "'}";
    }
}

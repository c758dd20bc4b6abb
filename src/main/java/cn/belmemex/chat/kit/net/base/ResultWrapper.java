/*
 * Adds a typed body payload to StatusResult's code and message.
 */
package cn.belmemex.chat.kit.net.base;

/**
 * 应用服务器带数据的返回：{"code":200,"msg":"...","body":{...}}
 */
public class ResultWrapper<T> extends StatusResult {
    private T body;

    public T getBody() {
        return body;
    }
}

/*
 * Adds a typed data payload to the inherited status fields; only a getter is exposed.
 */
package cn.belmemex.chat.kit.net.base;

/**
 * 趣社服务器带数据的返回：{"code":"0","errorMessage":"...","isSuccess":true,"data":{...}}
 */
public class FriendsCircleResultWrapper<T> extends FriendsCircleStatusResult {
    private T data;

    public T getData() {
        return data;
    }
}

/*
 * Wallet answer with a typed body on top of the shared string-coded status fields.
 */
package cn.belmemex.chat.qushe.bean;

/**
 * 钱包服务器带数据的返回：{"code":"0","errorMessage":"...","isSuccess":true,"body":{...}}
 */
public class WalletWrapper<T> extends WalletStatusResult {
    private T body;

    public T getBody() {
        return body;
    }
}

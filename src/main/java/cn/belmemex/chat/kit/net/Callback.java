/*
 * Two-way result contract: a parsed value, or a code and message.
 */
package cn.belmemex.chat.kit.net;

public interface Callback<T> {
    void onSuccess(T t);

    void onFailure(int code, String msg);
}

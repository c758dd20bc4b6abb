/*
 * Callback that re-posts each success or failure to the main looper, so subclasses' onUiSuccess
 * and onUiFailure can touch views; onSuccess and onFailure return before those UI methods run.
 */
package cn.belmemex.chat.kit.net;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程回调结果；OKHttpHelper 通过 getGenericSuperclass() 读取 T，所以使用时直接继承本类
 */
public abstract class SimpleCallback<T> implements Callback<T> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onSuccess(final T t) {
        mainHandler.post(() -> onUiSuccess(t));
    }

    @Override
    public void onFailure(final int code, final String msg) {
        mainHandler.post(() -> onUiFailure(code, msg));
    }

    public abstract void onUiSuccess(T t);

    public abstract void onUiFailure(int code, String msg);
}

/*
 * Application entry: onCreate stores the application context statically, starts the chat client
 * against Config.IM_SERVER_HOST and puts its instance in ChatManagerHolder.
 */
package cn.belmemex.chat.app;

import android.app.Application;
import android.content.Context;

import cn.belmemex.chat.kit.ChatManagerHolder;
import cn.wildfirechat.remote.ChatManager;

public class BaseApp extends Application {
    /**
     * Null until onCreate runs, so getAppContext returns null before then.
     */
    private static Context appContext;

    //每次启动只进入一次实名认证 / 完善资料页面
    public static boolean isAlreadyIntoAuthentication;
    public static boolean isAlreadyIntoPersonalImformation;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        ChatManager.init(this, Config.IM_SERVER_HOST);
        ChatManagerHolder.gChatManager = ChatManager.Instance();
    }

    public static Context getAppContext() {
        return appContext;
    }
}

/*
 * Stand-in for the IM client SDK's ChatManager (not served by any registry). It holds no
 * connection to an IM server: init() makes the client with an id of its own, and connect()
 * records what a sign-in gives it (the IM user and token, and the app server's access uid and
 * token), which the app's HTTP helper sends with each request.
 */
package cn.wildfirechat.remote;

import android.content.Context;

import java.util.UUID;

public class ChatManager {
    private static ChatManager instance;

    private final String clientId = UUID.randomUUID().toString();
    private String userId;
    private String token;
    private String accessuid;
    private String accesstoken;

    public static void init(Context context, String imServerHost) {
        instance = new ChatManager();
    }

    public static ChatManager Instance() {
        return instance;
    }

    public void connect(String userId, String token, String accessuid, String accesstoken) {
        this.userId = userId;
        this.token = token;
        this.accessuid = accessuid;
        this.accesstoken = accesstoken;
    }

    public String getClientId() {
        return clientId;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getAccessuid() {
        return accessuid;
    }

    public String getAccesstoken() {
        return accesstoken;
    }
}

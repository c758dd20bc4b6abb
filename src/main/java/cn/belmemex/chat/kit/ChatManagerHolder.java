/*
 * Global static slot for the chat client, filled by BaseApp.onCreate.
 */
package cn.belmemex.chat.kit;

import cn.wildfirechat.remote.ChatManager;

public class ChatManagerHolder {
    public static ChatManager gChatManager;
}

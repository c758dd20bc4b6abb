/*
 * Holds custom permission name strings as constants in a nested permission class, read as
 * Manifest.permission.NAME.
 */
package cn.belmemex.chat;

public final class Manifest {
    public static final class permission {

        public static final String MESSAGE = "cn.chuangliao.chat.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "cn.chuangliao.chat.permission.MIPUSH_RECEIVE";

        public static final String C2D_MESSAGE = "cn.chuangliao.chat.permission.C2D_MESSAGE";

    }
}

/*
 * Collects app-wide constants: server endpoints, support account IDs, call relay credentials,
 * media save folders, and preference file names and keys; as interface fields each is implicitly
 * public, static and final. Requests append their path straight onto APP_SERVER_HOST, as in
 * "/account/updateLoginPwd", so that value carries scheme, port and base path and must not end in
 * a slash.
 */
package cn.belmemex.chat.app;

import android.os.Environment;

public interface Config {

    String IM_SERVER_HOST = "203.0.113.1";

    // 应用服务器地址
    String APP_SERVER_HOST = "https://203.0.113.2:8080/api";
    int APP_SERVER_PORT = 8081;

    String BROADCAST_HOST = "broadcast.example"; //广播地址

    String QUSHE_SERVER_HOST = "https://api.example/api";
    int IM_SERVER_PORT = 80;

    String KEFU_ZIXUN_IM_ID = "service01";
    String KEFU_ZHUSHOU_IM_ID = "assistant01";//小助手
    String KEFU_JUBAO_IM_ID = "report01";

    String FriendsCircle_SERVER_HOST = "http://203.0.113.1:8090";

    //    webRTC 服务器连接信息
    String ICE_ADDRESS = "turn:turn.example:3478";
    String ICE_USERNAME = "YOUR_ICE_USERNAME";
    String ICE_PASSWORD = "YOUR_ICE_PASSWORD";

    String AES_KEY = "YOUR_AES_KEY_16B";

    /**
     * Evaluated once, when the interface is first initialized, by joining the external storage
     * root path with a fixed subfolder; the photo folder sits outside the shared belmemex folder.
     */
    String VIDEO_SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/belmemex/video";
    String AUDIO_SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/belmemex/audio";
    String PHOTO_SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/yuequphoto";
    String FILE_SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/belmemex/file";

    /**
     * Two minutes, written as 120 seconds.
     */
    int DEFAULT_MAX_AUDIO_RECORD_TIME_SECOND = 2 * 60;

    /**
     * Templates with one %s slot, meant for String.format, so each filled-in value gets its own
     * key.
     */
    String SP_KEY_SHOW_RECEPTION_INFORM_ = "show_reception_inform:%s";
    String SP_KEY_SHOW_INFORM_DETAILS = "show_inform_details:%s";

    String SP_NAME = "config";

    String SP_KEY_REAL_IDCARD_VERIFY_NAME = "RealId_Card_Verify_Name";

    String SP_KEY_REAL_IDCARD_VERIFY_IDCARD = "RealId_Card_Verify_IdCard";

    String SP_KEY_NO_REAL_IDCARD_VERIFY = "no_Verify";

    /**
     * Preference file for the _QS keys below, kept apart from SP_NAME.
     */
    String QS_SP_NAME = "qs_config";

    String SP_KEY_REAL_IDCARD_VERIFY_NAME_QS = "RealId_Card_Verify_Name_QS";

    String SP_KEY_REAL_IDCARD_VERIFY_IDCARD_QS = "RealId_Card_Verify_IdCard_QS";

    String SP_KEY_NO_REAL_IDCARD_VERIFY_QS = "no_Verify";


    String CONTINUE_SP_NAME = "continue_config";

    //定义是否通过实名验证的字段
    String IS_VERIFIED_BY_REAL_NAME = "is_verified_by_real_name";
    //不同意协议的请求码
    int NO_AGREE_WITH_THE_PROTOCOL = 121;

}

/*
 * Debug-level logging under the fixed tag Logcat.
 */
package cn.belmemex.chat.redpacketui.utils;

import android.util.Log;

public class Logcat {
    private static final String TAG = "Logcat";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}

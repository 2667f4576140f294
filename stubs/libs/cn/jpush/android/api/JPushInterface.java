// Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api), written for this project from
// the app's calls (MainActivity, receiver/PushReceiver): there is no push service. setAlias keeps the
// alias (getAlias reads it back). A push reaches the app as the JPush broadcast: an intent with one
// of the ACTION_ strings below and the EXTRA_ strings as extras, sent to the app's PushReceiver.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    /** A custom message (EXTRA_TITLE, EXTRA_MESSAGE, EXTRA_EXTRA). */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** A notification shown by the push service. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** The user tapped a notification shown by the push service. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    /** The message's extra fields as a JSON text. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static volatile String sAlias;

    /** Pushes for this alias come to this device; sequence only tags the request. */
    public static void setAlias(Context context, int sequence, String alias) {
        // This stub only keeps the alias locally; the real SDK sends it to the push server
        // asynchronously.
        sAlias = alias;
    }

    /** The alias last set (null before any). */
    public static String getAlias() {
        return sAlias;
    }
}

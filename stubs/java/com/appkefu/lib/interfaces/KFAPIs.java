/*
 * Stand-in for the appkefu (微客服) customer-service chat SDK. There is no chat server behind it:
 * the visitor never connects, no agent of any workgroup is online, and no chat window opens.
 */
package com.appkefu.lib.interfaces;

import android.content.Context;
import android.content.Intent;

public final class KFAPIs {

    /** Broadcast with the online state of a workgroup (extra "from": the workgroup). */
    public static final String ACTION_WORKGROUP_ONLINESTATUS = "com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS";

    private KFAPIs() {
    }

    /** Logs in as an anonymous visitor: without a chat server there is no connection to report. */
    public static void visitorLogin(Context context) {
    }

    /** Answers by broadcast whether an agent of the workgroup is online: none is. */
    public static void checkKeFuIsOnlineAsync(String workgroup, Context context) {
        Intent intent = new Intent(ACTION_WORKGROUP_ONLINESTATUS);
        intent.putExtra("from", workgroup);
        intent.putExtra("online", false);
        context.sendBroadcast(intent);
    }

    /** Opens the chat with a workgroup: there is no chat window to open. */
    public static void startChat(Context context, String workgroupName, String title, String greeting,
            boolean showVoice, int historyCount, String kefuAvatarUrl, String userAvatarUrl,
            boolean forceLeaveMessage, boolean showRobot, Object callback) {
    }
}

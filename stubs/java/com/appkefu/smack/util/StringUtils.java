/*
 * Stand-in for the appkefu SDK's copy of the Smack XMPP string helpers (only what the app calls).
 */
package com.appkefu.smack.util;

public final class StringUtils {

    private StringUtils() {
    }

    /** The user part of a JID ("user@server/resource" gives "user"); "" when there is none. */
    public static String parseName(String jid) {
        if (jid == null) {
            return null;
        }
        int slash = jid.indexOf('/');
        String bare = slash < 0 ? jid : jid.substring(0, slash);
        int at = bare.lastIndexOf('@');
        if (at <= 0) {
            return "";
        }
        return bare.substring(0, at);
    }
}

/*
 * Stand-in for the DianLe (点乐) offer-wall SDK: the wall is not rebuilt, so nothing shows and
 * nothing is earned. It keeps the user's money (points) in memory, starting at 0.
 */
package com.dlnetwork;

import android.content.Context;

public class DevInit {
    private static long totalMoney;

    public static void setCurrentUserID(Context context, String id) {
    }

    public static synchronized void getTotalMoney(Context context, GetTotalMoneyListener listener) {
        listener.getTotalMoneySuccessed(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(),
                totalMoney);
    }

    public static void showOffers(Context context) {
    }

    public static synchronized void spendMoney(Context context, int amount, SpendMoneyListener listener) {
        if (amount <= 0 || amount > totalMoney) {
            listener.spendMoneyFailed("积分不足");
            return;
        }
        totalMoney -= amount;
        listener.spendMoneySuccess(totalMoney);
    }
}

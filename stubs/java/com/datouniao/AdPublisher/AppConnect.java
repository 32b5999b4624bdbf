/*
 * Stand-in for the DaTouNiao (大头鸟) offer-wall SDK: the wall is not rebuilt, so nothing shows
 * and nothing is earned (the ReceiveNotifier never hears of earned points). It keeps the user's
 * points in memory, starting at 0.
 */
package com.datouniao.AdPublisher;

public class AppConnect {
    private static final String CURRENCY = "积分";
    private static AppConnect instance;
    private float amount;

    public static synchronized AppConnect getInstance(AppConfig config) {
        if (instance == null) {
            instance = new AppConnect();
        }
        return instance;
    }

    public synchronized void GetAmount(GetAmountNotifier notifier) {
        notifier.GetAmountResponse(CURRENCY, amount);
    }

    public synchronized void SpendAmount(float spend, SpendNotifier notifier) {
        if (spend <= 0 || spend > amount) {
            notifier.GetSpendResponseFailed("积分不足");
            return;
        }
        amount -= spend;
        notifier.GetSpendResponse(CURRENCY, amount);
    }

    public void ShowAdsOffers() {
    }
}

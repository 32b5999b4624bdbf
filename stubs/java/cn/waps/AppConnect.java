/*
 * Stand-in for the WanPu (万普) ad SDK: ads and the offer wall are not rebuilt, so nothing shows.
 * It keeps the user's points in memory; they start at 0 and only awardPoints adds to them.
 */
package cn.waps;

import android.content.Context;
import android.widget.LinearLayout;

public class AppConnect {
    private static final String CURRENCY = "积分";
    private static AppConnect instance;
    private int points;

    public static synchronized AppConnect getInstance(String appId, String appPid, Context context) {
        return getInstance(context);
    }

    public static synchronized AppConnect getInstance(Context context) {
        if (instance == null) {
            instance = new AppConnect();
        }
        return instance;
    }

    public void initPopAd(Context context) {
    }

    public void initAdInfo() {
    }

    public void close() {
    }

    public void getPoints(UpdatePointsListener listener) {
        listener.getUpdatePoints(CURRENCY, points);
    }

    public void spendPoints(int amount, UpdatePointsListener listener) {
        if (amount <= 0 || amount > points) {
            listener.getUpdatePointsFailed("积分不足");
            return;
        }
        points -= amount;
        listener.getUpdatePoints(CURRENCY, points);
    }

    public void awardPoints(int amount, UpdatePointsListener listener) {
        if (amount <= 0) {
            listener.getUpdatePointsFailed("积分数无效");
            return;
        }
        points += amount;
        listener.getUpdatePoints(CURRENCY, points);
    }

    public void showOffers(Context context) {
    }

    public void showPopAd(Context context) {
    }

    public void showBannerAd(Context context, LinearLayout layout) {
    }
}

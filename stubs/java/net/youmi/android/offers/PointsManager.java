/*
 * Stand-in for the Youmi points account: the balance of points earned on the offer wall, kept in
 * memory. No offers are rebuilt, so nothing is earned and the balance stays 0.
 */
package net.youmi.android.offers;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PointsManager {
    private static PointsManager instance;
    private final List<PointsChangeNotify> notifies = new ArrayList<PointsChangeNotify>();
    private final List<PointsEarnNotify> earnNotifies = new ArrayList<PointsEarnNotify>();
    private float balance;

    public static synchronized PointsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PointsManager();
        }
        return instance;
    }

    public void registerNotify(PointsChangeNotify notify) {
        notifies.add(notify);
    }

    public void unRegisterNotify(PointsChangeNotify notify) {
        notifies.remove(notify);
    }

    public void registerPointsEarnNotify(PointsEarnNotify notify) {
        earnNotifies.add(notify);
    }

    public void unRegisterPointsEarnNotify(PointsEarnNotify notify) {
        earnNotifies.remove(notify);
    }

    public float queryPoints() {
        return balance;
    }

    /** Takes the points off the balance if it holds them; the registered notifies hear the new balance. */
    public boolean spendPoints(float points) {
        if (points <= 0 || points > balance) {
            return false;
        }
        balance -= points;
        for (PointsChangeNotify notify : new ArrayList<PointsChangeNotify>(notifies)) {
            notify.onPointBalanceChange(balance);
        }
        return true;
    }
}

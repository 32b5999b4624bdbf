/* Stand-in for the Youmi SDK's listener of points earned on the offer wall. */
package net.youmi.android.offers;

import android.content.Context;

public interface PointsEarnNotify {
    void onPointEarn(Context context, EarnPointsOrderList list);
}

/* Stand-in for the Youmi SDK's listener of the points balance. */
package net.youmi.android.offers;

public interface PointsChangeNotify {
    void onPointBalanceChange(float pointsBalance);
}

/* Stand-in for the WanPu SDK's listener of the user's points. */
package cn.waps;

public interface UpdatePointsListener {
    void getUpdatePoints(String currencyName, int pointTotal);

    void getUpdatePointsFailed(String error);
}

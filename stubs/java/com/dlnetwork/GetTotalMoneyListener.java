/* Stand-in for the DianLe SDK's listener of the user's total money (points). */
package com.dlnetwork;

public interface GetTotalMoneyListener {
    void getTotalMoneySuccessed(String appName, long amount);

    void getTotalMoneyFailed(String error);
}

/* Stand-in for the DianLe SDK's listener of spent money (points). */
package com.dlnetwork;

public interface SpendMoneyListener {
    void spendMoneySuccess(long balance);

    void spendMoneyFailed(String error);
}

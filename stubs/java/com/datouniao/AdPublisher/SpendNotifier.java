/* Stand-in for the DaTouNiao SDK's listener of spent points. */
package com.datouniao.AdPublisher;

public interface SpendNotifier {
    void GetSpendResponse(String currencyName, float balance);

    void GetSpendResponseFailed(String error);
}

/* Stand-in for the DaTouNiao SDK's listener of the user's points. */
package com.datouniao.AdPublisher;

public interface GetAmountNotifier {
    void GetAmountResponse(String currencyKey, float value);

    void GetAmountResponseFailed(String error);
}

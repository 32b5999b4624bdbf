/* Stand-in for the DaTouNiao SDK's listener of points earned on the offer wall. */
package com.datouniao.AdPublisher;

public interface ReceiveNotifier {
    void GetReceiveResponse(String currencyName, float receiveAmount, float totalAmount, String serverOrderID,
            String serverResponse);
}

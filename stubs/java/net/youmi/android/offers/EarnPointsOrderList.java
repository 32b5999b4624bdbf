/* Stand-in for the Youmi SDK's list of earned-points orders (the app only passes it along). */
package net.youmi.android.offers;

public class EarnPointsOrderList {
}

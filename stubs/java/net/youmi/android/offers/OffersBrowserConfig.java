/* Stand-in for the Youmi offer-wall browser settings: the wall is not rebuilt, so there is nothing to show or hide. */
package net.youmi.android.offers;

public class OffersBrowserConfig {

    public static void setPointsLayoutVisibility(boolean visible) {
    }
}

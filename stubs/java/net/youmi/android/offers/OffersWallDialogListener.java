/* Stand-in for the Youmi SDK's listener of the offer-wall dialog. */
package net.youmi.android.offers;

public interface OffersWallDialogListener {
    void onDialogClose();
}

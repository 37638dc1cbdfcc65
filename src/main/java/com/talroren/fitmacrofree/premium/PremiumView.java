package com.talroren.fitmacrofree.premium;

/**
 * Screen told by Utils.verifySuscription once a purchase is verified and stored.
 */
public interface PremiumView {

    void refreshSuscription();
}

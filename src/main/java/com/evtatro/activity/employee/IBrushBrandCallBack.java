/*
 * Gets read results: cardType 2 physical card, 1 bank card, 0 failure.
 */
package com.evtatro.activity.employee;

public interface IBrushBrandCallBack {
    void onCompleteBrand(HandTitleActivity obj, boolean bSuccess, String cardNo, int cardType);
}

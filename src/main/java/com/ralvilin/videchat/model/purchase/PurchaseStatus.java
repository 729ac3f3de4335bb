/*
 * Purchase states, each paired with the number stored in PurchaseBean.
 */
package com.ralvilin.videchat.model.purchase;

public enum PurchaseStatus {

    UNSUPPORTED(0),
    INITIAL(1),
    CONFIRMED(2),
    ACCEPTED(3);

    public final int num;

    PurchaseStatus(int num) {
        this.num = num;
    }

    /**
     * Indexes values() by num, which works because each num equals its constant's position; 2
     * gives CONFIRMED, while 9 or -1 throws and falls back to UNSUPPORTED.
     */
    public static PurchaseStatus getByNum(int num) {
        try {
            return PurchaseStatus.values()[num];
        } catch (Exception e) {
            return UNSUPPORTED;
        }
    }
}

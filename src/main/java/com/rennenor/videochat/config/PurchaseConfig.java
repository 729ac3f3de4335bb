/*
 * Purchase settings exposed through plain getters, with two nested holder classes. Because
 * promotion and purchase are object fields, they stay null unless something sets them, so callers
 * of their getters must allow for null.
 */
package com.rennenor.videochat.config;

public class PurchaseConfig {
    private boolean enabled;

    private Promotion promotion;

    private PurchaseDef purchase;

    public boolean isEnabled() {
        return enabled;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public PurchaseDef getPurchase() {
        return purchase;
    }

    public static class Promotion {
        /**
         * The value stays in minutes and is returned unconverted.
         */
        private long intervalInMinutes;

        public long getIntervalInMinutes() {
            return intervalInMinutes;
        }
    }

    public static class PurchaseDef {
        private String type;
        private String sku;

        public String getType() {
            return type;
        }

        public String getSku() {
            return sku;
        }
    }
}

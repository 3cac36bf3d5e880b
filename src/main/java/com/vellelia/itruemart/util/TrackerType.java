/*
 * Keys selecting which cached tracker Analytics.getTracker returns or builds.
 */
package com.vellelia.itruemart.util;

public enum TrackerType {
    APP_TRACKER,
    GLOBAL_TRACKER,
    ECOMMERCE_TRACKER,
}

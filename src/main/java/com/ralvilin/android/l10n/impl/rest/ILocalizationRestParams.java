/*
 * Supplies the update URL plus an optional client keystore resource and password.
 */
package com.ralvilin.android.l10n.impl.rest;

public interface ILocalizationRestParams {
    String getCertificatePass();

    Integer getCertificateResId();

    String getUrl(Long updateId, String originalLocaleName);


}

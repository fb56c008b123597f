/*
 * Answers isLicensed with the isIabRemoveAds flag of the shared AppPrefs instance.
 */
package nono.camera.service;

import nono.camera.config.AppPrefs;

final class LicenseServiceImpl extends LicenseServiceStub {

    LicenseServiceImpl(LicenseService licenseService) {}

    @Override
    public final boolean isLicensed() {
        return AppPrefs.getInstance().isIabRemoveAds();
    }
}

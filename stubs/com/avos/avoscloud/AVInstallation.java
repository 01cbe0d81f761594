package com.avos.avoscloud;

/**
 * Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): this device's row of _Installation,
 * one per device, found by the installationId the store keeps.
 */
public class AVInstallation extends AVObject {

    private static AVInstallation current;

    private AVInstallation() {
        super("_Installation");
    }

    public static AVInstallation getCurrentInstallation() {
        if (current == null) current = new AVInstallation();
        return current;
    }

    public static AVQuery<AVInstallation> getQuery() {
        return new AVQuery<>("_Installation");
    }

    public String getInstallationId() {
        return LocalStore.installationId();
    }

    /** Updates this device's row, or makes it on the first save. */
    @Override
    public void saveInBackground(SaveCallback callback) {
        objectId = LocalStore.findId("_Installation", "installationId", getInstallationId());
        put("installationId", getInstallationId());
        put("deviceType", "android");
        super.saveInBackground(callback);
    }
}

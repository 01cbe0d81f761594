package com.avos.avoscloud;

/** Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): an error from the store, with a readable message. */
public class AVException extends Exception {

    /**
     * Package-private and readable only here; the SDK's AVException has getCode().
     */
    final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }
}

package com.avos.avoscloud;

/** Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): the result of a CQL statement; the app reads nothing from it. */
public class AVCloudQueryResult {
}

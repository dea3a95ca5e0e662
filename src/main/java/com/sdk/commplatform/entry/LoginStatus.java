package com.sdk.commplatform.entry;

/**
 * Whether the player is logged in with an account; SDKSharePreference stores its name.
 */
public enum LoginStatus {
    /**
     * Renaming a constant changes the name SDKSharePreference stores.
     */
    AccountLogin, NotLogin
}

/*
 * Holds only the Position enum for ad areas; AdConfig itself cannot be created.
 */
package com.mivorio.dev732456.app906011;

/**
 * Where an ad area stands on a screen.
 */
public final class AdConfig {

    private AdConfig() {
    }

    public enum Position {
        CONTENT
    }
}

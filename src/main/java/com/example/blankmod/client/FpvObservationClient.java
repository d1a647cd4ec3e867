/*
 * Client-side observation mode, advanced through the enum order by cycle and reset to NORMAL by
 * activate and deactivate.
 */
package com.example.blankmod.client;

public final class FpvObservationClient {
    private static FpvObservationMode mode = FpvObservationMode.NORMAL;

    private FpvObservationClient() {
    }

    public static FpvObservationMode mode() {
        return mode;
    }

    public static void cycle() {
        FpvObservationMode[] modes = FpvObservationMode.values();
        // Ordinal plus one modulo the count wraps THERMAL (2) back to NORMAL (0).
        mode = modes[(mode.ordinal() + 1) % modes.length];
    }

    public static void activate() {
        mode = FpvObservationMode.NORMAL;
    }

    public static void deactivate() {
        mode = FpvObservationMode.NORMAL;
    }
}

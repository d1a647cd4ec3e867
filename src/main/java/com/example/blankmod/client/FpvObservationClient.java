package com.example.blankmod.client;

/** The drone camera's observation mode, kept on the client for the current session. */
public final class FpvObservationClient {
    private static FpvObservationMode mode = FpvObservationMode.NORMAL;

    private FpvObservationClient() {
    }

    public static FpvObservationMode mode() {
        return mode;
    }

    /** NORMAL, then LOW_LIGHT, then THERMAL, then back to NORMAL. */
    public static void cycle() {
        FpvObservationMode[] modes = FpvObservationMode.values();
        mode = modes[(mode.ordinal() + 1) % modes.length];
    }

    public static void activate() {
        mode = FpvObservationMode.NORMAL;
    }

    public static void deactivate() {
        mode = FpvObservationMode.NORMAL;
    }
}

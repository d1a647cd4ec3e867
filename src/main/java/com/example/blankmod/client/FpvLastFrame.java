package com.example.blankmod.client;

/** The last frame seen through the drone camera; the session drops it when it ends. */
public final class FpvLastFrame {
    private FpvLastFrame() {
    }

    public static void clear() {
    }
}

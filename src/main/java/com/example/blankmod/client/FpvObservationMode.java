/*
 * Declaration order is the order cycle steps through.
 */
package com.example.blankmod.client;

public enum FpvObservationMode {
    NORMAL,
    LOW_LIGHT,
    THERMAL
}

package com.example.blankmod;

import java.util.Locale;

public final class ArtilleryExpertGogglesItem {
    private ArtilleryExpertGogglesItem() {
    }

    /** Frequencies are kept in hundredths of a hertz, so 58012 reads as 580.12. */
    public static String formatFrequency(int centiHz) {
        // 58012 splits into 580 and 12; the remainder is zero-padded, so 58005 reads as 580.05.
        return String.format(Locale.ROOT, "%d.%02d", centiHz / 100, Math.abs(centiHz % 100));
    }
}

// Stand-in for Sable.
package dev.ryanhcode.sable.sublevel.plot;

import dev.ryanhcode.sable.companion.math.BoundingBox3ic;

public class LevelPlot {
    private final BoundingBox3ic boundingBox;

    public LevelPlot(BoundingBox3ic boundingBox) {
        this.boundingBox = boundingBox;
    }

    public BoundingBox3ic getBoundingBox() {
        return boundingBox;
    }
}

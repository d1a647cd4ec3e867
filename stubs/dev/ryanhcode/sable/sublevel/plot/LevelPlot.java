// Stand-in for Sable.
package dev.ryanhcode.sable.sublevel.plot;

import dev.ryanhcode.sable.companion.math.BoundingBox3ic;

public record LevelPlot(BoundingBox3ic getBoundingBox) {
}

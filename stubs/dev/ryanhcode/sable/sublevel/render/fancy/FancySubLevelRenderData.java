// Stand-in for Sable.
package dev.ryanhcode.sable.sublevel.render.fancy;

import org.joml.*;

import dev.ryanhcode.sable.sublevel.ClientSubLevel;
import dev.ryanhcode.sable.sublevel.render.SubLevelRenderData;

public class FancySubLevelRenderData extends SubLevelRenderData {
    private final Vector3d origin;

    public FancySubLevelRenderData(ClientSubLevel subLevel, Vector3d origin) {
        super(subLevel);
        this.origin = origin;
    }

    public Vector3dc getOrigin() {
        return origin;
    }
}

// Stand-in for Sable.
package dev.ryanhcode.sable.sublevel;

import java.util.UUID;

import org.joml.Vector3d;

import dev.ryanhcode.sable.sublevel.plot.LevelPlot;
import dev.ryanhcode.sable.sublevel.render.fancy.FancySubLevelRenderData;

public class ClientSubLevel {
    private final UUID id;
    private final LevelPlot plot;
    private final FancySubLevelRenderData renderData;

    public ClientSubLevel(UUID id, LevelPlot plot, Vector3d origin) {
        this.id = id;
        this.plot = plot;
        this.renderData = new FancySubLevelRenderData(this, origin);
    }

    public UUID getUniqueId() {
        return id;
    }

    public LevelPlot getPlot() {
        return plot;
    }

    public FancySubLevelRenderData getRenderData() {
        return renderData;
    }
}

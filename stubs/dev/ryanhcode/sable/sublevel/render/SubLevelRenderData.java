// Stand-in for Sable.
package dev.ryanhcode.sable.sublevel.render;

import dev.ryanhcode.sable.sublevel.ClientSubLevel;

public class SubLevelRenderData {
    private final ClientSubLevel subLevel;

    public SubLevelRenderData(ClientSubLevel subLevel) {
        this.subLevel = subLevel;
    }

    public ClientSubLevel getSubLevel() {
        return subLevel;
    }
}

// Stand-in for NeoForge.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.*;

/**
 * Carries no hand, item or pose stack, unlike NeoForge's event.
 */
public class RenderHandEvent extends Event implements ICancellableEvent {
}

// Stand-in for brigadier.
package com.mojang.brigadier.context;

/**
 * Holds only the source, unlike brigadier's full context.
 */
public record CommandContext<S>(S getSource) {
}

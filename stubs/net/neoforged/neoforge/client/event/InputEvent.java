// Stand-in for NeoForge.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.*;
import net.minecraft.world.InteractionHand;
import net.neoforged.bus.api.*;

public abstract class InputEvent extends Event {
    public static class Key extends InputEvent {
        private final int key;
        private final int action;

        public Key(int key, int scanCode, int action, int modifiers) {
            this.key = key;
            this.action = action;
        }

        public int getKey() {
            return key;
        }

        public int getAction() {
            return action;
        }
    }

    public static class InteractionKeyMappingTriggered extends InputEvent implements ICancellableEvent {
        private final KeyMapping keyMapping;

        public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping, InteractionHand hand) {
            this.keyMapping = keyMapping;
        }

        public boolean isUseItem() {
            return keyMapping == Minecraft.getInstance().options.keyUse;
        }

        /**
         * Empty here, so the swing choice is dropped, whereas NeoForge keeps it to decide whether
         * the hand swings.
         */
        public void setSwingHand(boolean swingHand) {
        }
    }
}

// Stand-in for Minecraft.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Marker> MARKER = Builder.of(Marker::new, MobCategory.MISC).build("marker");
    public static final EntityType<Player> PLAYER = Builder.<Player>of(null, MobCategory.MISC).eyeHeight(1.62F).build("player");
    private final EntityFactory<T> factory;
    private final float eyeHeight;

    private EntityType(EntityFactory<T> factory, float eyeHeight) {
        this.factory = factory;
        this.eyeHeight = eyeHeight;
    }

    public T create(Level level) {
        return factory.create(this, level);
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        /**
         * Defaults to 0 unless set; Minecraft defaults eye height to 85% of the sized height.
         */
        private float eyeHeight;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            // Size is ignored; Minecraft stores width and height as the type's dimensions.
            return this;
        }

        public Builder<T> eyeHeight(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        public Builder<T> clientTrackingRange(int range) {
            return this;
        }

        public Builder<T> updateInterval(int interval) {
            return this;
        }

        public EntityType<T> build(String id) {
            return new EntityType<>(factory, eyeHeight);
        }
    }
}

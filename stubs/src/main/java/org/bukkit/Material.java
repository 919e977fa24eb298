// Stand-in for the Paper API.
package org.bukkit;

import java.util.Locale;

import org.bukkit.block.data.BlockData;

public enum Material {
    AIR, CAVE_AIR, WATER, LAVA, FIRE, SOUL_FIRE, SHORT_GRASS, TALL_GRASS, FERN, LARGE_FERN, DANDELION, POPPY, SNOW, VINE,
    STONE(true), GRASS_BLOCK(true), NETHERRACK(true), END_STONE(true), BEDROCK(true), MAGMA_BLOCK(true), CACTUS(true),
    CAMPFIRE(true), SOUL_CAMPFIRE(true), BARRIER(true), BLACK_STAINED_GLASS_PANE(true), PURPLE_STAINED_GLASS_PANE(true),
    GRAY_STAINED_GLASS_PANE(true);

    private final boolean solid;

    Material() {
        this(false);
    }

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isAir() {
        return name().endsWith("AIR");
    }

    public BlockData createBlockData() {
        return () -> this;
    }

    /** Matches "grass_block" or "minecraft:grass_block"; null for an unknown name. */
    public static Material matchMaterial(String name) {
        try {
            // Whitespace stays, so "grass block" gives null; Bukkit turns whitespace into
            // underscores and matches it.
            return valueOf(name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", ""));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

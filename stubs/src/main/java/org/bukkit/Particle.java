// Stand-in for the Paper API.
package org.bukkit;

public enum Particle {
    PORTAL, FLAME, DUST(DustOptions.class), DUST_COLOR_TRANSITION(DustTransition.class);

    private final Class<?> dataType;

    Particle() {
        this(Void.class);
    }

    Particle(Class<?> dataType) {
        this.dataType = dataType;
    }

    /** The type of data that spawning this particle needs, or Void when it needs none. */
    public Class<?> getDataType() {
        return dataType;
    }

    public record DustOptions(Color color, float size) {
    }

    public record DustTransition(Color from, Color to, float size) {
    }
}

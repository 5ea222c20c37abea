// Stand-in for the Bukkit API: a firework effect and its builder.
package org.bukkit;

import java.util.*;

public record FireworkEffect(boolean flicker, boolean trail, Type type, List<Color> colors, List<Color> fades) {
    public enum Type { BALL_LARGE }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean flicker, trail;
        private Type type;
        private final List<Color> colors = new ArrayList<>(), fades = new ArrayList<>();

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public Builder withColor(Color color) {
            colors.add(color);
            return this;
        }

        public Builder withFade(Color color) {
            fades.add(color);
            return this;
        }

        /**
         * This builds even with no colour added, unlike Bukkit, which throws
         * IllegalStateException.
         */
        public FireworkEffect build() {
            return new FireworkEffect(flicker, trail, type, colors, fades);
        }
    }
}

// Stand-in for the player library's config (not served): which engine the next VideoView plays on.
package com.ox.player.exo.player;

public class VideoViewConfig {

    public final PlayerFactory mPlayerFactory;
    public final boolean mEnableOrientation;

    private VideoViewConfig(Builder builder) {
        mPlayerFactory = builder.playerFactory;
        mEnableOrientation = builder.enableOrientation;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private PlayerFactory playerFactory;
        private boolean enableOrientation;

        public Builder setPlayerFactory(PlayerFactory factory) {
            playerFactory = factory;
            return this;
        }

        public Builder setEnableOrientation(boolean enable) {
            enableOrientation = enable;
            return this;
        }

        public VideoViewConfig build() {
            return new VideoViewConfig(this);
        }
    }
}

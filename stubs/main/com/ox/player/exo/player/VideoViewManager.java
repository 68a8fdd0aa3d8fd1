// Stand-in for the player library's manager (not served): keeps the config that new VideoViews read.
package com.ox.player.exo.player;

public class VideoViewManager {

    private static VideoViewConfig sConfig;

    public static void setConfig(VideoViewConfig config) {
        sConfig = config;
    }

    public static VideoViewConfig getConfig() {
        return sConfig;
    }
}

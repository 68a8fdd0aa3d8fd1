// Stand-in for the player library's ijk engine (not served): plays through android.media.MediaPlayer.
package com.ox.player.ijk;

import android.content.Context;
import android.media.MediaPlayer;

import com.ox.player.exo.player.PlayerFactory;

public class IjkPlayerFactory extends PlayerFactory {

    public static IjkPlayerFactory create() {
        return new IjkPlayerFactory();
    }

    @Override
    public MediaPlayer createPlayer(Context context) {
        return new MediaPlayer();
    }
}

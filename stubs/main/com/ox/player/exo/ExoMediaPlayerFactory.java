// Stand-in for the player library's exo engine (not served): plays through android.media.MediaPlayer.
package com.ox.player.exo;

import android.content.Context;
import android.media.MediaPlayer;

import com.ox.player.exo.player.PlayerFactory;

public class ExoMediaPlayerFactory extends PlayerFactory {

    public static ExoMediaPlayerFactory create() {
        return new ExoMediaPlayerFactory();
    }

    @Override
    public MediaPlayer createPlayer(Context context) {
        return new MediaPlayer();
    }
}

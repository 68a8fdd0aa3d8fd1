// Stand-in for the player library (not served): the base of the engine factories. Every engine here
// hands on to android.media.MediaPlayer.
package com.ox.player.exo.player;

import android.content.Context;
import android.media.MediaPlayer;

public abstract class PlayerFactory {

    public abstract MediaPlayer createPlayer(Context context);
}

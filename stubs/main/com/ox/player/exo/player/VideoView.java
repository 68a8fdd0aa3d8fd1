// Stand-in for the player library's video view (not served): plays one url on the engine of the config
// current when it is built (VideoViewManager), reports its states, moves into the activity's content for
// full screen and back, and takes screenshots by drawing itself.
package com.ox.player.exo.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    public interface OnStateChangeListener {
        void onPlayStateChanged(int state);
    }

    private final PlayerFactory mFactory;
    private MediaPlayer mPlayer;
    private String mUrl;
    private int mState = STATE_IDLE;
    private float mSpeed = 1f;
    private float mLeft = 1f, mRight = 1f;
    private boolean mMute;
    private OnStateChangeListener mListener;
    private ViewGroup mOldParent;
    private int mOldIndex;
    private ViewGroup.LayoutParams mOldParams;

    public VideoView(Context context) {
        super(context);
        mFactory = VideoViewManager.getConfig().mPlayerFactory;
        setBackgroundColor(Color.BLACK);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mListener = listener;
    }

    /** Stops what plays and takes a new url; start() plays it. */
    public void setUrl(String url) {
        release();
        mUrl = url;
    }

    public void start() {
        if (mPlayer == null) {
            if (mUrl == null) {
                return;
            }
            mPlayer = mFactory.createPlayer(getContext());
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    setState(STATE_PLAYING);
                    applySettings();
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    setState(STATE_PLAYBACK_COMPLETED);
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    setState(STATE_ERROR);
                    return true;
                }
            });
            try {
                mPlayer.setDataSource(mUrl);
                mPlayer.prepareAsync();
                setState(STATE_PREPARING);
            } catch (Exception e) {
                setState(STATE_ERROR);
            }
        } else if (mState == STATE_PAUSED || mState == STATE_PLAYBACK_COMPLETED) {
            mPlayer.start();
            setState(STATE_PLAYING);
        }
    }

    public void pause() {
        if (mState == STATE_PLAYING) {
            mPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    public void replay(boolean resetPosition) {
        if (mPlayer != null && resetPosition) {
            mPlayer.seekTo(0);
        }
        if (mState == STATE_ERROR || mState == STATE_IDLE) {
            release();
        }
        start();
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            setState(STATE_IDLE);
        }
    }

    public void seekTo(long position) {
        if (isInPlaybackState()) {
            mPlayer.seekTo((int) position);
        }
    }

    public long getDuration() {
        return isInPlaybackState() ? mPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? mPlayer.getCurrentPosition() : 0;
    }

    public int[] getVideoSize() {
        if (!isInPlaybackState()) {
            return new int[]{0, 0};
        }
        return new int[]{mPlayer.getVideoWidth(), mPlayer.getVideoHeight()};
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        applySettings();
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setVolume(float left, float right) {
        mLeft = left;
        mRight = right;
        applySettings();
    }

    public void setMute(boolean mute) {
        mMute = mute;
        applySettings();
    }

    public boolean isFullScreen() {
        return mOldParent != null;
    }

    /** Moves the player into the activity's content, over everything. */
    public void startFullScreen() {
        if (mOldParent != null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        mOldParent = (ViewGroup) getParent();
        mOldIndex = mOldParent.indexOfChild(this);
        mOldParams = getLayoutParams();
        mOldParent.removeView(this);
        ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Puts the player back where it was. */
    public void stopFullScreen() {
        if (mOldParent == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        mOldParent.addView(this, mOldIndex, mOldParams);
        mOldParent = null;
    }

    public Bitmap doScreenShot() {
        Bitmap b = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(b));
        return b;
    }

    private boolean isInPlaybackState() {
        return mPlayer != null && mState != STATE_ERROR && mState != STATE_IDLE && mState != STATE_PREPARING;
    }

    private void applySettings() {
        if (isInPlaybackState()) {
            float gain = mMute ? 0f : 1f;
            mPlayer.setVolume(mLeft * gain, mRight * gain);
            mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
        }
    }

    private void setState(int state) {
        mState = state;
        if (mListener != null) {
            mListener.onPlayStateChanged(state);
        }
    }
}

// Stand-in for the YouTube player API's YouTubePlayerFragment: a blank platform Fragment with a player that keeps the cued video.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider
{
    private final Player player = new Player();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FrameLayout(inflater.getContext());
    }

    /** The listener gets the player on the main thread after this returns. */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onInitializationSuccess(YouTubePlayerFragment.this, player, false);
            }
        });
    }

    /** Nothing is played here: the player keeps the cued video and the control flags. */
    private static class Player implements YouTubePlayer
    {
        private String videoId;
        private int fullscreenControlFlags;

        @Override
        public void cueVideo(String videoId)
        {
            this.videoId = videoId;
        }

        @Override
        public void setFullscreenControlFlags(int controlFlags)
        {
            fullscreenControlFlags = controlFlags;
        }
    }
}

// Stand-in for the YouTube player API's YouTubePlayer: the player that YouTubePlayerFragment hands to its listener.
package com.google.android.youtube.player;

public interface YouTubePlayer
{
    interface Provider
    {
    }

    interface OnInitializedListener
    {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    void cueVideo(String videoId);

    void setFullscreenControlFlags(int controlFlags);
}

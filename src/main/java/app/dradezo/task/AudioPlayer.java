/*
 * Plays audio URIs one at a time through a single lazily created MediaPlayer, shared through a
 * static instance. play() tells the previous PlaybackListener that playback stopped and then swaps
 * in the new one. When a listener is set, a Handler loop reports position and duration about once
 * a second until the player is no longer playing. When a track ends, the completion listener
 * resets the player, notifies the listener and starts the next URI polled from the queue, with no
 * listener.
 */
package app.dradezo.task;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.util.LinkedList;
import java.util.Queue;

public class AudioPlayer {
    public static AudioPlayer instance;

    /**
     * Attached once, when play() creates the player. Queued entries are played with a null
     * listener, so no progress loop starts for them.
     */
    public MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mediaPlayer != null)
                mediaPlayer.reset();

            if (listener != null)
                listener.onPlaybackStopped();

            boolean pollEmpty = queue == null || queue.peek() == null;
            if (!pollEmpty) {
                String uri = queue.poll();
                if (uri != null) play(uri, false, null);
            }
        }
    };

    public MediaPlayer mediaPlayer;
    public Queue<String> queue;
    public PlaybackListener listener;

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public AudioPlayer() {
        queue = new LinkedList<>();
    }

    public boolean play(String uri, boolean forQueue, PlaybackListener l) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(completionListener);
        } else {
            if (forQueue) {
                // Only a queued call stops a running track first; otherwise the reset() below
                // interrupts it.
                if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            }
        }

        // update listener
        if (listener != null)
            listener.onPlaybackStopped();

        // The new listener is kept even when the URI fails to load below.
        listener = l;

        // start playback
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(uri);
            // prepare() is synchronous, so the calling thread blocks until the source is ready.
            mediaPlayer.prepare();
            mediaPlayer.start();

            if (l != null) updateProgress();
            return true;
        } catch (IOException e) {
            mediaPlayer.reset();
            Log.d("<<< tengoAG >>>", e.toString(), e);
            return false;
        }
    }

    public void resume() {
        if (mediaPlayer != null) {
            // try to restart when player is stopped
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                if (listener != null) updateProgress();
            }
        }
    }

    public Runnable progressTask = this::updateProgress;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates this player, and
     * every progress callback runs on that thread.
     */
    public Handler handler = new Handler();

    public final void updateProgress() {
        // A paused or finished player ends the loop here, because no further callback is posted.
        if (!mediaPlayer.isPlaying()) return;
        if (listener != null) listener.onProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
        // one progress loop at a time
        handler.removeCallbacks(progressTask);
        handler.postDelayed(progressTask, 1000L);
    }

    public interface PlaybackListener {
        void onPlaybackStopped();
        void onProgress(int current, int total);
    }
}

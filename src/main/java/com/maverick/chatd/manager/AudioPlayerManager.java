/*
 * Plays one audio file at a time through a single lazily created MediaPlayer, and reports prepare,
 * progress and completion to the caller of startPlay. startPlay stops earlier playback and wraps
 * the caller's listener in a fresh ListenerDispatcher. It then prepares the file asynchronously.
 * onPrepared starts playback and a main-thread loop that reports progress every 100 ms.
 * Completion, an error or a failed open all end in ListenerDispatcher.onCompletion2, which
 * notifies, rewinds and clears the listener field; a null listener field is what marks playback as
 * stopped.
 */
package com.maverick.chatd.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.maverick.base.util.AppContext;

import java.lang.ref.WeakReference;

public class AudioPlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public static final String TAG = AudioPlayerManager.class.getSimpleName();

    /**
     * Created on the first startPlay and reused afterwards, so the three callbacks are registered
     * only once.
     */
    public MediaPlayer mediaPlayer;

    /**
     * Not cleared on stop, which is why isPlayingUrl also checks isPlaying.
     */
    public String playingUrl;

    /**
     * Null once playback stops or ends; onPrepared and the progress loop both test it before doing
     * anything.
     */
    public ListenerDispatcher listener;

    public static AudioPlayerManager instance;

    public final Handler handler;

    /**
     * Reschedules itself every 100 ms while playing, so a 3 s clip gets about 30 ticks; it stops
     * once playback pauses or the listener is cleared. Buffered is always sent as 0.
     */
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null && mediaPlayer != null && mediaPlayer.isPlaying()) {
                listener.onProgress(playingUrl,
                        (long) mediaPlayer.getCurrentPosition(),
                        (long) mediaPlayer.getDuration(),
                        0);
                handler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Bound to the main looper, so progress callbacks run on the main thread.
     */
    private AudioPlayerManager(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    /**
     * Lazy singleton; synchronized so two first callers cannot create two instances.
     */
    public synchronized static AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager(AppContext.getContext());
        }
        return instance;
    }

    public boolean isPlaying() {
        // MediaPlayer.isPlaying can throw IllegalStateException in some player states; that is
        // reported as not playing.
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public boolean isPlayingUrl(String url) {
        if (url == null) {
            return false;
        }
        return TextUtils.equals(url, playingUrl) && isPlaying();
    }

    /**
     * Plays the file at path under the id url: anything playing stops first, and listener alone
     * is told of prepare, progress and completion.
     */
    public void startPlay(String url, String path, PlaybackListener listener) {
        stopPlayback();
        ListenerDispatcher dispatcher = new ListenerDispatcher();
        // Keyed by identity hash, so the dispatcher holds exactly this one listener.
        dispatcher.listeners.put(System.identityHashCode(listener), new WeakReference<>(listener));
        this.listener = dispatcher;
        playingUrl = url;
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
            }
            // Reset returns the player to its idle state, so a new data source can be set even
            // while the previous one is playing.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A file the player cannot open ends at once, as if it had been played.
            dispatcher.onCompletion2(url);
        }
    }

    public final void clearListener() {
        if (listener != null) {
            listener = null;
        }
    }

    public final void pausePlayback() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    // Pausing also rewinds, so the next start begins at zero.
                    mediaPlayer.seekTo(0);
                }
            } catch (IllegalStateException e) {
                // The player is not in a state that allows pausing; ignore.
            }
        }
    }

    public void stopPlayback() {
        if (listener != null) {
            // Emptied first so the previous listener receives no completion for the playback being
            // cut off.
            listener.listeners.clear();
        }
        pausePlayback();
        clearListener();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onCompletion2(playingUrl);
            pausePlayback();
            clearListener();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (listener != null) {
            listener.onCompletion2(playingUrl);
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts as soon as preparation finishes unless it was stopped meanwhile; listeners
        // are told afterwards, with the duration in milliseconds.
        if (listener == null) {
            return;
        }
        mp.start();
        if (listener != null) {
            listener.onPrepared2(playingUrl, mp.getDuration());
        }
        // Removing before posting keeps a single progress loop running.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    public class ListenerDispatcher extends PlaybackListenerAdapter {

        /**
         * Weak references do not keep listeners alive; collected entries are skipped.
         */
        public final SparseArray<WeakReference<PlaybackListener>> listeners = new SparseArray<>();

        private ListenerDispatcher() {
        }

        @Override
        public void onCompletion2(String url) {
            for (int i = 0; i < listeners.size(); i++) {
                WeakReference<PlaybackListener> listener = listeners.valueAt(i);
                if (listener != null && listener.get() != null) {
                    listener.get().onCompletion2(url);
                }
            }
            listeners.clear();
            pausePlayback();
            clearListener();
        }

        @Override
        public void onPrepared2(String url, long duration) {
            for (int i = 0; i < listeners.size(); i++) {
                WeakReference<PlaybackListener> listener = listeners.valueAt(i);
                if (listener != null && listener.get() != null) {
                    listener.get().onPrepared2(url, duration);
                }
            }
        }

        @Override
        public void onProgress(String url, long position, long duration, int buffered) {
            for (int i = 0; i < listeners.size(); i++) {
                WeakReference<PlaybackListener> listener = listeners.valueAt(i);
                if (listener != null && listener.get() != null) {
                    listener.get().onProgress(url, position, duration, buffered);
                }
            }
        }
    }

    public interface PlaybackListener {
        void onCompletion2(String url);

        void onPrepared2(String url, long duration);

        void onProgress(String url, long position, long duration, int buffered);
    }

    /**
     * Empty bodies let a listener override only the callbacks it needs.
     */
    public static class PlaybackListenerAdapter implements PlaybackListener {

        @Override
        public void onCompletion2(String url) {
        }

        @Override
        public void onPrepared2(String url, long duration) {

        }

        @Override
        public void onProgress(String url, long position, long duration, int buffered) {

        }
    }
}

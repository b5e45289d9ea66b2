/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), not the library: PlayerBase is not served by
 * the Maven registry this build uses. This RelationAssist plays through android.media.MediaPlayer
 * and renders video into a TextureView (render type 0) or SurfaceView (type 1) held by its
 * superContainer. Only the members the app calls are here.
 */
package com.kk.taurus.playerbase.assist;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.render.AspectRatio;

import java.io.IOException;
import java.util.Map;

public class RelationAssist {

    // Player states, as the app compares them (0 idle, 1 source set, 5 stopped, 6 completed).
    private static final int STATE_END = -2;
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_STARTED = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_STOPPED = 5;
    private static final int STATE_PLAYBACK_COMPLETE = 6;

    // Player event codes, as the app's listeners match them.
    private static final int PLAYER_EVENT_ON_DATA_SOURCE_SET = -99001;
    private static final int PLAYER_EVENT_ON_SURFACE_HOLDER_UPDATE = -99002;
    private static final int PLAYER_EVENT_ON_SURFACE_UPDATE = -99003;
    private static final int PLAYER_EVENT_ON_START = -99004;
    private static final int PLAYER_EVENT_ON_PAUSE = -99005;
    private static final int PLAYER_EVENT_ON_RESUME = -99006;
    private static final int PLAYER_EVENT_ON_STOP = -99007;
    private static final int PLAYER_EVENT_ON_RESET = -99008;
    private static final int PLAYER_EVENT_ON_DESTROY = -99009;
    private static final int PLAYER_EVENT_ON_BUFFERING_START = -99010;
    private static final int PLAYER_EVENT_ON_BUFFERING_END = -99011;
    private static final int PLAYER_EVENT_ON_SEEK_COMPLETE = -99014;
    private static final int PLAYER_EVENT_ON_VIDEO_RENDER_START = -99015;
    private static final int PLAYER_EVENT_ON_PLAY_COMPLETE = -99016;
    private static final int PLAYER_EVENT_ON_VIDEO_SIZE_CHANGE = -99017;
    private static final int PLAYER_EVENT_ON_PREPARED = -99018;
    private static final int PLAYER_EVENT_ON_BAD_INTERLEAVING = -99025;
    private static final int PLAYER_EVENT_ON_NOT_SEEK_ABLE = -99026;
    private static final int PLAYER_EVENT_ON_METADATA_UPDATE = -99027;
    private static final int PLAYER_EVENT_ON_UNSUPPORTED_SUBTITLE = -99029;
    private static final int PLAYER_EVENT_ON_SUBTITLE_TIMED_OUT = -99030;

    // Error event codes, as the app's listeners match them.
    private static final int ERROR_EVENT_COMMON = -88011;
    private static final int ERROR_EVENT_UNKNOWN = -88012;
    private static final int ERROR_EVENT_SERVER_DIED = -88013;
    private static final int ERROR_EVENT_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = -88014;
    private static final int ERROR_EVENT_IO = -88015;
    private static final int ERROR_EVENT_MALFORMED = -88016;
    private static final int ERROR_EVENT_UNSUPPORTED = -88017;
    private static final int ERROR_EVENT_TIMED_OUT = -88018;

    private static final int RENDER_TYPE_TEXTURE_VIEW = 0;

    private final Context context;
    private final FrameLayout superContainer;
    private View renderView;
    private Surface textureSurface;
    private SurfaceHolder surfaceHolder;
    private int renderType = RENDER_TYPE_TEXTURE_VIEW;
    private AspectRatio aspectRatio;
    private int videoWidth;
    private int videoHeight;

    private MediaPlayer player;
    private DataSource dataSource;
    private int state = STATE_IDLE;
    private boolean preparing;
    private boolean startWhenPrepared;
    private int startPosition;
    private float leftVolume = 1f;
    private float rightVolume = 1f;

    private OnPlayerEventListener onPlayerEventListener;
    private OnErrorEventListener onErrorEventListener;

    public RelationAssist(Context context) {
        this.context = context;
        this.superContainer = new FrameLayout(context);
    }

    // ---- listeners ----

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        this.onPlayerEventListener = listener;
    }

    public void setOnErrorEventListener(OnErrorEventListener listener) {
        this.onErrorEventListener = listener;
    }

    // ---- views ----

    /** The view holding the video; attachContainer moves it into a container. */
    public ViewGroup getSuperContainer() {
        return superContainer;
    }

    public void attachContainer(ViewGroup container) {
        attachContainer(container, false);
    }

    /**
     * Moves the super container into container (a null container only detaches it, for audio).
     * updateRender builds a fresh render view.
     */
    public void attachContainer(ViewGroup container, boolean updateRender) {
        if (container != null && (updateRender || renderView == null)) {
            createRenderView();
        }
        ViewParent parent = superContainer.getParent();
        if (parent instanceof ViewGroup && parent != container) {
            ((ViewGroup) parent).removeView(superContainer);
        }
        if (container != null && superContainer.getParent() == null) {
            container.addView(superContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** 0 renders into a TextureView, 1 into a SurfaceView. */
    public void setRenderType(int renderType) {
        if (this.renderType == renderType) {
            return;
        }
        this.renderType = renderType;
        if (renderView != null) {
            createRenderView();
        }
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        if (renderView != null) {
            renderView.requestLayout();
        }
    }

    private void createRenderView() {
        if (renderView != null) {
            superContainer.removeView(renderView);
            renderView = null;
        }
        View view;
        if (renderType == RENDER_TYPE_TEXTURE_VIEW) {
            RenderTextureView textureView = new RenderTextureView(context);
            textureView.setSurfaceTextureListener(new TextureListener());
            view = textureView;
        } else {
            RenderSurfaceView surfaceView = new RenderSurfaceView(context);
            surfaceView.getHolder().addCallback(new HolderCallback());
            view = surfaceView;
        }
        renderView = view;
        superContainer.addView(view, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private void applyDisplay() {
        if (player == null) {
            return;
        }
        try {
            if (textureSurface != null) {
                player.setSurface(textureSurface);
            } else if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
        } catch (IllegalStateException ignored) {
            // The player is released; nothing to draw into.
        }
    }

    /** Size of the render view inside a width x height box, following the aspect ratio. */
    private int[] measureRender(int width, int height) {
        // Only FILL_PARENT fills the whole box here. Every other ratio, including null and the
        // fixed 16:9 and 4:3 ratios, fits the video's own shape inside the box, unlike PlayerBase,
        // which sizes the view to the named ratio. For example, a 1920x1080 video in a 1000x1000
        // box gives 1000x562 here, even when 4:3 is set.
        if (aspectRatio != AspectRatio.AspectRatio_FILL_PARENT
                && videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            if ((long) videoWidth * height > (long) width * videoHeight) {
                height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                width = (int) ((long) height * videoWidth / videoHeight);
            }
        }
        return new int[]{width, height};
    }

    private final class RenderTextureView extends TextureView {
        RenderTextureView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int[] size = measureRender(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            setMeasuredDimension(size[0], size[1]);
        }
    }

    private final class RenderSurfaceView extends SurfaceView {
        RenderSurfaceView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int[] size = measureRender(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
            setMeasuredDimension(size[0], size[1]);
        }
    }

    private final class TextureListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            if (textureSurface != null) {
                textureSurface.release();
            }
            textureSurface = new Surface(surfaceTexture);
            surfaceHolder = null;
            applyDisplay();
            dispatchPlayerEvent(PLAYER_EVENT_ON_SURFACE_UPDATE);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            if (player != null) {
                try {
                    player.setSurface(null);
                } catch (IllegalStateException ignored) {
                    // already released
                }
            }
            if (textureSurface != null) {
                textureSurface.release();
                textureSurface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }
    }

    private final class HolderCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            if (textureSurface != null) {
                textureSurface.release();
                textureSurface = null;
            }
            applyDisplay();
            dispatchPlayerEvent(PLAYER_EVENT_ON_SURFACE_HOLDER_UPDATE);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (player != null) {
                try {
                    player.setDisplay(null);
                } catch (IllegalStateException ignored) {
                    // already released
                }
            }
            surfaceHolder = null;
        }
    }

    // ---- playback ----

    public void setDataSource(DataSource dataSource) {
        if (state == STATE_END) {
            return;
        }
        this.dataSource = dataSource;
        startWhenPrepared = false;
        startPosition = 0;
        if (openSource()) {
            dispatchPlayerEvent(PLAYER_EVENT_ON_DATA_SOURCE_SET);
        }
    }

    /** Starts playback: from where it is when prepared or paused, else prepares first. */
    public void play() {
        switch (state) {
            case STATE_PREPARED:
            case STATE_PAUSED:
            case STATE_PLAYBACK_COMPLETE:
                start(PLAYER_EVENT_ON_START);
                break;
            case STATE_STARTED:
                break;
            case STATE_INITIALIZED:
                startWhenPrepared = true;
                prepare();
                break;
            default:
                if (state != STATE_END && dataSource != null && openSource()) {
                    startWhenPrepared = true;
                    prepare();
                }
                break;
        }
    }

    /** Reloads the current data source and plays it from msc milliseconds. */
    public void rePlay(int msc) {
        if (state == STATE_END || dataSource == null) {
            return;
        }
        if (openSource()) {
            startPosition = msc;
            startWhenPrepared = true;
            prepare();
        }
    }

    public void pause() {
        if (state == STATE_STARTED) {
            try {
                player.pause();
                state = STATE_PAUSED;
                dispatchPlayerEvent(PLAYER_EVENT_ON_PAUSE);
            } catch (IllegalStateException e) {
                onPlayerError(ERROR_EVENT_COMMON);
            }
        } else if (preparing || state == STATE_PREPARED) {
            // Not started yet: keep it from starting once prepared.
            startWhenPrepared = false;
        }
    }

    public void resume() {
        if (state == STATE_PAUSED || state == STATE_PREPARED) {
            start(PLAYER_EVENT_ON_RESUME);
        } else if (preparing) {
            startWhenPrepared = true;
        }
    }

    public void stop() {
        if (player == null || state == STATE_END) {
            return;
        }
        if (preparing) {
            player.reset();
        } else if (isInPlaybackState()) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                player.reset();
            }
        } else {
            return;
        }
        preparing = false;
        startWhenPrepared = false;
        state = STATE_STOPPED;
        dispatchPlayerEvent(PLAYER_EVENT_ON_STOP);
    }

    /** Back to idle; the data source must be set again. */
    public void reset() {
        if (state == STATE_END) {
            return;
        }
        if (player != null) {
            player.reset();
        }
        dataSource = null;
        preparing = false;
        startWhenPrepared = false;
        startPosition = 0;
        videoWidth = 0;
        videoHeight = 0;
        state = STATE_IDLE;
        dispatchPlayerEvent(PLAYER_EVENT_ON_RESET);
    }

    /** Releases the player and detaches the views; the assist cannot be used afterwards. */
    public void destroy() {
        if (state == STATE_END) {
            return;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        preparing = false;
        startWhenPrepared = false;
        dataSource = null;
        state = STATE_END;
        ViewParent parent = superContainer.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(superContainer);
        }
        if (renderView != null) {
            superContainer.removeView(renderView);
            renderView = null;
        }
        if (textureSurface != null) {
            textureSurface.release();
            textureSurface = null;
        }
        surfaceHolder = null;
        dispatchPlayerEvent(PLAYER_EVENT_ON_DESTROY);
        onPlayerEventListener = null;
        onErrorEventListener = null;
    }

    public void seekTo(int msc) {
        if (isInPlaybackState()) {
            try {
                player.seekTo(msc);
            } catch (IllegalStateException e) {
                onPlayerError(ERROR_EVENT_COMMON);
            }
        } else {
            startPosition = msc;
        }
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        if (player != null && state != STATE_END) {
            try {
                player.setVolume(left, right);
            } catch (IllegalStateException ignored) {
                // applied again when the next source opens
            }
        }
    }

    public int getState() {
        return state;
    }

    public boolean isPlaying() {
        if (player == null || state != STATE_STARTED) {
            return false;
        }
        try {
            return player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public boolean isInPlaybackState() {
        return player != null && (state == STATE_PREPARED || state == STATE_STARTED
                || state == STATE_PAUSED || state == STATE_PLAYBACK_COMPLETE);
    }

    public int getCurrentPosition() {
        if (!isInPlaybackState()) {
            return 0;
        }
        try {
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public int getDuration() {
        if (!isInPlaybackState()) {
            return 0;
        }
        try {
            return Math.max(0, player.getDuration());
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public int getAudioSessionId() {
        if (player == null) {
            return 0;
        }
        return player.getAudioSessionId();
    }

    // ---- internals ----

    private MediaPlayer ensurePlayer() {
        if (player == null) {
            MediaPlayer mp = new MediaPlayer();
            PlayerCallbacks callbacks = new PlayerCallbacks();
            mp.setOnPreparedListener(callbacks);
            mp.setOnCompletionListener(callbacks);
            mp.setOnErrorListener(callbacks);
            mp.setOnInfoListener(callbacks);
            mp.setOnVideoSizeChangedListener(callbacks);
            mp.setOnSeekCompleteListener(callbacks);
            player = mp;
        }
        return player;
    }

    /** Resets the player and hands it the data source; false (and an error event) if that fails. */
    private boolean openSource() {
        if (dataSource == null) {
            return false;
        }
        MediaPlayer mp = ensurePlayer();
        preparing = false;
        try {
            mp.reset();
            String data = dataSource.getData();
            Uri uri = dataSource.getUri();
            int rawId = dataSource.getRawId();
            Map<String, String> headers = dataSource.getExtra();
            if (!TextUtils.isEmpty(data)) {
                Uri parsed = Uri.parse(data);
                if (parsed.getScheme() == null) {
                    mp.setDataSource(data);
                } else {
                    mp.setDataSource(context, parsed, headers);
                }
            } else if (uri != null) {
                mp.setDataSource(context, uri, headers);
            } else if (rawId > 0) {
                AssetFileDescriptor afd = context.getResources().openRawResourceFd(rawId);
                if (afd == null) {
                    throw new IOException("raw resource is compressed or missing: " + rawId);
                }
                try {
                    mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } finally {
                    afd.close();
                }
            } else {
                onPlayerError(ERROR_EVENT_COMMON);
                return false;
            }
            mp.setVolume(leftVolume, rightVolume);
            applyDisplay();
            state = STATE_INITIALIZED;
            return true;
        } catch (IOException e) {
            onPlayerError(ERROR_EVENT_IO);
        } catch (RuntimeException e) {
            onPlayerError(ERROR_EVENT_COMMON);
        }
        return false;
    }

    private void prepare() {
        if (preparing || player == null || state != STATE_INITIALIZED) {
            return;
        }
        try {
            player.prepareAsync();
            preparing = true;
        } catch (IllegalStateException e) {
            onPlayerError(ERROR_EVENT_COMMON);
        }
    }

    private void start(int eventCode) {
        try {
            player.start();
            state = STATE_STARTED;
            startWhenPrepared = false;
            dispatchPlayerEvent(eventCode);
        } catch (IllegalStateException e) {
            onPlayerError(ERROR_EVENT_COMMON);
        }
    }

    private void onPlayerError(int errorCode) {
        state = STATE_ERROR;
        preparing = false;
        startWhenPrepared = false;
        OnErrorEventListener listener = onErrorEventListener;
        if (listener != null) {
            listener.onErrorEvent(errorCode, null);
        }
    }

    private void dispatchPlayerEvent(int eventCode) {
        OnPlayerEventListener listener = onPlayerEventListener;
        if (listener != null) {
            listener.onPlayerEvent(eventCode, null);
        }
    }

    private final class PlayerCallbacks implements MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
            MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnSeekCompleteListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mp != player) {
                return;
            }
            preparing = false;
            state = STATE_PREPARED;
            dispatchPlayerEvent(PLAYER_EVENT_ON_PREPARED);
            // A listener may have paused, stopped or reset the player while handling the event.
            if (state != STATE_PREPARED) {
                return;
            }
            if (startPosition > 0) {
                mp.seekTo(startPosition);
            }
            startPosition = 0;
            if (startWhenPrepared) {
                start(PLAYER_EVENT_ON_START);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mp != player || state == STATE_ERROR) {
                return;
            }
            state = STATE_PLAYBACK_COMPLETE;
            dispatchPlayerEvent(PLAYER_EVENT_ON_PLAY_COMPLETE);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            int code;
            if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                code = ERROR_EVENT_SERVER_DIED;
            } else if (what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                code = ERROR_EVENT_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK;
            } else if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                code = ERROR_EVENT_IO;
            } else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
                code = ERROR_EVENT_MALFORMED;
            } else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
                code = ERROR_EVENT_UNSUPPORTED;
            } else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                code = ERROR_EVENT_TIMED_OUT;
            } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                code = ERROR_EVENT_UNKNOWN;
            } else {
                code = ERROR_EVENT_COMMON;
            }
            onPlayerError(code);
            return true;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            int code;
            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    code = PLAYER_EVENT_ON_VIDEO_RENDER_START;
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    code = PLAYER_EVENT_ON_BUFFERING_START;
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    code = PLAYER_EVENT_ON_BUFFERING_END;
                    break;
                case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    code = PLAYER_EVENT_ON_BAD_INTERLEAVING;
                    break;
                case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                    code = PLAYER_EVENT_ON_NOT_SEEK_ABLE;
                    break;
                case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    code = PLAYER_EVENT_ON_METADATA_UPDATE;
                    break;
                case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                    code = PLAYER_EVENT_ON_UNSUPPORTED_SUBTITLE;
                    break;
                case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                    code = PLAYER_EVENT_ON_SUBTITLE_TIMED_OUT;
                    break;
                default:
                    return false;
            }
            dispatchPlayerEvent(code);
            return true;
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            videoWidth = width;
            videoHeight = height;
            if (renderView != null) {
                renderView.requestLayout();
            }
            // In this stub the size-change event goes out with a null Bundle, while PlayerBase
            // puts the new width and height in it. A listener that reads them from the Bundle gets
            // null here.
            dispatchPlayerEvent(PLAYER_EVENT_ON_VIDEO_SIZE_CHANGE);
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            dispatchPlayerEvent(PLAYER_EVENT_ON_SEEK_COMPLETE);
        }
    }
}

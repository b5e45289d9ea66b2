/*
 * Holds the inputs and output paths for one video compositing job (source video, sticker images,
 * optional background-music parameters, an offset and a voice track) and relays job events to
 * whichever listeners were supplied. Each constructor reads the source duration once through
 * MediaMetadataRetriever and stores it scaled by 1000. When a MediaParam is given, the caller's
 * output path is kept as finalOutputPath and compositing is redirected to a temp file, and finish
 * and failure events are then withheld from the CompoundListener. Progress and cancel events go to
 * every non-null listener.
 */
package com.maverick.compound.media.beans;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import com.maverick.base.entity.CutParam;
import com.maverick.base.entity.MediaParam;
import com.maverick.base.entity.StickerImageBean;
import com.maverick.base.util.AppContext;
import com.maverick.base.util.ImageFileUtils;

import java.io.Serializable;
import java.util.List;

import overlay.VideoOverlayListener;

import compound.CompoundListener;

/**
 * 合成视频的对象封装
 */
public class CompoundVideo implements Serializable {

    public VideoOverlayListener videoOverlayListener;
    public CompoundListener listener;
    public MediaParam mediaParam;
    public boolean needAddMusicBg = false;
    public String inputVideoPath;  // 要合成视频的地址
    public String videoCompoundPath; // 视频合成后的输出地址

    /**
     * Source duration in microseconds: the retriever's millisecond value times 1000, or 0 when it
     * could not be read.
     */
    public long videoDuration;
    public String finalOutputPath; // 视频和音频合成的地址
    public List<StickerImageBean> stickerImageBeans;

    /**
     * Only the eight-argument constructor sets this; the other constructors leave it at 0.
     */
    private long offsetPosition = 0L;


    public boolean hasBabyVoice = false;
    public String babyVoiceAacPath = "";

    /**
     * Set only by the overlay constructor; onFinish subtracts it from the current time for the
     * logged elapsed seconds.
     */
    private long startTime ;
    //视频剪切参数
    public CutParam cutParam = null;

    public CompoundVideo(CompoundListener listener, String inputVideoPath, String videoCompoundPath
            , MediaParam mediaParam,List<StickerImageBean> stickerImageBeans) {
        this.listener = listener;
        this.inputVideoPath = inputVideoPath;
        // A 2500 ms file gives 2500 * 1000 = 2,500,000; the long literal keeps the product from
        // overflowing int.
        this.videoDuration = 1000L * getDuration(inputVideoPath);
        this.videoCompoundPath = videoCompoundPath;
        this.mediaParam = mediaParam;
        // Without music the caller's path is the direct output; with music that path is saved as
        // finalOutputPath and compositing writes to a temp "temp.mp4" first.
        if (null == mediaParam){
            needAddMusicBg = false;
        } else {
            needAddMusicBg = true;
            finalOutputPath = videoCompoundPath;
            this.videoCompoundPath = ImageFileUtils.INSTANCE.
                    getTempFilePath(AppContext.getContext(),"temp.mp4");
        }
        this.stickerImageBeans = stickerImageBeans;

    }


    public CompoundVideo(CompoundListener listener, String inputVideoPath, String videoCompoundPath
            , MediaParam mediaParam,List<StickerImageBean> stickerImageBeans,long offsetPosition,boolean hasBabyVoice,String babyVoiceAacPath) {
        this.listener = listener;
        this.inputVideoPath = inputVideoPath;
        this.videoDuration = 1000L * getDuration(inputVideoPath);
        this.videoCompoundPath = videoCompoundPath;
        this.mediaParam = mediaParam;
        if (null == mediaParam){
            needAddMusicBg = false;
        } else {
            needAddMusicBg = true;
            finalOutputPath = videoCompoundPath;
            this.videoCompoundPath = ImageFileUtils.INSTANCE.
                    getTempFilePath(AppContext.getContext(),"temp.mp4");
        }
        this.stickerImageBeans = stickerImageBeans;

        // Copied after the shared setup so music handling matches the five-argument constructor
        // exactly.
        this.offsetPosition = offsetPosition;

        this.hasBabyVoice = hasBabyVoice;
        this.babyVoiceAacPath = babyVoiceAacPath;

    }

    public CompoundVideo(String inputVideoPath, String videoCompoundPath,
                         List<StickerImageBean> stickerImageBeans,
                         VideoOverlayListener videoOverlayListener) {
        // Elapsed time is measured from construction, so the log in onFinish covers the whole job
        // lifetime for this constructor.
        startTime = System.currentTimeMillis();
        this.videoOverlayListener = videoOverlayListener;
        this.inputVideoPath = inputVideoPath;
        this.videoDuration = 1000L * getDuration(inputVideoPath);
        this.videoCompoundPath = videoCompoundPath;
        this.stickerImageBeans = stickerImageBeans;
    }

    private long getDuration(String videoPath) {
        MediaMetadataRetriever mMediaMetadataRetriever = new MediaMetadataRetriever();
        // Sits outside the try, so an unreadable path throws from here up through the constructor
        // instead of yielding 0.
        mMediaMetadataRetriever.setDataSource(AppContext.getContext(), Uri.parse(videoPath));
        int duration = 0;
        try {
            // Duration metadata is a decimal string in milliseconds; a missing or non-numeric
            // value throws, is caught, and leaves duration at 0.
            duration = Integer.parseInt(mMediaMetadataRetriever.
                    extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Released in finally so the native retriever is freed whether parsing succeeded
                // or not.
                mMediaMetadataRetriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    public String getInputVideoPath() {
        return inputVideoPath;
    }

    public String getVideoCompoundPath() {
        return videoCompoundPath;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public MediaParam getMediaParam() {
        return mediaParam;
    }

    public String getFinalOutputPath() {
        return finalOutputPath;
    }

    public List<StickerImageBean> getStickerImageBeans() {
        return stickerImageBeans;
    }

    public boolean isNeedAddMusicBg() {
        return needAddMusicBg;
    }



    public void onFinish(String compoundPath) {
        // When music still has to be added, the compositing result is only an intermediate temp
        // file, so the CompoundListener is not told of it here.
        if (null != listener && !needAddMusicBg) {
            listener.onFinish(compoundPath);
        }
        if (null != videoOverlayListener) {
            videoOverlayListener.onFinish(compoundPath);
        }

        // Integer division truncates: 4500 ms elapsed logs as 4 s.
        Log.e("CompoundVideo", "onFinish:视频时长为 " + videoDuration + " 耗时 = " +(System.currentTimeMillis() - startTime)/1000 +" s");


    }

    public void onCancel() {
        if (null != listener) {
            listener.onCancel();
        }
        if (null != videoOverlayListener) {
            videoOverlayListener.onCancel();
        }
    }

    /**
     * Unlike finish and failure, progress is forwarded to the CompoundListener even when
     * background music is pending.
     */
    public void onProgress(float progress) {
        if (null != listener) {
            listener.onProgress(progress);
        }
        if (null != videoOverlayListener) {
            videoOverlayListener.onProgress(progress);
        }
        Log.e("CompoundVideo", "onProgress: " + progress);
    }

    public void onFail(Exception exception) {
        // Mirrors onFinish: failures are withheld from the CompoundListener while needAddMusicBg
        // is true, but the overlay listener always receives them.
        if (null != listener && !needAddMusicBg) {
            listener.onFail(exception);
        }
        if (null != videoOverlayListener) {
            videoOverlayListener.onFail(exception);
        }
    }

    public CompoundListener getListener() {
        return listener;
    }

    public void setInputVideoPath(String inputVideoPath) {
        this.inputVideoPath = inputVideoPath;
    }

    public void setVideoCompoundPath(String videoCompoundPath) {
        this.videoCompoundPath = videoCompoundPath;
    }

    public long getOffsetPosition() {
        return offsetPosition;
    }

    public boolean isHasBabyVoice() {
        return hasBabyVoice;
    }

    public String getBabyVoiceAacPath() {
        return babyVoiceAacPath;
    }

    @Override
    public String toString() {
        // Includes only the overlay listener, both paths and the duration; music, stickers and
        // voice fields are left out.
        return "CompoundVideo{" +
                "waterFinishListener=" + videoOverlayListener +
                ", inputVideoPath='" + inputVideoPath + '\'' +
                ", videoCompoundPath='" + videoCompoundPath + '\'' +
                ", videoDuration=" + videoDuration +
                '}';
    }
}

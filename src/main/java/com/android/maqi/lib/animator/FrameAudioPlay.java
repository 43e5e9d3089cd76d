/*
 * Plays one audio file at a time from the cache directory through a single MediaPlayer.
 * startPlaySoundFile releases any current player before building a new one, and builds it only
 * when the audio setting is on. onPause, onStart and stopPlaySound act on that one player and do
 * nothing when there is none.
 */
package com.android.maqi.lib.animator;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.android.maqi.lib.constant.ComicConfig;
import com.android.maqi.lib.constant.FileManager;
import com.android.maqi.lib.utils.LogP;

import java.io.IOException;

public class FrameAudioPlay {
    private MediaPlayer mediaPlayer;
    private boolean isLoop;

    /**
     * 暂停声音
     */
    public void onPause() {
        if (mediaPlayer != null)
            mediaPlayer.pause();
    }

    public void onStart() {
        if (mediaPlayer != null)
            mediaPlayer.start();
    }
    /**
     * @param isLoop true 是循环播放
     */
    public void setLooping(boolean isLoop){
        this.isLoop = isLoop;
    }

    public void startPlaySoundFile(String audioname) {
        try {
            LogP.i("AudioName = " + audioname);
            if (mediaPlayer != null) {
                stopPlaySound();// 停止上一次播放
            }
            if (ComicConfig.isAudio && mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(FileManager.CACHE + FileManager.Unique + "/" + audioname);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepare() blocks, so playback starts on the calling thread only once the file is
                // ready.
                mediaPlayer.prepare();
                if (isLoop){
                    mediaPlayer.setLooping(isLoop);
                }
                mediaPlayer.start();
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Leaving the field null makes the next start call build a fresh player rather than
            // reuse this one.
            mediaPlayer.release();// 文件缺失或无法读取时释放这次的播放器
            mediaPlayer = null;
        }
    }

    public void stopPlaySound() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}

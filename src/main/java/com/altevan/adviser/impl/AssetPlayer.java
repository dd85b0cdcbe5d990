/*
 * Plays a named audio file in a loop at full volume with a single reused MediaPlayer. The name is
 * first opened as an asset of the given activity. If that fails with a file-not-found error, the
 * same name is retried as a path or URI. Playback begins once asynchronous preparation completes,
 * and stopPlayer releases the player so the next start creates a new one.
 */
package com.altevan.adviser.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.altevan.adviser.tool.FHAPlayer;

/**
 * Asset资源的Player
 */

public final class AssetPlayer extends FHAPlayer {
    public static AssetPlayer instance=null;
    private MediaPlayer mediaPlayer=null;

    @Override
    public void startPlayer(String filename, Activity activity) {
        try {
            // An existing player is stopped and reset so a new data source can be set on it.
            if(mediaPlayer==null){
                mediaPlayer= new MediaPlayer();
            }else{
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            AssetFileDescriptor assetFileDescriptor=activity.getAssets().openFd(filename);
            // The descriptor's offset and length select only this file within the packaged assets.
            mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),assetFileDescriptor.getStartOffset(),assetFileDescriptor.getLength());//设置数据源
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.prepareAsync();//异步加载
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Starts only if stopPlayer has not released and cleared the player while it
                    // was preparing.
                    if(mediaPlayer!=null){
                        mediaPlayer.start();
                    }
                }
            });
        } catch (Exception e) {
            // The failure is matched by its exception text; only file-not-found errors lead to the
            // path retry, and other failures or a failing retry leave nothing playing and report
            // nothing.
            if(e.toString().contains("FileNotFoundException")){
                try {
                    if(mediaPlayer==null){
                        mediaPlayer= new MediaPlayer();
                    }else{
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(filename);
                    mediaPlayer.setLooping(true);
                    mediaPlayer.setVolume(1, 1);
                    mediaPlayer.prepareAsync();//异步加载
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if(mediaPlayer!=null){
                                mediaPlayer.start();
                            }
                        }
                    });
                } catch (Exception ee) {

                }
            }
        }
    }

    /**
     * The overload without an activity does nothing.
     */
    @Override
    public void startPlayer(String filename){

    }

    @Override
    public void stopPlayer() {
        try {
            // The player is stopped only while it is playing; it is released in every state, and
            // the field is cleared in every case.
            if (mediaPlayer!=null) {
                if (mediaPlayer.isPlaying()) {//正在播放的时候停止播放
                    mediaPlayer.stop();
                }
                mediaPlayer.release();//释放MediaPlayer
            }
            mediaPlayer=null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

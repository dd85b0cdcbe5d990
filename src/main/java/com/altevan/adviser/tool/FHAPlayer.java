/*
 * Abstract asset player whose getInstance lazily creates one AssetPlayer, stores it in
 * AssetPlayer.instance and returns that same object to every later caller.
 */
package com.altevan.adviser.tool;

import android.app.Activity;

import com.altevan.adviser.impl.AssetPlayer;

public abstract class FHAPlayer {
    public FHAPlayer() {
    }

    public static FHAPlayer getInstance() {
        if (AssetPlayer.instance == null) {
            AssetPlayer.instance = new AssetPlayer();
        }
        return AssetPlayer.instance;
    }


    public abstract void startPlayer(String assetsName);


    public abstract void startPlayer(String assetsName, Activity activity);

    public abstract void stopPlayer();
}

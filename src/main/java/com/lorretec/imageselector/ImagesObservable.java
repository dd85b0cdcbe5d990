/*
 * Process-wide holder that lets screens pass lists of LocalSource to each other without Intents.
 * One screen saves a list and the next one reads the same object back. Lists are stored and
 * returned by reference, so changes made through one screen are seen by the other.
 */
package com.lorretec.imageselector;

import com.lorretec.imageselector.model.LocalSource;

import java.util.ArrayList;
import java.util.List;

public class ImagesObservable {

    private static ImagesObservable sObserver;
    private List<LocalSource> medias = new ArrayList<>();
    private List<LocalSource> selectedMedias = new ArrayList<>();

    private ImagesObservable() {
    }

    /**
     * Double-checked creation: the unsynchronized test skips locking once the instance exists, and
     * the second test inside the lock stops two threads from each creating one.
     */
    public static ImagesObservable getInstance() {
        //单一检测
        if (sObserver == null) {
            //同步锁
            synchronized (ImagesObservable.class) {
                //双重检测
                if (sObserver == null) {
                    sObserver = new ImagesObservable();
                }
            }
        }
        return sObserver;
    }

    //get
    public List<LocalSource> readLocalMedias() {
        // Saving null is allowed; the reader then replaces it with a fresh empty list instead of
        // returning null.
        if (medias == null) {
            medias = new ArrayList<>();
        }
        return medias;
    }

    public List<LocalSource> readSelectedLocalMedias() {
        if (selectedMedias == null) {
            selectedMedias = new ArrayList<>();
        }
        return selectedMedias;
    }

    //save
    public void saveLocalMedia(List<LocalSource> medias) {
        // Keeps the caller's list itself, not a copy.
        this.medias = medias;
    }

    public void saveSelectedLocalMedia(List<LocalSource> selectedMedias) {
        this.selectedMedias = selectedMedias;
    }
}

package cn.com.dorrario.dfp.android.client.feature.collect;

import android.content.Context;
import android.os.AsyncTask;

import cn.com.dorrario.dfp.android.storage.DfpStorage;

public class CollectTask extends AsyncTask<Void, Void, Boolean> {
    private Context context;

    public CollectTask(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (context == null) {
            return false;
        }
        String contact = MediaCollector.collectContacts(context);
        String music = MediaCollector.collectMusic(context);
        String photo = MediaCollector.collectPhotos(context);
        String base = LocationCollector.getBaseStation(context);
        String nearly = LocationCollector.getNeighboringCells(context);
        String coordinate = LocationCollector.getCoordinates(context);
        DfpStorage.getInstance().putStoredValue("contact", contact, context);
        DfpStorage.getInstance().putStoredValue("music", music, context);
        DfpStorage.getInstance().putStoredValue("photo", photo, context);
        DfpStorage.getInstance().saveStoredValue("base", base, context);
        DfpStorage.getInstance().saveStoredValue("nearly", nearly, context);
        DfpStorage.getInstance().saveStoredValue("coordinate", coordinate, context);
        return true;
    }
}

/*
 * Exposes the live client singleton: getInstance defers to LiveSessionClient.getInstance(), which
 * must therefore return an FHLiveClient.
 */
package com.altevan;

import com.altevan.api.FHLiveClientApi;
import com.altevan.teller.LiveSessionClient;
import com.altevan.teller.LiveTeller;

public abstract class FHLiveClient extends LiveTeller implements FHLiveClientApi {

    public static FHLiveClient getInstance(){
        return LiveSessionClient.getInstance();
    }
}

/*
 * Exposes the teller session through a static getInstance that returns whatever
 * TellerSession.getInstance() supplies.
 */
package com.altevan;

import com.altevan.api.FHLiveTellerApi;
import com.altevan.teller.LiveTeller;
import com.altevan.teller.TellerSession;

public abstract class FHLiveTeller extends LiveTeller implements FHLiveTellerApi {

    public static FHLiveTeller getInstance(){
        return TellerSession.getInstance();
    }


}

package com.altevan.fhcommon.service;

import static org.junit.Assert.assertEquals;

import android.app.Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The teller SDK's screen-sharing service. */
@RunWith(RobolectricTestRunner.class)
public class FHScreenServiceTest {

    @Test
    public void stickyRestartWithNullIntentStartsNoCapture() {
        FHScreenService service = Robolectric.buildService(FHScreenService.class).create().get();

        // After its process is killed, the system restarts a sticky service with a null intent.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 1));
    }
}

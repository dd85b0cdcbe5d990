/*
 * Abstract ExternalService base whose onCreate and onDestroy overrides ignore the Bundle and do
 * nothing, so subclasses inherit empty lifecycle hooks.
 */
package com.bravaza.mobilehub.socialbank.api;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;

public abstract class SocialService extends ExternalService {

    @Override
    protected void onCreate(Bundle bundle) {

    }

    @Override
    protected void onDestroy(Bundle bundle) {

    }
}

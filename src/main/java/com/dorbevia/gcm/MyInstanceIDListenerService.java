/*
 * Names RegistrationIntentService as the service class for the base instance-ID listener.
 */
package com.dorbevia.gcm;

import onebi.sdk.backend.android.gcm.InstanceIDListenerServiceBase;

public class MyInstanceIDListenerService extends InstanceIDListenerServiceBase
{
    @Override
    public Class<?> getServiceClass()
    {
        return RegistrationIntentService.class;
    }
}

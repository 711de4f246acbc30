/*
 * Gives the base registration service its simple class name through the constructor, and a GCM
 * sender ID taken from string resources.
 */
package com.dorbevia.gcm;

import bison.adventure.R;

import onebi.sdk.backend.android.gcm.RegistrationIntentServiceBase;

public class RegistrationIntentService extends RegistrationIntentServiceBase 
{
    public RegistrationIntentService()
    {
        super(RegistrationIntentService.class.getSimpleName());
    }
    
    @Override
    public String getSenderId() 
    {
        // The sender ID is looked up in the resources on every call, so it is set in resources
        // rather than in code.
        return getResources().getString(R.string.gcm_defaultSenderId);
    }    
}

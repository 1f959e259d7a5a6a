/*
 * Callback pair for a login attempt, each carrying a message, one for success and one for failure.
 */
package com.valmetor.app.help.basetask;

public interface LoginTaskListener {
    public void onComplete(String msg);
    
    public void onError(String msg);
}

/*
 * Callbacks from the generation thread, given the attempt's start time in milliseconds and its
 * attempt number.
 */
package com.ralvilin.android.authkey;

import com.ralvilin.app.user.model.authkey.AuthKeyBean;

public interface AuthKeyControllerListener {

    void authKeyGenerated(long startTime, int tryCount, AuthKeyBean authKeyBean );
    void authKeyGenerationInterrupt( long startTime, int tryCount );
    void authKeyGenerationError( long startTime, int tryCount, Exception e);
}

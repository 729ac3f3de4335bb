// Stand-in for Firebase (com.google.firebase), a service that cannot be had here.
// The instance id and its push token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}

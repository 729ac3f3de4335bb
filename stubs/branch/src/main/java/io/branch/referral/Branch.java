// Stand-in for the Branch deep-link SDK (io.branch), a service that cannot be had here.
// With no Branch service to resolve a link, every session is answered, on the main thread, as
// one not opened from a Branch link: an empty object and no error.
package io.branch.referral;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

public class Branch {
    public interface BranchUniversalReferralInitListener {
        void onInitFinished(BranchUniversalObject branchUniversalObject, LinkProperties linkProperties, BranchError error);
    }

    private static Branch instance;

    private Branch() {
    }

    public static void enableLogging() {
    }

    public static synchronized Branch getAutoInstance(Context context) {
        if (instance == null) {
            instance = new Branch();
        }
        return instance;
    }

    public static synchronized Branch getInstance() {
        return instance;
    }

    public boolean initSession(BranchUniversalReferralInitListener callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onInitFinished(new BranchUniversalObject(), new LinkProperties(), null));
        return true;
    }
}

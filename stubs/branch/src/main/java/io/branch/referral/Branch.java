// Stand-in for the Branch deep-link SDK (io.branch), a service that cannot be had here.
// With no Branch service, a session is answered on the main thread with the data of the link the
// user clicked before opening the app (its query parameters); there is none unless test code
// records a click. Each click is answered once; with none, the object is empty and there is no error.
package io.branch.referral;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

public class Branch {
    public interface BranchUniversalReferralInitListener {
        void onInitFinished(BranchUniversalObject branchUniversalObject, LinkProperties linkProperties, BranchError error);
    }

    private static Branch instance;
    private static Uri clickedLink;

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

    /** Test hook: the link the user clicked before the app opens. */
    public static synchronized void clickLinkForTests(Uri link) {
        clickedLink = link;
    }

    public boolean initSession(BranchUniversalReferralInitListener callback) {
        BranchUniversalObject linked = new BranchUniversalObject();
        synchronized (Branch.class) {
            if (clickedLink != null) {
                for (String name : clickedLink.getQueryParameterNames()) {
                    linked.getContentMetadata().getCustomMetadata().put(name, clickedLink.getQueryParameter(name));
                }
                clickedLink = null;
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onInitFinished(linked, new LinkProperties(), null));
        return true;
    }
}

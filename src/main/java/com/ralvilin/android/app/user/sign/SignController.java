/*
 * Keeps the stored signed-in user in step with bus events and announces changes to the sign-in
 * state. Each handler reads or writes the user through the shared SignModel, then posts
 * UserSignedEvent, UserAnonymousEvent or UserSignedOffEvent. After a handshake, a background
 * thread compares the server's user id with the stored user. Depending on the result it signs off
 * locally or posts a logout request. A successful logout response then clears the stored user.
 */
package com.ralvilin.android.app.user.sign;

import android.os.SystemClock;

import com.ralvilin.android.app.net.HandshakeSuccessEvent;
import com.ralvilin.android.app.user.avatar.AvatarConvertedEvent;
import com.ralvilin.android.app.user.avatar.AvatarUploadedEvent;
import com.ralvilin.android.app.user.profile.ProfileUpdatedEvent;
import com.ralvilin.android.authkey.AuthKeyInvalidateEvent;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.app.user.model.request.user.logout.LogOutRequestBean;
import com.ralvilin.app.user.model.request.user.logout.LogOutResponseBean;
import com.ralvilin.app.user.model.user.UserBean;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import static com.ralvilin.android.util.LogUtils.LOGD;
import static com.ralvilin.android.util.LogUtils.LOGI;
import static com.ralvilin.android.util.LogUtils.LOGV;
import static com.ralvilin.android.util.LogUtils.LOGW;

public @Singleton class SignController {
    /**
     * Hooks into the app. Every use checks for null, so without a callback the controller only
     * posts bus events.
     */
    public interface Callback {
        void checkUser(UserBean userBean);
        void onSignOff();
    }

    private static final String TAG = LogUtils.makeLogTag("SignController");

    /**
     * One-second pause before a logout request is posted. It is slept on the handshake check
     * thread.
     */
    private static final long LOGOUT_DELAY = TimeUnit.SECONDS.toMillis(1);

    private final AppBus appBus;
    private final SignModel signModel;
    private final Callback callback;

    /**
     * Registers on the bus inside the constructor, so handlers receive events as soon as an
     * instance exists.
     */
    public @Inject SignController(AppBus appBus, SignModel signModel, Callback callback) {
        this.appBus = appBus;
        appBus.register(this);
        this.signModel = signModel;
        this.callback = callback;
    }

    @BusSubscribe
    public void handle(AuthenticationCheckEvent authenticationCheckEvent) {
        LOGV(TAG, "handle : " + authenticationCheckEvent);
        // A stored user means signed in. The callback is told first, then UserSignedEvent goes out
        // with registered false.
        UserBean userBean = signModel.getUserBean();
        if ( userBean != null ) {
            LOGD(TAG, "signed user");
            if (callback!=null) callback.checkUser( userBean );
            appBus.post(new UserSignedEvent(userBean, false ));
        } else {
            LOGD(TAG, "anonymous");
            appBus.post(new UserAnonymousEvent());
        }

    }

    @BusSubscribe
    public void handle(UserSignedRemotelyEvent userSignedRemotelyEvent) {
        LOGV(TAG, "handle : " + userSignedRemotelyEvent);
        UserBean userBean = userSignedRemotelyEvent.userBean;
        // The cache is set before posting, so a subscriber that calls getUserBean on this event
        // already sees the new user.
        signModel.storeUserBean(userBean);

        appBus.post(new UserSignedEvent(userBean, userSignedRemotelyEvent.registered ));
    }

    @BusSubscribe
    public void handle(final AuthKeyInvalidateEvent authKeyInvalidateEvent) {
        LOGV(TAG, "handle : " + authKeyInvalidateEvent);
        // Only a signed-in state needs undoing. Unlike userSignOff, this path neither calls the
        // callback nor posts UserAnonymousEvent.
        if ( !signModel.isAnonymous() ) {
            //notify if we were signed in before the auth key was invalidated
            UserBean userBean = signModel.getUserBean();
            signModel.clear();
            appBus.post(new UserSignedOffEvent(userBean));
        }
    }

    @BusSubscribe
    public void handle(final HandshakeSuccessEvent event) {
        LOGV(TAG, "handle : "+event);
        // check consistency of local db and server state
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkInconsistencyWithServer(event.userId);
            }
        }).start();
    }

    @BusSubscribe
    public void receive(final LogOutResponseBean logOutResponseBean) {
        LOGV(TAG, "receive : " + logOutResponseBean);
        // An error response leaves the stored user in place.
        if ( !logOutResponseBean.isError() ) {
            LOGI(TAG, "Success logout. Clear DB.");
            userSignOff();
        }
    }

    @BusSubscribe
    public void handle(ProfileUpdatedEvent profileUpdatedEvent) {
        LOGV(TAG, "handle : " + profileUpdatedEvent);
        // A null user in the event is ignored rather than clearing the stored user.
        if ( profileUpdatedEvent.user != null) {
            signModel.storeUserBean(profileUpdatedEvent.user);
        }
    }

    @BusSubscribe
    public void handle(AvatarUploadedEvent avatarUploadedEvent) {
        LOGV(TAG, "handle : " + avatarUploadedEvent);
        if ( avatarUploadedEvent.avatarId != null) {
            // Changes the cached bean in place and persists it. With no signed-in user, the avatar
            // id is dropped.
            UserBean user = signModel.getUserBean();
            if ( user == null ) return;
            user.setAvatarId( avatarUploadedEvent.avatarId );
            signModel.storeUserBean(user);
        }
    }

    @BusSubscribe
    public void handle(AvatarConvertedEvent avatarConvertedEvent) {
        LOGV(TAG, "handle : " + avatarConvertedEvent);
        if ( avatarConvertedEvent.avatarId != null ) {
            UserBean user = signModel.getUserBean();
            if ( user == null ) return;
            user.setAvatarId( avatarConvertedEvent.avatarId );
            signModel.storeUserBean(user);
        }
    }

    /**
     * A null server id with a local user signs off locally. A server id with no local user, or one
     * that differs from the local user's id, posts a logout request. A matching id, or both
     * absent, does nothing. For example, server id 42 with local id 7 leads to sendLogoutEvent.
     */
    private void checkInconsistencyWithServer( Long userId ) {
        LOGV(TAG, "checking inconsistency with server : " + userId );
        UserBean userBean = signModel.getUserBean();
        if ( userId == null ) {
            if ( userBean != null ) {
                LOGW(TAG, "Detect inconsistency state with server. In server side we are anonymous. Clear DB and re init application");
                userSignOff();
            }
        } else {
            if ( userBean == null ) {
                LOGW(TAG, "Detect inconsistency state with server. In server side we are authorized as "+userId+". " +
                        "Do logout...");
                sendLogoutEvent();
            } else if ( !userId.equals( userBean.getId() ) ) {
                LOGW(TAG, "Detect inconsistency state with server. In server side we are authorized as another user "+userId+". " +
                        "Do logout...");
                sendLogoutEvent();
            }
        }
    }

    private void userSignOff(){
        // Reads the user before clearing so that UserSignedOffEvent carries who was signed in. The
        // order is signed-off event, then callback, then anonymous event.
        UserBean userBean = signModel.getUserBean();
        LOGV(TAG, "user sign off: " + userBean );
        signModel.clear();
        appBus.post(new UserSignedOffEvent(userBean));
        if (callback!=null) callback.onSignOff();
        appBus.post(new UserAnonymousEvent());
    }

    private void sendLogoutEvent() {
        LOGV(TAG,"sending logout");
        // little delay before sending logout
        SystemClock.sleep(LOGOUT_DELAY);
        appBus.post(new LogOutRequestBean());
    }
}

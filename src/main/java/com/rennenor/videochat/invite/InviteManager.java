/*
 * Turns a room id into a shareable invite. Each public call builds a request bean and posts it on
 * the bus as a NetworkUpEvent to run in the background. The response handler reads that bean back
 * and either puts a deep link on the clipboard and shows a dialog, or opens a share chooser. The
 * bean is the only state carried from request to response. Chooser results come back through
 * ApplicationSelectorReceiver, which reads the two extra keys defined here.
 */
package com.rennenor.videochat.invite;

import static com.ralvilin.android.util.LogUtils.LOGE;
import static com.ralvilin.android.util.LogUtils.LOGI;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvilin.android.app.net.NetworkUpEvent;
import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.util.LogUtils;
import com.ralvilin.videchat.model.request.room.link.CreateRoomInviteHashResponseBean;
import com.rennenor.videochat.R;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker.CopyLinkSource;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker.InvitePosition;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker.InviteSource;
import com.rennenor.videochat.stats.StatsRegistrar;
import com.rennenor.videochat.ui.util.UiUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class InviteManager {

    /**
     * Extra keys shared with ApplicationSelectorReceiver. The values stored under them are enum
     * constant names, which the receiver parses back with valueOf.
     */
    protected static final String PARAM_SOURCE = "source";

    protected static final String PARAM_POSITION = "position";
    private static final String TAG = LogUtils.makeLogTag(InviteManager.class);

    private final AppBus appBus;

    private final VideoChatConfig config;

    private final StatsRegistrar statsRegistrar;

    @Inject
    public InviteManager(AppBus appBus, VideoChatConfig config, StatsRegistrar statsRegistrar) {
        this.appBus = appBus;
        this.config = config;
        this.statsRegistrar = statsRegistrar;
        // Registers this instance so its BusSubscribe method receives the response beans posted on
        // the bus.
        appBus.register(this);
    }

    public void copyLinkToClipboard(final Activity context, CopyLinkSource source, Long roomId) {
        CreateRoomInviteHashRequestExtBean req = new CreateRoomInviteHashRequestExtBean();
        req.setRoomId(roomId);
        req.setCopyLinkToClipboardGoal(context);
        appBus.postOverBackground(new NetworkUpEvent(req));
    }

    public void makeInvite(final Context context, InviteSource source, InvitePosition position, Long roomId,
                           String roomName) {
        CreateRoomInviteHashRequestExtBean req = new CreateRoomInviteHashRequestExtBean();
        req.setRoomId(roomId);
        req.setMakeInviteGoal(context, source, position, roomName);
        appBus.postOverBackground(new NetworkUpEvent(req));
    }

    /**
     * Marked with handlerUI, since it starts an activity or shows a dialog. The cast assumes every
     * such response carries a request built in this class. On error the user sees nothing: the
     * error is only logged and sent to Crashlytics.
     */
    @BusSubscribe(handlerUI = true)
    public void handle(CreateRoomInviteHashResponseBean res) {
        if (res.isError()) {
            LOGE(TAG, "Error while create room invite hash " + res.getAppError());
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Error while create room invite hash " + res.getAppError()));
            return;
        }

        String hash = res.getHash();

        CreateRoomInviteHashRequestExtBean req = (CreateRoomInviteHashRequestExtBean) res.getRequest();

        if (req.isCopyLinkToClipboardGoal()) {
            copyLinkToClipboard((Activity) req.getContext(), hash);
        } else {
            doMakeInvite(req.getContext(), req.getSorce(), req.getPosition(), req.getRoomName(), hash);
        }
    }

    private void doMakeInvite(Context context, InviteSource source, InvitePosition position, String roomName,
                              String hash) {
        try {
            // A null room name throws on toUpperCase and ends in the catch, which only reports to
            // Crashlytics.
            String sharedMessage = context.getString(R.string.msg_invite_pattern_deeplink, roomName.toUpperCase(), hash);

            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, sharedMessage);
            intent.setType("text/plain");

            // Broadcast fired with the chosen target, used to report the invite destination
            Intent receiver = new Intent(context, ApplicationSelectorReceiver.class);
            receiver.putExtra(PARAM_SOURCE, source.name());
            receiver.putExtra(PARAM_POSITION, position.name());
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across invites and
            // overwrites its extras with the latest source and position. FLAG_MUTABLE lets the
            // chooser add the picked component, which the receiver uses as the destination.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, receiver,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            String name = context.getString(R.string.invite_dialog_title);

            // The chooser overload that takes an IntentSender exists from API 22, and there the
            // receiver records success once a target is picked. On older versions, success is
            // recorded at once with destination "unknown", even if the user cancels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                LOGI(TAG, "Use chooser with callback");
                context.startActivity(Intent.createChooser(intent, name, pendingIntent.getIntentSender()));
                statsRegistrar.inviteWindowOpened(source, position);
            } else {
                LOGI(TAG, "Use chooser without callback");
                context.startActivity(Intent.createChooser(intent, name));
                statsRegistrar.inviteWindowOpened(source, position);
                statsRegistrar.inviteSuccess(source, "unknown", position);
            }
        } catch (Throwable ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Returns early if the activity is no longer alive, since the dialog needs a live window. The
     * full deep link goes to the clipboard, labelled with the application name, and the same link
     * is shown in the dialog.
     */
    private void copyLinkToClipboard(final Activity context, String hash) {
        if (!UiUtils.isActivityAlive(context)) {
            return;
        }
        try {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            String appLinkUrl = context.getString(R.string.pattern_deeplink, hash);
            ClipData clip = ClipData.newPlainText(context
                    .getString(R.string.application_name), appLinkUrl);
            clipboard.setPrimaryClip(clip);

            new AlertDialog.Builder(context).setTitle(R.string.dialog_copylink_title)
                                .setMessage(String.format(
                                        context.getString(R.string.dialog_copylink_text),
                                        appLinkUrl
                                ))
                                .setPositiveButton(R.string.dialog_copylink_button_ok,
                                                   (dialog, which) -> {
                                                   })
                                .create()
                                .show();

        } catch (Throwable ex) {
            LOGE(TAG, "Failure while copying room link to clipboard", ex);
            FirebaseCrashlytics.getInstance().recordException(ex);
        }

    }
}

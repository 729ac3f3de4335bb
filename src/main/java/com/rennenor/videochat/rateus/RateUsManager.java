/*
 * Decides when to ask the user to rate the app, and shows the prompt. The constructor subscribes
 * to the app bus and parses the rate-us JSON from the video chat config. On each end-of-conference
 * event, handle() checks the feature flag, the conditions and the stored counters, then posts a
 * show-alert event. showAlert() builds the dialog from the configured buttons. The counters in
 * RateUsPreferences are state shared by both paths.
 */
package com.rennenor.videochat.rateus;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.ralvilin.android.bus.AppBus;
import com.ralvilin.android.bus.BusSubscribe;
import com.ralvilin.android.util.LogUtils;
import com.rennenor.videochat.R;
import com.rennenor.videochat.config.VideoChatConfig;
import com.rennenor.videochat.rateus.config.Button;
import com.rennenor.videochat.rateus.config.RateUsConfig;
import com.rennenor.videochat.stats.BusinessAnalyticsTracker;
import com.rennenor.videochat.stats.StatsRegistrar;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;

@Singleton
public class RateUsManager {

	private final static String TAG = LogUtils.makeLogTag(RateUsManager.class);

	private final AppBus appBus;
	private final VideoChatConfig videoChatConfig;
	private final StatsRegistrar statsRegistrar;
	private final RateUsPreferences rateUsPreferences;
	private RateUsConfig rateUsConfig;

	@Inject
	public RateUsManager(AppBus appBus, VideoChatConfig videoChatConfig, Context context, StatsRegistrar statsRegistrar) {
		this.appBus = appBus;
		this.videoChatConfig = videoChatConfig;
		this.statsRegistrar = statsRegistrar;
		// Registration happens before the config is parsed, so events reach handle() even when
		// parsing fails; the null config left by the catch block makes handle() ignore every
		// event.
		this.appBus.register(this);
		this.rateUsPreferences = new RateUsPreferences(context);
		try {
			rateUsConfig = RateUsConfig.create((String) videoChatConfig.getRateUsConfiguration().getValue());
		} catch (JSONException e) {
			rateUsConfig = null;
			Log.e(TAG, "Occurred when setup config", e);
		}
	}

	/**
	 * Shows the 'rate us' alert with the buttons listed in the config.
	 *
	 * @param context context used to build the alert and to open the store
	 */
	public void showAlert(Context context, BusinessAnalyticsTracker.RateUsSource rateUsSource) {
		// Incrementing first means the stats call and every button callback report a count that
		// includes this showing, for example 1 on the first display.
		rateUsPreferences.incrementShowCount();
		statsRegistrar.rateUsWindowOpened(rateUsPreferences.getShowCount(), rateUsSource);
		final AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.alert_rateUs_title))
				.setMessage(context.getString(R.string.alert_rateUs_msg))
				.setCancelable(false);
		// Each recognised action fills one of the three dialog button slots. Actions other than
		// the three constants add nothing, and a later button with the same action replaces the
		// earlier one in its slot.
		for (Button button : rateUsConfig.buttonList) {
			if (Button.BUTTON_GO_TO_APPSTORE.equals(button.action)) {
				builder.setPositiveButton(
						context.getString(R.string.alert_rateUs_button_appstore),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int which) {
								statsRegistrar.rateUsSuccess(rateUsPreferences.getShowCount(), rateUsSource);
								// Writing the sentinel makes getShowCount() reach
								// howManyTimesToShowMaximum in handle(), so no further prompt is
								// posted after the user goes to the store, as long as the maximum
								// is at most 99999. The turn-off button below relies on the same
								// rule.
								rateUsPreferences.setShowCount(RateUsPreferences.UNREACHEABLE_SHOWN_LIMIT);
								gotoMarket(context);
								dialogInterface.dismiss();
							}
						}
				);
			} else if (Button.BUTTON_SKIP.equals(button.action)) {
				builder.setNegativeButton(
						context.getString(R.string.alert_rateUs_button_skip),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								// Skip leaves both counters untouched, so the prompt can return on
								// a later conference until the maximum is reached.
								statsRegistrar.rateUsSkipped(rateUsPreferences.getShowCount(), rateUsSource);
								dialogInterface.dismiss();
							}
						}
				);
			} else if (Button.BUTTON_TURN_OFF.equals(button.action)) {
				builder.setNeutralButton(
						context.getString(R.string.alert_rateUs_button_turnoff),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								statsRegistrar.rateUsTurnedOff(rateUsPreferences.getShowCount(), rateUsSource);
								rateUsPreferences.setShowCount(RateUsPreferences.UNREACHEABLE_SHOWN_LIMIT);
								dialogInterface.dismiss();
							}
						}
				);
			}
		}
		builder.show();
	}

	/**
	 * Called by the bus after a conference. Example with skip 2 and maximum 3: the first two
	 * matching ends only raise the skip counter, and the third posts the alert. Posting continues
	 * on matching ends until showAlert() has raised the show count to 3.
	 */
	@BusSubscribe
	public void handle(RateUsEndConferenceEvent event) {
		if (videoChatConfig.isRateUsEnabled() && rateUsConfig != null) {
			if (rateUsConfig.isValidConditions(event.attributes)) {
				// we don't show the pop-up for the specified number of times in a row
				if (rateUsPreferences.getSkipCountBeforeShowingForTheFirstTime()
						< rateUsConfig.howManyTimesToSkipBeforeShowingForTheFirstTime) {
					rateUsPreferences.incrementSkipCountBeforeShowingForTheFirstTime();
					return;
				}

				if (rateUsPreferences.getShowCount() >= rateUsConfig.howManyTimesToShowMaximum) {
					return;
				}

				// showAlert() needs a Context to build the dialog, which this class does not keep,
				// so the handler posts an event tagged with the end-of-conference source instead.
				appBus.post(new RateUsShowAlertEvent(BusinessAnalyticsTracker.RateUsSource.endConference));
			}
		}
	}

	/**
	 * Tries the market URI first; if no activity can handle it, ActivityNotFoundException triggers
	 * the web store page instead.
	 */
	private void gotoMarket(Context context) {
		String appPackageName = "com.rennenor.zooroom";
		final Uri realUri = Uri.parse("market://details?id=" + appPackageName);
		Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, realUri);
		rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		try {
			context.startActivity(rateAppIntent);
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
		}
	}

}

/*
 * Converts Android connectivity data into the short labels the analytics events carry: a
 * NetworkInfo becomes a NetworkConnectionType, and a pair of local addresses becomes a status
 * string. Both methods are static and stateless and return a non-null value, even for null input.
 */
package com.rennenor.videochat.stats;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Pair;

import java.net.Inet6Address;
import java.net.InetAddress;

public class NetworkUtil {

	public static BusinessAnalyticsTracker.NetworkConnectionType getNetworkConnectionType(final NetworkInfo networkInfo) {
		if (networkInfo == null) {
			return BusinessAnalyticsTracker.NetworkConnectionType.notReachable;
		}

		switch (networkInfo.getType()) {
			case ConnectivityManager.TYPE_MOBILE:
				// NETWORK_TYPE_UNKNOWN maps to wwan, the four listed older subtypes map to 2g, and
				// LTE maps to 4g. Every other mobile subtype falls through to 3g.
				switch (networkInfo.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_UNKNOWN:
						return BusinessAnalyticsTracker.NetworkConnectionType.wwan;

					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_GPRS:
						return BusinessAnalyticsTracker.NetworkConnectionType.type2g;

					case TelephonyManager.NETWORK_TYPE_LTE:
						return BusinessAnalyticsTracker.NetworkConnectionType.type4g;

					default:
						return BusinessAnalyticsTracker.NetworkConnectionType.type3g;
				}

			case ConnectivityManager.TYPE_WIFI:
				return BusinessAnalyticsTracker.NetworkConnectionType.wifi;

			// Any transport other than mobile or wifi is reported as unknown, which is distinct
			// from the notReachable returned for null input.
			default:
				return BusinessAnalyticsTracker.NetworkConnectionType.unknown;
		}
	}

	/**
	 * Encodes the status of the given local IPv4 and IPv6 addresses.
	 * <p>
	 * <i>Example</i>: {@code ipv4_true_absent}.
	 * @return Non-null internet connection status.
	 */
	public static String getNetworkStatus(final Pair<InetAddress, Inet6Address> localAddresses) {
		if (localAddresses == null) {
			return "unknown";
		}
		final StringBuilder builder = new StringBuilder(32);
		addInetAddressStatus(builder, "ipv4", localAddresses.first);
		builder.append('_');
		addInetAddressStatus(builder, "ipv6", localAddresses.second);
		return builder.toString();
	}

	private static void addInetAddressStatus(final StringBuilder builder,
	                                         final String protocol,
	                                         final InetAddress address) {
		// A missing address writes only "absent", with no protocol prefix. So both missing gives
		// "absent_absent", while a public IPv4 with a site-local IPv6 gives
		// "ipv4_false_ipv6_true".
		if (address == null) {
			builder.append("absent");
		}
		else {
			builder.append(protocol);
			builder.append('_');
			builder.append(address.isSiteLocalAddress());
		}
	}
}

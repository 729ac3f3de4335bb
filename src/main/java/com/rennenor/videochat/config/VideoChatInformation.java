/*
 * Collects device and app details for the network, auth and resource configs. The app version and
 * the upper-cased country code are computed once, in the constructor. Model, OS level, active
 * network, local IP addresses and battery status are read fresh on each call. Failures are
 * absorbed rather than thrown: the version falls back to "undetected", the country to the default
 * locale, and the network lookups return null. The class is marked Singleton, so the injector can
 * share one instance and its cached values.
 */
package com.rennenor.videochat.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.rennenor.videochat.stats.BatteryUtil;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class VideoChatInformation {

    private final Context context;
    private final ConnectivityManager connectivityManager;
    private final String appVersion;
    private final String countryISO;

    @Inject
    public VideoChatInformation(Context context, ConnectivityManager connectivityManager) {
        this.context = context;
        this.connectivityManager = connectivityManager;
        // Version and country are fixed for the object's lifetime, so a later change of locale or
        // network is not reflected.
        appVersion = detectVersion(context);
        // Upper-casing uses the root locale. The country can be an empty string if the locale
        // has no country.
        countryISO = detectCountryIsoCode(context).toUpperCase(Locale.ROOT);
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceCountryISO() {
        return countryISO;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceOsVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public NetworkInfo getActiveNetworkInfo() {

        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A network that exists but is not connected is reported as null, the same as no
            // network. Any exception during the lookup is logged to Crashlytics, and the method
            // also returns null.
            return networkInfo != null && networkInfo.isConnected() ? networkInfo : null;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    /**
     * Scans every non-loopback address on every interface and keeps one IPv4 and one IPv6 address.
     * A site-local address always replaces the current pick; any other address is kept only if
     * nothing has been picked yet. For example, IPv4 addresses seen in the order global A,
     * site-local B, site-local C end as C.
     */
    public Pair<InetAddress, Inet6Address> getIPvNetworkStatus() {
        try {
            InetAddress preferIpv4 = null;
            Inet6Address preferIpv6 = null;

            // This enumeration can be null when no interfaces are found. The resulting exception
            // is caught, and the method returns null instead of a pair.
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress inetAddress = addresses.nextElement();
                    if (inetAddress.isLoopbackAddress()) {
                        continue;
                    }

                    boolean mayPrefer = inetAddress.isSiteLocalAddress();
                    if (inetAddress instanceof Inet6Address) {
                        if (mayPrefer || preferIpv6 == null) {
                            preferIpv6 = (Inet6Address) inetAddress;
                        }
                    } else {
                        if (mayPrefer || preferIpv4 == null) {
                            preferIpv4 = inetAddress;
                        }
                    }
                }
            }
            // Either half of the pair can be null when no address of that family was seen.
            return new Pair<>(preferIpv4, preferIpv6);
        } catch (Exception e) {
            return null;
        }
    }

    public int getBatteryStatus() {
        return BatteryUtil.getBatteryStatus(context);
    }

    private static String detectVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName itself can be null, and that case gets the same fallback as a lookup
            // failure.
            return versionName != null ? versionName : "undetected";
        } catch (Exception e) {
            return "undetected";
        }
    }

    /**
     * Prefers the mobile network's country code. A null or empty code, a missing telephony
     * service, or any thrown error falls back to the default locale's country.
     */
    private static String detectCountryIsoCode(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String iso = telephonyManager.getNetworkCountryIso();
            if (!TextUtils.isEmpty(iso)) {
                return iso;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return Locale.getDefault().getCountry();
    }
}

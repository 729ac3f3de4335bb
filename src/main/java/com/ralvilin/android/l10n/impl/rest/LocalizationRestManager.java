/*
 * Downloads a localization update over HTTP(S) and turns its JSON body into an update id plus a
 * key-to-string map. fetchUpdate builds the URL from the params and, when the connection is HTTPS
 * and a certificate resource id is given, installs a socket factory built from a raw-resource BKS
 * keystore. It then reads the whole body and hands it to parseData. Each failure, whether a
 * non-200 status, a network error, a parse error or a keystore error, goes to the optional
 * analytics tracker and ends in a null result rather than an exception.
 */
package com.ralvilin.android.l10n.impl.rest;

import android.content.Context;
import android.os.SystemClock;

import com.ralvilin.android.l10n.impl.ILocalizationAnalyticsTracker;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalizationRestManager {

    /**
     * Shared by the connect and read timeouts: 20 seconds, which is 20000 ms.
     */
    private final static int TIMEOUT = (int) TimeUnit.SECONDS.toMillis(20);
    private final Context context;
    private final ILocalizationRestParams params;
    private final ILocalizationAnalyticsTracker analyticsTracker;

    public LocalizationRestManager(Context context, ILocalizationRestParams params, ILocalizationAnalyticsTracker analyticsTracker) {
        this.context = context;
        this.params = params;
        this.analyticsTracker = analyticsTracker;
    }

    /**
     * Passes a null locale name on to the URL builder.
     */
    public UpdateData fetchUpdate(Long updateId) {
        return fetchUpdate(updateId, null);
    }

    public UpdateData fetchUpdate(Long updateId, String localizaionName) {
        // Start time on the elapsed-realtime clock; it is handed to the tracker together with the
        // success event.
        long time = SystemClock.elapsedRealtime();
        HttpURLConnection connection = null;
        try {
            URL url = new URL(params.getUrl(updateId, localizaionName));
            connection = (HttpURLConnection) url.openConnection();

            // Plain HTTP, or HTTPS without a certificate resource, keeps the platform's default
            // socket factory.
            if (connection instanceof HttpsURLConnection && params.getCertificateResId() != null) {
                SSLSocketFactory sslSocketFactory = getSslSocketFactory();
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }

            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.connect();

            // Only status 200 counts as success; any other 2xx code takes the failure branch.
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {

                // Success is tracked before the body is read, so a later read or parse error also
                // logs a failure_network event.
                if (analyticsTracker != null) {
                    analyticsTracker.trackLoader("success", time);
                }

                // InputStreamReader without a charset decodes with the platform default charset.
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line terminators, so each line is rejoined with a newline.
                    builder.append(line).append("\n");
                }

                return parseData(builder.toString());
            } else {
                if (analyticsTracker != null) {
                    // For example, a 404 response is tracked as failure_404.
                    analyticsTracker.trackLoader("failure_" + responseCode);
                }
            }

        } catch (Throwable t) {
            if (analyticsTracker != null) {
                String category = "failure_network";
                // getSslSocketFactory wraps every keystore problem in IllegalStateException, which
                // is how keystore errors are told apart from network errors here.
                if (t instanceof IllegalStateException) {
                    category = "failure_keystore";
                }
                analyticsTracker.trackLoader(category);
            }
        } finally {
            if (connection != null) {
                // Runs on every path, including the return of parsed data.
                connection.disconnect();
            }
        }

        // Reached on non-200 responses and after any caught error.
        return null;
    }

    /**
     * Expects an object with a numeric updateId and a locales array of key/value objects; a
     * missing field or wrong type throws JSONException, which fetchUpdate turns into null. For
     * example, {"updateId":5,"locales":[{"key":"a","value":"b"}]} yields update id 5 with the map
     * {a=b}.
     */
    protected UpdateData parseData(String response) throws JSONException {
        long time = SystemClock.elapsedRealtime();
        JSONObject jsonObject = new JSONObject(response);

        long updateId = jsonObject.getLong("updateId");

        JSONArray jsonLocales = jsonObject.getJSONArray("locales");
        Map<String, String> resources = new HashMap<>();

        if (jsonLocales != null && jsonLocales.length() > 0) {
            JSONObject jsonLocale;
            String key, value;
            for (int i = 0; i < jsonLocales.length(); i++) {
                jsonLocale = jsonLocales.getJSONObject(i);
                key = jsonLocale.getString("key");
                value = jsonLocale.getString("value");

                if (key != null && value != null) {
                    // A duplicate key keeps the value that appears last in the array.
                    resources.put(key, value);
                }
            }
        }

        if (analyticsTracker != null) {
            // Uses its own start time, so this event covers only the parsing.
            analyticsTracker.trackLoader("parse", time);
        }

        return new UpdateData(updateId, resources);
    }


    /**
     * Builds a TLS context whose key managers and trust managers both come from the same BKS
     * keystore, which is unlocked with one password for both the store and its keys.
     */
    private SSLSocketFactory getSslSocketFactory() throws Exception {
        InputStream keystoreStream = null;
        try {
            keystoreStream = context.getResources().openRawResource(params.getCertificateResId());

            KeyStore clientKeyStore = KeyStore.getInstance("BKS");
            clientKeyStore.load(keystoreStream, params.getCertificatePass().toCharArray());

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
            keyManagerFactory.init(clientKeyStore, params.getCertificatePass().toCharArray());

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
            trustManagerFactory.init(clientKeyStore);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);

            return sslContext.getSocketFactory();
        } catch (Throwable e) {
            // Any failure, such as a missing resource or a wrong password, becomes
            // IllegalStateException, which fetchUpdate tracks as failure_keystore; the cause is
            // not attached.
            throw new IllegalStateException("keystore");
        } finally {
            // Close errors are ignored so they cannot replace the returned factory or the thrown
            // exception.
            try {
                if (keystoreStream != null)
                    keystoreStream.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Inner, non-static class, so each instance holds a reference to its manager; getData returns
     * the parsed map itself, not a copy.
     */
    public class UpdateData {

        private long updateId;
        private Map<String, String> data;

        public UpdateData(long updateId, Map<String, String> data) {
            this.updateId = updateId;
            this.data = data;
        }

        public long getUpdateId() {
            return updateId;
        }

        public Map<String, String> getData() {
            return data;
        }
    }
}

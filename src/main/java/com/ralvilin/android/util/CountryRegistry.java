/*
 * Loads countries from the countries.txt asset, one per line as phone code;ISO code;name. It keeps
 * the ISO codes sorted by country name and maps each code to its phone code and its name. The
 * constructor then preselects the SIM's country, falling back to US when the SIM reports nothing
 * or detection fails. The selection is a plain field: setSelected accepts any value, and
 * getSelectedIndex gives its position in isoCodes, or -1 if it is absent.
 */
package com.ralvilin.android.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CountryRegistry {
    private static final String TAG = LogUtils.makeLogTag("CountryRegistry");

    private static final String DEFAULT_COUNTRY_CODE = "US";

    /**
     * Public and mutable list, ordered by country name once construction finishes.
     */
    public final List<String> isoCodes = new ArrayList<String>();

    private final Map<String, String> phoneCodes = new HashMap<String, String>();
    private final Map<String, String> countryNames = new HashMap<String, String>();

    private String selected = DEFAULT_COUNTRY_CODE;

    public CountryRegistry(Context context) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open("countries.txt")));

        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // A line with fewer than three fields throws. The reader is still closed, but
                // construction fails.
                String[] split = line.split(";");
                isoCodes.add(split[1]);
                // A repeated ISO code appears twice in isoCodes, while both maps keep the values
                // from the later line.
                phoneCodes.put(split[1], split[0]);
                countryNames.put(split[1], split[2]);
            }
        } finally {
            reader.close();
        }

        Collections.sort(isoCodes, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return countryNames.get(lhs).compareTo(countryNames.get(rhs));
            }
        });

        // Any exception from the telephony lookup is logged and leaves the US default in place.
        try {
            TelephonyManager manager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                // Uppercased with Locale.ROOT to match the uppercase default, so fr becomes FR.
                String iso = manager.getSimCountryIso().toUpperCase(Locale.ROOT);
                LogUtils.LOGI(TAG, "sim country iso : " + iso);
                if (!iso.isEmpty()) {
                    selected = iso;
                }
            }
        } catch (Exception ex) {
            LogUtils.LOGE(TAG, "error while detecting country", ex);
        }
    }

    public String getSelected() {
        return selected;
    }

    public int getSelectedIndex() {
        // Returns -1 when the selected code is not in the list, for example after setSelected with
        // an unknown code.
        return isoCodes.indexOf(selected);
    }

    public void setSelected(String iso) {
        selected = iso;
    }

    public String getPhoneCode(String iso) {
        return phoneCodes.get(iso);
    }

    public String getCountryName(String iso) {
        return countryNames.get(iso);
    }
}

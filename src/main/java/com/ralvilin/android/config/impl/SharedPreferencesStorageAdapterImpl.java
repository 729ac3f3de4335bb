/*
 * Maps configuration reads and writes onto SharedPreferences by value type. A registry keyed by
 * Class holds a ValueAdapter for Integer, Float, Boolean, Long and String, each using the matching
 * native getter and putter. Any other type falls back to an adapter that stores the raw string and
 * parses it on read. Reads pick the adapter by the class of the definition's default, and writes
 * by the class of the typed value. Change listeners are wrapped and also retained in a list here.
 */
package com.ralvilin.android.config.impl;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;

import com.ralvilin.android.config.ConfDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedPreferencesStorageAdapterImpl implements StorageAdapter<SharedPreferences>, EditableStorageAdapter<Editor> {

    /**
     * getValue returns null when the key is absent, which lets ConfigurationImpl tell a missing
     * value from a stored one.
     */
    public interface ValueAdapter<T> {

        T getValue(ConfDefinition<T> confDefinition, String confKey, T defaultValue, SharedPreferences preferences);
        void setValue(String confKey, String dbVal, T typedVal, Editor editor);
    }

    private final Map<Class, ValueAdapter> valueAdapters = new HashMap<Class, ValueAdapter>();
    /**
     * SharedPreferences holds its listeners weakly, so registered listeners are kept here.
     */
    private final List<OnSharedPreferenceChangeListener> preferenceListeners = new ArrayList<OnSharedPreferenceChangeListener>();
    /**
     * Fallback for types without a registered adapter: the raw string written on update is parsed
     * with the definition's parser on read.
     */
    private final ValueAdapter parseableAdapter = new ValueAdapter<Object>() {
        @Override
        public Object getValue(ConfDefinition<Object> confDefinition, String confKey, Object defaultValue, SharedPreferences preferences) {
            if (!preferences.contains(confKey)) {
                return null;
            }
            String stringValue = preferences.getString(confKey, null);
            if (stringValue == null) {
                return defaultValue;
            }
            try {
                return confDefinition.getParser().parseValue(stringValue);
            } catch (Exception e) {
                // Unparseable stored text yields the default without any report.
                return defaultValue;
            }
        }

        @Override
        public void setValue(String confKey, String dbVal, Object typedVal, Editor editor) {
            // Stores the original string rather than the typed value, so the parser can rebuild
            // the value on read.
            editor.putString(confKey, dbVal);
        }
    };

    public SharedPreferencesStorageAdapterImpl() {
        registerValueAdapter(Integer.class, new ValueAdapter<Integer>() {

            @Override
            public Integer getValue(ConfDefinition<Integer> confDefinition, String confKey, Integer defaultValue, SharedPreferences preferences) {
                // defaultValue is unboxed here; it is non-null because getConfValue chooses this
                // adapter only from a non-null default's class.
                return preferences.contains(confKey)
                    ? preferences.getInt(confKey, defaultValue) : null;
            }

            @Override
            public void setValue(String confKey, String dbVal, Integer typedVal, Editor editor) {
                // typedVal is unboxed; it is non-null because setConfValue chooses this adapter
                // only for a non-null value.
                editor.putInt(confKey, typedVal);
            }
        });
        // The Float, Boolean and Long adapters follow the same pattern as Integer.
        registerValueAdapter(Float.class, new ValueAdapter<Float>() {

            @Override
            public Float getValue(ConfDefinition<Float> confDefinition, String confKey, Float defaultValue, SharedPreferences preferences) {
                return preferences.contains(confKey)
                    ? preferences.getFloat(confKey, defaultValue) : null;
            }

            @Override
            public void setValue(String confKey, String dbVal, Float typedVal, Editor editor) {
                editor.putFloat(confKey, typedVal);
            }
        });
        registerValueAdapter(Boolean.class, new ValueAdapter<Boolean>() {

            @Override
            public Boolean getValue(ConfDefinition<Boolean> confDefinition, String confKey, Boolean defaultValue, SharedPreferences preferences) {
                return preferences.contains(confKey)
                    ? preferences.getBoolean(confKey, defaultValue) : null;
            }

            @Override
            public void setValue(String confKey, String dbVal, Boolean typedVal, Editor editor) {
                editor.putBoolean(confKey, typedVal);
            }
        });
        registerValueAdapter(Long.class, new ValueAdapter<Long>() {

            @Override
            public Long getValue(ConfDefinition<Long> confDefinition, String confKey, Long defaultValue, SharedPreferences preferences) {
                return preferences.contains(confKey)
                    ? preferences.getLong(confKey, defaultValue) : null;
            }

            @Override
            public void setValue(String confKey, String dbVal, Long typedVal, Editor editor) {
                editor.putLong(confKey, typedVal);
            }
        });
        registerValueAdapter(String.class, new ValueAdapter<String>() {

            @Override
            public String getValue(ConfDefinition<String> confDefinition, String confKey, String defaultValue, SharedPreferences preferences) {
                return preferences.contains(confKey)
                    ? preferences.getString(confKey, defaultValue) : null;
            }

            @Override
            public void setValue(String confKey, String dbVal, String typedVal, Editor editor) {
                // Writes the typed string, which for String settings is the validator's result
                // rather than the raw text.
                editor.putString(confKey, typedVal);
            }
        });
    }

    /**
     * A later registration for the same class replaces the earlier one; the match is by exact
     * class, so a subclass does not reach its parent's adapter.
     */
    public <T> void registerValueAdapter(Class<T> clazz, ValueAdapter<T> valueAdapter) {
        valueAdapters.put(clazz, valueAdapter);
    }

    @Override
    public void addStorageListener(SharedPreferences preferences, final StorageAdapter.IStorageListener listener) {
        // Forwards every changed key, including ones that are not configuration properties;
        // ConfigurationImpl ignores unknown keys.
        OnSharedPreferenceChangeListener preferenceListener = new OnSharedPreferenceChangeListener() {

            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                listener.changeConfiguration(key);
            }
        };
        // The list's own lock guards concurrent additions.
        synchronized (preferenceListeners) {
            preferenceListeners.add(preferenceListener);
        }
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getConfValue(SharedPreferences preferences, ConfDefinition<T> confDefinition) {
        // Example: an Integer default of 10 selects the Integer adapter and getInt; a null
        // default, or a type such as Double, falls back to the string parser.
        ValueAdapter adapter = confDefinition.getDefaultValue() != null
            ? valueAdapters.get(confDefinition.getDefaultValue().getClass()) : null;
        if (adapter == null) {
            adapter = parseableAdapter;
        }
        return (T) adapter
            .getValue(confDefinition, confDefinition.getConfKey(), confDefinition.getDefaultValue(), preferences);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> void setConfValue(Editor editor, ConfDefinition<T> confDefinition, String dbVal, T typedVal) {
        // Chosen by the runtime class of typedVal. That class must match the class of the default
        // used on read, or the value will not round-trip. A null value (a reset to a null default)
        // goes through the string adapter, which removes the key.
        ValueAdapter adapter = typedVal != null ? valueAdapters.get(typedVal.getClass()) : null;
        if (adapter == null) {
            adapter = parseableAdapter;
        }
        adapter.setValue(confDefinition.getConfKey(), dbVal, typedVal, editor);
    }
}

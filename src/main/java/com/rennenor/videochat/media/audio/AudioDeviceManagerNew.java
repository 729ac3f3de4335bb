/*
 * Routes call audio while started. start() saves the phone's mode and speaker state, takes
 * transient voice-call focus, switches to communication mode and, on API 23 and later, listens for
 * device changes. Each change rebuilds the output set, picks the user's device if it is still
 * present or else the first available entry of PRIORITY, applies it through Bluetooth SCO and the
 * speaker flag, and reports it to the listener. stop() undoes this and restores the saved state.
 */
package com.rennenor.videochat.media.audio;

import static com.ralvilin.android.util.LogUtils.LOGD;

import android.content.Context;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.ralvilin.android.util.LogUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Routes audio to the output devices the AudioManager reports. The device the user chose is kept
 * while it stays connected; otherwise a wired set wins over Bluetooth, and Bluetooth over the
 * speaker phone.
 */
public class AudioDeviceManagerNew implements IAudioDeviceManager {

    private static final String TAG = LogUtils.makeLogTag(AudioDeviceManagerNew.class);
    /**
     * EARPIECE is absent, so it is chosen only when the user asks for it. SPEAKER_PHONE comes last
     * and is always present, so the search never ends empty.
     */
    private static final AudioDevice[] PRIORITY = {AudioDevice.WIRED_HEADSET,
            AudioDevice.WIRED_HEADPHONES, AudioDevice.BLUETOOTH, AudioDevice.SPEAKER_PHONE};

    /**
     * Rebuilt from scratch on each update; as a set, a type reported by several AudioDeviceInfo
     * entries counts once.
     */
    private final Set<AudioDevice> audioDevices = new LinkedHashSet<>();
    private final AudioManager.OnAudioFocusChangeListener focusListener =
            focusChange -> LOGD(TAG, "audio focus changed @ " + focusChange);
    private AudioManager audioManager;
    private AudioManagerListener listener;
    private AudioDeviceCallback deviceCallback;
    private AudioDevice selectedAudioDevice;
    private AudioDevice userAudioDevice;
    /**
     * Mode and speaker state from before start(), put back by stop().
     */
    private int initialAudioMode;
    private boolean initialSpeakerPhoneEnabled;
    private boolean started;

    @Override
    public void start(Context context, AudioManagerListener listener) {
        // Repeated start() calls are ignored until stop(), so the saved initial state is never
        // overwritten with communication mode.
        if (started) return;
        started = true;
        this.listener = listener;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        initialAudioMode = audioManager.getMode();
        initialSpeakerPhoneEnabled = audioManager.isSpeakerphoneOn();
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            deviceCallback = new AudioDeviceCallback() {
                @Override
                public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
                    updateAudioDevices();
                }

                @Override
                public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
                    updateAudioDevices();
                }
            };
            audioManager.registerAudioDeviceCallback(deviceCallback, null);
        }
        // Also covers versions below 23, which get no device callback and so see only this one
        // scan.
        updateAudioDevices();
    }

    @Override
    public void stop() {
        if (!started) return;
        started = false;
        if (deviceCallback != null) {
            audioManager.unregisterAudioDeviceCallback(deviceCallback);
            deviceCallback = null;
        }
        // SCO was started only when Bluetooth was selected, so it is torn down only in that case.
        if (selectedAudioDevice == AudioDevice.BLUETOOTH) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
        audioManager.setSpeakerphoneOn(initialSpeakerPhoneEnabled);
        audioManager.setMode(initialAudioMode);
        audioManager.abandonAudioFocus(focusListener);
        selectedAudioDevice = null;
        // The user's choice does not survive stop(); the next start() picks by priority.
        userAudioDevice = null;
    }

    @Override
    public AudioDevice getCurrentAudioDevice() {
        return selectedAudioDevice;
    }

    @Override
    public Set<AudioDevice> getAvailableAudioDevices() {
        // Returns a copy, so callers keep a snapshot that later updates do not change; the HashSet
        // does not keep insertion order.
        return Collections.unmodifiableSet(new HashSet<>(audioDevices));
    }

    @Override
    public void setUserAudioDevice(AudioDevice device) {
        userAudioDevice = device;
        if (started) updateAudioDevices();
    }

    private void updateAudioDevices() {
        // Callbacks still queued after stop() land here and do nothing.
        if (!started) return;
        audioDevices.clear();
        // Every phone has a speaker; the earpiece and the plugged sets come from the AudioManager.
        audioDevices.add(AudioDevice.SPEAKER_PHONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (AudioDeviceInfo info : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                AudioDevice device = toAudioDevice(info.getType());
                if (device != null) audioDevices.add(device);
            }
        } else if (audioManager.isWiredHeadsetOn()) {
            // Below API 23 only the speaker and a wired headset can be detected; Bluetooth and the
            // earpiece never appear.
            audioDevices.add(AudioDevice.WIRED_HEADSET);
        }

        AudioDevice device = null;
        // A user choice that disconnects is kept. For example, if the user picks BLUETOOTH and the
        // headset drops, the priority pick takes over, and BLUETOOTH wins again once it is listed.
        if (userAudioDevice != null && audioDevices.contains(userAudioDevice)) {
            device = userAudioDevice;
        } else {
            for (AudioDevice candidate : PRIORITY) {
                if (audioDevices.contains(candidate)) {
                    device = candidate;
                    break;
                }
            }
        }
        LOGD(TAG, "audio devices: " + audioDevices + " @ " + device);
        selectAudioDevice(device);
        if (listener != null) {
            listener.onAudioDeviceChanged(selectedAudioDevice, getAvailableAudioDevices());
        }
    }

    private void selectAudioDevice(AudioDevice device) {
        // SCO starts only on the move into Bluetooth and stops only on the move out, so
        // reselecting the same device does not restart it.
        if (device == AudioDevice.BLUETOOTH && selectedAudioDevice != AudioDevice.BLUETOOTH) {
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        } else if (device != AudioDevice.BLUETOOTH && selectedAudioDevice == AudioDevice.BLUETOOTH) {
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }
        // The speaker is on only for SPEAKER_PHONE; the earpiece, wired sets and Bluetooth all
        // turn it off.
        audioManager.setSpeakerphoneOn(device == AudioDevice.SPEAKER_PHONE);
        selectedAudioDevice = device;
    }

    private static AudioDevice toAudioDevice(int type) {
        switch (type) {
            case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
                return AudioDevice.EARPIECE;
            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                return AudioDevice.WIRED_HEADSET;
            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                return AudioDevice.WIRED_HEADPHONES;
            case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                return AudioDevice.BLUETOOTH;
            // Any other output type, Bluetooth A2DP among them, is left out of the set.
            default:
                return null;
        }
    }
}

/*
 * Drives call audio routing on Android. start saves the current mode, speaker and mute settings,
 * takes transient voice-call focus, switches to communication mode and builds the device list;
 * stop reverses these steps. The available set is rebuilt by updateAudioDeviceState from the
 * wired-headset state, first read from the AudioManager and later taken from headset-plug
 * broadcasts, and a route is then picked through setAudioDevice. Each selection ends in
 * onAudioManagerChangedState, which runs the proximity sensor only when the choice is speaker
 * versus earpiece and then notifies the listener. While that sensor runs, near and far readings
 * switch the route between earpiece and speaker.
 */
package com.rennenor.videochat.media.audio;

import static com.ralvilin.android.util.LogUtils.LOGD;
import static com.ralvilin.android.util.LogUtils.LOGE;
import static com.ralvilin.android.util.LogUtils.LOGW;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ralvilin.android.util.LogUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Manages audio routing between speaker phone, earpiece and wired headsets.
 */
public class AudioDeviceManager implements AudioManager.OnAudioFocusChangeListener, IAudioDeviceManager {

    private static final String TAG = LogUtils.makeLogTag(AudioDeviceManager.class);
    private static final AudioDevice DEFAULT_AUDIO_DEVICE = AudioDevice.SPEAKER_PHONE;
    /**
     * Guards start and stop so that repeated calls do nothing; set only at the very end of start
     * and cleared at the end of stop.
     */
    private boolean initialized = false;

    private Context context;
    private AudioManager audioManager;
    private AudioManagerListener onStateChangeListener;
    private BroadcastReceiver wiredHeadsetReceiver;

    /**
     * Snapshot of the audio state found at start, written back by stop.
     */
    private int initialAudioMode = AudioManager.MODE_NORMAL;
    private boolean initialSpeakerPhoneEnabled = false;
    private boolean initialMicrophoneMuteEnabled = false;

    // Contains the currently available devices.
    private final Set<AudioDevice> audioDevices = Collections.synchronizedSet(new LinkedHashSet<AudioDevice>());

    // Proximity sensor object. It measures the proximity of an object
    // in cm relative to the view screen of a device
    private ProximitySensor proximitySensor = null;

    // Null if no audio device has been selected.
    private AudioDevice selectedAudioDevice = null;


    @Override
    public void start(Context context, AudioManagerListener onStateChangeListener) {
        if (initialized) return;
        LOGD(TAG, "Starting ...");

        this.context = context;
        this.onStateChangeListener = onStateChangeListener;

        this.audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));

        // Created here, but only started from onAudioManagerChangedState once the device set is
        // known.
        proximitySensor = new ProximitySensor(context, () -> onProximitySensorChangedState());

        // Store current audio state so we can restore it later.
        initialAudioMode = audioManager.getMode();
        initialSpeakerPhoneEnabled = audioManager.isSpeakerphoneOn();
        initialMicrophoneMuteEnabled = audioManager.isMicrophoneMute();

        LOGD(TAG, "mode="+initialAudioMode
                +(initialSpeakerPhoneEnabled ? "/speaker phone" : "")
                +(initialMicrophoneMuteEnabled ? "/muted" : "")
                +"/"+audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
                +"/"+audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER)
                +"/"+audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE));

        // Request audio focus before making any device switch.
        int res = audioManager.requestAudioFocus(this,
                AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // A failed focus request is logged and reported, but start still goes on to route audio.
        if (res == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            LOGE(TAG, "audio focus request failed");
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("audio focus request failed"));
        }

        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

        // Calls always begin unmuted, whatever the saved mute state; stop puts that state back.
        setMicrophoneMute(false);

        // isWiredHeadsetOn gives no microphone detail, so an already plugged device is assumed to
        // have one and becomes WIRED_HEADSET; with nothing plugged, speaker is selected.
        updateAudioDeviceState(hasWiredHeadset(), true);

        // Registered after the first routing; a sticky headset-plug broadcast may arrive at once
        // and run the update again with exact microphone data.
        registerForWiredHeadsetIntentBroadcast();

        initialized = true;
        LOGD(TAG, "initialized");
    }

    @Override
    public AudioDevice getCurrentAudioDevice() {
        return selectedAudioDevice;
    }

    @Override
    public Set<AudioDevice> getAvailableAudioDevices() {
        // Returns a copy, so callers can iterate without holding the synchronized set's lock; the
        // HashSet copy drops the insertion order of the live set.
        return Collections.unmodifiableSet(new HashSet<>(audioDevices));
    }

    @Override
    public void setUserAudioDevice(AudioDevice device) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void stop() {
        LOGD(TAG, "disposing ...");
        // The early return keeps unregisterReceiver and the restore steps from running when start
        // never completed.
        if (!initialized) return;

        // Unregistered first so that no plug broadcast reroutes audio while the saved speaker,
        // mute and mode values are written back.
        unregisterForWiredHeadsetIntentBroadcast();

        // Restore previously stored audio state.
        setSpeakerphoneOn(initialSpeakerPhoneEnabled);

        setMicrophoneMute(initialMicrophoneMuteEnabled);

        audioManager.setMode(initialAudioMode);

        // Abandon audio focus. Gives the previous focus owner, if any, focus.
        int res = audioManager.abandonAudioFocus(this);
        if (res == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            LOGE(TAG, "audio focus abandon focus failed");
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("audio focus abandon request failed"));
        }

        // Dropped here and created anew by the next start; onAudioManagerChangedState checks for
        // null.
        if (proximitySensor != null) {
            proximitySensor.stop();
            proximitySensor = null;
        }

        initialized = false;
        LOGD(TAG, "disposed");
    }

    /**
     * Changes selection of the currently active audio device.
     */
    public void setAudioDevice(AudioDevice device) {
        LOGD(TAG, "set audio device @ " + device);

        // Only devices in the current set can be chosen; asking for EARPIECE while a headset is
        // plugged leaves the route untouched and notifies nobody.
        if (!audioDevices.contains(device)) {
            LOGW(TAG, "audio device not found : " + device);
            return;
        }

        // Earpiece and wired routes differ only in the selection they record; all three just turn
        // the speakerphone off.
        switch (device) {
            case SPEAKER_PHONE:
                setSpeakerphoneOn(true);
                this.selectedAudioDevice = device;
                break;
            case EARPIECE:
                setSpeakerphoneOn(false);
                this.selectedAudioDevice = device;
                break;
            case WIRED_HEADSET:
            case WIRED_HEADPHONES:
                setSpeakerphoneOn(false);
                this.selectedAudioDevice = device;
                break;
            case BLUETOOTH:
            // updateAudioDeviceState never adds BLUETOOTH, so this branch only logs and keeps the
            // previous selection, though the listener is still notified below.
            default:
                LOGE(TAG, "unsupported audio device selection : "+device);
        }

        // Reached for every device that passed the set check, so sensor state and the listener are
        // refreshed on each selection.
        onAudioManagerChangedState();
    }

    /**
     * Returns the currently selected audio device.
     */
    public AudioDevice getSelectedAudioDevice(){
        return selectedAudioDevice;
    }

    // Called when the audio focus changes.
    @Override
    public void onAudioFocusChange(int focusChange) {
        LOGD(TAG, "audio focus changed @ " + focusChange);
    }

    private void onProximitySensorChangedState() {
        // Acts only in the speaker-or-earpiece case, so a reading that arrives after a headset was
        // plugged is ignored; near picks EARPIECE, far picks SPEAKER_PHONE.
        if (audioDevices.size() == 2 && audioDevices.contains(AudioDevice.EARPIECE)
                && audioDevices.contains(AudioDevice.SPEAKER_PHONE)) {
            if (proximitySensor.sensorReportsNearState()) {
                setAudioDevice(AudioDevice.EARPIECE);
            } else {
                setAudioDevice(AudioDevice.SPEAKER_PHONE);
            }
        }
    }

    private void registerForWiredHeadsetIntentBroadcast() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);

        /* Receiver which handles changes in wired headset availability. */
        wiredHeadsetReceiver = new BroadcastReceiver() {
            // Values of the state and microphone extras carried by the headset-plug broadcast.
            private static final int HAS_NO_MIC    = 0;
            private static final int HAS_MIC       = 1;
            private static final int STATE_UNPLUGGED  = 0;
            private static final int STATE_PLUGGED    = 1;
            @Override
            public void onReceive(Context context, Intent intent) {
                // Missing extras default to unplugged and no microphone.
                int state = intent.getIntExtra("state", STATE_UNPLUGGED);
                int hasMic     = intent.getIntExtra("microphone", HAS_NO_MIC);
                String name     = intent.getStringExtra("name");
                boolean plugged = (state == STATE_PLUGGED);
                boolean mic = (hasMic == HAS_MIC);
                LOGD(TAG, "received broadcast : action=" + intent.getAction()
                        + ", state=" + (plugged ? "plugged" : "unplugged")
                        + ", microphone=" + (mic ? "mic" : "no mic")
                        + ", name=" + name
                        + ", sticky broadcast=" + isInitialStickyBroadcast());
                switch (state) {
                    case STATE_UNPLUGGED:
                        // Wired headset not currently available or has just been removed.
                        updateAudioDeviceState(plugged, mic);
                        break;
                    case STATE_PLUGGED:
                        // If audio is already routed to wired headset, this is a dummy transition to the same state and
                        // there is no need to proceed
                        if (selectedAudioDevice != AudioDevice.WIRED_HEADSET) {
                            updateAudioDeviceState(plugged, mic);
                        }
                        break;
                    default:
                        LOGE(TAG, "Invalid state : " + state);
                        break;
                }
            }
        };

        context.registerReceiver(wiredHeadsetReceiver, filter);
    }

    private void unregisterForWiredHeadsetIntentBroadcast() {
        // Reached only from stop after its initialized check, when the receiver set in start
        // exists.
        context.unregisterReceiver(wiredHeadsetReceiver);
        wiredHeadsetReceiver = null;
    }

    private void setSpeakerphoneOn(boolean on) {
        boolean wasOn = audioManager.isSpeakerphoneOn();
        // Skips the system call when the speakerphone is already in the wanted state;
        // setMicrophoneMute below does the same for mute.
        if (wasOn == on) return;
        audioManager.setSpeakerphoneOn(on);
    }

    private void setMicrophoneMute(boolean on) {
        boolean wasMuted = audioManager.isMicrophoneMute();
        if (wasMuted == on) return;
        audioManager.setMicrophoneMute(on);
    }

    /* An earpiece is assumed to be present on devices with telephony support. */
    private boolean hasEarpiece() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    @Deprecated
    private boolean hasWiredHeadset() {
        // Reports only whether some wired device is plugged, not whether it has a microphone.
        return audioManager.isWiredHeadsetOn();
    }

    private void updateAudioDeviceState(boolean hasHeadset, boolean hasMicrophone) {
        // Update the set of available audio devices.
        audioDevices.clear();

        // The set is rebuilt from scratch, and a headset excludes speaker and earpiece: a headset
        // with a mic gives {WIRED_HEADSET}, while no headset on a phone gives {SPEAKER_PHONE,
        // EARPIECE}.
        if (hasHeadset) {
            if (hasMicrophone) {
                audioDevices.add(AudioDevice.WIRED_HEADSET);
            } else {
                audioDevices.add(AudioDevice.WIRED_HEADPHONES);
            }
        } else {
            audioDevices.add(AudioDevice.SPEAKER_PHONE);
            if (hasEarpiece()) {
                audioDevices.add(AudioDevice.EARPIECE);
            }
        }

        LOGD(TAG, "audio devices: " + audioDevices);

        // Switch to correct audio device given the list of available audio devices.
        if (hasHeadset) {
            if (hasMicrophone) {
                setAudioDevice(AudioDevice.WIRED_HEADSET);
            } else {
                setAudioDevice(AudioDevice.WIRED_HEADPHONES);
            }
        } else {
            // Without a headset the speaker is chosen even when an earpiece exists; the proximity
            // sensor may later move the route to the earpiece.
            setAudioDevice(DEFAULT_AUDIO_DEVICE);
        }
    }

    // Notify the client when the state of the active AudioDevice has changed.
    private void onAudioManagerChangedState() {
        LOGD(TAG, "AudioManagerChangedState: " + audioDevices + " @ " + selectedAudioDevice);

        if (proximitySensor != null) {
            // Enable the proximity sensor if there are two available audio devices
            // in the list. Given the current implementation, we know that the choice
            // will be between EARPIECE and SPEAKER_PHONE.
            if (audioDevices.size() == 2 && audioDevices.contains(AudioDevice.EARPIECE)
                    && audioDevices.contains(AudioDevice.SPEAKER_PHONE)) {
                proximitySensor.start();
            } else if (audioDevices.size() == 1) {
                proximitySensor.stop();
            } else {
                LOGE(TAG, "Invalid device list");
            }
        }

        if (onStateChangeListener != null) {
            // The listener receives the live synchronized set, not a copy.
            onStateChangeListener.onAudioDeviceChanged(selectedAudioDevice, audioDevices);
        }
    }
}

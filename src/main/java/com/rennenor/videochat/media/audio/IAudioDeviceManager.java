package com.rennenor.videochat.media.audio;

import android.content.Context;

import java.util.Set;

/**
 * Audio routing during a conference: started when the room connects, stopped on exit.
 */
public interface IAudioDeviceManager {

    void start(Context context, AudioManagerListener listener);

    void stop();

    AudioDevice getCurrentAudioDevice();

    Set<AudioDevice> getAvailableAudioDevices();

    void setUserAudioDevice(AudioDevice device);

    interface AudioManagerListener {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }
}

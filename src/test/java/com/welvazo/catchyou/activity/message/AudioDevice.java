/*
 * Fakes the sound hardware through Robolectric's audio shadows so recording and playback can run
 * in tests. install() must run first. It clears the played bytes, feeds recorder reads with a sine
 * wave generated at 8000 samples per second and paced in real time, and collects whatever any
 * track writes. attach() then points the microphone field at a recorder's AudioRecord, and from
 * then on reads post position events to it. Playback posts to the track once the track's marker is
 * reached, and both kinds of event go in through the platform's private native-event method,
 * reached by reflection.
 */
package com.welvazo.catchyou.activity.message;

import android.media.AudioRecord;
import android.media.AudioTrack;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The sound device for the tests: a microphone giving a 440 Hz tone at the real 8 kHz rate, with the
 * position events its driver would post every 100 ms, and a speaker that keeps what is played and
 * reports the end marker when it is reached.
 */
final class AudioDevice {
    /**
     * Holds every byte handed to any AudioTrack since the last install(). The listener writes it
     * under the stream's own lock.
     */
    static final ByteArrayOutputStream played = new ByteArrayOutputStream();
    /**
     * Volatile because the test thread sets it and the thread calling the read hook reads it.
     */
    static volatile AudioRecord microphone;

    static void install() {
        played.reset();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            long samples;

            @Override
            public int readInByteArray(byte[] buffer, int offset, int length, boolean blocking) {
                // Each sample takes two bytes. samples keeps counting across calls, so the sine
                // stays continuous from one read to the next.
                int count = length / 2;
                for (int i = 0; i < count; i++, samples++) {
                    short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * samples / 8000.0));
                    // Stores the sample little-endian, low byte first, then the high byte.
                    buffer[offset + 2 * i] = (byte) s;
                    buffer[offset + 2 * i + 1] = (byte) (s >> 8);
                }
                // Sleeps as long as the samples would take at 8 per millisecond. For example, 320
                // bytes give 160 samples and a 20 ms sleep.
                sleep(count / 8);
                // p runs over the running totals this call reached, and each multiple of 800 (100
                // ms of sound) posts one event. With 700 samples before and 160 new, p goes from
                // 701 to 860 and posts once, at 800. Nothing is posted before attach().
                for (long p = samples - count + 1; p <= samples; p++) {
                    if (p % 800 == 0 && microphone != null) {
                        post(AudioRecord.class, microphone, 3);
                    }
                }
                return length;
            }
        });
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            synchronized (played) {
                played.write(data, 0, data.length);
                int marker = track.getNotificationMarkerPosition();
                // Counts two bytes per frame. Once the frame count reaches a positive marker,
                // every later write posts the event again.
                if (marker > 0 && played.size() / 2 >= marker) {
                    post(AudioTrack.class, track, 3);
                }
            }
        });
    }

    /** The recorder's AudioRecord, whose driver posts the position events. */
    static void attach(Object recorder) throws Exception {
        // Reads the recorder's private field by name. A class without that field throws
        // NoSuchFieldException.
        Field f = recorder.getClass().getDeclaredField("mAudioRecord");
        f.setAccessible(true);
        microphone = (AudioRecord) f.get(recorder);
    }

    private static void post(Class<?> type, Object target, int what) {
        try {
            // The method is static, hence the null receiver. The target goes in wrapped in a
            // WeakReference, with zero arguments and no object. Failures are rethrown unchecked,
            // because the hooks that call this cannot throw checked exceptions.
            Method m = type.getDeclaredMethod("postEventFromNative", Object.class, int.class, int.class, int.class, Object.class);
            m.setAccessible(true);
            m.invoke(null, new WeakReference<Object>(target), what, 0, 0, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag, which catching the exception cleared.
            Thread.currentThread().interrupt();
        }
    }
}

/*
 * Plays short game sounds by integer key through a shared `SoundPool` and can add a short
 * vibration. `init` creates the pool and maps and starts `SoundLoader`, which fills `soundIds`.
 * Sounds only play while both `active` and `enabled` are true. Throttled sounds use `soundStates`
 * plus a delayed handler message so a key cannot replay within 300 ms. Static synchronization on
 * the class guards the maps shared by the loader thread and callers.
 */
package org.brironor.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import org.brironor.base.Application;

public final class SoundManager {
    static SoundPool soundPool;
    /**
     * User-level switch, true by default; `active` starts false, so nothing plays until
     * `setActive(true)`.
     */
    private static boolean enabled;
    private static boolean active;
    /**
     * Key to pool sound id; `get` returns 0 for a key never loaded, which `playSound` treats as
     * nothing to play.
     */
    static SparseIntArray soundIds;
    /**
     * True while a throttled key is inside its 300 ms window.
     */
    static SparseBooleanArray soundStates;
    private static AudioManager audioManager;
    private static boolean vibrationEnabled;
    private static Vibrator vibrator;
    private static Handler handler;

    static {
        SoundManager.enabled = true;
        SoundManager.vibrationEnabled = false;
        SoundManager.vibrator = null;
        // Created in the static initializer, so it uses the looper of whichever thread first
        // touches this class.
        SoundManager.handler = new SoundHandler();
    }

    /**
     * Vibrates 200 ms only if vibration was turned on and a vibrator service was found; both start
     * off.
     */
    private static void vibrate() {
        if (SoundManager.vibrationEnabled && SoundManager.vibrator != null) {
            SoundManager.vibrator.vibrate(200L);
        }
    }

    public static void disable() {
        SoundManager.enabled = false;
    }

    /**
     * Takes a stream id such as the one returned by `playSpinRolling`; errors, including a missing
     * pool, are swallowed.
     */
    public static void stop(final int soundStream) {
        try {
            SoundManager.soundPool.stop(soundStream);
        } catch (Exception ex) {
        }
    }

    static void loadSound(final int key, final int res) {
        final int soundId = SoundManager.soundPool.load(Application.getInstance(), res, 1);
        // The pool call stays outside the lock, but the map writes take the class monitor. This is
        // the same lock as the static synchronized methods, so loader writes cannot interleave
        // with `playSound` reads.
        synchronized (SoundManager.class) {
            SoundManager.soundIds.put(key, soundId);
            SoundManager.soundStates.put(key, false);
        }
    }

    static synchronized void setPlaying(final int key, final boolean state) {
        SoundManager.soundStates.put(key, state);
    }

    public static void init(final Context context) {
        try {
            // The pool allows up to 30 streams. From Lollipop on it is tagged as game
            // sonification; older devices use the ring stream.
            SoundManager.vibrator = (Vibrator) context.getSystemService("vibrator");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final AudioAttributes attrs = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
                SoundManager.soundPool = new SoundPool.Builder().setAudioAttributes(attrs).setMaxStreams(30).build();
            } else {
                SoundManager.soundPool = new SoundPool(30, AudioManager.STREAM_RING, 0);
            }
            SoundManager.soundIds = new SparseIntArray(0);
            SoundManager.soundStates = new SparseBooleanArray(25);
            SoundManager.audioManager = (AudioManager) context.getSystemService("audio");
            // Started last so the loader finds the pool and both maps already set; any throwable
            // here is swallowed, leaving later fields null.
            new SoundLoader().execute(new Void[0]);
        } catch (ExceptionInInitializerError ex) {
        } catch (Throwable t) {
        }
    }

    public static void setActive(final boolean state) {
        SoundManager.active = state;
    }

    /**
     * The first argument is passed as the throttle flag for key 13; it does not decide whether a
     * sound plays.
     */
    public static void playWithVibration(final boolean sound, final boolean isVibration) {
        playSound(13, sound);
        if (isVibration) {
            vibrate();
        }
    }

    public static void enable() {
        SoundManager.enabled = true;
    }

    public static void setVibrationEnabled(final boolean state) {
        SoundManager.vibrationEnabled = state;
    }

    private static synchronized void playSound(final int key, final boolean delay) {
        try {
            if (SoundManager.active && SoundManager.enabled) {
                final int soundId = SoundManager.soundIds.get(key);
                if (soundId != 0) {
                    final float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                    final float streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
                    // Playback follows the ring stream's level; at 4 of 7 the pool plays at about
                    // 0.57 on both sides.
                    final float volume = streamVolume / streamMaxVolume;
                    boolean canPlay = true;
                    // Check-and-set happens under the class lock. For a throttled key, a call at 0
                    // ms plays and posts a clear for 300 ms, a call at 100 ms is skipped, and a
                    // call at 350 ms plays again.
                    if (delay) {
                        canPlay = !SoundManager.soundStates.get(key, false);
                        if (canPlay) {
                            setPlaying(key, true);
                            SoundManager.handler.sendEmptyMessageDelayed(key, 300L);
                        }
                    }
                    if (canPlay) {
                        SoundManager.soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
                    }
                }
            }
        } catch (Exception ex) {
            // On error the key's flag is cleared so a later call is not blocked.
            setPlaying(key, false);
        }
    }

    public static void playSecondPlace() {
        playSound(30, false);
    }

    public static void playMoney(final boolean vibrate) {
        playSound(6, true);
        if (vibrate) {
            vibrate();
        }
    }

    public static synchronized int playSpinRolling() {
        int rolling = 0;
        if (SoundManager.active && SoundManager.enabled) {
            // Unlike other sounds this uses the music stream's level and loops forever (loop -1);
            // the returned stream id, or 0 if nothing played, is what `stop` needs.
            final float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            final int soundId = SoundManager.soundIds.get(29);
            if (soundId != 0) {
                rolling = SoundManager.soundPool.play(soundId, streamVolume, streamVolume, 1, -1, 1.0f);
            }
        }
        return rolling;
    }

    public static void playAlertTime(final boolean vibrate) {
        playSound(19, false);
        if (vibrate) {
            vibrate();
        }
    }

    public static void playFireCardSilent() {
        playSound(1, false);
    }

    public static void playFireCardThrottled() {
        playSound(1, true);
    }

    public static void playDealCard() {
        playSound(2, false);
    }

    public static void playButtonCheck() {
        playSound(9, false);
    }

    public static void playFlyCard() {
        playSound(10, true);
    }

    public static void playFlipCard() {
        playSound(5, true);
    }

    public static void playChatMessage() {
        playSound(11, false);
    }

    public static void playDropDown() {
        playSound(12, false);
    }

    public static void playCollectChip() {
        playSound(14, true);
    }

    public static void playPopupAlert() {
        playSound(15, false);
        vibrate();
    }

    public static void playPopupGift() {
        playSound(16, false);
    }

    public static void playPopupInvite() {
        playSound(17, false);
    }

    public static void playPopupLevelUp() {
        playSound(18, false);
        vibrate();
    }

    public static void playPlayerCheck() {
        playSound(20, false);
    }

    public static void playPlayerKick() {
        playSound(21, false);
    }

    public static void playPlayerJoin() {
        playSound(28, false);
    }

    public static void playPlayerLeave() {
        playSound(22, false);
    }

    public static void playPlayerReady() {
        playSound(23, false);
    }

    public static void playFirstPlace() {
        playSound(25, false);
    }

    public static void playPlayerFold() {
        playSound(7, false);
        vibrate();
    }

    public static void playThirdPlace() {
        playSound(24, false);
        vibrate();
    }

    public static void playWinSpec() {
        playSound(27, false);
        vibrate();
    }
}

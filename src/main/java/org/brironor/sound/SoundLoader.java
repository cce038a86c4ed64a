/*
 * Registers the game's raw audio resources with `SoundManager` off the main thread.
 * `SoundManager.init` starts this task after it has created the pool and both maps that
 * `loadSound` writes to. Each call pairs an integer key with one raw resource.
 */
package org.brironor.sound;

import android.os.AsyncTask;

import com.songbai.online.R;

import org.brironor.base.Application;

final class SoundLoader extends AsyncTask<Void, Void, Void> {
    private static Void loadSounds() {
        // Calls run in order inside one try, so an exception stops the remaining loads and keys
        // already loaded stay usable.
        try {
            Application.getInstance();
            // Each key here must match the key its play method passes; e.g. playSecondPlace plays 30,
            // mini_win.
            SoundManager.loadSound(29, R.raw.spin_rolling);
            Application.getInstance();
            // `SoundPool.load` returns an id at once while decoding goes on in the background, so
            // a sound played before decoding finishes may not be heard.
            SoundManager.loadSound(30, R.raw.mini_win);
            Application.getInstance();
            SoundManager.loadSound(28, R.raw.player_join);
            Application.getInstance();
            SoundManager.loadSound(1, R.raw.fire_card);
            Application.getInstance();
            SoundManager.loadSound(2, R.raw.deal_card);
            Application.getInstance();
            SoundManager.loadSound(5, R.raw.flip_card);
            Application.getInstance();
            SoundManager.loadSound(9, R.raw.button_check);
            Application.getInstance();
            SoundManager.loadSound(10, R.raw.fly_card);
            Application.getInstance();
            SoundManager.loadSound(11, R.raw.chat_newmessage);
            Application.getInstance();
            SoundManager.loadSound(12, R.raw.drop_down);
            Application.getInstance();
            SoundManager.loadSound(13, R.raw.chip);
            Application.getInstance();
            SoundManager.loadSound(6, R.raw.money);
            Application.getInstance();
            SoundManager.loadSound(14, R.raw.collect_chip);
            Application.getInstance();
            SoundManager.loadSound(15, R.raw.popup_alert);
            Application.getInstance();
            SoundManager.loadSound(16, R.raw.popup_gift);
            Application.getInstance();
            SoundManager.loadSound(17, R.raw.popup_invite);
            Application.getInstance();
            SoundManager.loadSound(18, R.raw.popup_levelup);
            Application.getInstance();
            SoundManager.loadSound(19, R.raw.alert_time);
            Application.getInstance();
            SoundManager.loadSound(20, R.raw.player_check);
            Application.getInstance();
            SoundManager.loadSound(21, R.raw.player_kick);
            Application.getInstance();
            SoundManager.loadSound(22, R.raw.player_leave);
            Application.getInstance();
            SoundManager.loadSound(23, R.raw.player_ready);
            Application.getInstance();
            SoundManager.loadSound(25, R.raw.win);
            Application.getInstance();
            SoundManager.loadSound(27, R.raw.win_spec);
            Application.getInstance();
            SoundManager.loadSound(24, R.raw.lose);
            Application.getInstance();
            SoundManager.loadSound(7, R.raw.player_fold);
            Application.getInstance();
            SoundManager.loadSound(26, R.raw.lose_spec);
            Application.getInstance();
            // Key 28 is loaded a second time here; this call replaces the id stored for it by the
            // earlier call.
            SoundManager.loadSound(28, R.raw.player_join);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Void doInBackground(final Void... params) {
        return loadSounds();
    }
}

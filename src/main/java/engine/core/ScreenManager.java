package engine.core;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The sound player. enable(codes) loads one WAV per code ("/r" plays /r.wav); play(index, count)
 * starts sound index count times while sound is on.
 */
public final class ScreenManager {
    private Player[] players;
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void enable(String[] codes) {
        enabled = true;
        if (players == null) {
            players = new Player[codes.length];
            for (int i = 0; i < codes.length; i++) {
                try {
                    InputStream in = getClass().getResourceAsStream(codes[i] + ".wav");
                    players[i] = Manager.createPlayer(in, "audio/x-wav");
                    players[i].realize();
                } catch (Exception e) {
                    // A device without sound keeps a null player for this code
                    players[i] = null;
                }
            }
        }
    }

    public void disable() {
        stopAll();
        enabled = false;
    }

    public void play(int index, int count) throws Exception {
        if (enabled && players[index] != null) {
            players[index].stop();
            players[index].setLoopCount(count);
            players[index].start();
        }
    }

    public void stopAll() {
        for (int i = 0; players != null && i < players.length; i++) {
            try {
                if (players[i] != null) {
                    players[i].stop();
                }
            } catch (Exception e) {
                ;
            }
        }
    }
}

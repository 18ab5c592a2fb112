/*
 * Loads one MIDI track from the resources into a Player when constructed. Each play call restarts
 * it from the start, unless the static enabled switch shared by all instances is off. Slot 0 of
 * stateFlags records whether the track has been started.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

class MusicPlayer {
	static boolean enabled = true;
	boolean pending = false;
	Player player = null;
	byte[] stateFlags;

	MusicPlayer() {
		this.loadPlayer();
		this.stateFlags = new byte[6];
		this.resetStates();
	}

	public void resetStates() {
		for (int i = 0; i < 6; i++) {
			this.stateFlags[i] = 0;
		}
	}

	public void updateStates() {
		resetStates();
		if (player.getState() == Player.PREFETCHED) {
			stateFlags[0] = 0;
		} else if (player.getState() == Player.STARTED) {
			stateFlags[0] = 1;
		}
	}

	public void loadPlayer() {
		try {
			player = Manager.createPlayer(this.getClass().getResourceAsStream("/gameBack.mid"), "audio/midi");
			player.realize();
			// Realizing and prefetching here moves the loading work out of the first start call.
			player.prefetch();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void play() {
		if (enabled) {
			try {
				this.stop();
				stateFlags[0] = 1;
				player.setMediaTime(0L);
				player.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void stop() {
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

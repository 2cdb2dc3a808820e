package app.generation

import android.media.MediaPlayer

/**
 * Completion listener of a sound effect's MediaPlayer: once the sound has played, the player is
 * released. kind is the merged-listener number the callers pass (1, the settings' sound toggle).
 */
class PlayerCompletionListener(private val player: MediaPlayer, private val kind: Int) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        player.release()
    }
}

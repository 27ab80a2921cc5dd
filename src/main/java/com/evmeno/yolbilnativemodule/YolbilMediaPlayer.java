package com.evmeno.yolbilnativemodule;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the audio files of one voice command one after another. A new queue that comes while
 * another is playing replaces it unless its priority is lower; then it is dropped.
 */
class YolbilMediaPlayer implements MediaPlayer.OnCompletionListener {
	private final MediaPlayer player = new MediaPlayer();
	private final List<String> queue = new ArrayList<String>();
	private int priority;
	private boolean playing = false;

	YolbilMediaPlayer() {
		player.setOnCompletionListener(this);
	}

	synchronized void setQueueFiles(List<String> files, int priority) {
		// Equal priority replaces the current queue, and any priority is taken when nothing is
		// playing.
		if (playing && priority < this.priority)
			return;
		queue.clear();
		queue.addAll(files);
		this.priority = priority;
		playNext();
	}

	/**
	 * Starts the next file; a file that cannot be opened is skipped.
	 */
	private void playNext() {
		// MediaPlayer needs a reset before setDataSource can be called again; playing stays false
		// if every file fails.
		player.reset();
		playing = false;
		while (!queue.isEmpty()) {
			String file = queue.remove(0);
			try {
				player.setDataSource(file);
				player.prepare();
				player.start();
				playing = true;
				return;
			} catch (IOException e) {
				Log.e("yolbil_logcat", "Audio file cannot be played: " + file);
				player.reset();
			}
		}
	}

	@Override
	public synchronized void onCompletion(MediaPlayer mediaPlayer) {
		playNext();
	}

	synchronized void release() {
		queue.clear();
		playing = false;
		// A released MediaPlayer cannot be reset or reused, so this instance must not get new
		// queues afterwards.
		player.release();
	}
}

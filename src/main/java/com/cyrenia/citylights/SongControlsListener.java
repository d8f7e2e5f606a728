package com.cyrenia.citylights;

/**
 * Callbacks for song row actions, keyed by list position.
 */
public interface SongControlsListener {

	public void onSongPlayClicked(int position, String filename);

	public void onSongPauseClicked(int position, String filename);

	public void onSongDownloadClicked(int position, String filename);

	public void onAddToFavoriteClicked(int position);

	public void onRemoveFromFavoriteClicked(int position);

}

/*
 * Callback contract for song list controls: play and pause carry the row position and an id,
 * download carries a url, and the favourite actions carry only the position.
 */
package com.cyrenia.citylights;

public interface SongControlsListener {

	public void onSongPlayClicked(int position, String id);

	public void onSongPauseClicked(int position, String id);

	public void onSongDownloadClicked(int position, String url);

	public void onAddToFavoriteClicked(int position);

	public void onRemoveFromFavoriteClicked(int position);

}

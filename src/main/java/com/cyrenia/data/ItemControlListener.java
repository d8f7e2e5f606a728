/*
 * Callback for a download tap on an item's position and song tag.
 */
package com.cyrenia.data;

public interface ItemControlListener 
{
	public void onItemDownloadClicked(int nPos, String strSongTag);
}

/*
 * Holds one photo URL, read and written through its accessors.
 */
package com.cyrenia.data;

public class Photos {
	String photoUrl;

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
}

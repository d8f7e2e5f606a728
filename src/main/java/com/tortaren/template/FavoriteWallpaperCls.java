/*
 * Plain data holder for a favourite wallpaper's image URL, small image and content id. They are
 * public fields mirrored by getters and setters without validation, and stay null until set.
 */
package com.tortaren.template;

public class FavoriteWallpaperCls {
	
	public String  strImageURl,strSamllImage,strContentid;

	public String getStrImageURl() {
		return strImageURl;
	}

	public void setStrImageURl(String strImageURl) {
		this.strImageURl = strImageURl;
	}

	public String getStrSamllImage() {
		return strSamllImage;
	}

	public void setStrSamllImage(String strSamllImage) {
		this.strSamllImage = strSamllImage;
	}

	public String getStrContentid() {
		return strContentid;
	}

	public void setStrContentid(String strContentid) {
		this.strContentid = strContentid;
	}

}

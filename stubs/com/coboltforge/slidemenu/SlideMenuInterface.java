// Small working replacement for the slide menu library's callback interface.
package com.coboltforge.slidemenu;

public interface SlideMenuInterface {

	public interface OnSlideMenuItemClickListener {
		public void onSlideMenuItemClick(int itemId);
	}
}

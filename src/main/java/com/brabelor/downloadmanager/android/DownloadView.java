/*
 * Wraps a PopupWindow that holds the given view at the modified screen size and shows it as a
 * drop-down below the anchor.
 */
package com.brabelor.downloadmanager.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The pop-up that holds the download manager's tab window below the floating indicator, sized by
 * DMConstants' modified screen sizes. The index is not needed here: the window keeps the tab last
 * picked in it.
 */
public class DownloadView {
	View anchor;
	PopupWindow popupWindow;

	public DownloadView(View anchor, View window, int index) {
		this.anchor = anchor;
		// There is one tab window; a screen left while it was open still holds it in its pop-up.
		if (window.getParent() != null)
			((ViewGroup) window.getParent()).removeView(window);
		// The sizes are read once here, so DMConstants must be filled before construction, and a
		// later change does not resize this window.
		popupWindow = new PopupWindow(window, DMConstants.iModifiedDeviceWidth,
				DMConstants.iModifiedDeviceHeight);
	}

	/**
	 * showAsDropDown places the window's top-left corner just below the anchor's bottom-left
	 * corner.
	 */
	public void showLikePopDownMenu() {
		popupWindow.showAsDropDown(anchor);
	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}

/*
 * Builds view animations for the download window: the one here moves a view from one parent height
 * below its place up into it, with x unchanged.
 */
package com.brabelor.downloadmanager.android;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {

	/**
	 * Slides a view up from below its parent into its place; the caller sets the duration.
	 */
	public static Animation inFromBottom() {
		return new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
	}
}

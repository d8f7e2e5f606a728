// Small working replacement for the slide menu library: a view that slides in the items of a menu resource.
package com.coboltforge.slidemenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class SlideMenu extends LinearLayout {

	public static class SlideMenuItem {
		public int id;
		public String label;
	}

	private SlideMenuInterface.OnSlideMenuItemClickListener callback;
	private int slideDuration;
	private ImageView header;

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setVisibility(View.GONE);
	}

	public void init(Activity act, int menuResource,
			SlideMenuInterface.OnSlideMenuItemClickListener cb, int slideDuration) {
		this.callback = cb;
		this.slideDuration = slideDuration;
		removeAllViews();
		header = new ImageView(act);
		addView(header);
		Menu menu = new PopupMenu(act, this).getMenu();
		act.getMenuInflater().inflate(menuResource, menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem m = menu.getItem(i);
			SlideMenuItem item = new SlideMenuItem();
			item.id = m.getItemId();
			item.label = m.getTitle().toString();
			addView(itemView(act, item));
		}
	}

	private View itemView(Context context, final SlideMenuItem item) {
		TextView tv = new TextView(context);
		tv.setText(item.label);
		tv.setTextSize(20);
		tv.setPadding(24, 24, 24, 24);
		tv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hide();
				callback.onSlideMenuItemClick(item.id);
			}
		});
		return tv;
	}

	public void setHeaderImage(Drawable d) {
		header.setImageDrawable(d);
	}

	public void show() {
		setVisibility(View.VISIBLE);
		Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		slideIn.setDuration(slideDuration);
		startAnimation(slideIn);
	}

	private void hide() {
		setVisibility(View.GONE);
	}
}

/*
 * Draws a round progress indicator whose colours, sizes and text come from XML attributes read
 * once in the constructor and can later be changed through the setters, each of which asks for a
 * redraw. onDraw fits everything into the largest circle the view's width and height allow. The
 * rim and the bar share one bounding oval, inset by half the thicker stroke, and the filled circle
 * sits inside that oval. The text is centred on the view. Progress maps linearly to the bar's
 * sweep, and the only state kept between draws is the paints and one reused oval.
 */
package com.brabelor.circularprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brabelor.downloadmanager.android.R;

/**
 * Circular progress indicator: a filled centre circle with a text, a rim, and a bar along the
 * rim that grows clockwise from the top with the progress (0 to 100).
 */
public class ProgressIndicator extends View {
	private String text = "";
	private int progress = 0;
	private int circleRadius = 0;
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reused on every draw so that onDraw allocates no RectF.
	 */
	private final RectF rimBounds = new RectF();

	public ProgressIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Scales the dp defaults below to pixels, e.g. at density 2 the default text size becomes
		// 32 pixels and the default stroke widths 10.
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ProgressIndicator);
		// Without the attribute the text stays the empty string, so drawText never receives null
		// from the constructor.
		if (a.getString(R.styleable.ProgressIndicator_text) != null)
			text = a.getString(R.styleable.ProgressIndicator_text);
		textPaint.setColor(a.getColor(
				R.styleable.ProgressIndicator_textColor, Color.WHITE));
		textPaint.setTextSize(a.getDimension(
				R.styleable.ProgressIndicator_textSize, 16 * density));
		textPaint.setTextAlign(Paint.Align.CENTER);
		barPaint.setColor(a.getColor(R.styleable.ProgressIndicator_barColor,
				Color.GREEN));
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(a.getDimension(
				R.styleable.ProgressIndicator_barWidth, 5 * density));
		rimPaint.setColor(a.getColor(R.styleable.ProgressIndicator_rimColor,
				Color.LTGRAY));
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(a.getDimension(
				R.styleable.ProgressIndicator_rimWidth, 5 * density));
		circlePaint.setColor(a.getColor(
				R.styleable.ProgressIndicator_circleColor, Color.DKGRAY));
		// Taken as a pixel inset inside the rim's inner edge rather than a true radius; 0 makes
		// the filled circle touch the rim.
		circleRadius = a.getDimensionPixelSize(
				R.styleable.ProgressIndicator_radius, 0);
		// The TypedArray must be recycled once it has been read; no attribute is read from it
		// after this.
		a.recycle();
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	public void setCircleColor(int color) {
		circlePaint.setColor(color);
		invalidate();
	}

	public void setCircleColor(String color) {
		setCircleColor(Color.parseColor(color));
	}

	public void setRimColor(int color) {
		rimPaint.setColor(color);
		invalidate();
	}

	public void setRimColor(String color) {
		setRimColor(Color.parseColor(color));
	}

	public void setBarColor(int color) {
		barPaint.setColor(color);
		invalidate();
	}

	public void setBarColor(String color) {
		setBarColor(Color.parseColor(color));
	}

	/**
	 * The centre circle's radius is the rim's inner radius less this many pixels.
	 */
	public void setCircleRadius(int circleRadius) {
		this.circleRadius = circleRadius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The thicker of the two strokes sets the inset, so neither the rim nor the bar is clipped
		// at the view's edge.
		float stroke = Math.max(rimPaint.getStrokeWidth(),
				barPaint.getStrokeWidth());
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Example: a 200×100 view with both strokes 10 gives cx 100, cy 50 and rimRadius 45, so
		// the stroke's outer edge reaches 50, exactly the short side's half.
		float rimRadius = Math.min(cx, cy) - stroke / 2;
		// With those numbers and circleRadius 0 the filled circle has radius 40, ending where the
		// stroke's inner edge begins.
		canvas.drawCircle(cx, cy, rimRadius - stroke / 2 - circleRadius,
				circlePaint);
		rimBounds.set(cx - rimRadius, cy - rimRadius, cx + rimRadius, cy
				+ rimRadius);
		canvas.drawArc(rimBounds, 0, 360, false, rimPaint);
		// -90 degrees is the top of the oval, and the sweep runs clockwise; progress 25 sweeps 90
		// degrees to the right side, and the float divisor keeps fractions, so 33 gives 118.8
		// degrees.
		canvas.drawArc(rimBounds, -90, progress * 360 / 100f, false, barPaint);
		// Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
		// until the glyphs' vertical middle lands on cy.
		canvas.drawText(text, cx,
				cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
	}
}

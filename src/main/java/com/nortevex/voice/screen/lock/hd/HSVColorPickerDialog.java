/*
 * Shows a dialog that edits one HSV colour held in the hsv array, which the dialog, the seek bar
 * listener and the inner HSVArea view all read and write. A touch in HSVArea sets hue from x and
 * saturation from y, and the seek bar sets value. Each change goes through colorChanged, which
 * repaints the preview strip and the area. Pressing OK turns the current array into a colour for
 * the listener, while Cancel only closes the dialog.
 */
package com.nortevex.voice.screen.lock.hd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

/**
 * Colour picker dialog: hue runs across the area from left to right, saturation from full at the
 * top to none at the bottom, and the seek bar sets the value (brightness).
 */
public class HSVColorPickerDialog extends AlertDialog {

	public interface OnColorSelectedListener {
		void colorSelected(Integer color);
	}

	/**
	 * Filled by Color.colorToHSV: index 0 is hue in degrees from 0 to 360, index 1 is saturation
	 * and index 2 is value, both from 0 to 1.
	 */
	private final float[] hsv = new float[3];
	private final HSVArea hsvArea;
	private final View colorPreview;

	public HSVColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
		super(context);
		Color.colorToHSV(initialColor, hsv);
		float density = context.getResources().getDisplayMetrics().density;

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		hsvArea = new HSVArea(context);
		layout.addView(hsvArea, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (200 * density)));

		SeekBar valueBar = new SeekBar(context);
		valueBar.setMax(100);
		// This runs before the listener is attached, so the rounded progress does not overwrite
		// hsv[2]. The exact initial value stays until the user moves the bar.
		valueBar.setProgress(Math.round(hsv[2] * 100));
		valueBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress 57 gives value 0.57.
				hsv[2] = progress / 100f;
				colorChanged();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		layout.addView(valueBar);

		colorPreview = new View(context);
		layout.addView(colorPreview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (40 * density)));
		setView(layout);
		// This must run after colorPreview is assigned, because colorChanged uses it. It paints
		// the preview with the initial colour.
		colorChanged();

		setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.colorSelected(Color.HSVToColor(hsv));
			}
		});
		setButton(BUTTON_NEGATIVE, "Cancel", (DialogInterface.OnClickListener) null);
	}

	private void colorChanged() {
		colorPreview.setBackgroundColor(Color.HSVToColor(hsv));
		hsvArea.invalidate();
	}

	/** Draws hue and saturation at the current value, and picks both with a touch. */
	class HSVArea extends View {
		private final Paint paint = new Paint();

		HSVArea(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int width = getWidth(), height = getHeight();
			// Seven stops at 0, 60 and so on up to 360 degrees. The last stop repeats red, so the
			// strip ends where it starts and hue maps evenly onto x.
			int[] hues = new int[7];
			for (int i = 0; i < hues.length; i++)
				hues[i] = Color.HSVToColor(new float[] { i * 60f, 1f, 1f });
			paint.setShader(new LinearGradient(0, 0, width, 0, hues, null, Shader.TileMode.CLAMP));
			canvas.drawRect(0, 0, width, height, paint);
			// White fades in towards the bottom, so lower rows show less saturation, matching the
			// y mapping in onTouchEvent.
			paint.setShader(new LinearGradient(0, 0, 0, height, Color.TRANSPARENT, Color.WHITE, Shader.TileMode.CLAMP));
			canvas.drawRect(0, 0, width, height, paint);
			paint.setShader(null);
			// A black overlay whose opacity grows as value falls: value 0.5 gives alpha 128, and
			// value 1 gives none.
			paint.setColor(Color.argb(Math.round((1 - hsv[2]) * 255), 0, 0, 0));
			canvas.drawRect(0, 0, width, height, paint);

			// The marker colour is picked to contrast with how dark the overlay has made the area.
			paint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
			paint.setStyle(Paint.Style.STROKE);
			// On a 400 by 200 pixel area, hue 90 puts the marker at x 100 and saturation 0.6 puts
			// it at y 80.
			canvas.drawCircle(hsv[0] / 360f * width, (1 - hsv[1]) * height, 12, paint);
			paint.setStyle(Paint.Style.FILL);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Clamping keeps touches dragged outside the view within hue 0 to 360. Every touch
			// action, not only down, updates the colour, and returning true keeps the gesture's
			// later events coming here.
			hsv[0] = Math.max(0f, Math.min(event.getX() / getWidth(), 1f)) * 360f;
			hsv[1] = 1f - Math.max(0f, Math.min(event.getY() / getHeight(), 1f));
			colorChanged();
			return true;
		}
	}
}

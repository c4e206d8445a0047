/*
 * Drives a repeating wave animation over seven letter TextViews found in the given view. The
 * constructor looks up the letters and calls b1, which builds one AnimatorSet. In that set each
 * letter slides sideways and back, starting a little later than the one before.
 * callAsynchronousTask then starts a Timer that posts animatorSet.start() to a Handler every 2000
 * ms. stoptask cancels the timer so no further runs are posted.
 */
package com.galriren.bgi;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class Loading {
	TextView letterL;
	TextView letterO;
	TextView letterA;
	TextView letterD;
	TextView letterI;
	TextView letterN;
	TextView letterG;
	/**
	 * Timing fields, in milliseconds. b1 changes duration and startdelay as it goes, so afterwards
	 * they hold the last letter's values.
	 */
	long duration = 300;
	long startdelay = 500;
	long diff = 65;
	int repeatCount = 1;
	PropertyValuesHolder letterLTranslationX;
	PropertyValuesHolder letterLTranslationY;
	ObjectAnimator animatorL;
	PropertyValuesHolder letterOTranslationX;
	PropertyValuesHolder letterOTranslationY;
	ObjectAnimator animatorO;
	PropertyValuesHolder letterATranslationX;
	PropertyValuesHolder letterATranslationY;
	ObjectAnimator animatorA;
	PropertyValuesHolder letterDTranslationX;
	PropertyValuesHolder letterDTranslationY;
	ObjectAnimator animatorD;
	PropertyValuesHolder letterITranslationX;
	PropertyValuesHolder letterITranslationY;
	ObjectAnimator animatorI;
	PropertyValuesHolder letterNTranslationX;
	PropertyValuesHolder letterNTranslationY;
	ObjectAnimator animatorN;
	PropertyValuesHolder letterGTranslationX;
	PropertyValuesHolder letterGTranslationY;
	ObjectAnimator animatorG;
	int counter = 0;
	/**
	 * Horizontal shift in pixels for every letter except L, which moves to -40 instead.
	 */
	float distance = 50;
	/**
	 * handler is static, so a newer Loading instance replaces it for every running timer.
	 */
	private AnimatorSet animatorSet;
	private Timer timer;
	private TimerTask doAsynchronousTask;
	private static Handler handler;

	public Loading(View act) {
		letterL = (TextView) act.findViewById(R.id.L);
		letterO = (TextView) act.findViewById(R.id.O);
		letterA = (TextView) act.findViewById(R.id.A);
		letterD = (TextView) act.findViewById(R.id.D);
		letterI = (TextView) act.findViewById(R.id.I);
		letterN = (TextView) act.findViewById(R.id.N);
		letterG = (TextView) act.findViewById(R.id.G);

		b1();
		callAsynchronousTask();
	}

	public void b1() {

		Log.e("b1", "b1");
		// Every Y target is 0, so the letters move only horizontally.
		letterLTranslationY = PropertyValuesHolder.ofFloat(
				TextView.TRANSLATION_Y, 0.0f);
		letterLTranslationX = PropertyValuesHolder.ofFloat(
				TextView.TRANSLATION_X, -40f);
		animatorL = ObjectAnimator.ofPropertyValuesHolder(letterL,
				letterLTranslationX, letterLTranslationY);

		letterOTranslationY = PropertyValuesHolder.ofFloat(
				TextView.TRANSLATION_Y, 0.0f);
		letterOTranslationX = PropertyValuesHolder.ofFloat(
				TextView.TRANSLATION_X, distance);
		animatorO = ObjectAnimator.ofPropertyValuesHolder(letterO,
				letterOTranslationX, letterOTranslationY);

		letterATranslationY = PropertyValuesHolder.ofFloat(
				TextView.TRANSLATION_Y, 0.0f);
		letterATranslationX = PropertyValuesHolder.ofFloat(
				TextView.TRANSLATION_X, distance);
		animatorA = ObjectAnimator.ofPropertyValuesHolder(letterA,
				letterATranslationX, letterATranslationY);

		letterDTranslationY = PropertyValuesHolder.ofFloat(
				TextView.TRANSLATION_Y, 0.0f);
		letterDTranslationX = PropertyValuesHolder.ofFloat(
				TextView.TRANSLATION_X, distance);
		animatorD = ObjectAnimator.ofPropertyValuesHolder(letterD,
				letterDTranslationX, letterDTranslationY);

		letterITranslationY = PropertyValuesHolder.ofFloat(
				TextView.TRANSLATION_Y, 0.0f);
		letterITranslationX = PropertyValuesHolder.ofFloat(
				TextView.TRANSLATION_X, distance);
		animatorI = ObjectAnimator.ofPropertyValuesHolder(letterI,
				letterITranslationX, letterITranslationY);

		letterNTranslationY = PropertyValuesHolder.ofFloat(
				TextView.TRANSLATION_Y, 0.0f);
		letterNTranslationX = PropertyValuesHolder.ofFloat(
				TextView.TRANSLATION_X, distance);
		animatorN = ObjectAnimator.ofPropertyValuesHolder(letterN,
				letterNTranslationX, letterNTranslationY);

		letterGTranslationY = PropertyValuesHolder.ofFloat(
				TextView.TRANSLATION_Y, 0.0f);
		letterGTranslationX = PropertyValuesHolder.ofFloat(
				TextView.TRANSLATION_X, distance);
		animatorG = ObjectAnimator.ofPropertyValuesHolder(letterG,
				letterGTranslationX, letterGTranslationY);

		// REVERSE with a repeat count of 1 plays each animator out and then back, so every letter
		// ends where it started.
		animatorL.setRepeatCount(repeatCount);
		animatorL.setRepeatMode(ValueAnimator.REVERSE);
		animatorL.setDuration(duration);
		animatorL.setStartDelay(startdelay);
		// Only L uses 300 ms; setting duration here gives every later letter 350 ms.
		duration = 350;

		animatorO.setRepeatCount(repeatCount);
		animatorO.setRepeatMode(ValueAnimator.REVERSE);
		animatorO.setDuration(duration);
		animatorO.setStartDelay(startdelay);

		animatorA.setRepeatCount(repeatCount);
		animatorA.setRepeatMode(ValueAnimator.REVERSE);
		animatorA.setDuration(duration);
		startdelay += diff;
		animatorA.setStartDelay(startdelay);

		animatorD.setRepeatCount(repeatCount);
		animatorD.setRepeatMode(ValueAnimator.REVERSE);
		animatorD.setDuration(duration);
		startdelay += diff;
		animatorD.setStartDelay(startdelay);

		animatorI.setRepeatCount(repeatCount);
		animatorI.setRepeatMode(ValueAnimator.REVERSE);
		animatorI.setDuration(duration);
		startdelay += diff;
		animatorI.setStartDelay(startdelay);

		animatorN.setRepeatCount(repeatCount);
		animatorN.setRepeatMode(ValueAnimator.REVERSE);
		animatorN.setDuration(duration);
		startdelay += diff;
		animatorN.setStartDelay(startdelay);

		animatorG.setRepeatCount(repeatCount);
		animatorG.setRepeatMode(ValueAnimator.REVERSE);
		animatorG.setDuration(duration);
		startdelay += diff;
		animatorG.setStartDelay(startdelay);

		animatorSet = new AnimatorSet();
		animatorSet.playTogether(animatorL, animatorO, animatorA, animatorD,
				animatorI, animatorN, animatorG);
		// The set's 1000 ms delay comes before the per-letter delays, so G returns to rest about
		// 1000 + 825 + 2 × 350 = 2525 ms after start().
		animatorSet.setStartDelay(1000);
	}

	private void callAsynchronousTask() {
		// new Handler() binds to the Looper of the constructing thread, so Loading must be created
		// on a thread with a Looper, such as the UI thread.
		handler = new Handler();
		timer = new Timer();
		doAsynchronousTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						// This runs on the Handler's thread because animators must start on a
						// Looper thread. The TimerTask itself runs on the Timer's background
						// thread.
						animatorSet.start();
					}
				});
			}
		};
		// The first run comes after 2000 ms, then one every 2000 ms until stoptask.
		timer.schedule(doAsynchronousTask, 2000, 2000);
	}

	/**
	 * This only stops new runs; an animation already started keeps playing. A cancelled Timer
	 * cannot be rescheduled, and only the constructor starts one, so restarting needs a new
	 * Loading.
	 */
	public void stoptask() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;

		if (doAsynchronousTask != null) {
			doAsynchronousTask.cancel();
		}
		doAsynchronousTask = null;

	}

}

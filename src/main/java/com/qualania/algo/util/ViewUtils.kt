/*
 * Builds an unstarted animator that eases a CardView background from one colour to another. The
 * start colour is applied at once, and the end colour is forced when the animation ends or is
 * cancelled.
 */
package com.qualania.algo.util

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.cardview.widget.CardView

import android.animation.AnimatorListenerAdapter

object ViewUtils {
	fun createCrossFadeColorAnimator (cardView: CardView,
									  startColor: Int,
									  endColor: Int,
									  duration: Long): ValueAnimator {
		val animator = ValueAnimator.ofArgb (startColor, endColor)
		
		animator.setInterpolator (AccelerateDecelerateInterpolator ())
		animator.setDuration (duration)
		animator.addUpdateListener {
			cardView.setCardBackgroundColor (it.animatedValue as Int)
		}
		animator.addListener(object : AnimatorListenerAdapter() {
			override fun onAnimationEnd(animation: Animator) {
				cardView.setCardBackgroundColor (endColor)
				animation.removeAllListeners ()
			}

			// A cancel still leaves the card on the end colour and drops the listeners, the same
			// as a normal end.
			override fun onAnimationCancel(animation: Animator) {
				cardView.setCardBackgroundColor (endColor)
				animation.removeAllListeners ()
			}
        })
		// Painting the start colour right away avoids a flash of the old colour before the caller
		// starts the animator.
		cardView.setCardBackgroundColor (startColor)
		
		return animator
	}
}

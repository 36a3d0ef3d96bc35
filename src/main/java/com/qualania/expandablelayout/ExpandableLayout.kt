/*
 * Keeps the current fraction, state and running animator, and routes every change through
 * setFraction. setExpanded cancels any running animator, then either jumps to the target or
 * animates from the current fraction to it. Each step stores the fraction and state, hides the
 * view at zero, requests layout and tells the listener. onMeasure then scales the children's
 * measured height by the fraction.
 */
package com.qualania.expandablelayout

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A container that shows its children expanded or collapsed (zero height), animating between the
 * two and telling a listener the fraction and state on each step. It starts collapsed.
 */
class ExpandableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    enum class State { COLLAPSED, COLLAPSING, EXPANDING, EXPANDED }

    interface ExpansionListener {
        fun onExpansionChanged(fraction: Float, state: State)
    }

    var listener: ExpansionListener? = null

    var state: State = State.COLLAPSED
        private set

    private var fraction = 0f
    private var animator: ValueAnimator? = null

    val isExpanded: Boolean
        get() = state == State.EXPANDED || state == State.EXPANDING

    fun toggle(animate: Boolean = true) = if (isExpanded) collapse(animate) else expand(animate)

    fun expand(animate: Boolean = true) = setExpanded(true, animate)

    fun collapse(animate: Boolean = true) = setExpanded(false, animate)

    private fun setExpanded(expand: Boolean, animate: Boolean) {
        val target = if (expand) 1f else 0f
        // Cancels first so two animators never drive the fraction at once. The new one starts
        // where the old one stopped: expanding from 0.5 animates 0.5 to 1, still over the full 250
        // ms.
        animator?.cancel()
        // With no animation, or already at the target, the fraction jumps there and the listener
        // is still called once with a final state.
        if (!animate || fraction == target) {
            setFraction(target, if (expand) State.EXPANDED else State.COLLAPSED)
            return
        }
        animator = ValueAnimator.ofFloat(fraction, target).apply {
            duration = 250
            addUpdateListener {
                val value = it.animatedValue as Float
                val done = value == target
                setFraction(
                    value,
                    when {
                        done && expand -> State.EXPANDED
                        done -> State.COLLAPSED
                        expand -> State.EXPANDING
                        else -> State.COLLAPSING
                    }
                )
            }
            start()
        }
    }

    private fun setFraction(value: Float, newState: State) {
        fraction = value
        state = newState
        // At zero the view is GONE, so a collapsed layout takes no space and draws nothing.
        visibility = if (value == 0f) View.GONE else View.VISIBLE
        requestLayout()
        listener?.onExpansionChanged(value, newState)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Children are measured at full size, then the height is scaled: 200 px at fraction 0.25
        // gives 50 px, and at 0 it gives 0.
        setMeasuredDimension(measuredWidth, Math.round(measuredHeight * fraction))
    }
}

/*
 * Adds nothing to Animation, so running it leaves the view unchanged.
 */
package galsatia.pgs.com.galsatia.features.home.view

import android.view.animation.Animation

class SlideOutAnimation : Animation()

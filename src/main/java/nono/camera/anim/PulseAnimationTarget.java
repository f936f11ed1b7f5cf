package nono.camera.anim;

import com.daimajia.androidanimations.library.attention.PulseAnimator;

/**
 * The pulse that the Preview button plays: the library's own scale-up and back.
 */
public class PulseAnimationTarget extends PulseAnimator {
}

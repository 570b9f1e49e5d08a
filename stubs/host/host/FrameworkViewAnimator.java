package host;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host stand-in for Robolectric's own ViewAnimator shadow, which keeps a displayed-child index past
 * the last child (the framework wraps it to 0) and so hides a ViewFlipper's only child. With no
 * methods of its own, the framework's ViewAnimator code runs as on a device.
 * Registered in src/test/resources/robolectric.properties.
 */
@Implements(ViewAnimator.class)
public class FrameworkViewAnimator extends ShadowViewGroup {
}

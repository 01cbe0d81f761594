package androidx.appcompat.view;

import android.content.Context;
import android.content.res.Resources;

/**
 * Test-only: Glide's DrawableDecoderCompat names this AppCompat class (the app does not use AppCompat).
 * ART verifies lazily and never needs it; the JVM under Robolectric verifies the whole class and fails
 * every placeholder/error drawable with NoClassDefFoundError. With this class present the check passes,
 * and Glide, finding no AppCompatResources, falls back to its own ResourcesCompat path as on a device.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {

    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}

package materialres;

import com.google.android.material.R;

/** Theme attributes that ThemeTintTextView reads, as Material's radio button reads them. */
public final class Attrs {
    public static final int colorBase = R.attr.colorSurface;
    public static final int colorChecked = R.attr.colorControlActivated;
    public static final int colorUnchecked = R.attr.colorOnSurface;
    public static final int tintButtonStyle = R.attr.radioButtonStyle;

    private Attrs() {
    }
}

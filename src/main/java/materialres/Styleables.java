package materialres;

import com.google.android.material.R;

/** The styleable ThemeTintTextView reads: Material's radio button tint attributes. */
public final class Styleables {
    public static final int[] tintButton = R.styleable.MaterialRadioButton;
    public static final int tintButtonTint = R.styleable.MaterialRadioButton_buttonTint;
    public static final int tintButtonUseMaterialThemeColors = R.styleable.MaterialRadioButton_useMaterialThemeColors;

    private Styleables() {
    }
}

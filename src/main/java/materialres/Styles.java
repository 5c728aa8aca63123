package materialres;

import com.google.android.material.R;

/** Default style of ThemeTintTextView. */
public final class Styles {
    public static final int tintButtonDefault = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;

    private Styles() {
    }
}

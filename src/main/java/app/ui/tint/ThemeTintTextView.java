/*
 * A radio button that builds itself on a context wrapped by the Material theme overlay, then reads
 * the MaterialRadioButton attributes from that themed context. An XML buttonTint is applied at
 * once in the constructor. The useMaterialThemeColors flag is only stored there and takes effect
 * in onAttachedToWindow, which installs a tint list derived from theme colors unless a button tint
 * is already set. setUseMaterialThemeColors can switch that tint on or off later, and the derived
 * list is built once and cached.
 */
package app.ui.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class ThemeTintTextView extends AppCompatRadioButton {
    /**
     * Default style resource used both when wrapping the context and when reading attributes, so
     * both lookups resolve against the same style.
     */
    private static final int defaultStyle = R.style.Widget_MaterialComponents_CompoundButton_RadioButton;
    // Enabled/checked state combinations, in the order of the tint colors built below.
    private static final int[][] stateList = new int[][]{new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};

    /**
     * Built lazily on first use from this view's theme colors and never rebuilt, so later theme
     * changes don't reach it.
     */
    private ColorStateList themeTintList;
    private boolean useMaterialThemeColors;

    public ThemeTintTextView(Context context, AttributeSet attrs) {
        // Falls back to the radioButtonStyle theme attribute as the default style attribute.
        this(context, attrs, R.attr.radioButtonStyle);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (themeTintList == null) {
            int checkedColor = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int uncheckedColor = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int baseColor = MaterialColors.getColor(this, R.attr.colorSurface);
            int[][] states = stateList;
            int[] colors = new int[states.length];
            // Index i pairs with row i of stateList: enabled checked layers the activated color at
            // full alpha over colorSurface, enabled unchecked layers colorOnSurface at 0.54, and
            // both disabled rows layer colorOnSurface at 0.38.
            colors[0] = MaterialColors.layer(baseColor, checkedColor, 1.0f);
            colors[1] = MaterialColors.layer(baseColor, uncheckedColor, 0.54f);
            colors[2] = MaterialColors.layer(baseColor, uncheckedColor, 0.38f);
            colors[3] = MaterialColors.layer(baseColor, uncheckedColor, 0.38f);
            themeTintList = new ColorStateList(states, colors);
        }
        return themeTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The tint-list check keeps an XML buttonTint, set in the constructor, from being
        // overwritten by theme colors.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        ColorStateList tintList;
        if (useMaterialThemeColors) {
            tintList = getMaterialThemeColorsTintList();
        } else {
            tintList = null;
        }

        // Passing false sets a null tint list, which also drops any buttonTint applied from XML.
        CompoundButtonCompat.setButtonTintList(this, tintList);
    }

    public ThemeTintTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defaultStyle), attrs, defStyleAttr);
        // getContext now returns the overlay-wrapped context, so attributes resolve against the
        // overlay theme.
        Context themedContext = this.getContext();
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(themedContext, attrs, R.styleable.MaterialRadioButton, defStyleAttr, defaultStyle);
        if (attributes.hasValue(R.styleable.MaterialRadioButton_buttonTint)) {
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(themedContext, attributes, R.styleable.MaterialRadioButton_buttonTint));
        }

        useMaterialThemeColors = attributes.getBoolean(R.styleable.MaterialRadioButton_useMaterialThemeColors, false);
        // Recycled only after every attribute has been read.
        attributes.recycle();
    }
}

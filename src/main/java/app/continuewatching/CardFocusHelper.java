/*
 * Wires a poster card and its remove badge for D-pad navigation. bind installs focus, click and
 * key listeners on both views, and each one calls a private static handler that captures both
 * views. A focus change on either view recomputes whether the badge is shown and scales up
 * whichever view gained focus. Pressing up on the card moves focus to the badge when it is
 * visible, and left, right or down on the badge returns focus to that same card.
 */
package app.continuewatching;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import app.res.Drawables;

import android.view.KeyEvent;
import android.view.View;

/**
 * Focus behavior for a card and its remove badge.
 */
public abstract class CardFocusHelper {

    /**
     * Call once per card and badge pair; a later call replaces every listener on both views.
     */
    public static final void bind(View card, View badge, Function0 onClick, Function0 onRemove) {
        Intrinsics.checkNotNullParameter(card, "card");
        Intrinsics.checkNotNullParameter(badge, "badge");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        Intrinsics.checkNotNullParameter(onRemove, "onRemove");
        badge.setFocusable(true);
        badge.setClickable(true);
        // The badge starts hidden, so until the card gains focus, pressing up on the card is not
        // consumed.
        badge.setVisibility(View.GONE);

        card.setOnFocusChangeListener((view, hasFocus) -> onCardFocusChanged(card, badge, view, hasFocus));
        card.setOnClickListener(view -> onCardClick(onClick, view));
        card.setOnKeyListener((view, keyCode, event) -> onCardKey(badge, view, keyCode, event));

        badge.setOnFocusChangeListener((view, hasFocus) -> onBadgeFocusChanged(badge, card, view, hasFocus));
        badge.setOnClickListener(view -> onBadgeClick(onRemove, view));
        badge.setOnKeyListener((view, keyCode, event) -> onBadgeKey(card, view, keyCode, event));
    }

    private static final void onCardFocusChanged(View card, View badge, View view, boolean hasFocus) {
        Intrinsics.checkNotNullParameter(card, "card");
        Intrinsics.checkNotNullParameter(badge, "badge");
        updateBadgeVisibility(badge, card);
        // The focused card grows to 103 percent over 140 ms, and losing focus returns it to 1.0.
        float f = hasFocus ? 1.03f : 1.0f;
        card.animate().scaleX(f).scaleY(f).setDuration(140).start();
    }

    private static final void onCardClick(Function0 onClick, View view) {
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        onClick.invoke();
    }

    private static final boolean onCardKey(View badge, View view, int keyCode, KeyEvent event) {
        Intrinsics.checkNotNullParameter(badge, "badge");
        // Only key-down is handled; the matching key-up returns false, so it passes on to other
        // handlers.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // A GONE badge cannot take focus, so the event is left unconsumed and normal focus
                // search moves up instead.
                if (badge.getVisibility() != View.VISIBLE) {
                    return false;
                }
                badge.requestFocus();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            // Left, right and down fall through to default, so the card's normal focus search
            // handles them.
            default:
                return false;
        }
    }

    private static final void onBadgeFocusChanged(View badge, View card, View view, boolean hasFocus) {
        Intrinsics.checkNotNullParameter(badge, "badge");
        Intrinsics.checkNotNullParameter(card, "card");
        updateBadgeVisibility(badge, card);
        // While focused, the badge swaps its background and grows to 120 percent over 120 ms.
        badge.setBackgroundResource(hasFocus ? Drawables.removeBadgeFocused : Drawables.removeBadgeDefault);
        float f = hasFocus ? 1.2f : 1.0f;
        badge.animate().scaleX(f).scaleY(f).setDuration(120).start();
    }

    private static final void onBadgeClick(Function0 onRemove, View view) {
        Intrinsics.checkNotNullParameter(onRemove, "onRemove");
        onRemove.invoke();
    }

    private static final boolean onBadgeKey(View card, View view, int keyCode, KeyEvent event) {
        Intrinsics.checkNotNullParameter(card, "card");
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // These three directions send focus back to the card and consume the event, so
                // they never move focus from the badge to a neighbouring view. Up is not handled
                // here and uses normal focus search.
                card.requestFocus();
                return true;
            default:
                return false;
        }
    }

    // The badge is shown while either the card or the badge itself holds focus.
    private static final void updateBadgeVisibility(View badge, View card) {
        // Both focus listeners call this, so the state set by whichever listener runs last wins.
        // GONE also takes the badge out of layout.
        boolean showBadge = card.isFocused() || badge.isFocused();
        badge.setVisibility(showBadge ? View.VISIBLE : View.GONE);
    }
}

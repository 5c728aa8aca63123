/*
 * Shows franchise cards in a RecyclerView list, each with a colored ring, a gradient backdrop and
 * a round image. Each bind picks one of three image paths: a fixed icon for the "__MAIS__" entry,
 * an avatar URL from KidsTheme, or the franchise poster. A failed avatar load falls back to the
 * poster. The avatarLoaded flag records which path is in use, and the focus animation reads it to
 * choose between two effects. The attached RecyclerView is kept between onAttachedToRecyclerView
 * and onDetachedFromRecyclerView so each bind can size the card against the list width.
 */
package app.ui.vod;

import databinding.ItemFranchiseBinding;

import app.res.Drawables;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.torverex.vod.KidsFranchise;
import com.torverex.vod.KidsTheme;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

/** Franchise cards with focus scale effect. */
public final class FranchiseAdapter extends ListAdapter<KidsFranchise, FranchiseAdapter.FranchiseViewHolder> {

    /**
     * Receives the franchise of the card that was clicked; it is set in every bind, so a recycled
     * card never keeps the previous franchise's click.
     */
    private final Function1<? super KidsFranchise, Unit> onClick;
    /**
     * Non-null only while attached; resizeItem reads it to get the available width.
     */
    private RecyclerView recyclerView;

    public FranchiseAdapter(Function1<? super KidsFranchise, Unit> onClick) {
        super(DIFF);
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public FranchiseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        var b = ItemFranchiseBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new FranchiseViewHolder(b);
    }

    @Override
    public void onBindViewHolder(@NonNull FranchiseViewHolder holder, int position) {
        // Width is fixed before binding; until the list is attached and laid out, resizeItem
        // leaves the inflated width unchanged.
        resizeItem(holder.itemView);
        holder.bind(getItem(position));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    // Cards are 200dp wide; when all of them fit, they are stretched to fill the width.
    private void resizeItem(View itemView) {
        // Copied to a local so the null check and the later uses see the same instance.
        RecyclerView rv = recyclerView;
        if (rv == null) return;
        int n = getItemCount();
        int w = rv.getWidth();
        // A zero width means the list is not laid out yet; n is checked too because it is used as
        // a divisor below.
        if (w <= 0 || n <= 0) return;
        int maxCard = (int) (200 * rv.getResources().getDisplayMetrics().density);
        // Example at density 2: maxCard is 400px. With width 1920 and 4 cards, 1600 ≤ 1920, so
        // each card gets 480px. With 5 cards, 2000 > 1920, so cards stay 400px and the row
        // scrolls.
        int target = n * maxCard <= w ? w / n : maxCard;
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Layout is requested only when the width changes, which avoids a re-layout on every bind.
        if (lp.width != target) { lp.width = target; itemView.setLayoutParams(lp); }
    }

    public final class FranchiseViewHolder extends RecyclerView.ViewHolder {
        private final ItemFranchiseBinding b;
        /**
         * True once an avatar request is enqueued, not once it succeeds; loadPoster clears it on
         * error.
         */
        private boolean avatarLoaded;

        public FranchiseViewHolder(ItemFranchiseBinding b) {
            super(b.getRoot());
            this.b = b;
        }

        public void bind(KidsFranchise f) {
            int color = KidsTheme.INSTANCE.ringColor(f.getName());
            b.title.setText(KidsTheme.INSTANCE.title(f.getName()));
            b.ring.setBackgroundTintList(ColorStateList.valueOf(color));
            b.backdrop.setBackground(tintedGradient(color));
            // A recycled card may still be scaled or lifted from a previous focus, so its
            // transform is cleared at once, without animation.
            resetTransform();

            // This entry never loads a remote image; it gets the default gradient and a static
            // icon, replacing the tinted backdrop set above.
            if ("__MAIS__".equals(f.getName())) {
                avatarLoaded = false;
                // A request still running for the franchise this card showed before would
                // replace the icon.
                coil.util.CoilUtils.dispose(b.imageAvatar);
                b.backdrop.setBackground(defaultGradient());
                b.imageAvatar.setScaleType(ImageView.ScaleType.FIT_CENTER);
                b.imageAvatar.setImageResource(Drawables.moreIcon);
                b.imageAvatar.setImageTintList(null);
                b.getRoot().setOnClickListener(v -> onClick.invoke(f));
                b.getRoot().setOnFocusChangeListener((v, hasFocus) -> {
                    if (hasFocus) applyFocusScale(); else clearFocusScale();
                });
                return;
            }

            // Clears a tint that another bind of this view may have left.
            b.imageAvatar.setImageTintList(null);
            String avatarUrl = KidsTheme.INSTANCE.avatarUrl(f.getName());
            if (avatarUrl != null) {
                avatarLoaded = true;
                b.imageAvatar.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageView img = b.imageAvatar;
                coil.ImageLoader loader = coil.Coil.imageLoader(img.getContext());
                coil.request.ImageRequest.Builder request = new coil.request.ImageRequest.Builder(img.getContext()).data(avatarUrl).target(img);
                // Falls back to the poster when the avatar can't be shown.
                request.listener(new coil.request.ImageRequest.Listener() {
                    @Override public void onStart(coil.request.ImageRequest imageRequest) {}
                    @Override public void onCancel(coil.request.ImageRequest imageRequest) {}
                    @Override public void onSuccess(coil.request.ImageRequest imageRequest, coil.request.SuccessResult result) {}
                    // Avatar load failed: switch to the circle-cropped poster, which also clears
                    // avatarLoaded so focus uses the centered effect.
                    @Override public void onError(coil.request.ImageRequest imageRequest, coil.request.ErrorResult result) {
                        loadPoster(f);
                    }
                });
                loader.enqueue(request.build());
            } else {
                loadPoster(f);
            }

            b.getRoot().setOnClickListener(v -> onClick.invoke(f));
            b.getRoot().setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) applyFocusScale(); else clearFocusScale();
            });
        }

        /**
         * Poster path: center-cropped and circle-cropped so it fills the round slot; it is used
         * when no avatar URL exists or the avatar request fails.
         */
        private void loadPoster(KidsFranchise f) {
            avatarLoaded = false;
            b.imageAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageView img = b.imageAvatar;
            String posterUrl = f.getPosterUrl();
            coil.ImageLoader loader = coil.Coil.imageLoader(img.getContext());
            coil.request.ImageRequest.Builder request = new coil.request.ImageRequest.Builder(img.getContext()).data(posterUrl).target(img);
            request.transformations(new coil.transform.CircleCropTransformation());
            loader.enqueue(request.build());
        }

        private void resetTransform() {
            b.imageAvatar.setScaleX(1f);
            b.imageAvatar.setScaleY(1f);
            b.imageAvatar.setTranslationY(0f);
            b.imageAvatar.setTranslationZ(0f);
        }

        /**
         * Avatar cards scale from the bottom center and move up by 22dp, with a 10dp shadow lift.
         * Poster and icon cards scale from the center with a 6dp lift. Pivots are read from the
         * current size, so they follow any resize.
         */
        private void applyFocusScale() {
            ViewPropertyAnimator anim;
            float scale;
            if (avatarLoaded) {
                b.imageAvatar.setPivotX(b.imageAvatar.getWidth() / 2f);
                b.imageAvatar.setPivotY(b.imageAvatar.getHeight());
                scale = 1.12f;
                anim = b.imageAvatar.animate().scaleX(scale).scaleY(scale)
                        .translationY(-dpToPx(22));
            } else {
                b.imageAvatar.setPivotX(b.imageAvatar.getWidth() / 2f);
                b.imageAvatar.setPivotY(b.imageAvatar.getHeight() / 2f);
                scale = 1.1f;
                anim = b.imageAvatar.animate().scaleX(scale).scaleY(scale);
            }
            float zDp = avatarLoaded ? 10f : 6f;
            anim.translationZ(dpToPx(zDp))
                    .setDuration(200).start();
        }

        /**
         * Animates back to the same values resetTransform sets, over the same 200ms.
         */
        private void clearFocusScale() {
            b.imageAvatar.animate().scaleX(1f).scaleY(1f)
                    .translationY(0f).translationZ(0f).setDuration(200).start();
        }

        private float dpToPx(float dp) {
            return dp * b.getRoot().getResources().getDisplayMetrics().density;
        }
    }

    /**
     * Used only for the "__MAIS__" card, since it has no ring color to tint with.
     */
    private static GradientDrawable defaultGradient() {
        var gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0xFF22407A, 0xFF0B1730});
        gd.setShape(GradientDrawable.OVAL);
        return gd;
    }

    /**
     * The top color keeps 78% of the ring color and the bottom keeps 22%, each mixed into a fixed
     * dark color, which gives a fade from tinted to dark.
     */
    private static GradientDrawable tintedGradient(int color) {
        int midColor = blendColor(color, 0xFF0E1420, 0.78f);
        int bottomColor = blendColor(color, 0xFF090C13, 0.22f);
        var gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{midColor, bottomColor});
        gd.setShape(GradientDrawable.OVAL);
        return gd;
    }

    /**
     * Linear mix per RGB channel: t of a plus (1 − t) of b. For example, a red channel of 200, b's
     * 0 and t = 0.78 give 156. Alpha from both inputs is ignored, and the result is always opaque.
     */
    private static int blendColor(int a, int b, float t) {
        int r = (int) (((a >>> 16) & 0xFF) * t + ((b >>> 16) & 0xFF) * (1 - t));
        int g = (int) (((a >>> 8) & 0xFF) * t + ((b >>> 8) & 0xFF) * (1 - t));
        int bl = (int) ((a & 0xFF) * t + (b & 0xFF) * (1 - t));
        return 0xFF000000 | RangesKt.coerceIn(r, 0, 255) << 16
                | RangesKt.coerceIn(g, 0, 255) << 8
                | RangesKt.coerceIn(bl, 0, 255);
    }

    /**
     * Items match when the objects are equal; their contents count as unchanged when the names
     * match, so a change to any other field does not trigger a rebind.
     */
    private static final DiffUtil.ItemCallback<KidsFranchise> DIFF =
            new DiffUtil.ItemCallback<>() {
                @Override public boolean areItemsTheSame(@NonNull KidsFranchise a, @NonNull KidsFranchise b) {
                    return a.equals(b);
                }
                @Override public boolean areContentsTheSame(@NonNull KidsFranchise a, @NonNull KidsFranchise b) {
                    return Objects.equals(a.getName(), b.getName());
                }
            };
}

/*
 * Binds a list of cards into RecyclerView rows, showing a title, a meta line and a backdrop image
 * in each. When a row gains focus it is enlarged, and the shared TrailerPlayer is asked to play a
 * preview into that row's TextureView. New lists arrive through replaceCards, and per-card changes
 * through updateArtUrl and updateTmdbId. The first two send their RecyclerView notification
 * through runWhenIdle, which posts it to a later main-loop turn while the attached list is laying
 * out or scrolling. The attached RecyclerView and the externally set player may both be null, and
 * each use checks for that. A click on a row passes the card's chid to the onClick function given
 * to the constructor.
 */
package app.player;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import coil.ImageLoader;

import coil.request.ImageRequest;

import android.graphics.Outline;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ChannelCardBinding;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import app.res.Drawables;

public final class VodCardAdapter extends RecyclerView.Adapter<VodCardAdapter.CardViewHolder> {

    /**
     * One holder is reused for many cards. It keeps the card it last bound so that the focus
     * listener, which is installed once, always acts on the current card.
     */
    public final class CardViewHolder extends RecyclerView.ViewHolder {
        private final ChannelCardBinding binding;
        /**
         * Stays null until the first bind; applyFocusScale skips the preview while it is null.
         */
        private VodHeroCard boundCard;

        public CardViewHolder(ChannelCardBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;

            // Corner radius of 16 dp converted to pixels; for example, density 2.0 gives 32 px.
            // bind uses the same value for the backdrop image's corners, so the preview and the
            // image match.
            final float radius = binding.getRoot().getResources().getDisplayMetrics().density * 16.0f;
            binding.videoPreview.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    Intrinsics.checkNotNullParameter(outline, "outline");
                    // The outline is built from the view's current width and height each time the
                    // framework asks for it.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            // Without clipping to the outline, the outline would only shape shadows and the video
            // would draw with square corners.
            binding.videoPreview.setClipToOutline(true);
            // The listener reads boundCard at focus time rather than capturing a card, so it
            // follows every rebind of this holder.
            binding.getRoot().setOnFocusChangeListener((v, hasFocus) ->
                applyFocusScale(this, VodCardAdapter.this, v, hasFocus));
        }

        private static void onCardClicked(VodCardAdapter vodCardAdapter, VodHeroCard card, View view) {
            Intrinsics.checkNotNullParameter(vodCardAdapter, "this$0");
            Intrinsics.checkNotNullParameter(card, "$card");
            // The function receives only the card's chid, and its return value is ignored.
            VodCardAdapter.getOnClick(vodCardAdapter).invoke(card.getChid());
        }

        private static void applyFocusScale(CardViewHolder holder, VodCardAdapter adapter, View v, boolean hasFocus) {
            Intrinsics.checkNotNullParameter(holder, "this$0");
            Intrinsics.checkNotNullParameter(adapter, "this$1");
            // The scale animation runs before the card check, so any focused row grows by 3% over
            // 140 ms, even one not yet bound. It goes back to 1.0 on blur.
            float scale = hasFocus ? 1.03f : 1.0f;
            holder.binding.getRoot().animate().scaleX(scale).scaleY(scale).setDuration(140).start();
            if (hasFocus) {
                VodHeroCard card = holder.boundCard;
                if (card == null) {
                    return;
                }
                // tmdbId is read at focus time. A value set by updateTmdbId after bind therefore
                // takes effect on the next focus without a rebind.
                Number tmdbId = card.getTmdbId();
                if (tmdbId != null) {
                    TrailerPlayer player = adapter.getPlayer();
                    if (player != null) {
                        TextureView videoPreview = holder.binding.videoPreview;
                        Intrinsics.checkNotNullExpressionValue(videoPreview, "videoPreview");
                        // A preview starts only when there is a bound card, it has a tmdbId, and a
                        // player has been set; otherwise focus just scales the row.
                        player.prepare(tmdbId.intValue(), videoPreview);
                    }
                }
            } else {
                TrailerPlayer player = adapter.getPlayer();
                if (player != null) {
                    // On focus loss the preview view is not touched here; hiding is left to the
                    // player.
                    player.scheduleHide();
                }
            }
        }

        public final void bind(VodHeroCard card) {
            Intrinsics.checkNotNullParameter(card, "card");
            // The card is stored first so that any focus event after this call previews the new
            // card.
            this.boundCard = card;
            // A recycled holder may still be showing the previous card's preview, so it is hidden
            // before the new data goes in.
            hidePreview();
            // The badge, progress and subtitle views are reset to GONE on every bind, and this
            // adapter never makes them visible.
            binding.badge.setVisibility(View.GONE);
            binding.progress.setVisibility(View.GONE);
            binding.titleView.setText(card.getTitle());
            binding.metaView.setText(card.getMeta());
            binding.subtitle.setVisibility(View.GONE);
            // Art is preferred over the poster. A card with artUrl "a" and posterUrl "p" loads
            // "a"; a card with a null artUrl loads "p".
            String imageUrl = card.getArtUrl() != null ? card.getArtUrl() : card.getPosterUrl();
            binding.imageBackdrop.setVisibility(View.VISIBLE);

            float radius = binding.getRoot().getResources().getDisplayMetrics().density * 16.0f;
            ImageView imageBackdrop = binding.imageBackdrop;
            Intrinsics.checkNotNullExpressionValue(imageBackdrop, "imageBackdrop");

            // The request targets the ImageView itself. The placeholder shows while loading, and
            // the same drawable shows on error.
            ImageLoader imageLoader = coil.Coil.imageLoader(imageBackdrop.getContext());
            ImageRequest.Builder requestBuilder = new ImageRequest.Builder(imageBackdrop.getContext())
                .data(imageUrl)
                .target(imageBackdrop);
            requestBuilder.crossfade(true);
            requestBuilder.placeholder(Drawables.cardPlaceholder);
            requestBuilder.error(Drawables.cardPlaceholder);
            // The image is rounded with the same radius as the preview outline.
            requestBuilder.transformations(new coil.transform.RoundedCornersTransformation(radius));
            imageLoader.enqueue(requestBuilder.build());

            // The listener is replaced on every bind so that a click reports the card bound now,
            // not one this holder showed earlier.
            binding.getRoot().setOnClickListener(v -> CardViewHolder.onCardClicked(VodCardAdapter.this, card, v));
        }

        public final void hidePreview() {
            // Both visibility and alpha are reset, so the preview stays hidden until something
            // raises both again.
            binding.videoPreview.setVisibility(View.GONE);
            binding.videoPreview.setAlpha(0.0f);
        }
    }

    /**
     * The list that getItemCount and bindCard read. It is replaced only inside replaceCards'
     * notification step, while update methods change fields of its cards in place.
     */
    private final List cards = new ArrayList();
    // The newest list given to replaceCards; an older deferred one is dropped when it comes due.
    private List latestCards;
    /**
     * Called with the chid of the clicked card.
     */
    private final Function1 onClick;
    /**
     * Set on attach and cleared on detach. While it is null, runWhenIdle runs the notification
     * immediately.
     */
    private RecyclerView recyclerView;
    /**
     * Optional preview player. Focus handling skips playback while it is null.
     */
    private TrailerPlayer player;

    public VodCardAdapter(Function1 onClick) {
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.onClick = onClick;
    }

    /**
     * Static accessor the holder's click handler uses to reach the adapter's onClick.
     */
    public static final Function1 getOnClick(VodCardAdapter vodCardAdapter) {
        return vodCardAdapter.onClick;
    }

    // Defers the notification while the list is laying out or scrolling
    private final void runWhenIdle(final kotlin.jvm.functions.Function0 notify) {
        RecyclerView recyclerView = this.recyclerView;
        // During a fling, getScrollState is not SCROLL_STATE_IDLE, so the work is posted. When
        // idle and not in layout it runs at once. A posted task runs once later without checking
        // again.
        if (recyclerView != null && (recyclerView.isComputingLayout() || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE)) {
            recyclerView.post(() -> invokeNotify(notify));
        } else {
            notify.invoke();
        }
    }

    private static void invokeNotify(kotlin.jvm.functions.Function0 notify) {
        Intrinsics.checkNotNullParameter(notify, "$notify");
        notify.invoke();
    }

    public final TrailerPlayer getPlayer() {
        return this.player;
    }

    public void bindCard(CardViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // position must be a valid index into cards, as RecyclerView supplies after getItemCount.
        holder.bind((VodHeroCard) this.cards.get(position));
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The view is not attached to the parent because RecyclerView adds row views itself.
        ChannelCardBinding binding = ChannelCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new CardViewHolder(binding);
    }

    public void unbindCard(CardViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // A recycled row hides its preview so that the video surface does not reappear on the
        // row's next use.
        holder.hidePreview();
    }

    public final void updateArtUrl(int chid, String artUrl) {
        // A null art URL is ignored, leaving the card's current art in place.
        if (artUrl == null) {
            return;
        }
        // Linear search for the first card with this chid. For chids [7, 12, 30], chid 12 gives
        // index 1; chid 99 gives -1 and the method returns.
        Iterator iterator = this.cards.iterator();
        int index = 0;
        while (true) {
            if (iterator.hasNext()) {
                if (((VodHeroCard) iterator.next()).getChid() == chid) {
                    break;
                } else {
                    index++;
                }
            } else {
                index = -1;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        ((VodHeroCard) this.cards.get(index)).setArtUrl(artUrl);
        // The index is captured now, and the deferred notification refreshes that position when it
        // runs.
        final int position = index;
        runWhenIdle(new kotlin.jvm.functions.Function0() {
            @Override
            public Object invoke() {
                notifyChanged();
                return Unit.INSTANCE;
            }

            public final void notifyChanged() {
                VodCardAdapter.this.notifyItemChanged(position);
            }
        });
    }

    public final void setPlayer(TrailerPlayer trailerPlayer) {
        this.player = trailerPlayer;
    }

    public final void updateTmdbId(int chid, Integer tmdbId) {
        // A null tmdbId is ignored, leaving any existing value.
        if (tmdbId == null) {
            return;
        }
        // Same search as in updateArtUrl: the first card with a matching chid, or -1 if none.
        Iterator iterator = this.cards.iterator();
        int index = 0;
        while (true) {
            if (iterator.hasNext()) {
                if (((VodHeroCard) iterator.next()).getChid() == chid) {
                    break;
                } else {
                    index++;
                }
            } else {
                index = -1;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        ((VodHeroCard) this.cards.get(index)).setTmdbId(tmdbId);
    }

    public final void replaceCards(List cards) {
        Intrinsics.checkNotNullParameter(cards, "cards");
        // The list changes together with the notification, so a deferred one leaves the old
        // list in place for the rows bound until then.
        final List copy = new ArrayList(cards);
        latestCards = copy;
        runWhenIdle(new kotlin.jvm.functions.Function0() {
            @Override
            public Object invoke() {
                notifyChanged();
                return Unit.INSTANCE;
            }

            public final void notifyChanged() {
                // Suppose replaceCards(A) is deferred and replaceCards(B) follows. When A's task
                // runs, latestCards is B's copy, so A's task returns and B's task applies B.
                if (latestCards != copy) return;
                VodCardAdapter.this.cards.clear();
                VodCardAdapter.this.cards.addAll(copy);
                // Every visible row is rebound, because no per-item change information is
                // computed.
                VodCardAdapter.this.notifyDataSetChanged();
            }
        });
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.cards.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onAttachedToRecyclerView(RecyclerView rv) {
        Intrinsics.checkNotNullParameter(rv, "rv");
        // Only one RecyclerView is remembered; a later attach replaces the earlier one.
        this.recyclerView = rv;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        bindCard(holder, position);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onDetachedFromRecyclerView(RecyclerView rv) {
        Intrinsics.checkNotNullParameter(rv, "rv");
        // The field is cleared only when the recorded RecyclerView detaches, so a detach from
        // another list keeps the current reference.
        if (this.recyclerView == rv) {
            this.recyclerView = null;
        }
    }

    @Override
    public void onViewRecycled(CardViewHolder holder) {
        unbindCard(holder);
    }
}

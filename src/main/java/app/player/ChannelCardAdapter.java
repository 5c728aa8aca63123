/*
 * Feeds a RecyclerView with channel cards and plays a live preview in the card that holds focus.
 * Callers replace the whole list with replaceCards or patch one card's art with updateCardArt.
 * Both send their notifications through runWhenIdle, which posts them to the attached RecyclerView
 * while it is laying out or scrolling. A view holder binds a TvCard to its views and, when its
 * root gains focus, starts a preview through the PlayerController given to setListener; when focus
 * leaves, it asks that controller to schedule a release. Clicks pass the bound card to the onClick
 * function given to the constructor.
 */
package app.player;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import coil.ImageLoader;

import coil.request.ImageRequest;

import app.databinding.ChannelCardBinding;

import app.res.Drawables;

import kotlin.Unit;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChannelCardAdapter extends RecyclerView.Adapter {
    /**
     * May stay null; holders then start no preview and schedule no release.
     */
    private PlayerController listener;
    /**
     * Called with the clicked TvCard. It is set once in the constructor and shared by every
     * holder.
     */
    private final Function1 onClick;
    /**
     * Set on attach and cleared on detach. runWhenIdle reads it to decide whether to defer a
     * notification and where to post it.
     */
    private RecyclerView recyclerView;
    /**
     * The rows shown now. Only the replaceCards callback swaps its contents, so its size is always
     * what getItemCount reports.
     */
    private final List cards;
    // The newest list given to replaceCards; an older deferred one is dropped when it comes due.
    private List latestCards;

    public ChannelCardAdapter(Function1 onClick) {
        super();
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.onClick = onClick;
        this.cards = new ArrayList();
    }

    /**
     * Target of the click listener set in bind. The card is captured on each bind, so a recycled
     * holder reports the card it shows now.
     */
    private static final void onCardClick(ChannelCardAdapter adapter, TvCard card, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(card, "$card");
        adapter.onClick.invoke(card);
    }

    // Defers the notification while the RecyclerView is computing a layout or scrolling.
    private final void runWhenIdle(kotlin.jvm.functions.Function0 notify) {
        RecyclerView rv = this.recyclerView;
        // With no attached view nothing can be mid-layout, so the action runs at once.
        if (rv == null || (!rv.isComputingLayout() && rv.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)) {
            notify.invoke();
        } else {
            // The posted action runs on a later turn of the view's message loop and does not check
            // the layout or scroll state again.
            rv.post(() -> runNotify(notify));
        }
    }

    private static final void runNotify(kotlin.jvm.functions.Function0 notify) {
        Intrinsics.checkNotNullParameter(notify, "$notify");
        notify.invoke();
    }

    public final PlayerController getListener() {
        return this.listener;
    }

    /**
     * RecyclerView asks only for positions below getItemCount, so the get stays inside cards.
     */
    public void bindCard(ChannelCardViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind((TvCard) this.cards.get(position));
    }

    @Override
    public ChannelCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToParent is false because RecyclerView adds the row view itself.
        ChannelCardBinding binding = ChannelCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new ChannelCardViewHolder(binding);
    }

    /**
     * Called when a holder goes to the recycle pool. It only hides the preview view and makes no
     * call to the listener.
     */
    public void releaseCard(ChannelCardViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.hidePreview();
    }

    /**
     * Restarts the preview of the card that holds focus inside rv. Focus outside any row, or in a
     * row of another holder type, does nothing.
     */
    public final void refreshFocusedCard(RecyclerView rv) {
        Intrinsics.checkNotNullParameter(rv, "rv");
        View focused = rv.findFocus();
        if (focused != null) {
            // Finds the row whose item view is, or contains, the focused view.
            RecyclerView.ViewHolder viewHolder = rv.findContainingViewHolder(focused);
            if (!(viewHolder instanceof ChannelCardViewHolder)) {
                viewHolder = null;
            }
            ChannelCardViewHolder holder = (ChannelCardViewHolder) viewHolder;
            if (holder != null) {
                holder.restartPreviewIfFocused();
            }
        }
    }

    public final void setListener(PlayerController listener) {
        this.listener = listener;
    }

    /**
     * A null artUrl returns at once, so this method never clears art. The loop finds the first
     * card with the channel id. With ids 5, 9, 12 and channelId 9 it stops at index 1, and row 1
     * is notified; an id not in the list leaves -1 and changes nothing.
     */
    public final void updateCardArt(int channelId, String artUrl) {
        if (artUrl == null) {
            return;
        }
        Iterator it = this.cards.iterator();
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            } else if (((TvCard) it.next()).getChannelId() == channelId) {
                break;
            } else {
                index++;
            }
        }
        if (index >= 0) {
            ((TvCard) this.cards.get(index)).setArtUrl(artUrl);
            // The position is fixed now, and the row at that position is refreshed when the
            // deferred call runs.
            int changedIndex = index;
            runWhenIdle(() -> {
                notifyItemChanged(changedIndex);
                return Unit.INSTANCE;
            });
        }
    }

    public final void replaceCards(List cards) {
        Intrinsics.checkNotNullParameter(cards, "cards");
        // The list changes together with the notification, so a deferred one leaves the old
        // list in place for the rows bound until then.
        final List copy = new ArrayList(cards);
        latestCards = copy;
        runWhenIdle(() -> {
            // This is an identity check. If list A and then list B arrive while scrolling, A's
            // posted action finds latestCards pointing at B's copy and returns, so only B is
            // applied.
            if (latestCards != copy) return Unit.INSTANCE;
            this.cards.clear();
            this.cards.addAll(copy);
            // Rebinds every visible row, and bind hides each row's preview.
            notifyDataSetChanged();
            return Unit.INSTANCE;
        });
    }

    @Override
    public int getItemCount() {
        return this.cards.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        Intrinsics.checkNotNullParameter(rv, "rv");
        // Only one RecyclerView is tracked; a later attach replaces the reference.
        this.recyclerView = rv;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindCard((ChannelCardViewHolder) viewHolder, position);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView rv) {
        Intrinsics.checkNotNullParameter(rv, "rv");
        // Clears only when the detaching view is the tracked one, so a detach from an older view
        // does not drop a newer attach.
        if (this.recyclerView == rv) {
            this.recyclerView = null;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        releaseCard((ChannelCardViewHolder) viewHolder);
    }

    public final class ChannelCardViewHolder extends RecyclerView.ViewHolder {
        private TvCard card;
        private final ChannelCardBinding binding;

        public ChannelCardViewHolder(ChannelCardBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
            // 16 dp in pixels: at a density of 2.0 the radius is 32 px. The outline clip rounds
            // the TextureView's corners to match the rounded-corner transformation that bind
            // applies to the backdrop.
            float radius = binding.getRoot().getResources().getDisplayMetrics().density * 16.0f;
            binding.videoPreview.setOutlineProvider(new RoundedOutlineProvider(radius));
            binding.videoPreview.setClipToOutline(true);
            // The focus listener is set once per holder because it reads the card at focus time.
            // The click listener is set in bind instead, since it captures the card.
            binding.getRoot().setOnFocusChangeListener((view, hasFocus) -> onFocusChanged(this, ChannelCardAdapter.this, view, hasFocus));
        }

        private static final void onFocusChanged(ChannelCardViewHolder holder, ChannelCardAdapter adapter, View view, boolean hasFocus) {
            holder.applyFocusChange(holder, adapter, view, hasFocus);
        }

        /**
         * Does nothing until a card is bound and a listener is set. The controller gets the
         * channel id, the TextureView to draw into, and a callback that reports whether the
         * preview is shown.
         */
        private final void startPreview() {
            TvCard tvCard = this.card;
            if (tvCard != null) {
                int chid = tvCard.getChannelId();
                PlayerController listener = ChannelCardAdapter.this.getListener();
                if (listener != null) {
                    TextureView textureView = this.binding.videoPreview;
                    Intrinsics.checkNotNullExpressionValue(textureView, "videoPreview");
                    listener.play(chid, textureView, shown -> {
                        onPreviewStateChanged(this, (Boolean) shown);
                        return Unit.INSTANCE;
                    });
                }
            }
        }

        // Without art the centered logo stands in for the preview and is hidden while the preview shows.
        private static final void onPreviewStateChanged(ChannelCardViewHolder holder, boolean shown) {
            int visibility;
            TvCard tvCard = holder.card;
            // When the card has art, the logo is left as it is, since bind already hid it for that
            // case.
            if ((tvCard != null ? tvCard.getArtUrl() : null) == null) {
                ImageView logoCenter = holder.binding.imageLogoCenter;
                visibility = View.VISIBLE;
                if (shown) {
                    visibility = View.GONE;
                }
                logoCenter.setVisibility(visibility);
            }
        }

        public final void bind(TvCard tvCard) {
            Intrinsics.checkNotNullParameter(tvCard, "card");
            this.card = tvCard;
            // Hidden first so a recycled holder does not show the previous channel's video while
            // the new card loads.
            hidePreview();
            this.binding.textProgramName.setText(tvCard.getProgramName());
            this.binding.textChannelName.setText(tvCard.getChannelName());
            ImageView imageView = this.binding.imageChannelLogo;
            Intrinsics.checkNotNullExpressionValue(imageView, "imageChannelLogo");
            String logoUrl = tvCard.getLogoUrl();
            ImageLoader imageLoader = coil.Coil.imageLoader(imageView.getContext());
            ImageRequest.Builder requestBuilder = new ImageRequest.Builder(imageView.getContext());
            requestBuilder.data(logoUrl);
            requestBuilder.target(imageView);
            // The placeholder shows while loading and again if the load fails.
            requestBuilder.placeholder(Drawables.logo_placeholder);
            requestBuilder.error(Drawables.logo_placeholder);
            imageLoader.enqueue(requestBuilder.build());
            String artUrl = tvCard.getArtUrl();
            if (artUrl != null) {
                // With art, the backdrop shows and the centered logo is hidden.
                this.binding.imageBackdrop.setVisibility(View.VISIBLE);
                this.binding.imageLogoCenter.setVisibility(View.GONE);
                ImageView backdropView = this.binding.imageBackdrop;
                Intrinsics.checkNotNullExpressionValue(backdropView, "imageBackdrop");
                float radius = this.binding.getRoot().getResources().getDisplayMetrics().density * 16.0f;
                ImageLoader backdropLoader = coil.Coil.imageLoader(backdropView.getContext());
                ImageRequest.Builder backdropRequestBuilder = new ImageRequest.Builder(backdropView.getContext());
                backdropRequestBuilder.data(artUrl);
                backdropRequestBuilder.target(backdropView);
                backdropRequestBuilder.crossfade(true);
                // Uses the same 16 dp radius as the preview outline.
                backdropRequestBuilder.transformations(new coil.transform.RoundedCornersTransformation(radius));
                backdropLoader.enqueue(backdropRequestBuilder.build());
            } else {
                this.binding.imageBackdrop.setVisibility(View.GONE);
                // Clearing the drawable keeps a recycled holder from holding the old card's art in
                // the hidden view.
                this.binding.imageBackdrop.setImageDrawable(null);
                this.binding.imageLogoCenter.setVisibility(View.VISIBLE);
                ImageView logoCenterView = this.binding.imageLogoCenter;
                Intrinsics.checkNotNullExpressionValue(logoCenterView, "imageLogoCenter");
                String centerLogoUrl = tvCard.getLogoUrl();
                ImageLoader logoCenterLoader = coil.Coil.imageLoader(logoCenterView.getContext());
                ImageRequest.Builder logoCenterRequestBuilder = new ImageRequest.Builder(logoCenterView.getContext());
                logoCenterRequestBuilder.data(centerLogoUrl);
                logoCenterRequestBuilder.target(logoCenterView);
                logoCenterRequestBuilder.placeholder(Drawables.logo_placeholder);
                logoCenterRequestBuilder.error(Drawables.logo_placeholder);
                logoCenterLoader.enqueue(logoCenterRequestBuilder.build());
            }
            View view = this.binding.getRoot();
            ChannelCardAdapter channelCardAdapter = ChannelCardAdapter.this;
            // Set again on every bind so the listener captures this card, not the one the holder
            // showed before.
            view.setOnClickListener(clicked -> onCardClick(channelCardAdapter, tvCard, clicked));
        }

        public final void hidePreview() {
            // Both visibility and alpha are reset to their hidden values.
            this.binding.videoPreview.setVisibility(View.GONE);
            this.binding.videoPreview.setAlpha(0.0f);
        }

        public final void restartPreviewIfFocused() {
            // hasFocus is true when the root or any view inside it holds focus.
            if (this.binding.getRoot().hasFocus()) {
                startPreview();
            }
        }

        /**
         * A focused card grows to 103 percent, so a 300 px wide card becomes 309 px over 140 ms,
         * and shrinks back when focus leaves. Gaining focus starts a preview. Losing focus only
         * asks the controller to schedule a release and does not hide the TextureView.
         */
        private final void applyFocusChange(ChannelCardViewHolder holder, ChannelCardAdapter adapter, View view, boolean hasFocus) {
            float scale;
            Intrinsics.checkNotNullParameter(holder, "this$0");
            Intrinsics.checkNotNullParameter(adapter, "this$1");
            if (hasFocus) {
                scale = 1.03f;
            } else {
                scale = 1.0f;
            }
            holder.binding.getRoot().animate().scaleX(scale).scaleY(scale).setDuration(140).start();
            if (hasFocus) {
                holder.startPreview();
                return;
            }
            PlayerController listener = adapter.getListener();
            if (listener != null) {
                listener.scheduleRelease();
            }
        }
    }
}

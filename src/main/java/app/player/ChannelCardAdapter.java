package app.player;

import D3.l_2;

import E3.k_2;

import K1.e_2;

import V1.h_2;

import app.databinding.ChannelCardBinding;

import app.res.Drawables;

import r3.u_2;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter for channel cards. Focusing a card plays a preview for it through the listener; losing
 * focus asks the listener to schedule a release.
 */
public final class ChannelCardAdapter extends RecyclerView.h_2 {
    private PlayerController listener;
    private final l_2 onClick;
    private RecyclerView recyclerView;
    /**
     * The adapter owns this list. replaceCards copies the caller's elements into it, so later
     * changes to the caller's list are not seen here.
     */
    private final List cards;

    public ChannelCardAdapter(l_2 onClick) {
        super();
        k_2.e(onClick, "onClick");
        this.onClick = onClick;
        this.cards = new ArrayList();
    }

    private static final void onCardClick(ChannelCardAdapter adapter, TvCard card, View view) {
        k_2.e(adapter, "this$0");
        k_2.e(card, "$card");
        adapter.onClick.invoke(card);
    }

    // Defers the notification while the RecyclerView is computing a layout or scrolling.
    private final void runWhenIdle(D3.a_2 notify) {
        RecyclerView rv = this.recyclerView;
        // With no attached RecyclerView the notification runs at once. The posted run does not
        // check the state again.
        if (rv == null || (!rv.A0() && rv.getScrollState() == 0)) {
            notify.a();
        } else {
            rv.post(() -> runNotify(notify));
        }
    }

    private static final void runNotify(D3.a_2 notify) {
        k_2.e(notify, "$notify");
        notify.a();
    }

    public final PlayerController getListener() {
        return this.listener;
    }

    public void bindCard(ChannelCardViewHolder holder, int position) {
        k_2.e(holder, "holder");
        holder.bind((TvCard) this.cards.get(position));
    }

    @Override
    public ChannelCardViewHolder t(ViewGroup parent, int viewType) {
        k_2.e(parent, "parent");
        ChannelCardBinding binding = ChannelCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        k_2.d(binding, "inflate(...)");
        return new ChannelCardViewHolder(binding);
    }

    /**
     * Called when a holder is recycled. Hiding the preview means a reused holder never shows the
     * previous channel's last frame.
     */
    public void releaseCard(ChannelCardViewHolder holder) {
        k_2.e(holder, "holder");
        holder.hidePreview();
    }

    /**
     * Restarts the preview only for the card view that holds focus. Nothing happens when focus is
     * outside the list or on a view that is not a card.
     */
    public final void refreshFocusedCard(RecyclerView rv) {
        k_2.e(rv, "rv");
        View focused = rv.findFocus();
        if (focused != null) {
            RecyclerView.E_2 viewHolder = rv.X(focused);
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
     * A null art URL is ignored, so this method can set art but never clear it. Only the first
     * card with the channel id is updated, and an unknown id does nothing.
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
            // The card is changed in place before the notification, so the rebind reads the new
            // art.
            int changedIndex = index;
            runWhenIdle(() -> {
                k(changedIndex);
                return u_2.a;
            });
        }
    }

    public final void replaceCards(List cards) {
        k_2.e(cards, "cards");
        this.cards.clear();
        this.cards.addAll(cards);
        runWhenIdle(() -> {
            j();
            return u_2.a;
        });
    }

    @Override
    public int e() {
        return this.cards.size();
    }

    @Override
    public void q(RecyclerView rv) {
        k_2.e(rv, "rv");
        this.recyclerView = rv;
    }

    @Override
    public void r(RecyclerView.E_2 viewHolder, int position) {
        bindCard((ChannelCardViewHolder) viewHolder, position);
    }

    @Override
    public void u(RecyclerView rv) {
        k_2.e(rv, "rv");
        // The reference is dropped only for the RecyclerView being detached. If a new view is
        // attached before an old one detaches, the new reference is kept.
        if (this.recyclerView == rv) {
            this.recyclerView = null;
        }
    }

    @Override
    public void y(RecyclerView.E_2 viewHolder) {
        releaseCard((ChannelCardViewHolder) viewHolder);
    }

    public final class ChannelCardViewHolder extends RecyclerView.E_2 {
        private TvCard card;
        private final ChannelCardBinding binding;

        public ChannelCardViewHolder(ChannelCardBinding binding) {
            super(binding.b());
            k_2.e(binding, "binding");
            this.binding = binding;
            // The 16 dp corner radius is converted to pixels; density 2.0 gives 32 px. Clipping to
            // the outline rounds the video preview's corners.
            float radius = binding.b().getResources().getDisplayMetrics().density * 16.0f;
            binding.videoPreview.setOutlineProvider(new RoundedOutlineProvider(radius));
            binding.videoPreview.setClipToOutline(true);
            binding.b().setOnFocusChangeListener((view, hasFocus) -> onFocusChanged(this, ChannelCardAdapter.this, view, hasFocus));
        }

        private static final void onFocusChanged(ChannelCardViewHolder holder, ChannelCardAdapter adapter, View view, boolean hasFocus) {
            holder.applyFocusChange(holder, adapter, view, hasFocus);
        }

        private final void startPreview() {
            TvCard tvCard = this.card;
            if (tvCard != null) {
                int chid = tvCard.getChannelId();
                PlayerController listener = ChannelCardAdapter.this.getListener();
                if (listener != null) {
                    TextureView textureView = this.binding.videoPreview;
                    k_2.d(textureView, "videoPreview");
                    // The callback reports whether the preview is currently shown.
                    listener.play(chid, textureView, shown -> {
                        onPreviewStateChanged(this, (Boolean) shown);
                        return u_2.a;
                    });
                }
            }
        }

        // Without art the centered logo stands in for the preview and is hidden while the preview shows.
        private static final void onPreviewStateChanged(ChannelCardViewHolder holder, boolean shown) {
            int visibility;
            TvCard tvCard = holder.card;
            if ((tvCard != null ? tvCard.getArtUrl() : null) == null) {
                ImageView logoCenter = holder.binding.imageLogoCenter;
                visibility = 0;
                if (shown) {
                    visibility = 8;
                }
                logoCenter.setVisibility(visibility);
            }
        }

        public final void bind(TvCard tvCard) {
            k_2.e(tvCard, "card");
            this.card = tvCard;
            // Clears any preview still showing from this holder's previous card before the new
            // card's content is drawn.
            hidePreview();
            this.binding.textProgramName.setText(tvCard.getProgramName());
            this.binding.textChannelName.setText(tvCard.getChannelName());
            ImageView imageView = this.binding.imageChannelLogo;
            k_2.d(imageView, "imageChannelLogo");
            String logoUrl = tvCard.getLogoUrl();
            e_2 imageLoader = K1.a_2.a(imageView.getContext());
            h_2.a_2 requestBuilder = new h_2.a_2(imageView.getContext());
            requestBuilder.e(logoUrl);
            requestBuilder.s(imageView);
            requestBuilder.i(Drawables.logo_placeholder);
            requestBuilder.g(Drawables.logo_placeholder);
            imageLoader.b(requestBuilder.b());
            String artUrl = tvCard.getArtUrl();
            if (artUrl != null) {
                this.binding.imageBackdrop.setVisibility(0);
                this.binding.imageLogoCenter.setVisibility(8);
                ImageView backdropView = this.binding.imageBackdrop;
                k_2.d(backdropView, "imageBackdrop");
                float radius = this.binding.b().getResources().getDisplayMetrics().density * 16.0f;
                e_2 backdropLoader = K1.a_2.a(backdropView.getContext());
                h_2.a_2 backdropRequestBuilder = new h_2.a_2(backdropView.getContext());
                backdropRequestBuilder.e(artUrl);
                backdropRequestBuilder.s(backdropView);
                backdropRequestBuilder.d(true);
                // The backdrop's rounded corners use the same 16 dp radius as the preview outline.
                backdropRequestBuilder.u(new Y1.b_2(radius));
                backdropLoader.b(backdropRequestBuilder.b());
            } else {
                this.binding.imageBackdrop.setVisibility(8);
                // Clearing the drawable keeps a recycled holder from keeping the previous card's
                // art.
                this.binding.imageBackdrop.setImageDrawable(null);
                this.binding.imageLogoCenter.setVisibility(0);
                ImageView logoCenterView = this.binding.imageLogoCenter;
                k_2.d(logoCenterView, "imageLogoCenter");
                String centerLogoUrl = tvCard.getLogoUrl();
                e_2 logoCenterLoader = K1.a_2.a(logoCenterView.getContext());
                h_2.a_2 logoCenterRequestBuilder = new h_2.a_2(logoCenterView.getContext());
                logoCenterRequestBuilder.e(centerLogoUrl);
                logoCenterRequestBuilder.s(logoCenterView);
                logoCenterRequestBuilder.i(Drawables.logo_placeholder);
                logoCenterRequestBuilder.g(Drawables.logo_placeholder);
                logoCenterLoader.b(logoCenterRequestBuilder.b());
            }
            View view = this.binding.b();
            ChannelCardAdapter channelCardAdapter = ChannelCardAdapter.this;
            view.setOnClickListener(clicked -> onCardClick(channelCardAdapter, tvCard, clicked));
        }

        public final void hidePreview() {
            this.binding.videoPreview.setVisibility(8);
            // The preview is both gone and fully transparent. Code that shows it again must
            // restore visibility and alpha.
            this.binding.videoPreview.setAlpha(0.0f);
        }

        public final void restartPreviewIfFocused() {
            if (this.binding.b().hasFocus()) {
                startPreview();
            }
        }

        private final void applyFocusChange(ChannelCardViewHolder holder, ChannelCardAdapter adapter, View view, boolean hasFocus) {
            float scale;
            k_2.e(holder, "this$0");
            k_2.e(adapter, "this$1");
            if (hasFocus) {
                // The focused card grows to 1.03x over 140 ms and scales back to 1.0 when focus
                // leaves.
                scale = 1.03f;
            } else {
                scale = 1.0f;
            }
            holder.binding.b().animate().scaleX(scale).scaleY(scale).setDuration(140).start();
            if (hasFocus) {
                holder.startPreview();
                return;
            }
            // Losing focus schedules a release rather than stopping at once. With no listener set,
            // nothing happens.
            PlayerController listener = adapter.getListener();
            if (listener != null) {
                listener.scheduleRelease();
            }
        }
    }
}

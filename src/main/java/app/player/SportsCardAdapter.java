/*
 * Feeds a RecyclerView of sports cards in two layouts: cards with isEvent true get view type 1 and
 * a VideoCardHolder, all others type 0 and a MatchCardHolder. Each holder wires its root once at
 * creation through bindFocus, so gaining focus scales the card up and asks the shared
 * PlayerController to play the bound card's channel into that card's TextureView, and losing focus
 * scales it back and calls the player's scheduleRelease. The player must be given through
 * setPlayer before focus or startFocusedVideo can start anything. setCards copies the list and
 * applies it at once, or posts it when the attached RecyclerView is laying out or scrolling, and a
 * posted list is applied only if it is still the latest. Binding and recycling both reset a
 * holder's preview to hidden, so no reused row keeps a previous card's video.
 */
package app.player;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import coil.Coil;
import coil.request.ImageRequest;
import coil.transform.RoundedCornersTransformation;

import com.torverex.channels.Channel;

import app.databinding.MatchCardBinding;
import app.databinding.VideoCardBinding;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import app.res.Drawables;

public final class SportsCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final Companion Companion = new Companion(null);
    /**
     * Rows currently shown; getItemCount, getItemViewType and onBindViewHolder all read this list,
     * and only applyCards changes it, always followed by a full notify.
     */
    private final List<SportsHeroCard> cards;
    // The newest list given to setCards; an older deferred one is dropped when it comes due.
    private List<SportsHeroCard> latestCards;
    /**
     * Called with the bound card when a card's root view is clicked; set once in the constructor
     * and shared by both holder types.
     */
    private final Function1<SportsHeroCard, Unit> onClick;
    /**
     * Shared by every holder; while null, focus changes only animate the scale and startVideo
     * returns without playing.
     */
    private PlayerController player;
    /**
     * Recorded in onAttachedToRecyclerView and cleared on detach from that same view; while null,
     * setCards applies the new list immediately.
     */
    private RecyclerView recyclerView;

    private static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public SportsCardAdapter(Function1<SportsHeroCard, Unit> onClick) {
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.onClick = onClick;
        this.cards = new ArrayList();
    }

    /**
     * Hides a preview by taking it out of layout and making it fully transparent; both holders
     * call it from resetVisuals, so every bind and recycle starts with the preview hidden.
     */
    private final void hideVideo(TextureView view) {
        view.setVisibility(View.GONE);
        view.setAlpha(0.0f);
    }

    /**
     * Runs once per holder at creation: rounds and clips the preview, then routes the root's focus
     * changes to onCardFocusChange. chidProvider is called at each focus gain, so it always reads
     * the card bound at that moment rather than the one bound when the listener was set.
     */
    private final void bindFocus(final View view, final TextureView textureView, final Function0<Integer> chidProvider, final Function1<Boolean, Unit> valueCallback) {
        // Corner radius of 16 dp in pixels; e.g. at density 2.0 it is 32 px, the same size
        // VideoCardHolder.bind uses for rounded backdrop corners.
        final float radius = view.getResources().getDisplayMetrics().density * 16.0f;
        textureView.setOutlineProvider(new RoundedOutlineProvider(radius));
        // The outline alone only describes the shape; clipping must be switched on for the video
        // frame to be cut to the rounded corners.
        textureView.setClipToOutline(true);
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View focusedView, boolean hasFocus) {
                onCardFocusChange(view, chidProvider, SportsCardAdapter.this, textureView, valueCallback, focusedView, hasFocus);
            }
        });
    }

    // A focused card grows slightly and starts its preview; losing focus releases the player.
    private static final void onCardFocusChange(View view, Function0<Integer> chidProvider, SportsCardAdapter adapter, TextureView textureView, Function1<Boolean, Unit> valueCallback, View focusedView, boolean hasFocus) {
        Intrinsics.checkNotNullParameter(view, "$root");
        Intrinsics.checkNotNullParameter(chidProvider, "$chidOf");
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(textureView, "$video");
        Intrinsics.checkNotNullParameter(valueCallback, "$onVideoVisible");
        // Focus grows the card to 103 percent and blur returns it to 100 percent over 140 ms; e.g.
        // a 300 px wide card animates to 309 px.
        float scale = hasFocus ? 1.03f : 1.0f;
        view.animate().scaleX(scale).scaleY(scale).setDuration(140L).start();
        if (hasFocus) {
            // The channel id is resolved at focus time; a null id or a null player means nothing
            // is played, and the method returns after the scale animation.
            Integer chid = (Integer) chidProvider.invoke();
            if (chid != null) {
                int intValue = chid.intValue();
                PlayerController player = adapter.player;
                if (player != null) {
                    // The callback is handed to the player along with the id and the preview
                    // surface; for match cards it is the holder's ContentVisibilityCallback, for
                    // event cards the no-op one.
                    player.play(intValue, textureView, valueCallback);
                    return;
                }
                return;
            }
            return;
        }
        // Reached only on focus loss: the player is asked to schedule a release rather than being
        // stopped here, and a null player skips even that.
        PlayerController player = adapter.player;
        if (player != null) {
            player.scheduleRelease();
        }
    }

    /**
     * Compares by identity, not equals; e.g. setCards(A) is posted during a scroll, then
     * setCards(B) applies at once, and when A's posted call runs latestCards is B, so A returns
     * without touching cards.
     */
    private static final void applyCards(SportsCardAdapter adapter, List<SportsHeroCard> cards) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        if (adapter.latestCards != cards) return;
        // Full replacement followed by notifyDataSetChanged: there is no per-item diff, so
        // RecyclerView treats every item as changed and rebinds what it shows.
        adapter.cards.clear();
        adapter.cards.addAll(cards);
        adapter.notifyDataSetChanged();
    }

    public final PlayerController getPlayer() {
        return player;
    }

    public final void setPlayer(PlayerController player) {
        this.player = player;
    }

    /**
     * Starts the preview of whichever card currently holds focus inside rv without waiting for a
     * focus change; returns if nothing in rv has focus, and the holder lookup yields null,
     * matching neither branch, when the focused view is not inside a child row.
     */
    public final void startFocusedVideo(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "rv");
        View findFocus = recyclerView.findFocus();
        if (findFocus == null) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(findFocus);
        if (holder instanceof MatchCardHolder) {
            ((MatchCardHolder) holder).startVideo();
        } else if (holder instanceof VideoCardHolder) {
            ((VideoCardHolder) holder).startVideo();
        }
    }

    public final void setCards(List<SportsHeroCard> cards) {
        Intrinsics.checkNotNullParameter(cards, "cards");
        // The copy keeps later changes to the caller's list out of the adapter and is a fresh
        // object, whose identity is what applyCards checks against latestCards.
        List<SportsHeroCard> copy = new ArrayList<>(cards);
        latestCards = copy;
        RecyclerView recyclerView = this.recyclerView;
        // Notifying during layout or scrolling is not allowed, so it is deferred.
        if (recyclerView != null && (recyclerView.isComputingLayout() || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE)) {
            // The list is replaced only when the posted notify runs, so getItemCount keeps the
            // old size for the rows bound in between.
            recyclerView.post(() -> applyCards(this, copy));
        } else {
            // Also taken when no RecyclerView is attached yet, since there is then no layout pass
            // to interfere with.
            applyCards(this, copy);
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 for event cards and 0 for the rest; onCreateViewHolder branches on these same two
        // values, so they must stay in step.
        return cards.get(position).isEvent() ? 1 : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "rv");
        // Kept only so setCards can check layout and scroll state before notifying.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // position is valid only against cards as last notified, which is why the list is replaced
        // only together with a notify.
        SportsHeroCard card = this.cards.get(position);
        if (holder instanceof MatchCardHolder) {
            ((MatchCardHolder) holder).bind(card);
        } else if (holder instanceof VideoCardHolder) {
            ((VideoCardHolder) holder).bind(card);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only type 1 gets the video-card layout; any other value falls through to the match-card
        // layout.
        if (viewType == 1) {
            VideoCardBinding videoCardBinding = VideoCardBinding.inflate(inflater, parent, false);
            Intrinsics.checkNotNullExpressionValue(videoCardBinding, "inflate(...)");
            return new VideoCardHolder(videoCardBinding);
        }
        MatchCardBinding matchCardBinding = MatchCardBinding.inflate(inflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(matchCardBinding, "inflate(...)");
        return new MatchCardHolder(matchCardBinding);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "rv");
        // Detaching from a different RecyclerView leaves the recorded one in place.
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // A recycled holder hides its preview and, for match cards, shows its texts and images
        // again, so the next bind starts from a clean state.
        if (holder instanceof MatchCardHolder) {
            ((MatchCardHolder) holder).resetVisuals();
        } else if (holder instanceof VideoCardHolder) {
            ((VideoCardHolder) holder).resetVisuals();
        }
    }

    /**
     * Row for non-event cards: team logos and names, league, centre text, badge and an optional
     * channel logo, plus a preview TextureView whose playback hides those views.
     */
    public final class MatchCardHolder extends RecyclerView.ViewHolder {
        private final MatchCardBinding binding;
        /**
         * Card last passed to bind; null before the first bind, in which case ChidOfCard returns
         * null and startVideo returns early.
         */
        private SportsHeroCard card;

        public MatchCardHolder(MatchCardBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
            FrameLayout root = binding.getRoot();
            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
            TextureView textureView = binding.videoPreview;
            Intrinsics.checkNotNullExpressionValue(textureView, "videoPreview");
            // Focus is wired once here rather than in bind; because ChidOfCard reads the card
            // field at call time, a later rebind to another card is still picked up.
            bindFocus(root, textureView, new ChidOfCard(), new ContentVisibilityCallback());
        }

        private static final void onCardClick(SportsCardAdapter adapter, SportsHeroCard card, View view) {
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            Intrinsics.checkNotNullParameter(card, "$card");
            // Reports the card captured when the listener was set in bind, which is the card bound
            // at that time.
            adapter.onClick.invoke(card);
        }

        // Channel id of the bound card, taken from the card itself or else from its channel.
        final class ChidOfCard extends Lambda<Integer> implements Function0<Integer> {
            ChidOfCard() {
                super(0);
            }

            @Override
            public final Integer invoke() {
                // Precedence: the card's own chid, else its channel's chid, else null; e.g. chid 7
                // with a channel whose chid is 12 gives 7, and chid null with that channel gives
                // 12.
                Channel channel;
                SportsHeroCard sportsHeroCard = card;
                if (sportsHeroCard != null) {
                    Integer chid = sportsHeroCard.getChid();
                    if (chid == null && (channel = sportsHeroCard.getChannel()) != null) {
                        chid = channel.getChid();
                    }
                    if (chid != null) {
                        return chid;
                    }
                }
                return null;
            }
        }

        // Hides the card's texts and images while the video preview is visible.
        final class ContentVisibilityCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
            ContentVisibilityCallback() {
                super(1);
            }

            @Override
            public Unit invoke(Boolean videoVisible) {
                onValue(videoVisible.booleanValue());
                return Unit.INSTANCE;
            }

            public final void onValue(boolean videoVisible) {
                // Inverted on purpose: true (video visible) hides the content, false shows it
                // again.
                setContentVisible(!videoVisible);
            }
        }

        private final void setContentVisible(boolean visible) {
            // INVISIBLE rather than GONE keeps each view's space, so the card layout does not
            // shift when the preview toggles.
            int visibility = visible ? View.VISIBLE : View.INVISIBLE;
            // imageChannelLogo is not among these views, so it keeps whatever visibility bind gave
            // it.
            binding.textLeague.setVisibility(visibility);
            binding.textBadge.setVisibility(visibility);
            binding.imageHome.setVisibility(visibility);
            binding.textHomeName.setVisibility(visibility);
            binding.imageAway.setVisibility(visibility);
            binding.textAwayName.setVisibility(visibility);
            binding.textCenter.setVisibility(visibility);
        }

        public final void bind(final SportsHeroCard card) {
            Intrinsics.checkNotNullParameter(card, "card");
            this.card = card;
            // Reset before filling in, so a reused holder drops any preview left over from the
            // card it showed before.
            this.resetVisuals();
            ImageView imageView = binding.imageHome;
            Intrinsics.checkNotNullExpressionValue(imageView, "imageHome");
            // Logos load asynchronously through Coil; the team placeholder shows while loading and
            // again if loading fails.
            ImageRequest.Builder imageRequestBuilder = new ImageRequest.Builder(imageView.getContext());
            imageRequestBuilder.data(card.getHomeLogo());
            imageRequestBuilder.target(imageView);
            imageRequestBuilder.placeholder(Drawables.teamPlaceholder);
            imageRequestBuilder.error(Drawables.teamPlaceholder);
            Coil.imageLoader(imageView.getContext()).enqueue(imageRequestBuilder.build());
            ImageView imageView2 = binding.imageAway;
            Intrinsics.checkNotNullExpressionValue(imageView2, "imageAway");
            ImageRequest.Builder imageRequestBuilder2 = new ImageRequest.Builder(imageView2.getContext());
            imageRequestBuilder2.data(card.getAwayLogo());
            imageRequestBuilder2.target(imageView2);
            imageRequestBuilder2.placeholder(Drawables.teamPlaceholder);
            imageRequestBuilder2.error(Drawables.teamPlaceholder);
            Coil.imageLoader(imageView2.getContext()).enqueue(imageRequestBuilder2.build());
            // league, center and badge are checked non-null when a SportsHeroCard is built, so
            // they are set directly, unlike the team names below.
            binding.textLeague.setText(card.getLeague());
            binding.textCenter.setText(card.getCenter());
            TextView textView = binding.textHomeName;
            String homeName = card.getHomeName();
            // A null team name is shown as empty text rather than leaving the previous card's name
            // in a reused view.
            if (homeName == null) {
                homeName = "";
            }
            textView.setText(homeName);
            TextView textView2 = binding.textAwayName;
            String awayName = card.getAwayName();
            if (awayName == null) {
                awayName = "";
            }
            textView2.setText(awayName);
            binding.textBadge.setText(card.getBadge());
            // isLive alone picks the badge background; the badge text comes from the card either
            // way.
            binding.textBadge.setBackgroundResource(card.isLive() ? Drawables.badgeLive : Drawables.badgeDefault);
            if (card.getChannelLogo() != null) {
                binding.imageChannelLogo.setVisibility(View.VISIBLE);
                ImageView imageView3 = binding.imageChannelLogo;
                Intrinsics.checkNotNullExpressionValue(imageView3, "imageChannelLogo");
                ImageRequest.Builder imageRequestBuilder3 = new ImageRequest.Builder(imageView3.getContext());
                imageRequestBuilder3.data(card.getChannelLogo());
                imageRequestBuilder3.target(imageView3);
                imageRequestBuilder3.placeholder(Drawables.channelPlaceholder);
                imageRequestBuilder3.error(Drawables.channelPlaceholder);
                Coil.imageLoader(imageView3.getContext()).enqueue(imageRequestBuilder3.build());
            } else {
                // Hiding alone would keep the previous card's logo in this reused ImageView, so
                // its drawable is cleared as well.
                binding.imageChannelLogo.setVisibility(View.GONE);
                binding.imageChannelLogo.setImageDrawable(null);
            }
            // The listener is replaced on every bind so a click reports the card bound now, not
            // the one bound when the holder was first used.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onCardClick(SportsCardAdapter.this, card, view);
                }
            });
        }

        /**
         * Returns the holder to its base state: preview hidden and all content views visible
         * again.
         */
        public final void resetVisuals() {
            TextureView textureView = binding.videoPreview;
            Intrinsics.checkNotNullExpressionValue(textureView, "videoPreview");
            hideVideo(textureView);
            setContentVisible(true);
        }

        /**
         * Plays only if the root still has focus and a card is bound; the id is resolved with the
         * same precedence as ChidOfCard, and a null id or player plays nothing.
         */
        public final void startVideo() {
            SportsHeroCard sportsHeroCard;
            if (!binding.getRoot().hasFocus() || (sportsHeroCard = card) == null) {
                return;
            }
            Integer chid = sportsHeroCard.getChid();
            if (chid == null) {
                Channel channel = sportsHeroCard.getChannel();
                chid = channel != null ? channel.getChid() : null;
            }
            if (chid != null) {
                int intValue = chid.intValue();
                PlayerController player = SportsCardAdapter.this.getPlayer();
                if (player != null) {
                    TextureView textureView = binding.videoPreview;
                    Intrinsics.checkNotNullExpressionValue(textureView, "videoPreview");
                    // A new ContentVisibilityCallback is passed, the same kind used on focus, so
                    // the player's visibility reports reach this holder's content views.
                    player.play(intValue, textureView, new ContentVisibilityCallback());
                }
            }
        }
    }

    /**
     * Row for event cards: a backdrop image or a centred channel logo, a title, an optional sport
     * label, a badge and an optional channel row, with its own preview TextureView.
     */
    public final class VideoCardHolder extends RecyclerView.ViewHolder {
        private final VideoCardBinding binding;
        private SportsHeroCard card;

        public VideoCardHolder(VideoCardBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
            FrameLayout root = binding.getRoot();
            Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
            TextureView textureView = binding.videoPreview;
            Intrinsics.checkNotNullExpressionValue(textureView, "videoPreview");
            // The no-op callback means event cards never hide their content while the preview
            // plays, unlike match cards.
            bindFocus(root, textureView, new ChidOfCard(), NoOpBooleanCallback.INSTANCE);
        }

        private static final void onCardClick(SportsCardAdapter adapter, SportsHeroCard card, View view) {
            Intrinsics.checkNotNullParameter(adapter, "adapter");
            Intrinsics.checkNotNullParameter(card, "$card");
            adapter.onClick.invoke(card);
        }

        // Channel id of the bound card, taken from the card itself or else from its channel.
        final class ChidOfCard extends Lambda<Integer> implements Function0<Integer> {
            ChidOfCard() {
                super(0);
            }

            @Override
            public final Integer invoke() {
                Channel channel;
                // Same precedence as the match holder's ChidOfCard, read from this holder's card:
                // the card's chid, else its channel's chid, else null.
                SportsHeroCard sportsHeroCard = card;
                if (sportsHeroCard != null) {
                    Integer chid = sportsHeroCard.getChid();
                    if (chid == null && (channel = sportsHeroCard.getChannel()) != null) {
                        chid = channel.getChid();
                    }
                    if (chid != null) {
                        return chid;
                    }
                }
                return null;
            }
        }

        public final void bind(final SportsHeroCard card) {
            Intrinsics.checkNotNullParameter(card, "card");
            this.card = card;
            this.resetVisuals();
            // A backdrop, when present, replaces the centred channel logo; without one the
            // backdrop is hidden and cleared and the channel logo is loaded into the centre
            // instead.
            if (card.getEventBackdrop() != null) {
                // Same 16 dp radius as the preview outline set in bindFocus, so backdrop and video
                // share the corner shape.
                float radius = binding.getRoot().getResources().getDisplayMetrics().density * 16.0f;
                binding.imageBackdrop.setVisibility(View.VISIBLE);
                binding.imageLogoCenter.setVisibility(View.GONE);
                ImageView imageView = binding.imageBackdrop;
                Intrinsics.checkNotNullExpressionValue(imageView, "imageBackdrop");
                ImageRequest.Builder imageRequestBuilder = new ImageRequest.Builder(imageView.getContext());
                imageRequestBuilder.data(card.getEventBackdrop());
                imageRequestBuilder.target(imageView);
                imageRequestBuilder.crossfade(true);
                // The rounded corners are applied to the loaded bitmap itself and crossfade blends
                // it in as it arrives.
                imageRequestBuilder.transformations(new RoundedCornersTransformation(radius));
                Coil.imageLoader(imageView.getContext()).enqueue(imageRequestBuilder.build());
            } else {
                binding.imageBackdrop.setVisibility(View.GONE);
                binding.imageBackdrop.setImageDrawable(null);
                binding.imageLogoCenter.setVisibility(View.VISIBLE);
                ImageView imageView2 = binding.imageLogoCenter;
                Intrinsics.checkNotNullExpressionValue(imageView2, "imageLogoCenter");
                ImageRequest.Builder imageRequestBuilder2 = new ImageRequest.Builder(imageView2.getContext());
                imageRequestBuilder2.data(card.getChannelLogo());
                imageRequestBuilder2.target(imageView2);
                imageRequestBuilder2.placeholder(Drawables.channelPlaceholder);
                imageRequestBuilder2.error(Drawables.channelPlaceholder);
                Coil.imageLoader(imageView2.getContext()).enqueue(imageRequestBuilder2.build());
            }
            TextView textView = binding.textTitle;
            String eventTitle = card.getEventTitle();
            // A null title is shown as empty text.
            if (eventTitle == null) {
                eventTitle = "";
            }
            textView.setText(eventTitle);
            String sportLabel = card.getSportLabel();
            // Null, empty or whitespace-only labels all remove the sport view from layout; only a
            // label with visible text is shown.
            if (sportLabel == null || StringsKt.isBlank(sportLabel)) {
                binding.textSport.setVisibility(View.GONE);
            } else {
                binding.textSport.setVisibility(View.VISIBLE);
                binding.textSport.setText(card.getSportLabel());
            }
            binding.textBadge.setText(card.getBadge());
            binding.textBadge.setBackgroundResource(card.isLive() ? Drawables.badgeLive : Drawables.badgeDefault);
            // The channel row depends on the card having a Channel object, not on its label;
            // inside it, the logo further depends on channelLogo being non-null.
            if (card.getChannel() != null) {
                binding.layoutChannel.setVisibility(View.VISIBLE);
                binding.textChannel.setText(card.getChannelLabel());
                if (card.getChannelLogo() != null) {
                    binding.imageChannelLogo.setVisibility(View.VISIBLE);
                    ImageView imageView3 = binding.imageChannelLogo;
                    Intrinsics.checkNotNullExpressionValue(imageView3, "imageChannelLogo");
                    ImageRequest.Builder imageRequestBuilder3 = new ImageRequest.Builder(imageView3.getContext());
                    imageRequestBuilder3.data(card.getChannelLogo());
                    imageRequestBuilder3.target(imageView3);
                    imageRequestBuilder3.placeholder(Drawables.channelPlaceholder);
                    imageRequestBuilder3.error(Drawables.channelPlaceholder);
                    Coil.imageLoader(imageView3.getContext()).enqueue(imageRequestBuilder3.build());
                } else {
                    binding.imageChannelLogo.setVisibility(View.GONE);
                }
            } else {
                binding.layoutChannel.setVisibility(View.GONE);
            }
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    onCardClick(SportsCardAdapter.this, card, view);
                }
            });
        }

        /**
         * Only the preview needs hiding, since event-card content is never hidden for playback.
         */
        public final void resetVisuals() {
            TextureView textureView = binding.videoPreview;
            Intrinsics.checkNotNullExpressionValue(textureView, "videoPreview");
            hideVideo(textureView);
        }

        /**
         * Plays only while the root has focus and a card is bound, resolving the id as ChidOfCard
         * does.
         */
        public final void startVideo() {
            SportsHeroCard sportsHeroCard;
            if (!binding.getRoot().hasFocus() || (sportsHeroCard = card) == null) {
                return;
            }
            Integer chid = sportsHeroCard.getChid();
            if (chid == null) {
                Channel channel = sportsHeroCard.getChannel();
                chid = channel != null ? channel.getChid() : null;
            }
            if (chid != null) {
                int intValue = chid.intValue();
                PlayerController player = SportsCardAdapter.this.getPlayer();
                if (player != null) {
                    TextureView textureView = binding.videoPreview;
                    Intrinsics.checkNotNullExpressionValue(textureView, "videoPreview");
                    // Uses the two-argument play, passing no visibility callback, unlike the match
                    // holder.
                    player.play(intValue, textureView);
                }
            }
        }
    }
}

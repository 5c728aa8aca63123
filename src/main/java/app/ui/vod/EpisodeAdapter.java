/*
 * Shows episodes in a RecyclerView, one row per episode with a title, a formatted episode number,
 * an optional overview and a still image loaded through Coil. The adapter owns its list, and
 * setEpisodes replaces it wholesale before asking for a full rebind. Each bind also installs a
 * click listener that passes the row's episode to the constructor's callback, whose result is
 * ignored.
 */
package app.ui.vod;

import app.databinding.EpisodeItemBinding;

import app.res.Drawables;
import app.res.ResourceIds;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torverex.vod.VodEpisode;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class EpisodeAdapter extends RecyclerView.Adapter {
    private final Function1 onClick;
    private final List<VodEpisode> episodes;

    public EpisodeAdapter(Function1<? super VodEpisode, kotlin.Unit> onClick) {
        this.onClick = onClick;
        // Owned by the adapter; setEpisodes copies the caller's items into it, so later edits to
        // the caller's list show up only after another setEpisodes call.
        this.episodes = new ArrayList<>();
    }

    /**
     * Static accessor that the view holder's click handler uses to reach the callback.
     */
    public static final Function1 getOnClick(EpisodeAdapter adapter) {
        return adapter.onClick;
    }

    public void onBindViewHolder(EpisodeViewHolder holder, int position) {
        holder.bind(this.episodes.get(position));
    }

    @Override
    public EpisodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EpisodeItemBinding binding = EpisodeItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new EpisodeViewHolder(binding);
    }

    public final void setEpisodes(List<VodEpisode> newItems) {
        this.episodes.clear();
        this.episodes.addAll(newItems);
        // Every row is rebound, as no diff between the old and new items is computed.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.episodes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates EpisodeViewHolder instances.
        onBindViewHolder((EpisodeViewHolder) holder, position);
    }

    public final class EpisodeViewHolder extends RecyclerView.ViewHolder {
        private final EpisodeItemBinding binding;

        public EpisodeViewHolder(EpisodeItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private static final void handleClick(EpisodeAdapter adapter, VodEpisode episode, View view) {
            EpisodeAdapter.getOnClick(adapter).invoke(episode);
        }

        public final void bind(VodEpisode episode) {
            Context context = this.binding.getRoot().getContext();
            String epName = episode.getEpName();
            String overview = null;
            // A null or blank name is treated as absent, so a name such as "  " never produces a
            // title with an empty name in it.
            if (epName == null || StringsKt.isBlank(epName)) {
                epName = null;
            }

            TextView titleView = this.binding.textTitle;
            String title;
            if (epName != null) {
                // For episode 3 named "Pilot", the episodeTitleNamed string is formatted with 3
                // and "Pilot".
                title = context.getString(ResourceIds.episodeTitleNamed, Integer.valueOf(episode.getEpisodeNumber()), epName);
            } else {
                // Fall back to the generic numbered title when the label is blank.
                title = episode.getLabel();
                // Only reached with no usable name; for example, episode 3 with a blank label gets
                // episodeTitleFallback formatted with 3.
                if (StringsKt.isBlank(title)) {
                    title = context.getString(ResourceIds.episodeTitleFallback, Integer.valueOf(episode.getEpisodeNumber()));
                }
            }

            titleView.setText(title);
            this.binding.textNumber.setText(context.getString(ResourceIds.episodeNumber, Integer.valueOf(episode.getEpisodeNumber())));
            String epOverview = episode.getEpOverview();
            if (epOverview != null && !StringsKt.isBlank(epOverview)) {
                overview = epOverview;
            }

            // Reset to empty rather than left alone so a recycled row never keeps the previous
            // episode's overview.
            this.binding.textOverview.setText(overview == null ? "" : overview);
            // A null or blank overview takes no space.
            this.binding.textOverview.setVisibility(overview == null ? View.GONE : View.VISIBLE);
            ImageView imageEpisode = this.binding.imageEpisode;
            String stillUrl = episode.getEpStillUrl();
            ImageLoader imageLoader = Coil.imageLoader(imageEpisode.getContext());
            ImageRequest.Builder builder = new ImageRequest.Builder(imageEpisode.getContext())
                    .data(stillUrl).target(imageEpisode);
            // The same placeholder shows while loading and when loading fails.
            builder.placeholder(Drawables.episodePlaceholder);
            builder.error(Drawables.episodePlaceholder);
            imageLoader.enqueue(builder.build());
            EpisodeAdapter adapter = EpisodeAdapter.this;
            // Replaced on every bind so the listener reports the episode now bound, not one from
            // an earlier use of this recycled view.
            this.binding.getRoot().setOnClickListener(view -> handleClick(adapter, episode, view));
        }
    }
}

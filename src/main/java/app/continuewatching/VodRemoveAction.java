/*
 * Runs the adapter's remove callback for the item a view holder currently shows; CardFocusHelper
 * invokes it through Function0 when the remove badge is clicked.
 */
package app.continuewatching;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import com.torverex.vod.VodItemEntity;

final class VodRemoveAction extends Lambda implements Function0 {

    final VodListAdapter adapter;
    final VodListAdapter.VodViewHolder holder;

    VodRemoveAction(VodListAdapter adapter, VodListAdapter.VodViewHolder holder) {
        super(0);
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public Object invoke() {
        invokeRemove();
        return Unit.INSTANCE;
    }

    public final void invokeRemove() {
        // The item is looked up at click time. An unbound holder reports position -1, so getOrNull
        // returns null and onRemove is not called; an index past the end is skipped the same way.
        VodItemEntity entity = (VodItemEntity) CollectionsKt.getOrNull(VodListAdapter.getItems(adapter), holder.getBindingAdapterPosition());
        if (entity != null) {
            VodListAdapter.getOnRemove(adapter).invoke(entity);
        }
    }
}

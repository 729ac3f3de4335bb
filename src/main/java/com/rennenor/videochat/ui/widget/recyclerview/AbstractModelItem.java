package com.rennenor.videochat.ui.widget.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

/**
 * A FlexibleAdapter item standing for one model object. Items are equal when their ids are, so
 * a refreshed list keeps the rows of the same objects.
 */
public abstract class AbstractModelItem<VH extends RecyclerView.ViewHolder> extends AbstractFlexibleItem<VH> {

    private final String id;

    public AbstractModelItem(String id) {
        this.id = id;
    }

    public abstract String getTitle();

    @Override
    public boolean equals(Object o) {
        return o instanceof AbstractModelItem && id.equals(((AbstractModelItem<?>) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "id=" + id + ", title=" + getTitle();
    }
}

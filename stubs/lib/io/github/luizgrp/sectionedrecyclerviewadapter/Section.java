/*
 * Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp.sectionedrecyclerviewadapter), not
 * the library: it is not served by the Maven registry this build uses. Only what the app calls,
 * and what the app's calls to obfuscated members become, is here.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One part of a SectionedRecyclerViewAdapter: an optional header, then either its items (LOADED)
 * or one empty row (EMPTY).
 */
public abstract class Section {

    public enum State {
        LOADED, EMPTY
    }

    final SectionParameters parameters;
    private State state = State.LOADED;

    public Section(SectionParameters parameters) {
        this.parameters = parameters;
    }

    public final State getState() {
        return state;
    }

    public final void setState(State state) {
        this.state = state;
    }

    public final boolean hasHeader() {
        return parameters.headerViewWillBeProvided;
    }

    /** Rows this section takes in the list, header included. */
    public final int getSectionItemsTotal() {
        int body = state == State.LOADED ? getContentItemsTotal() : 1;
        return (hasHeader() ? 1 : 0) + body;
    }

    /** Number of items while LOADED. */
    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /** Header view, when the parameters say the section provides it. */
    public View getHeaderView(ViewGroup parent) {
        throw new UnsupportedOperationException("getHeaderView must be overridden when the header view is provided");
    }

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.ViewHolder getEmptyViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    public void onBindEmptyViewHolder(RecyclerView.ViewHolder holder) {
    }
}

/*
 * Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp.sectionedrecyclerviewadapter), not
 * the library: it is not served by the Maven registry this build uses. Only what the app calls,
 * and what the app's calls to obfuscated members become, is here.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A RecyclerView adapter made of sections, in the order they were added. Each section tag gets a
 * block of six view types: base + 0 header, base + 2 item, base + 5 empty.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPES_PER_SECTION = 6;
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM_LOADED = 2;
    private static final int VIEW_TYPE_EMPTY = 5;

    private final LinkedHashMap<String, Section> sections = new LinkedHashMap<>();
    private final HashMap<String, Integer> viewTypeBases = new HashMap<>();
    private int nextViewTypeBase = 0;

    /** Adds section under tag; a section already under tag is replaced in its place. */
    public void addSection(String tag, Section section) {
        if (section == null) {
            return;
        }
        sections.put(tag, section);
        if (!viewTypeBases.containsKey(tag)) {
            viewTypeBases.put(tag, nextViewTypeBase);
            nextViewTypeBase += VIEW_TYPES_PER_SECTION;
        }
    }

    public Section getSection(String tag) {
        return sections.get(tag);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // Every section is counted. The library skips sections set as not visible, and this stub's
        // Section has no such setting.
        for (Section section : sections.values()) {
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (Map.Entry<String, Section> entry : sections.entrySet()) {
            Section section = entry.getValue();
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int base = viewTypeBases.get(entry.getKey());
                int local = position - start;
                if (section.hasHeader() && local == 0) {
                    return base + VIEW_TYPE_HEADER;
                }
                // Each row here is a header, a loaded item or an empty row. The library's sections
                // can also have footer, loading and failed rows, which use types 1, 3 and 4 of
                // each block.
                return base + (section.getState() == Section.State.LOADED ? VIEW_TYPE_ITEM_LOADED : VIEW_TYPE_EMPTY);
            }
            start += total;
        }
        throw new IndexOutOfBoundsException("position " + position + " of " + getItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int base = viewType - viewType % VIEW_TYPES_PER_SECTION;
        Section section = null;
        for (Map.Entry<String, Integer> entry : viewTypeBases.entrySet()) {
            if (entry.getValue() == base) {
                section = sections.get(entry.getKey());
                break;
            }
        }
        if (section == null) {
            throw new IllegalArgumentException("no section for view type " + viewType);
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType - base) {
            case VIEW_TYPE_HEADER:
                return section.getHeaderViewHolder(section.getHeaderView(parent));
            case VIEW_TYPE_EMPTY: {
                View view = inflater.inflate(section.parameters.emptyResourceId, parent, false);
                return section.getEmptyViewHolder(view);
            }
            default: {
                View view = inflater.inflate(section.parameters.itemResourceId, parent, false);
                return section.getItemViewHolder(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (Section section : sections.values()) {
            int total = section.getSectionItemsTotal();
            if (position < start + total) {
                int local = position - start;
                if (section.hasHeader()) {
                    if (local == 0) {
                        section.onBindHeaderViewHolder(holder);
                        return;
                    }
                    local--;
                }
                if (section.getState() == Section.State.LOADED) {
                    section.onBindItemViewHolder(holder, local);
                } else {
                    section.onBindEmptyViewHolder(holder);
                }
                return;
            }
            start += total;
        }
    }

    /** A holder for rows that need no fields of their own. */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}

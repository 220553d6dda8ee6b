// Stand-in for the sticky headers library (org.zakariya.stickyheaders), written for this project:
// only the members the app calls or overrides. A RecyclerView adapter over sections: each section
// lays out as [header, ghost header] (when it has a header), its items, then [footer] (when it has
// one). The ghost header is an empty, zero-height row that stands where a sticky header would float,
// so every section with a header takes two positions besides its items.
package org.zakariya.stickyheaders;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class SectioningAdapter extends RecyclerView.Adapter<SectioningAdapter.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_GHOST_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_FOOTER = 3;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) { super(itemView); }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) { super(itemView); }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) { super(itemView); }
    }

    public int getNumberOfSections() { return 0; }
    public int getNumberOfItemsInSection(int sectionIndex) { return 0; }
    public boolean doesSectionHaveHeader(int sectionIndex) { return false; }
    public boolean doesSectionHaveFooter(int sectionIndex) { return false; }
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) { return null; }
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) { return null; }
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) { }
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex, int headerType) { }

    /** Call after the sections or their items changed; every position is laid out again. */
    public void notifyAllSectionsDataSetChanged() { notifyDataSetChanged(); }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int s = 0; s < getNumberOfSections(); s++) {
            count += sectionSize(s);
        }
        return count;
    }

    private int sectionSize(int section) {
        return (doesSectionHaveHeader(section) ? 2 : 0) + getNumberOfItemsInSection(section)
                + (doesSectionHaveFooter(section) ? 1 : 0);
    }

    /** Finds {type, section, index in section} for an adapter position. */
    private int[] locate(int position) {
        for (int s = 0; s < getNumberOfSections(); s++) {
            int size = sectionSize(s);
            if (position < size) {
                int header = doesSectionHaveHeader(s) ? 2 : 0;
                if (position < header) {
                    return new int[]{position == 0 ? TYPE_HEADER : TYPE_GHOST_HEADER, s, 0};
                }
                int item = position - header;
                if (item < getNumberOfItemsInSection(s)) {
                    return new int[]{TYPE_ITEM, s, item};
                }
                return new int[]{TYPE_FOOTER, s, 0};
            }
            position -= size;
        }
        throw new IndexOutOfBoundsException("no section holds position " + position);
    }

    @Override public int getItemViewType(int position) { return locate(position)[0]; }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(parent, 0);
            case TYPE_ITEM:
                return onCreateItemViewHolder(parent, 0);
            default:
                // Ghost headers and footers are empty rows.
                View empty = new View(parent.getContext());
                empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                return new ViewHolder(empty);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int[] where = locate(position);
        if (where[0] == TYPE_HEADER) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, where[1], 0);
        } else if (where[0] == TYPE_ITEM) {
            onBindItemViewHolder((ItemViewHolder) holder, where[1], where[2], 0);
        }
    }
}

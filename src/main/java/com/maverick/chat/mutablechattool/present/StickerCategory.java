/*
 * Represents a named, ordered sticker category that is itself a List of stickers. Every List
 * operation delegates to the backing stickers ArrayList, so callers see the same contents through
 * the category or through the public field. It also serves as a Comparator that sorts categories
 * by their order field. The title and icon resource ids are mutable, and StickerSection treats a
 * value above zero as meaning the header shows that title or icon.
 */
package com.maverick.chat.mutablechattool.present;

import com.maverick.base.proto.Sticker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class StickerCategory implements List<Sticker>, Comparator<StickerCategory> {
    /**
     * Sort key read by compare; lower values sort first.
     */
    public final int order;
    /**
     * String resource for the header title; StickerSection shows a titled header only when this is
     * above zero, and otherwise hides the header.
     */
    public int titleResId;
    /**
     * Drawable resource for the header icon; StickerSection applies it only when it is above zero.
     */
    public int iconResId;
    public final String name;
    /**
     * Backing list for every List method here. StickerSection also reads it directly, so changes
     * made through either path land in the same list.
     */
    public final List<Sticker> stickers = new ArrayList();

    public StickerCategory(String name, int order, int titleResId, int iconResId) {
        this.name = name;
        this.order = order;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }

    @Override // java.util.List
    public void add(int i, Sticker sticker) {
        this.stickers.add(i, sticker);
    }

    @Override // java.util.List
    public boolean addAll(int i, Collection<? extends Sticker> collection) {
        return this.stickers.addAll(i, collection);
    }

    /**
     * Same as get(int); an index outside 0 to size() - 1 throws IndexOutOfBoundsException.
     */
    public Sticker getSticker(int i) {
        return this.stickers.get(i);
    }

    public int size() {
        return this.stickers.size();
    }

    @Override // java.util.Collection, java.util.List
    public boolean add(Sticker sticker) {
        return this.stickers.add(sticker);
    }

    @Override // java.util.Collection, java.util.List
    public boolean addAll(Collection<? extends Sticker> collection) {
        return this.stickers.addAll(collection);
    }

    @Override // java.util.Collection, java.util.List
    public void clear() {
        this.stickers.clear();
    }

    @Override // java.util.Collection, java.util.List
    public boolean contains(Object obj) {
        return this.stickers.contains(obj);
    }

    @Override // java.util.Collection, java.util.List
    public boolean containsAll(Collection<?> collection) {
        return this.stickers.containsAll(collection);
    }

    @Override // java.util.Collection, java.util.List
    public boolean isEmpty() {
        return this.stickers.isEmpty();
    }

    @Override // java.util.Collection, java.util.List, java.lang.Iterable
    public Iterator<Sticker> iterator() {
        return this.stickers.iterator();
    }

    @Override // java.util.Collection, java.util.List
    public boolean remove(Object obj) {
        return this.stickers.remove(obj);
    }

    @Override // java.util.Collection, java.util.List
    public boolean removeAll(Collection<?> collection) {
        // A null collection returns false and leaves the list unchanged instead of reaching
        // ArrayList.removeAll.
        return collection != null && this.stickers.removeAll(collection);
    }

    @Override // java.util.Collection, java.util.List
    public boolean retainAll(Collection<?> collection) {
        // There is no null guard here, so a null collection reaches ArrayList.retainAll, which
        // throws NullPointerException.
        return this.stickers.retainAll(collection);
    }

    @Override // java.util.Collection, java.util.List
    public Object[] toArray() {
        return this.stickers.toArray();
    }

    @Override // java.util.List
    public int indexOf(Object obj) {
        return this.stickers.indexOf(obj);
    }

    @Override // java.util.List
    public int lastIndexOf(Object obj) {
        return this.stickers.lastIndexOf(obj);
    }

    @Override // java.util.List
    public ListIterator<Sticker> listIterator() {
        return this.stickers.listIterator();
    }

    @Override // java.util.List
    public ListIterator<Sticker> listIterator(int i) {
        return this.stickers.listIterator(i);
    }

    @Override // java.util.List
    public Sticker remove(int i) {
        return this.stickers.remove(i);
    }

    @Override // java.util.List
    public Sticker set(int i, Sticker sticker) {
        return this.stickers.set(i, sticker);
    }

    @Override // java.util.List
    public List<Sticker> subList(int fromIndex, int toIndex) {
        // Returns a view backed by the stickers list, so changes made through it show up in this
        // category.
        return this.stickers.subList(fromIndex, toIndex);
    }

    @Override // java.util.Collection, java.util.List
    public <T> T[] toArray(T[] array) {
        return this.stickers.toArray(array);
    }

    @Override // java.util.Comparator
    public int compare(StickerCategory first, StickerCategory second) {
        // Returns the difference of the orders, which is negative when first sorts earlier; orders
        // 2 and 5 give -3. The receiving instance is not consulted, so any category can act as the
        // comparator.
        return first.order - second.order;
    }

    @Override // java.util.List
    public Sticker get(int i) {
        return this.stickers.get(i);
    }
}

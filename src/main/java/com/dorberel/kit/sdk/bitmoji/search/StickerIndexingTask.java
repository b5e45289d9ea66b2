package com.dorberel.kit.sdk.bitmoji.search;

import android.os.AsyncTask;

import com.dorberel.kit.sdk.bitmoji.metrics.operational.OpStopwatch;
import com.dorberel.kit.sdk.bitmoji.models.Sticker;
import com.dorberel.kit.sdk.bitmoji.models.StickerPack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * AsyncTask that indexes the stickers of the given packs by tag.
 */
public final class StickerIndexingTask extends AsyncTask<StickerPack, Void, StickerTagIndex> {

    private final OnIndexCompleteListener indexListener;
    private final OpStopwatch stopwatch;

    public interface OnIndexCompleteListener {
        void onIndexComplete(StickerTagIndex stickerTagIndex);
    }

    public StickerIndexingTask(OnIndexCompleteListener onIndexCompleteListener, OpStopwatch stopwatch) {
        indexListener = onIndexCompleteListener;
        this.stopwatch = stopwatch;
    }

    @Override
    public final StickerTagIndex doInBackground(StickerPack... packs) {
        // All three maps are keyed by the tag after a trailing '*' is removed.
        HashMap<String, TagStickerSet> stickersByTag = new HashMap<>();
        HashMap<String, Integer> tagUsageCount = new HashMap<>();
        HashMap<String, EmotionPackId> tagEmotionPack = new HashMap<>();

        LinkedHashMap<String, StickerPack> packsByTag = new LinkedHashMap<>();
        StickerPack popularPack = null;
        for (StickerPack pack : packs) {
            EmotionPackId emotionPackId = EmotionPackId.fromPackId(pack.getId());
            if (pack.isVisible()) {
                // Visible packs are keyed by title. A later pack with the same title replaces the
                // earlier one but keeps its insertion position.
                packsByTag.put(pack.getTitle(), pack);
            }

            //Check for popular pack
            if ("popular".equals(pack.getId())) {
                // If several packs have the id "popular", the last one wins.
                popularPack = pack;
            }

            List<Sticker> stickers = pack.getStickers();
            for (Sticker sticker : stickers) {
                for (String tag : sticker.getTags()) {
                    // Each sticker allows multiple tags.

                    if (tag.contains(":") || tag.contains("#")) {
                        // Tags containing ':' or '#' are skipped entirely. They are not counted,
                        // indexed or linked to an emotion pack.
                        continue;
                    }

                    boolean asterisk = false;
                    if (tag.endsWith("*")) {
                        // A trailing '*' marks an exact association. "happy*" is stored under
                        // "happy" as exact, while a plain "happy" is a prefix association. Only
                        // one trailing '*' is removed.
                        tag = tag.substring(0, tag.length() - 1);
                        asterisk = true;
                    }
                    // Keep track of how often each tag is used.
                    int count;
                    if (tagUsageCount.containsKey(tag)) {
                        count = tagUsageCount.get(tag);
                    } else {
                        count = 0;
                    }
                    if (!stickersByTag.containsKey(tag)) {
                        stickersByTag.put(tag, new TagStickerSet());
                    }

                    if (emotionPackId != null) {
                        // A tag seen in several emotion packs keeps the last non-null one.
                        tagEmotionPack.put(tag, emotionPackId);
                    }

                    stickersByTag.get(tag).addSticker(sticker, asterisk);
                    count++;
                    // Counts every occurrence, including a sticker repeated across packs. The
                    // sticker sets remove such repeats, so a tag's count can exceed its number of
                    // stickers.
                    tagUsageCount.put(tag, count);
                }
            }
        }

        // Next, we populate an ordered dictionary: tag stickers will be added to the index in
        // order of decreasing usage.
        LinkedHashMap<String, List<Sticker>> orderedStickersByTag = new LinkedHashMap<>();
        HashSet<String> solomojiTags = new HashSet<>();
        List<String> sortedTags = new ArrayList<>(tagUsageCount.keySet());
        // Collections.sort is stable, so tags with equal counts keep the HashMap key order, which
        // is unspecified.
        Collections.sort(sortedTags, new TagCountComparator(tagUsageCount));
        for (String tag : sortedTags) {
            TagStickerSet tagStickerSet = stickersByTag.get(tag);
            orderedStickersByTag.put(tag, tagStickerSet.getStickers());

            if (tagStickerSet.hasSolomoji()) {
                solomojiTags.add(tag);
            }
        }

        return new StickerTagIndex(orderedStickersByTag, packsByTag, indexStickersByComicId(packs), tagEmotionPack, solomojiTags, popularPack);
    }

    /**
     * Covers every pack, visible or not. Null stickers and null or empty comic ids are skipped,
     * and a later sticker with the same comic id replaces the earlier one.
     */
    private static LinkedHashMap<String, Sticker> indexStickersByComicId(StickerPack[] packs) {
        LinkedHashMap<String, Sticker> stickerByComicId = new LinkedHashMap<>();
        for (StickerPack pack : packs) {
            for (Sticker sticker : pack.getStickers()) {
                if(sticker == null || sticker.getComicId() == null || sticker.getComicId().isEmpty()) {
                    continue;
                }
                stickerByComicId.put(sticker.getComicId(), sticker);
            }
        }

        return stickerByComicId;
    }

    @Override
    public final void onPreExecute() {
        // Runs on the main thread before doInBackground, so the measured time includes any wait in
        // the executor queue.
        stopwatch.start();
    }

    @Override
    public final void onPostExecute(StickerTagIndex stickerTagIndex) {
        // The stopwatch stops before the listener runs, so the listener's own work is not
        // measured.
        stopwatch.stopAndSendMetric();
        indexListener.onIndexComplete(stickerTagIndex);
    }

    /**
     * Compares tags by how often they are used, in descending order.
     */
    private static final class TagCountComparator implements Comparator<String> {
        final Map<String, Integer> countsByTag;

        TagCountComparator(Map<String, Integer> countsByTag) {
            this.countsByTag = countsByTag;
        }

        @Override
        public int compare(String lhsTag, String rhsTag) {
            // Counts are positive, so the subtraction cannot overflow. Every sorted tag is a key
            // here, so get never returns null.
            return countsByTag.get(rhsTag) - countsByTag.get(lhsTag);
        }
    }

    /**
     * Tag - Sticker index supports four kinds of associations in the following order: friendmoji
     * exact matches, solomoji exact matches,  friendmoji exact match prefixes, solomoji exact match
     * prefixes. Following the order implicitly prioritizes some stickers over the others. This
     * prioritization ordering is equivalent to sequentially searching each list to give
     * preference to:
     * - friendmoji over solomoji
     * - exact matches over prefix matches
     */
    public static final class TagStickerSet {

        private final HashSet<Sticker> friendmojiExact;
        private final HashSet<Sticker> solomojiExact;
        private final HashSet<Sticker> friendmojiPrefix;
        private final HashSet<Sticker> solomojiPrefix;
        /**
         * Set by any non-friendmoji sticker, whether it was added as exact or as prefix.
         */
        private boolean solomojiFound = false;

        private TagStickerSet () {
            //Using HashSet data type makes sure that each Sticker object is unique and eliminates
            // the necessity to check if a given sticker had already been added to the Array
            // associated with the tag.
            friendmojiExact = new HashSet<>();
            solomojiExact = new HashSet<>();
            friendmojiPrefix = new HashSet<>();
            solomojiPrefix = new HashSet<>();
        }

        /**
         * isExactMatch is true when the tag carried a trailing '*'.
         */
        public void addSticker(Sticker sticker, boolean isExactMatch) {
            if (sticker.isFriendmoji()) {
                addToBuckets(sticker, friendmojiExact, friendmojiPrefix, isExactMatch);
            } else {
                solomojiFound = true;
                addToBuckets(sticker, solomojiExact, solomojiPrefix, isExactMatch);
            }
        }

        /**
         * A sticker can move from the prefix set to the exact set but never back. Tagged "happy"
         * and then "happy*", it ends up only in the exact set, in either order.
         */
        private static void addToBuckets(Sticker sticker, HashSet<Sticker> exactSet, HashSet<Sticker>prefixSet, boolean isExactMatch) {
            // An exact match always wins; a sticker already in exactSet stays there.
            if (exactSet.contains(sticker)) {
                return;
            }

            if (isExactMatch) {
                exactSet.add(sticker);
                prefixSet.remove(sticker);
            } else {
                prefixSet.add(sticker);
            }
        }

        public boolean hasSolomoji() {
            return solomojiFound;
        }

        /**
         * The order between buckets is fixed, but the order inside each bucket follows HashSet
         * iteration. A new list is built on every call.
         */
        public List<Sticker> getStickers() {
            int capacity =
                friendmojiExact.size()
                + solomojiExact.size()
                + friendmojiPrefix.size()
                + solomojiPrefix.size();
            ArrayList<Sticker> stickers = new ArrayList<>(capacity);
            stickers.addAll(friendmojiExact);
            stickers.addAll(solomojiExact);
            stickers.addAll(friendmojiPrefix);
            stickers.addAll(solomojiPrefix);

            return stickers;
        }
    }
}

/*
 * Asks an OnLoadMoreListener for more items when a chat list nears its top. It works in two
 * phases. Until isTopPending is cleared, a drag that begins at position 0 while the recycler's
 * getMIsScrollDown is true triggers one load with isAfterStart false, and that load ends the phase
 * for good. Afterwards, a load fires when scrolling settles after an upward scroll with the first
 * visible item at position 2 or less.
 */
package com.maverick.chat.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ChatScrollListener extends RecyclerView.OnScrollListener {

    public String chatId;
    public String startText;
    public OnLoadMoreListener listener;

    public boolean isScrollUp = false;
    public boolean isTopPending = true;
    /**
     * Set before each load request and never cleared here, so the owner must reset it or no
     * further loads fire.
     */
    public boolean isLoading = false;

    public ChatScrollListener(String chatId) {
        this.chatId = chatId;
        this.startText = "This is the start of your chat";
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Other recycler types are ignored, and the layout manager must be a LinearLayoutManager
        // for the cast below.
        if(!(recyclerView instanceof BottomScrollDetachRecyclerView)) return;

        BottomScrollDetachRecyclerView sdRecyclerView = (BottomScrollDetachRecyclerView) recyclerView;

        LinearLayoutManager layoutManager =
                (LinearLayoutManager) sdRecyclerView.getLayoutManager();

        if (isTopPending) {
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                    && sdRecyclerView.getMIsScrollDown()
                    && layoutManager.findFirstVisibleItemPosition() == 0) {
                isTopPending = false;
                if(listener != null && !isLoading) {
                    isLoading = true;
                    listener.onLoadMore(chatId, sdRecyclerView, false, startText);
                }
            }
        } else {
            if(newState == RecyclerView.SCROLL_STATE_IDLE
                    && isScrollUp
                    && layoutManager.findFirstVisibleItemPosition() <= 2){
                if(listener != null && !isLoading) {
                    isLoading = true;
                    listener.onLoadMore(chatId, sdRecyclerView, true, startText);
                }
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Negative dy means the content moved toward the top; only the sign of the latest scroll
        // step is kept.
        isScrollUp = dy < 0;
    }

    public interface OnLoadMoreListener{
        void onLoadMore(String chatId, BottomScrollDetachRecyclerView recyclerView,
                        boolean isAfterStart, String start);
    }
}

/*
 * Inflates the locked-room list item and checks thirteen required child views in a fixed order
 * before building a binding. Eight of them, the avatar, online guide, friend and group names, chat
 * message, badge, streak and online state, are stored as fields with the ConstraintLayout root;
 * the description block, lock image, locked-room text, friend-name row and lock root must exist
 * but are not kept. The first missing child stops inflation with a NullPointerException naming its
 * resource, and getRoot returns the root.
 */
package app.home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.maverick.base.widget.OnlineStateView;
import com.maverick.common.widget.BadgeView;
import com.maverick.common.widget.HomeCellMessageView;
import com.maverick.common.widget.MovingHeadView;
import com.maverick.common.widget.StreakView;
import com.maverick.lobby.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LockedRoomItemBinding implements ViewBinding {

    /**
     * Root of the inflated item; set from the same cast object that inflate also passes as _this.
     */
    public final ConstraintLayout root;

    /** Friend avatar. */
    public final MovingHeadView friendAvatar;

    /** Online indicator guide. */
    public final View onlineGuide;

    /** Friend name. */
    public final TextView friendNameText;

    /** Group name. */
    public final TextView groupNameText;

    /** Chat message block. */
    public final HomeCellMessageView chatMessageView;

    /** Online badge. */
    public final BadgeView onlineBadgeView;

    /** Streak icon. */
    public final StreakView onlineStreakView;

    /** Online status indicator. */
    public final OnlineStateView onlineStateView;

    /**
     * Parameters follow lookup order with _this inserted between viewFriendName and
     * viewHallOnlineBadge; only the eight children assigned below and root are kept, while descFl,
     * roomLockIv, textLockedRoomDesc, viewFriendName, _this and viewRoomLockRoot are accepted but
     * not stored.
     */
    private LockedRoomItemBinding(
            ConstraintLayout root,
            LinearLayout descFl,
            MovingHeadView imageFriendAvatar,
            View imageOnlineGuide,
            ImageView roomLockIv,
            TextView textFriendName,
            TextView textGroupName,
            TextView textLockedRoomDesc,
            HomeCellMessageView viewChatMsg,
            LinearLayout viewFriendName,
            ConstraintLayout _this,
            BadgeView viewHallOnlineBadge,
            StreakView viewHallOnlineStreak,
            LinearLayout viewRoomLockRoot,
            OnlineStateView viewUserOnlineState
    ) {
        this.root = root;
        this.friendAvatar = imageFriendAvatar;
        this.onlineGuide = imageOnlineGuide;
        this.friendNameText = textFriendName;
        this.groupNameText = textGroupName;
        this.chatMessageView = viewChatMsg;
        this.onlineBadgeView = viewHallOnlineBadge;
        this.onlineStreakView = viewHallOnlineStreak;
        this.onlineStateView = viewUserOnlineState;
    }

    @Override
    public View getRoot() {
        return this.root;
    }

    /**
     * Inflates with parent but without attaching, so root gets parent-generated LayoutParams; if
     * attach is true it is added to parent at once, requiring a non-null parent.
     */
    public static LockedRoomItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.item_home_locked_room, parent, false);
        if (attach) {
            // Adding occurs before any lookup, so a later missing child raises the exception while
            // root is already attached to parent.
            parent.addView(root);
        }

        // Always set to the view about to be looked up, so when any of the thirteen nested checks
        // fails, id names the missing view.
        int id;
        {
            id = R.id.descFl;
            // findChildViewById searches root's descendants and returns null rather than throwing
            // when the id is absent.
            LinearLayout descFl = ViewBindings.findChildViewById(root, R.id.descFl);
            if (descFl != null) {
                id = R.id.imageFriendAvatar;
                MovingHeadView imageFriendAvatar = ViewBindings.findChildViewById(root, R.id.imageFriendAvatar);
                if (imageFriendAvatar != null) {
                    id = R.id.imageOnlineGuide;
                    View imageOnlineGuide = ViewBindings.findChildViewById(root, R.id.imageOnlineGuide);
                    if (imageOnlineGuide != null) {
                        id = R.id.roomLockIv;
                        ImageView roomLockIv = ViewBindings.findChildViewById(root, R.id.roomLockIv);
                        if (roomLockIv != null) {
                            id = R.id.textFriendName;
                            TextView textFriendName = ViewBindings.findChildViewById(root, R.id.textFriendName);
                            if (textFriendName != null) {
                                id = R.id.textGroupName;
                                TextView textGroupName = ViewBindings.findChildViewById(root, R.id.textGroupName);
                                if (textGroupName != null) {
                                    id = R.id.textLockedRoomDesc;
                                    TextView textLockedRoomDesc = ViewBindings.findChildViewById(root, R.id.textLockedRoomDesc);
                                    if (textLockedRoomDesc != null) {
                                        id = R.id.viewChatMsg;
                                        HomeCellMessageView viewChatMsg = ViewBindings.findChildViewById(root, R.id.viewChatMsg);
                                        if (viewChatMsg != null) {
                                            id = R.id.viewFriendName;
                                            LinearLayout viewFriendName = ViewBindings.findChildViewById(root, R.id.viewFriendName);
                                            if (viewFriendName != null) {
                                                // The cast runs only after the first nine lookups
                                                // succeeded; if the top element is not a
                                                // ConstraintLayout, a ClassCastException is thrown
                                                // here and the last four children are never checked.
                                                ConstraintLayout _this = (ConstraintLayout) root;
                                                id = R.id.viewHallOnlineBadge;
                                                BadgeView viewHallOnlineBadge = ViewBindings.findChildViewById(root, R.id.viewHallOnlineBadge);
                                                if (viewHallOnlineBadge != null) {
                                                    id = R.id.viewHallOnlineStreak;
                                                    StreakView viewHallOnlineStreak = ViewBindings.findChildViewById(root, R.id.viewHallOnlineStreak);
                                                    if (viewHallOnlineStreak != null) {
                                                        id = R.id.viewRoomLockRoot;
                                                        LinearLayout viewRoomLockRoot = ViewBindings.findChildViewById(root, R.id.viewRoomLockRoot);
                                                        if (viewRoomLockRoot != null) {
                                                            id = R.id.viewUserOnlineState;
                                                            OnlineStateView viewUserOnlineState = ViewBindings.findChildViewById(root, R.id.viewUserOnlineState);
                                                            if (viewUserOnlineState != null) {
                                                                // _this fills both the root argument and the _this
                                                                // argument, so both refer to the one inflated view.
                                                                return new LockedRoomItemBinding(
                                                                        _this,
                                                                        descFl,
                                                                        imageFriendAvatar,
                                                                        imageOnlineGuide,
                                                                        roomLockIv,
                                                                        textFriendName,
                                                                        textGroupName,
                                                                        textLockedRoomDesc,
                                                                        viewChatMsg,
                                                                        viewFriendName,
                                                                        _this,
                                                                        viewHallOnlineBadge,
                                                                        viewHallOnlineStreak,
                                                                        viewRoomLockRoot,
                                                                        viewUserOnlineState);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only through a failed lookup; getResourceName turns id into its
        // package:type/entry name, such as the entry for viewUserOnlineState when that view is the
        // one absent.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " . concat(missingId));
    }
}

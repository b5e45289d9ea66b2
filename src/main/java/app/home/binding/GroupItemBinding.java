/*
 * Inflates the empty-party-group list item, checks that its five required child views exist, and
 * exposes the root with the avatar, group-name, add-member and group-chat views. The subtitle view
 * must be present for inflate to succeed but is not kept as a field. A missing child stops
 * inflation with a NullPointerException carrying that child's resource name.
 */
package app.home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.maverick.base.widget.ShapeLinearLayout;
import com.maverick.lobby.R;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GroupItemBinding implements ViewBinding {

    /**
     * Root of the inflated item, cast to ConstraintLayout and returned by getRoot.
     */
    public final ConstraintLayout root;

    /** Group avatar. */
    public final CircleImageView groupAvatar;

    /** Group name. */
    public final TextView groupNameText;

    /** Add member entry. */
    public final ShapeLinearLayout addMemberView;

    /** Tap target for group chat. */
    public final FrameLayout groupChatView;

    /**
     * Receives all five looked-up children in lookup order; textEmptyPartyGroupSubtitle arrives as
     * subtitleText and is the one child not stored.
     */
    private GroupItemBinding(
            ConstraintLayout root,
            CircleImageView groupAvatar,
            TextView subtitleText,
            TextView groupNameText,
            ShapeLinearLayout addMemberView,
            FrameLayout groupChatView
    ) {
        this.root = root;
        this.groupAvatar = groupAvatar;
        this.groupNameText = groupNameText;
        this.addMemberView = addMemberView;
        this.groupChatView = groupChatView;
    }

    @Override
    public View getRoot() {
        return this.root;
    }

    /**
     * Inflates against parent without attaching, so root gets parent-generated LayoutParams;
     * attach true then adds it by hand and requires parent to be non-null.
     */
    public static GroupItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.item_home_empty_party_group, parent, false);
        if (attach) {
            parent.addView(root);
        }

        // Set before every lookup so that, on the first null result, it identifies the view that
        // could not be found.
        int id;
        {
            id = R.id.imageGroupAvatar;
            // findChildViewById searches the descendants of root and returns null instead of
            // throwing when nothing matches.
            CircleImageView imageGroupAvatar = ViewBindings.findChildViewById(root, R.id.imageGroupAvatar);
            if (imageGroupAvatar != null) {
                id = R.id.textEmptyPartyGroupSubtitle;
                TextView textEmptyPartyGroupSubtitle = ViewBindings.findChildViewById(root, R.id.textEmptyPartyGroupSubtitle);
                if (textEmptyPartyGroupSubtitle != null) {
                    id = R.id.textPartyGroupName;
                    TextView textPartyGroupName = ViewBindings.findChildViewById(root, R.id.textPartyGroupName);
                    if (textPartyGroupName != null) {
                        id = R.id.viewAddGroupMember;
                        ShapeLinearLayout viewAddGroupMember = ViewBindings.findChildViewById(root, R.id.viewAddGroupMember);
                        if (viewAddGroupMember != null) {
                            id = R.id.viewGroupChatClick;
                            FrameLayout viewGroupChatClick = ViewBindings.findChildViewById(root, R.id.viewGroupChatClick);
                            if (viewGroupChatClick != null) {
                                // Reached only when all five lookups returned views; the cast
                                // requires the layout's top element to be a ConstraintLayout.
                                return new GroupItemBinding(
                                        (ConstraintLayout) root,
                                        imageGroupAvatar,
                                        textEmptyPartyGroupSubtitle,
                                        textPartyGroupName,
                                        viewAddGroupMember,
                                        viewGroupChatClick);
                            }
                        }
                    }
                }
            }
        }
        // If root was already added to parent, it stays attached when this exception is thrown.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " . concat(missingId));
    }
}

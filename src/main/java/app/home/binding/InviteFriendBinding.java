/*
 * Inflates the friend-invite list item, checks for four required child views, an image and three
 * text views, and stores all of them as fields next to the ConstraintLayout root. A missing child
 * makes inflate throw a NullPointerException naming its resource; otherwise getRoot returns the
 * inflated root.
 */
package app.home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.maverick.lobby.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class InviteFriendBinding implements ViewBinding {

    /**
     * Root of the inflated item and the value getRoot returns.
     */
    public final ConstraintLayout root;

    /** Invite friend image. */
    public final ImageView inviteImage;

    /** Invite description. */
    public final TextView descText;

    /** Invite title. */
    public final TextView titleText;

    /** Invite friends text. */
    public final TextView inviteText;

    /**
     * Only inflate calls this, after every lookup succeeded, so each stored view is non-null.
     */
    private InviteFriendBinding(
            ConstraintLayout root,
            ImageView inviteImage,
            TextView descText,
            TextView titleText,
            TextView inviteText
    ) {
        this.root = root;
        this.inviteImage = inviteImage;
        this.descText = descText;
        this.titleText = titleText;
        this.inviteText = inviteText;
    }

    @Override
    public View getRoot() {
        return this.root;
    }

    /**
     * Inflates against parent without attaching so LayoutParams come from parent; with attach
     * true, parent must be non-null and receives root before the children are checked.
     */
    public static InviteFriendBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.item_friend_playing_invite, parent, false);
        if (attach) {
            parent.addView(root);
        }

        // Updated before each lookup so the failure path can report which view was absent.
        int id;
        {
            id = R.id.imageHallInviteFriend;
            // findChildViewById searches root's descendants and yields null when the id is
            // missing.
            ImageView imageView = ViewBindings.findChildViewById(root, R.id.imageHallInviteFriend);
            if (imageView != null) {
                id = R.id.textInviteFriendDesc;
                TextView inviteFriendDesc = ViewBindings.findChildViewById(root, R.id.textInviteFriendDesc);
                if (inviteFriendDesc != null) {
                    id = R.id.textInviteFriendTitle;
                    TextView inviteFriendTitle = ViewBindings.findChildViewById(root, R.id.textInviteFriendTitle);
                    if (inviteFriendTitle != null) {
                        id = R.id.textInviteFriends;
                        TextView textInviteFriends = ViewBindings.findChildViewById(root, R.id.textInviteFriends);
                        if (textInviteFriends != null) {
                            // The cast assumes the layout's top element is a ConstraintLayout;
                            // otherwise ClassCastException is thrown instead of returning.
                            return new InviteFriendBinding(
                                    (ConstraintLayout) root,
                                    imageView,
                                    inviteFriendDesc,
                                    inviteFriendTitle,
                                    textInviteFriends);
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; getResourceName converts the id into its readable
        // resource name for the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " . concat(missingId));
    }
}

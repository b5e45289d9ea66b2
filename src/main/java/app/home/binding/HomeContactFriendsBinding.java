/*
 * Inflates the contact-friend list item and verifies eight required child views in a fixed order:
 * the description, head-letter and name texts, the button row, the SIP-call, invite and invited
 * frames, and the SIP-call icon. Seven of them are exposed as fields; the button row is checked
 * but not stored. The first missing child ends inflation with a NullPointerException naming its
 * resource, and getRoot returns the ConstraintLayout root.
 */
package app.home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.maverick.lobby.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HomeContactFriendsBinding implements ViewBinding {

    /**
     * Root of the inflated item; the cast to ConstraintLayout happens in inflate.
     */
    public final ConstraintLayout root;

    /** Contact description. */
    public final TextView descText;

    /** Contact head letter. */
    public final TextView headLetterText;

    /** Contact name. */
    public final TextView contactNameText;

    /** SIP call entry. */
    public final FrameLayout sipCallView;

    /** Invite contact entry. */
    public final FrameLayout inviteContactView;

    /** Invited contact indicator. */
    public final FrameLayout invitedContactView;

    /** SIP call icon. */
    public final View sipCallIconView;

    /**
     * Private, so a binding exists only after inflate found all eight children; buttonLayoutView
     * is accepted here but no field holds it.
     */
    private HomeContactFriendsBinding(
            ConstraintLayout root,
            TextView descText,
            TextView headLetterText,
            TextView contactNameText,
            LinearLayout buttonLayoutView,
            FrameLayout sipCallView,
            FrameLayout inviteContactView,
            FrameLayout invitedContactView,
            View sipCallIconView
    ) {
        this.root = root;
        this.descText = descText;
        this.headLetterText = headLetterText;
        this.contactNameText = contactNameText;
        this.sipCallView = sipCallView;
        this.inviteContactView = inviteContactView;
        this.invitedContactView = invitedContactView;
        this.sipCallIconView = sipCallIconView;
    }

    @Override
    public View getRoot() {
        return this.root;
    }

    /**
     * Inflates with parent but without attaching, which applies parent's LayoutParams; addView is
     * called only when attach is true, and then parent must not be null.
     */
    public static HomeContactFriendsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.item_home_contact_friends, parent, false);
        if (attach) {
            // Attachment happens before the checks, so a later failed lookup still leaves root
            // inside parent.
            parent.addView(root);
        }

        // Tracks the id of the lookup in progress; falling out of the nested ifs means the view
        // named by id was missing.
        int id;
        {
            id = R.id.textContactDesc;
            // findChildViewById looks among root's descendants and returns null, not an exception,
            // for an absent id.
            TextView textContactDesc = ViewBindings.findChildViewById(root, R.id.textContactDesc);
            if (textContactDesc != null) {
                id = R.id.textContactHeadLetter;
                TextView textContactHeadLetter = ViewBindings.findChildViewById(root, R.id.textContactHeadLetter);
                if (textContactHeadLetter != null) {
                    id = R.id.textContactName;
                    TextView textContactName = ViewBindings.findChildViewById(root, R.id.textContactName);
                    if (textContactName != null) {
                        id = R.id.viewButtons;
                        // The button row must exist for the binding to be built even though it is
                        // not exposed afterwards.
                        LinearLayout viewButtons = ViewBindings.findChildViewById(root, R.id.viewButtons);
                        if (viewButtons != null) {
                            id = R.id.viewContactSipCall;
                            FrameLayout viewContactSipCall = ViewBindings.findChildViewById(root, R.id.viewContactSipCall);
                            if (viewContactSipCall != null) {
                                id = R.id.viewHallInviteContact;
                                FrameLayout viewHallInviteContact = ViewBindings.findChildViewById(root, R.id.viewHallInviteContact);
                                if (viewHallInviteContact != null) {
                                    id = R.id.viewHallInvitedContact;
                                    FrameLayout viewHallInvitedContact = ViewBindings.findChildViewById(root, R.id.viewHallInvitedContact);
                                    if (viewHallInvitedContact != null) {
                                        id = R.id.viewHallSipCallIcon;
                                        View viewHallSipCallIcon = ViewBindings.findChildViewById(root, R.id.viewHallSipCallIcon);
                                        if (viewHallSipCallIcon != null) {
                                            // Reached only when all eight lookups succeeded; the
                                            // cast fails with ClassCastException if the layout's
                                            // top element is not a ConstraintLayout.
                                            return new HomeContactFriendsBinding(
                                                    (ConstraintLayout) root,
                                                    textContactDesc,
                                                    textContactHeadLetter,
                                                    textContactName,
                                                    viewButtons,
                                                    viewContactSipCall,
                                                    viewHallInviteContact,
                                                    viewHallInvitedContact,
                                                    viewHallSipCallIcon);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/entry name of the missing view; for example,
        // an absent viewHallInvitedContact is reported by that entry name rather than its number.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " . concat(missingId));
    }
}

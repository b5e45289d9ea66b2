/*
 * Inflates the create-room list item and confirms that each of seven required child views is
 * present before returning a binding; the first absent view aborts with a NullPointerException
 * naming its resource. Callers can reach only the root ConstraintLayout and the placeholder view,
 * and getRoot returns that same root. Instances come only from inflate, since the constructor is
 * private.
 */
package app.home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.maverick.base.widget.CoverView;
import com.maverick.common.widget.RoomLockTypeSwitcher;
import com.maverick.lobby.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CreateRoomItemBinding implements ViewBinding {

    /**
     * The inflated layout root, cast from View; getRoot returns this same object.
     */
    public final ConstraintLayout root;

    /** Placeholder view. */
    public final View placeholderView;

    /**
     * Called only from inflate after all seven lookups succeeded, so no argument is null; of the
     * children, only placeholderView is stored.
     */
    private CreateRoomItemBinding(
            ConstraintLayout root,
            CoverView gameCreateCovView,
            ImageView gameCreateIvView,
            ImageView gameForgIvView,
            TextView gameNameTextView,
            ImageView gameSelIvView,
            View placeholderView,
            RoomLockTypeSwitcher roomLockTypeSwitcher
    ) {
        this.root = root;
        this.placeholderView = placeholderView;
    }

    @Override
    public View getRoot() {
        return this.root;
    }

    /**
     * Inflating with parent but attachToRoot false lets parent generate LayoutParams for root
     * without attaching it; when attach is true the view is added explicitly, which needs a
     * non-null parent.
     */
    public static CreateRoomItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.item_create_room, parent, false);
        if (attach) {
            // Adding happens before the child checks, so if a lookup then fails the exception is
            // thrown with root already inside parent.
            parent.addView(root);
        }

        // id always holds the view currently being searched for, so when a lookup returns null and
        // control falls out of the nested ifs, it names exactly that view.
        int id;
        {
            id = R.id.gameCreateCov;
            CoverView gameCreateCovView = ViewBindings.findChildViewById(root, R.id.gameCreateCov);
            if (gameCreateCovView != null) {
                id = R.id.gameCreateIV;
                ImageView gameCreateIvView = ViewBindings.findChildViewById(root, R.id.gameCreateIV);
                if (gameCreateIvView != null) {
                    id = R.id.gameForgIV;
                    ImageView gameForgIvView = ViewBindings.findChildViewById(root, R.id.gameForgIV);
                    if (gameForgIvView != null) {
                        id = R.id.gameNameTv;
                        TextView gameNameTextView = ViewBindings.findChildViewById(root, R.id.gameNameTv);
                        if (gameNameTextView != null) {
                            id = R.id.gameSelIv;
                            ImageView gameSelIvView = ViewBindings.findChildViewById(root, R.id.gameSelIv);
                            if (gameSelIvView != null) {
                                id = R.id.placeholderView;
                                View placeholderView = ViewBindings.findChildViewById(root, R.id.placeholderView);
                                if (placeholderView != null) {
                                    id = R.id.roomLockTypeSwitcher;
                                    RoomLockTypeSwitcher roomLockTypeSwitcher = ViewBindings.findChildViewById(root, R.id.roomLockTypeSwitcher);
                                    if (roomLockTypeSwitcher != null) {
                                        // The cast assumes the layout's top element is a
                                        // ConstraintLayout; any other type raises
                                        // ClassCastException here.
                                        return new CreateRoomItemBinding(
                                                (ConstraintLayout) root,
                                                gameCreateCovView,
                                                gameCreateIvView,
                                                gameForgIvView,
                                                gameNameTextView,
                                                gameSelIvView,
                                                placeholderView,
                                                roomLockTypeSwitcher);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only through a failed lookup; getResourceName turns the numeric id into a
        // readable package:type/entry string for the message.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " . concat(missingId));
    }
}

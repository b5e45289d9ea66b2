/*
 * Binds a contact row's avatar, nickname, subtitle, badges and follow control to a
 * GameSummaryPlayerItemViewModel and its LiveData fields. Pending work is kept as bits in
 * dirtyFlags and always changed under a lock. onFieldChange marks one LiveData field, setVariable
 * marks a new view model, and the constructor and invalidateAll mark everything. executeBindings
 * then takes and clears the bits, points the observers at the current LiveData, reads their
 * values, and writes only the views whose bits were set.
 */
package app.contact

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import binding.Action
import binding.ActionHolder
import com.maverick.base.basepaging.binding.setThrottledClick
import com.maverick.common.widget.BadgeView
import com.maverick.common.widget.FollowView
import com.maverick.common.widget.binding.followView.bindOnFollowClick
import com.maverick.lobby.R
import com.maverick.room_ui.viewholder.GameSummaryPlayerItemViewModel
import de.hdodenhof.circleimageview.CircleImageView
import image.loadImage

/**
 * The super call receives the views found at array slots 1 to 6, while slot 0 is the root layout.
 */
class ContactItemBinding private constructor(
        component: DataBindingComponent?,
        root: View,
        bindings: Array<Any?>
) : ViewBindingBase(component, root, 5, bindings[1] as CircleImageView, bindings[5] as TextView, bindings[3] as TextView, bindings[6] as FollowView, bindings[4] as BadgeView, bindings[2] as LinearLayout) {
    /**
     * Bits of pending work: 0x1 subtitle, 0x2 profile photo, 0x4 badges, 0x8 nickname, 0x10
     * relationship, 0x20 view model replaced, 0x40 full rebind. It starts as -1 (all bits) until
     * init sets it to 64.
     */
    var dirtyFlags = -1L

    /**
     * mapBindings collects the root's 7 tagged views into an array, in slot order, for the primary
     * constructor.
     */
    constructor(component: DataBindingComponent?, root: View) : this(component, root, ViewDataBinding.mapBindings(component, root, 7, null, null))

    /**
     * The views are already collected, so their layout tags are cleared, and root then carries
     * this binding under R.id.dataBinding so it can be found from the view.
     */
    init {
        avatar.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        subtitleView.tag = null
        nicknameText.tag = null
        followView.tag = null
        badgesView.tag = null
        contentRootLayout.tag = null
        root.setTag(R.id.dataBinding, this)
        // Bit 0x40 makes every section of the first executeBindings run.
        synchronized(this) {
            this@ContactItemBinding.dirtyFlags = 64L
        }
        requestRebind()
    }

    /**
     * Stays true while any change, including the initial 0x40, is still waiting to be bound.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this@ContactItemBinding.dirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            this@ContactItemBinding.dirtyFlags = 64L
        }
        requestRebind()
    }

    /**
     * index is the registration id passed to updateLiveDataRegistration in executeBindings; the
     * return value reports whether the change marked a bit.
     */
    public override fun onFieldChange(index: Int, value: Any?, propertyId: Int): Boolean {
        return when (index) {
            0 -> onChangeViewModelSubtitle(value as MutableLiveData<*>?, propertyId)
            1 -> onChangeViewModelProfilePhoto(value as MutableLiveData<*>?, propertyId)
            2 -> onChangeViewModelBadges(value as MutableLiveData<*>?, propertyId)
            3 -> onChangeViewModelNickname(value as MutableLiveData<*>?, propertyId)
            4 -> onChangeViewModelRelationship(value as MutableLiveData<*>?, propertyId)
            else -> false
        }
    }

    /**
     * Only property id 0 counts. Each handler ORs in its own bit, here 0x1, and ignores the value
     * argument.
     */
    private fun onChangeViewModelSubtitle(value: MutableLiveData<*>?, propertyId: Int): Boolean {
        if (propertyId == 0) {
            synchronized(this) {
                this@ContactItemBinding.dirtyFlags = this@ContactItemBinding.dirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    /**
     * Bit 0x2 is picked up by the 0x62 checks in executeBindings.
     */
    private fun onChangeViewModelProfilePhoto(value: MutableLiveData<*>?, propertyId: Int): Boolean {
        if (propertyId == 0) {
            synchronized(this) {
                this@ContactItemBinding.dirtyFlags = this@ContactItemBinding.dirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    /**
     * Bit 0x4 is picked up by the 0x64 checks in executeBindings.
     */
    private fun onChangeViewModelBadges(value: MutableLiveData<*>?, propertyId: Int): Boolean {
        if (propertyId == 0) {
            synchronized(this) {
                this@ContactItemBinding.dirtyFlags = this@ContactItemBinding.dirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    /**
     * Bit 0x8 is picked up by the 0x68 checks in executeBindings.
     */
    private fun onChangeViewModelNickname(value: MutableLiveData<*>?, propertyId: Int): Boolean {
        if (propertyId == 0) {
            synchronized(this) {
                this@ContactItemBinding.dirtyFlags = this@ContactItemBinding.dirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    /**
     * Bit 0x10 is picked up by the 0x70 checks in executeBindings.
     */
    private fun onChangeViewModelRelationship(value: MutableLiveData<*>?, propertyId: Int): Boolean {
        if (propertyId == 0) {
            synchronized(this) {
                this@ContactItemBinding.dirtyFlags = this@ContactItemBinding.dirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    public override fun executeBindings() {
        // The flags are copied and cleared in one locked step, so a change arriving during this
        // pass sets fresh bits for the next pass instead of being lost.
        var dirtyFlags = synchronized(this) {
            this@ContactItemBinding.dirtyFlags.also {
                this@ContactItemBinding.dirtyFlags = 0L
            }
        }
        // A null viewModel leaves every value null, so the subtitle is hidden, the badges are
        // empty and the follow view is left alone.
        val viewModel = this.viewModel
        var profilePhotoValue: String? = null

        var subtitleValue: String? = null
        var subtitleViewVisibility = View.VISIBLE

        var badgesViewBadges: List<Badge>? = null

        var viewModelOnAvatarClick: ActionHolder<Action>? = null
        var viewModelOnClickNickname: ActionHolder<Action>? = null
        var viewModelOnClickFollow: ActionHolder<Action>? = null

        var nicknameTextValue: String? = null

        var relationshipValue: Int? = null

        // Each section's mask is its own bit plus 0x20 and 0x40, so a new view model or a full
        // rebind reloads everything. A nickname change alone (flags 0x8) passes only the 0x68
        // checks and leaves the other views as they were.
        if (dirtyFlags and 0x7FL != 0L) {
            if (dirtyFlags and 0x61L != 0L) {
                val viewModelSubtitle = viewModel?.subtitle
                // Moves the observer for id 0 to the current subtitle LiveData, or passes null
                // when there is no view model; later subtitle changes come back as
                // onFieldChange(0).
                updateLiveDataRegistration(0, viewModelSubtitle)
                if (viewModelSubtitle != null) {
                    subtitleValue = viewModelSubtitle.value
                }

                // These bits are set but not checked afterwards.
                dirtyFlags = dirtyFlags or if (subtitleValue != null) 0x100L else 0x80L

                // A null subtitle hides the view.
                subtitleViewVisibility = if (subtitleValue == null) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

            }
            if (dirtyFlags and 0x62L != 0L) {
                val viewModelProfilePhoto = viewModel?.profilePhoto
                updateLiveDataRegistration(1, viewModelProfilePhoto)
                if (viewModelProfilePhoto != null) {
                    profilePhotoValue = viewModelProfilePhoto.value
                }


            }
            if (dirtyFlags and 0x64L != 0L) {
                val viewModelBadges = viewModel?.badges
                updateLiveDataRegistration(2, viewModelBadges)
                if (viewModelBadges != null) {
                    badgesViewBadges = viewModelBadges.value
                }


            }
            // The click actions are plain view-model properties, not LiveData, so they are reread
            // only when the view model is replaced or everything is invalidated.
            if (dirtyFlags and 0x60L != 0L) {
                if (viewModel != null) {
                    viewModelOnAvatarClick = viewModel.onAvatarClick
                    viewModelOnClickNickname = viewModel.onNicknameClick
                    viewModelOnClickFollow = viewModel.onFollowClick
                }

            }
            if (dirtyFlags and 0x68L != 0L) {
                val viewModelNickname = viewModel?.nickname
                updateLiveDataRegistration(3, viewModelNickname)
                if (viewModelNickname != null) {
                    nicknameTextValue = viewModelNickname.value
                }


            }
            if (dirtyFlags and 0x70L != 0L) {
                val viewModelRelationship = viewModel?.relationship
                updateLiveDataRegistration(4, viewModelRelationship)
                if (viewModelRelationship != null) {
                    relationshipValue = viewModelRelationship.value
                }

            }
        }
        // Views are written only after all values have been read, and each write is gated by the
        // same mask as its read.
        if (dirtyFlags and 0x62L != 0L) {
            // profilePhotoValue is null when the view model or its LiveData is absent.
            loadImage(avatar, profilePhotoValue, 0, 0, null, false, false, false, false, false, false, false, false,
                    null, null, null, null, null, 0.0f, null)
        }
        if (dirtyFlags and 0x60L != 0L) {
            // With no view model, each action holder is passed on as null.
            setThrottledClick(avatar, 0L, false, false, viewModelOnAvatarClick)
            bindOnFollowClick(followView, viewModelOnClickFollow)
            setThrottledClick(contentRootLayout, 0L, false, false, viewModelOnClickNickname)
        }
        if (dirtyFlags and 0x61L != 0L) {
            com.maverick.room_ui.extension.textview.binding.setText(subtitleView, subtitleValue)
            subtitleView.visibility = subtitleViewVisibility
        }
        if (dirtyFlags and 0x68L != 0L) {
            com.maverick.room_ui.extension.textview.binding.setText(nicknameText, nicknameTextValue)
        }
        if (dirtyFlags and 0x64L != 0L) {
            // A null viewModel, LiveData or value shows no badges.
            badgesView.addBadgeView(badgesViewBadges ?: listOf(), false)
        }
        if (dirtyFlags and 0x70L != 0L) {
            // When either value is null, the follow view keeps whatever status it last showed.
            if (viewModel != null && relationshipValue != null) {
                followView.setFollowStatus(viewModel.playerInfo.user.uid, relationshipValue,
                        viewModel.playerInfo.user.followRequestExpireAt)
            }
        }
    }

    /**
     * Only variable id 2 is handled, and it is taken as the view model, with null allowed; any
     * other id returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean = when(variableId) {
        2 -> {
            viewModel = variable as GameSummaryPlayerItemViewModel?
            synchronized(this) {
                // ORing keeps bits already pending, and 0x20 then reruns every section tied to the
                // view model.
                this@ContactItemBinding.dirtyFlags = dirtyFlags or 0x20L
            }
            notifyPropertyChanged(variableId)
            requestRebind()
            true
        }
        else -> false
    }
}

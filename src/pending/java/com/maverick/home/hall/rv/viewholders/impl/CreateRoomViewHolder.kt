/*
 * Renders one game tile in the create-room list and lets the user pick a game and a room lock
 * type. onCreateView checks that every required child exists, and updateUI then runs on each bind:
 * it takes the view model if it has the create-room type, casts the bean, rewires the tap
 * listener, and binds name, banner, selection and lock styling. Rows share state through the view
 * model's defaultSelPosition and roomLockType. Taps write to these values, and rows read them back
 * to decide which tile looks selected and which colours to use.
 */
package com.maverick.home.hall.rv.viewholders.impl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.maverick.album.adapter.ClickTimeTracker.elapsedSinceLastClick
import com.maverick.base.widget.CoverView
import com.maverick.common.widget.RoomLockTypeSwitcher
import com.maverick.home.hall.rv.beans.impl.GamePbInfoBean
import com.maverick.home.hall.rv.viewholders.BaseViewHolder
import com.maverick.home.hall.vms.impl.CreateRoomRecyclerViewViewModel
import com.maverick.lobby.R
import extensions.isUiThread
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.updateClickTime
import image.ImageLoader
import imageoptions.ImageOptions
import views.setViewAlpha

class CreateRoomViewHolder(itemView : View) : BaseViewHolder(itemView){


    /**
     * Assigned from baseBean in updateUI; stays null until the first bind.
     */
    var createRoom : GamePbInfoBean? = null
    /**
     * Stays null when commonRvVM is not a CreateRoomRecyclerViewViewModel; the tap and lock
     * handlers then do nothing, and handleRoomLockUI changes nothing.
     */
    var createRoomRvVM : CreateRoomRecyclerViewViewModel? = null

    lateinit var rootView: ViewGroup


    override fun onCreateView(viewGroup: ViewGroup): View? {

        val childView = LayoutInflater.from(context).inflate( R.layout.item_create_room, viewGroup, false)

        // every child view the layout must contain
        childView.findViewById<CoverView>(R.id.gameCreateCov) ?: throw missingView(childView, R.id.gameCreateCov)

        childView.findViewById<ImageView>(R.id.gameCreateIV) ?: throw missingView(childView, R.id.gameCreateIV)

        childView.findViewById<ImageView>(R.id.gameForgIV) ?: throw missingView(childView, R.id.gameForgIV)

        childView.findViewById<TextView>(R.id.gameNameTv) ?: throw missingView(childView, R.id.gameNameTv)

        childView.findViewById<ImageView>(R.id.gameSelIv) ?: throw missingView(childView, R.id.gameSelIv)

        childView.findViewById<View>(R.id.placeholderView) ?: throw missingView(childView, R.id.placeholderView)

        childView.findViewById<RoomLockTypeSwitcher>(R.id.roomLockTypeSwitcher) ?: throw missingView(childView, R.id.roomLockTypeSwitcher)

        // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
        rootView = childView as ConstraintLayout

        return rootView

    }

    /**
     * The message carries the full resource name of the id, such as package, type and entry, so
     * the absent child can be identified.
     */
    private fun missingView(view: View, id: Int) =
        NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

    /**
     * The lock switcher is shown only in the row at position 0, and the placeholder only in the
     * last row.
     */
    fun specialTopUI()    {

        val  isFirst = curPosition == 0

        rootView?.also {

            it.findViewById<RoomLockTypeSwitcher>(R.id.roomLockTypeSwitcher)?.setUiVisible(isFirst)

            // The three handlers write lock codes: public 0, locked 1, friends 2; handleRoomLockUI
            // maps the same codes back to backgrounds.
            it.findViewById<RoomLockTypeSwitcher>(R.id.roomLockTypeSwitcher)?.setOnPublicRoomClick {

                createRoomRvVM?.roomLockType?.let { lockType ->

                    isUiThread().let { its ->

                        let {
                            // The value is assigned directly on the UI thread and posted from any
                            // other thread.
                            if (its)
                                lockType.value = 0
                            else
                                lockType.postValue(0)
                        }
                        Unit
                    }
                }

            }

            it.findViewById<RoomLockTypeSwitcher>(R.id.roomLockTypeSwitcher)?.setOnFriendRoomClick {

                createRoomRvVM?.roomLockType?.let { lockType ->

                    isUiThread().let { its ->

                        let {
                            if (its)
                                lockType.value = 2
                            else
                                lockType.postValue(2)
                        }
                        Unit
                    }
                }

            }

            it.findViewById<RoomLockTypeSwitcher>(R.id.roomLockTypeSwitcher)?.setOnLockedRoomClick {

                createRoomRvVM?.roomLockType?.let { lockType ->

                    isUiThread().let { its ->

                        let {
                            if (its)
                                lockType.value = 1
                            else
                                lockType.postValue(1)
                        }
                        Unit
                    }
                }

            }



            val placeHolderView = it.findViewById<View>(R.id.placeholderView)

            //最后一个位置，使用placeHolderView补位
            placeHolderView.setVisible(isLastItem())
        }

    }

    fun handleDataForUI(){

        // If gamePB is null nothing is bound, so a recycled holder keeps the name and banner it
        // showed before.
        createRoom?.gamePB?.also {data ->

            rootView?.also {
                it.findViewById<TextView>(R.id.gameNameTv).text = data.fullName

                ImageLoader.with(context).load(data.banner)
                    .opt(ImageOptions.defaultOptions())
                    .into(it.findViewById<ImageView>(R.id.gameCreateIV))

            }
        }
    }


    /**
     * Called on every updateUI, so the listener is replaced each bind; it reads curPosition when
     * the tap happens, not when it was set.
     */
    private fun viewEvent() {
        rootView?.also {
           it.findViewById<CoverView>(R.id.gameCreateCov).apply {
                setOnClickListener(
                    View.OnClickListener {

                        val time = System.currentTimeMillis()

                        // ignore repeated taps within 500 ms
                        if ((elapsedSinceLastClick(this, time) > 500L) || this is Checkable) {

                            updateClickTime(this, time)

                            createRoomRvVM?.let { viewModel ->

                                viewModel.setSelectedGame((commonRvVM.listOfData[curPosition] as GamePbInfoBean).gamePB)

                                // Storing this row's position makes handleSelOrUnsel mark it as
                                // selected on its next bind.
                                viewModel.defaultSelPosition?.let { its ->

                                    curPosition.let { cPo ->

                                        isUiThread().let {t ->

                                            let {

                                                if (t)
                                                    its.value = cPo
                                                else
                                                    its.postValue(cPo)
                                            }
                                            Unit
                                        }
                                    }
                                }
                            }
                        }

                    })


            }

        }
    }


    /**
     * With defaultSelPosition 2, the row at position 2 gets banner alpha 1 and shows the frame and
     * tick, while other rows get alpha 0 with both hidden; a null value matches no row.
     */
    private fun handleSelOrUnsel(){

       val po =  curPosition == createRoomRvVM?.defaultSelPosition?.value

        rootView?.let {


            it.findViewById<ImageView>(R.id.gameCreateIV).setViewAlpha(if (po) 1f else  0f)

            it.findViewById<ImageView>(R.id.gameForgIV).setVisible(po)

            it.findViewById<ImageView>(R.id.gameSelIv).setVisible(po)
        }

    }

    fun handleRoomLockUI(){

        // No value means nothing is updated; codes other than 0, 1 and 2 update the switcher but
        // leave both backgrounds unchanged.
        createRoomRvVM?.roomLockType?.value?.also { roomLockType ->

            rootView.findViewById<RoomLockTypeSwitcher>(R.id.roomLockTypeSwitcher).update(roomLockType)

            when (roomLockType) {

                0 -> {

                    rootView.findViewById<ImageView>(R.id.gameSelIv)
                        .setBackgroundResource(R.drawable.bg_create_room_public)

                    rootView.findViewById<ImageView>(R.id.gameForgIV)
                        .setBackgroundResource(R.drawable.stroke_0091ff_radius12_bg)
                }


                1 -> {

                    rootView.findViewById<ImageView>(R.id.gameSelIv)
                        .setBackgroundResource(R.drawable.bg_create_room_locked)

                    rootView.findViewById<ImageView>(R.id.gameForgIV)
                        .setBackgroundResource(R.drawable.stroke_b620e0_radius12_bg)
                }

                2 -> {

                    rootView.findViewById<ImageView>(R.id.gameSelIv)
                        .setBackgroundResource(R.drawable.bg_create_room_friends)

                    rootView.findViewById<ImageView>(R.id.gameForgIV)
                        .setBackgroundResource(R.drawable.stroke_32c5ff_radius12_bg)
                }

                else -> {
                }
            }
        }

    }

    /**
     * The view model is resolved first because the tap, switcher and lock steps read
     * createRoomRvVM; createRoom is set before handleDataForUI reads it.
     */
    override fun updateUI() {


        if (commonRvVM  is CreateRoomRecyclerViewViewModel){
            createRoomRvVM = commonRvVM as CreateRoomRecyclerViewViewModel
        }


        // Throws ClassCastException if the row was bound with any other bean type.
        createRoom = baseBean as GamePbInfoBean

        viewEvent()

        specialTopUI()

        handleDataForUI()

        handleSelOrUnsel()

        handleRoomLockUI()

    }

}

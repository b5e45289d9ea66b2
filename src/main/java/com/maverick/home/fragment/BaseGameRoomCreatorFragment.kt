/*
 * Base screen for picking a game and a room lock type, then creating a room once permission is
 * granted. onViewCreated fills the view model's item list from GameListCache and hands that view
 * model to the list adapter. It then observes gameCount, used as the lock type, to restyle the
 * create button, and readyCount, used as the default game index, to redraw the list. Permission
 * results are forwarded to PermissionPresenter, which holds this fragment as its
 * PermissionCallbacks. A grant for request code 100 reads the chosen game and lock type and starts
 * room creation. Subclasses supply the enter source and activity and handle success or failure.
 */
package com.maverick.home.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseFragment
import com.maverick.base.kotlin_ext.contextColor
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.kotlin_ext.observeLiveData
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room.CreateRoomConfig
import com.maverick.base.modules.room_ui.IRoomUIProvider
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import com.maverick.base.util.permission.PermissionCallbacks
import com.maverick.base.util.permission.PermissionPresenter
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.home.adapter.CommonRecyclerAdapter
import com.maverick.home.entity.impl.GamePbInfoBean
import com.maverick.home.adapter.viewholder.base.RVFactory
import com.maverick.home.viewmodel.CreateRoomRecyclerViewViewModel
import com.maverick.lobby.R
import community.banner.GameListCache

abstract class BaseGameRoomCreatorFragment : BaseFragment(), PermissionCallbacks {
    /**
     * Created in onViewCreated; shown while a room is being created and dismissed by whichever
     * creation callback fires.
     */
    lateinit var loadingDialog: LobbyProgressDialog
    /**
     * Must exist before any permission result arrives, since onRequestPermissionsResult forwards
     * to it.
     */
    lateinit var permissionPresent: PermissionPresenter
    /**
     * Fragment-scoped, so the item list it holds can outlive a recreated view.
     */
    val viewModel by viewModels<CreateRoomRecyclerViewViewModel>()

    companion object {
        // Lock type 0, which onRoomLockTypeChanged shows as the public style.
        const val DEFAULT_INDEX = 0
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Recorded on every denial, whatever the request code.
        RoomModule.getService().setHasRequestPermission(true)
        LogUtil.info(tagName, "onPermissionsDenied()---  ")
        CommonHintDialog(context).showDialog(
            context.getFormattedString(R.string.room_create_permission_request_message),
            context.getFormattedString(R.string.common_cancel),
            context.getFormattedString(R.string.settings_title),
            confirmBtnColor = context.contextColor(android.R.color.white),
            cancelBtnColor = context.contextColor(R.color.colorPrimary)
        ).apply {
            // Opens this app's system details page in a new task so the user can grant the
            // permission by hand.
            onPositiveClick = {
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    data = Uri.fromParts("package", context.packageName, null)
                }.also(context::startActivity)
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Only request code 100 with a non-empty list starts creation; other grants are ignored.
        if (requestCode == 100 && perms.isNotEmpty()) {
            LogUtil.info(
                tagName,
                "onPermissionsGranted()---   come in"
            )
            // With no selected game, for example when the placeholder entries left gameInfo null,
            // the id falls back to 1.
            val gameId = (viewModel.gameInfo?.gameId ?: 1).toLong()
            // With no lock type set yet, it defaults to 0, the public type.
            val roomLockType = viewModel.gameCount.value ?: 0
            loadingDialog.show()
            // Each outcome dismisses the dialog before calling the subclass with the lock type
            // captured above. Success also passes the game id to GameListCache.moveGameToFront.
            RoomModule.getService().createRoomWithRejoinCheck(
                context = context,
                scope = lifecycleScope,
                config = CreateRoomConfig.Builder()
                    .roomLockType(roomLockType)
                    .gameId(gameId)
                    .enterSource(getEnterSource().orEmpty())
                    .enterActivity(getEnterActivity().orEmpty())
                    .build(),
                actionCanceled = { loadingDialog.dismiss() },
                success = { roomPB ->
                    GameListCache.moveGameToFront(gameId.toInt())
                    loadingDialog.dismiss()
                    this.onCreateRoomSuccess(roomPB, roomLockType)
                },
                failure = { e ->
                    loadingDialog.dismiss()
                    this.onCreateRoomFailed(e, roomLockType)
                }
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_game_room_creator_common, container, false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The presenter was given this fragment as its callbacks, so it can call
        // onPermissionsGranted or onPermissionsDenied.
        permissionPresent.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both lateinit fields are set here, before the click listener that holds this fragment is
        // attached.
        loadingDialog = LobbyProgressDialog(context)
        permissionPresent = PermissionPresenter(this@BaseGameRoomCreatorFragment)
        val gameList = GameListCache.getGames()
        viewModel.items.apply {
            // Cleared first so a recreated view does not append the games a second time.
            clear()
            // Placeholders carry a null game, so gameInfo becomes null and creation falls back to
            // game id 1.
            if (gameList.isEmpty()) {
                // two placeholder entries while no games are cached
                add(GamePbInfoBean(null, RVFactory.RVViewType.CREATE_ROOM_ITEM))
                add(GamePbInfoBean(null, RVFactory.RVViewType.CREATE_ROOM_ITEM))
            } else {
                addAll(gameList.map { GamePbInfoBean(it, RVFactory.RVViewType.CREATE_ROOM_ITEM) })
            }
        }
        // Picks the default game by readyCount, or index 0 if unset; an index at or past the list
        // size throws, for example readyCount 2 with the two placeholders.
        viewModel.gameInfo = (viewModel.items[viewModel.readyCount.value ?: 0] as GamePbInfoBean).gamePB
        view.findViewById<RecyclerView>(R.id.recyclerViewCreateRoom).apply {
            // The adapter receives the same view model whose item list was just filled.
            adapter = CommonRecyclerAdapter<GamePbInfoBean>(HomeTabFragmentBase(), viewModel)
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        val viewCreateRoom = view.findViewById<View>(R.id.viewCreateRoom)
        // Clicks go to DebouncedPermissionClickListener, built with the button, 500L and this
        // fragment.
        viewCreateRoom.setOnClickListener(DebouncedPermissionClickListener(false, viewCreateRoom, 500L, false, this))
        // gameCount changes restyle the button; readyCount changes redraw the list.
        observeLiveData(viewModel.gameCount, ::onRoomLockTypeChanged)
        observeLiveData(viewModel.readyCount, ::onDefaultGameSelected)
    }

    private fun onRoomLockTypeChanged(lockType: Int) {
        // Lock types 0, 1 and 2 map to public, private and friends colors and labels; any other
        // value leaves the button unchanged but still redraws the list.
        when (lockType) {
            DEFAULT_INDEX -> {
                view!!.findViewById<LinearLayout>(R.id.viewCreateRoom).setBackgroundColor(
                    context!!.getColor(R.color.color_FF0091FF)
                )
                view!!.findViewById<TextView>(R.id.textCreateRoom)
                    .setText(R.string.create_new_room_public_button)
            }
            1 -> {
                view!!.findViewById<LinearLayout>(R.id.viewCreateRoom).setBackgroundColor(
                    context!!.getColor(R.color.color_FFB620E0)
                )
                view!!.findViewById<TextView>(R.id.textCreateRoom)
                    .setText(R.string.create_new_room_private_button)
            }
            2 -> {
                view!!.findViewById<LinearLayout>(R.id.viewCreateRoom).setBackgroundColor(
                    context!!.getColor(R.color.color_FF32C5FF)
                )
                view!!.findViewById<TextView>(R.id.textCreateRoom)
                    .setText(R.string.create_new_room_friends_button)
            }
        }
        // Every row is redrawn after each lock type change.
        view!!.findViewById<RecyclerView>(R.id.recyclerViewCreateRoom).adapter?.notifyDataSetChanged()
    }

    private fun onDefaultGameSelected(position: Int) {
        // Any readyCount change redraws the whole list.
        view!!.findViewById<RecyclerView>(R.id.recyclerViewCreateRoom)
            .adapter?.notifyDataSetChanged()
    }

    /**
     * Null enter source or activity is sent as an empty string in the room config.
     */
    abstract fun getEnterSource(): String?

    abstract fun getEnterActivity(): String?

    abstract fun onCreateRoomSuccess(roomPB: LobbyProto.RoomPB, lockType: Int)

    /**
     * Both result hooks run after the loading dialog is dismissed and receive the lock type read
     * when creation started.
     */
    abstract fun onCreateRoomFailed(throwable: Throwable, lockType: Int)

}

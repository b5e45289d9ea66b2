/*
 * Shows contact search results as a list with three kinds of rows: a tips title, a contact row
 * with an add control, and a bottom row. getItemViewType maps each item class to 0, 1 or 2,
 * onCreateViewHolder builds a holder from that number, and onBindViewHolder chooses its branch by
 * the holder's class, so all three must stay in step. Only contact rows get data here. Their
 * avatar or letter, their name and which of three add states shows are all read from lookups in
 * ContactsManager, keyed by phone.
 */
package app.login.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.maverick.base.entity.login.LoginFriendBottom
import com.maverick.base.entity.login.LoginFriendDataItem
import com.maverick.base.entity.login.SearchContactsAddToCatchUpCall
import com.maverick.base.entity.login.SearchContactsTipsTitle
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.util.LogUtil
import com.maverick.base.util.LoginFriendItemCallback
import com.maverick.base.util.StringUtils
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.chat.controller.GlideOptionsFactory
import com.maverick.lobby.R
import com.maverick.login.viewholder.LoginSearchBottomViewHolder
import com.maverick.login.viewholder.LoginSearchContactsTipsTitleViewHolder
import com.maverick.login.viewholder.SearchContactsAddToCatchUpCallClickListener
import com.maverick.login.viewholder.SearchContactsAddToCatchUpCallTouchListener
import com.maverick.login.viewholder.SearchContactsAddToCatchUpCallViewHolder

/**
 * clickListener goes only to contact-row holders, and the shown code does not use context.
 */
class LoginSearchContactsAdapter(
    context: Context,
    val clickListener: LoginFriendItemCallback
) : BaseAdapter<LoginFriendDataItem>() {


    /**
     * Any item that is not one of the three classes throws, so the list may hold only these. For
     * example, a LoginFriendBottom at any position gives 2.
     */
    override fun getItemViewType(position: Int): Int {
        val dataItem = getItem(position)
        return when (dataItem) {
            is SearchContactsTipsTitle -> {
                0
            }
            is SearchContactsAddToCatchUpCall -> {
                1
            }
            is LoginFriendBottom -> {
                2
            }
            else -> {
                throw IllegalStateException("invalid item type")
            }
        }
    }


    /**
     * Each cast below holds only because the holder was built from the view type of the same
     * position. If getItemViewType and onCreateViewHolder disagree, a cast fails with
     * ClassCastException.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        when (holder) {
            is LoginSearchContactsTipsTitleViewHolder -> {
                // Title rows are only cast and logged, and no views are filled.
                val tipsTitleData = getItem(position) as SearchContactsTipsTitle
                LogUtil.info("LoginSearchContactsAdapter", "bind data")


            }

            is SearchContactsAddToCatchUpCallViewHolder -> {
                val catchUpData = getItem(position) as SearchContactsAddToCatchUpCall

                //params-------------
                // The avatar path is empty when the phone is empty or the number is not in the
                // phone book; the letter avatar is shown then.
                val headPath = ContactsManager.getContactsDisplayPath(catchUpData.getPhone())
                // A non-empty path shows the image view, and an empty one falls back to the letter
                // view.
                val hasHead = headPath.isNotEmpty()
                //params-------------

                //head
                if (hasHead) {
                    // Both views are set on every bind because holders are recycled, so setting
                    // only one would keep the other's state from an earlier row.
                    holder.containerView!!.findViewById<View>(R.id.ivHead).setVisible(true)
                    holder.containerView!!.findViewById<View>(R.id.tvHeadLetter).setVisible(false)
                    // The same drawable serves as placeholder and error image, so a failed load
                    // looks the same as one still loading.
                    Glide.with(holder.containerView!!.findViewById<View>(R.id.ivHead))
                        .load(headPath)
                        .apply(
                            (GlideOptionsFactory.placeholderOptions(R.drawable.ic_avater_white10_loading) as com.bumptech.glide.request.RequestOptions)
                                .error(R.drawable.ic_avater_white10_loading)
                        )
                        .into(holder.containerView!!.findViewById<ImageView>(R.id.ivHead))
                } else {
                    holder.containerView!!.findViewById<View>(R.id.ivHead).setVisible(false)
                    holder.containerView!!.findViewById<View>(R.id.tvHeadLetter).setVisible(true)
                    // The letter comes from the name, so this avatar does not depend on the phone.
                    val headLetter = StringUtils.getHeadLetter(catchUpData.getName())
                    holder.containerView!!.findViewById<TextView>(R.id.tvHeadLetter).text =
                        StringUtils.displayHeadLetter(headLetter)
                }
                holder.containerView!!.findViewById<TextView>(R.id.tvNick).text = catchUpData.getName()


                //add button--------------
                //is Requested
                val findInRequest =
                    ContactsManager.recommendcontactsDict[catchUpData.getPhone()]
                // Precedence is requested, then invited, then friend, and exactly one of the three
                // views is shown in each case. For example, a phone found in both
                // recommendcontactsDict and friendContactsDict shows Requested.
                if (findInRequest != null) {
                    holder.containerView!!.findViewById<View>(R.id.viewAdd).setVisible(false)
                    holder.containerView!!.findViewById<View>(R.id.viewAdded).setVisible(false)
                    holder.containerView!!.findViewById<View>(R.id.viewRequested).setVisible(true)
                } else {
                    //is Invited
                    val findInInvited =
                        ContactsManager.inviteContactsDict[catchUpData.getPhone()]
                    // Invited and friend both show the Added view, so the two states look the
                    // same.
                    if (findInInvited != null) {
                        holder.containerView!!.findViewById<View>(R.id.viewAdd).setVisible(false)
                        holder.containerView!!.findViewById<View>(R.id.viewAdded).setVisible(true)
                        holder.containerView!!.findViewById<View>(R.id.viewRequested).setVisible(false)
                    } else {
                        //is Friend
                        val isFriend =
                            ContactsManager.friendContactsDict[catchUpData.getPhone()]
                        if (isFriend != null) {
                            holder.containerView!!.findViewById<View>(R.id.viewAdd).setVisible(false)
                            holder.containerView!!.findViewById<View>(R.id.viewAdded).setVisible(true)
                            holder.containerView!!.findViewById<View>(R.id.viewRequested).setVisible(false)
                        } else {
                            // The add control shows only when the phone is in none of the three
                            // lookups.
                            holder.containerView!!.findViewById<View>(R.id.viewAdd).setVisible(true)
                            holder.containerView!!.findViewById<View>(R.id.viewAdded).setVisible(false)
                            holder.containerView!!.findViewById<View>(R.id.viewRequested).setVisible(false)
                        }
                    }
                }
                //add button--------------

                val viewAdd = holder.containerView!!.findViewById<View>(R.id.viewAdd)
                // A new listener is set on every bind so that it carries this row's holder and
                // data rather than those of a recycled row.
                viewAdd.setOnClickListener(
                    SearchContactsAddToCatchUpCallClickListener(
                        false,
                        viewAdd,
                        1000L,
                        false,
                        holder,
                        catchUpData
                    )
                )

                // The touch listener is also replaced on each bind, for the same reason as the
                // click listener.
                holder.containerView!!.findViewById<RelativeLayout>(R.id.viewClickUserInfo).setOnTouchListener(
                    SearchContactsAddToCatchUpCallTouchListener(holder, catchUpData)
                )

            }


            is LoginSearchBottomViewHolder -> {
                // Bottom rows are only cast and logged.
                val bottomData = getItem(position) as LoginFriendBottom
                LogUtil.info("LoginSearchContactsAdapter", "bind data")


            }

        }

    }

    /**
     * The numbers must match those from getItemViewType, and any other number throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            0 -> {
                LoginSearchContactsTipsTitleViewHolder(parent)
            }
            1 -> {
                SearchContactsAddToCatchUpCallViewHolder(parent, clickListener)
            }
            2 -> {
                LoginSearchBottomViewHolder(
                    parent
                )
            }
            else -> {
                throw IllegalStateException("LoginSearchContactsAdapter invalid item type")
            }
        }
    }


    /**
     * Ids equal positions, so an item's id changes when rows are inserted or moved above it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}

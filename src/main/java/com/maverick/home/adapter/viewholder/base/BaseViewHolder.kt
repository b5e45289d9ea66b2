/*
 * Hosts a subclass-built child view inside a shared item container and rebinds it for each list
 * item. createBaseView inflates that container layout without attaching it, and the constructor
 * reads the Context from it. initChildView must run once before any setDataSource call, because it
 * sets the lateinit view model and adds the child returned by onCreateView to the container.
 * setDataSource then stores the bean, position and item count before calling updateUI, so
 * subclasses can read all three there.
 */
package com.maverick.home.adapter.viewholder.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.maverick.home.entity.BaseBean
import com.maverick.home.viewmodel.CommonRecyclerViewViewModel
import com.maverick.lobby.R

import app.stub.EmptyStub as ItemListener

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var context: Context

    /**
     * Reading this before the first setDataSource call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseBean: BaseBean

    var itemListener: ItemListener? = null

    var totalData = 0
    var curPosition = 0

    lateinit var commonRvVM: CommonRecyclerViewViewModel

    companion object {
        @JvmStatic
        fun createBaseView(parent: ViewGroup): ViewGroup {
            return LayoutInflater.from(parent.context)
                .inflate(R.layout.rv_comomn_item_layout, parent, false) as ViewGroup
        }
    }

    init {
        context = itemView.context
    }

    abstract fun onCreateView(parent: ViewGroup): View?
    abstract fun updateUI()

    fun initChildView(itemListener: ItemListener? = null, viewModel: CommonRecyclerViewViewModel) {
        this.commonRvVM = viewModel
        this.itemListener = itemListener
        val container =
            itemView.findViewById<ViewGroup>(R.id.viewRecyclerViewItemContainer)
        val child = onCreateView(container)
        // A subclass may return null, in which case nothing is added to the container.
        if (child != null) {
            container.addView(child, getChildViewLayoutParams())
        }
    }

    open fun getChildViewLayoutParams(): ViewGroup.LayoutParams {
        return  ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    open fun onViewAttachedToWindow() {

    }

    open fun onViewDetachedFromWindow() {
    }

    fun isLastItem(): Boolean {
        // With totalData 5, only curPosition 4 is last; with totalData 0 the target is -1, so no
        // non-negative position matches.
        return curPosition == totalData - 1
    }

    fun setDataSource(
        bean: BaseBean,
        curPosition: Int,
        totalData: Int
    ) {
        this.baseBean = bean
        this.curPosition = curPosition
        this.totalData = totalData
        updateUI()
    }


}

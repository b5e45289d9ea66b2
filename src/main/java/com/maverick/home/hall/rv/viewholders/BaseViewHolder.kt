/*
 * Provides the shared frame for hall list rows: createBaseView inflates a common item layout, and
 * each subclass builds its own content into that layout's container. A holder is first wired with
 * initChildView, which stores the listener and view model and attaches the subclass view. It is
 * then bound with setDataSource, which records the bean, position and item count before calling
 * updateUI. baseBean and commonRvVM are lateinit, so updateUI reached before both calls throws.
 */
package com.maverick.home.hall.rv.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.maverick.home.hall.rv.beans.BaseBean
import com.maverick.home.hall.vms.CommonRecyclerViewViewModel
import com.maverick.lobby.R
import clicklistener.ItemClickListener

abstract class BaseViewHolder(itemView: View ) : RecyclerView.ViewHolder(itemView) {

    var itemListener: ItemClickListener? = null
    var context: Context
    lateinit  var baseBean : BaseBean
    var curPosition  = 0
    var totalData = 0
    lateinit var commonRvVM : CommonRecyclerViewViewModel

    init {
        context =  itemView.context
    }


    companion object{

        @JvmStatic
        fun createBaseView(parent: ViewGroup) : ViewGroup {

            val inflater = LayoutInflater.from(parent.context)

            val view = inflater.inflate(R.layout.rv_comomn_item_layout, parent, false)

            return view as ViewGroup
        }

    }


    open fun onViewDetachedFromWindow(){

    }

    open fun  onViewAttachedToWindow(){

    }

    fun initChildView(itemListener: ItemClickListener? = null, viewModel: CommonRecyclerViewViewModel){
        commonRvVM = viewModel
        this.itemListener = itemListener
        val container = itemView.findViewById<ViewGroup>(R.id.viewRecyclerViewItemContainer)

        // onCreateView may return null, in which case the container is left empty.
        val childView = onCreateView(container)

        childView?.also {

            container.addView(it,getChildViewLayoutParams())
        }

     }


     abstract fun onCreateView(viewGroup: ViewGroup)  : View?


    open fun getChildViewLayoutParams():  ViewGroup.LayoutParams{

        return ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    abstract fun updateUI()


    /**
     * With totalData 5, position 4 is last; with totalData 0 the target is -1, so no position
     * qualifies.
     */
    fun isLastItem() = curPosition == (totalData -1)




    fun setDataSource(bean : BaseBean,curPosition : Int, totalData : Int){

        baseBean = bean

        this.curPosition = curPosition

        this.totalData = totalData

        updateUI()
    }




}

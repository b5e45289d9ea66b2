package qa

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.entity.QABean
import com.maverick.profile.widget.QAFramelayout

/**
 * Rows of the question picker: each row shows one question with its answer, and a tap hands the
 * row's bean to onItemClick. The list is read live, so in-place changes show after a notify.
 */
class ChooseQAAdapter(
    val context: Context,
    val items: List<QABean>,
    val onItemClick: (QABean) -> Unit
) : RecyclerView.Adapter<ChooseQAAdapter.QAViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QAViewHolder {
        val itemView = QAFramelayout(context)
        itemView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return QAViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: QAViewHolder, position: Int) {
        val qaBean = items[position]
        holder.qaView.setData(qaBean)
        holder.qaView.setOnClickListener { onItemClick(qaBean) }
    }

    class QAViewHolder(val qaView: QAFramelayout) : RecyclerView.ViewHolder(qaView)
}

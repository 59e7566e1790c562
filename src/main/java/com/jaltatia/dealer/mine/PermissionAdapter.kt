/*
 * Renders PermissionBean rows, each a settings item with title and status text plus an explanation
 * line whose tail is a blue, non-underlined link. Settings taps reach listener.onSettingClicked,
 * and link taps reach onExplainClicked with the row's position. The payload bind applies per-row
 * state, dimming unconfirmed rows and switching the status text by enable, so state can be
 * refreshed without rebuilding spans.
 */
package com.jaltatia.dealer.mine

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jaltatia.base.widget.SettingItemView
import com.jaltatia.dealer.R

class PermissionAdapter(private val permissionBeanList: ArrayList<PermissionBean>) :
    RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder>(), SettingItemView.OnItemClickListener {

    /**
     * Optional; while null, both kinds of tap do nothing.
     */
    var listener: PermissionActionListener? = null

    override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
        val permission = permissionBeanList[position]
        holder.settingItemView.apply {
            setItemClickable(true)
            setTitleAndRightText(
                permission.title,
                context.getString(R.string.base_go_set),
                ContextCompat.getColor(context, R.color.base_000000_60)
            )
            // The adapter itself handles every row's item click, so onSettingClicked carries no
            // position.
            setOnItemClickListener(this@PermissionAdapter)
        }
        holder.explainView.apply {
            val explainText = permission.subTitle
            // The clickable link part starts after the first four characters
            val startIndex = 4
            val spannableString = SpannableString(explainText)
            val length = explainText.length
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The position is read at tap time instead of capturing position, so it stays
                    // right after rows move; it is -1 (NO_POSITION) while the row is being
                    // removed.
                    listener?.onExplainClicked(holder.adapterPosition)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, startIndex, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val fontColorSpan = ForegroundColorSpan(ContextCompat.getColor(context, R.color.base_0088FF))
            spannableString.setSpan(fontColorSpan, startIndex, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            text = spannableString
        }
    }

    override fun onBindViewHolder(
        holder: PermissionViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload this becomes a full bind, and the state lines below still run, so both
        // paths end with the same alpha, enabled flag and right text.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        }
        val item = permissionBeanList[position]
        updateItemState(holder, item.stateConfirmed)
        // When enable is true this replaces the go-set text written by the full bind.
        holder.settingItemView.setRightText(
            if (item.enable) holder.itemView.context.getString(R.string.base_state_on)
            else holder.itemView.context.getString(R.string.base_go_set)
        )

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.layout_system_permission_list_item, parent, false)
        return PermissionViewHolder(itemView)
    }

    override fun getItemCount(): Int = permissionBeanList.size

    private fun updateItemState(holder: PermissionViewHolder, enabled: Boolean) {
        holder.itemView.apply {
            // Rows stay half transparent and disabled until stateConfirmed is true.
            alpha = if (enabled) 1.0f else 0.5f
            isEnabled = enabled
        }
    }

    override fun onItemClick(view: SettingItemView?) {
        listener?.onSettingClicked()
    }

    class PermissionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val settingItemView: SettingItemView = itemView.findViewById(R.id.item_permission)
        val explainView: TextView = itemView.findViewById(R.id.tv_permission_explain)
    }
}

/*
 * Shows tool rows from three parallel string lists: display names, drawable resource names and
 * view id resource names. setTools replaces all three lists, and onBindViewHolder reads the same
 * position from each. Resource names are turned into ids at run time by reflection on the
 * generated R classes. A tapped row hands its resolved id to toolsClickListener.
 */
package com.obsalix.simpleunitconverter.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obsalix.simpleunitconverter.R
import java.lang.reflect.Field

/**
 * toolsClickListener is read when a row is tapped, so assigning a new listener also affects rows
 * that are already bound.
 */
class ToolsAdapter(context: Context, var toolsClickListener: ToolsClickListener) : RecyclerView.Adapter<ToolsAdapter.ToolsViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private var tools = emptyList<String>()
    private var toolIcons = emptyList<String>()
    private var fragmentIds = emptyList<String>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolsViewHolder {
        val itemView = inflater.inflate(R.layout.single_unit_layout, parent, false)
        return ToolsViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ToolsViewHolder, position: Int) {
        // icons and fragIds must hold at least tools.size entries, because the row count comes
        // only from tools.
        val toolName = tools[position]
        val toolIcon = toolIcons[position]
        val currentId = fragmentIds[position]

        holder.toolName.text = toolName
        holder.toolIcon.setImageResource(getIconId(toolIcon))
        // The listener is replaced on every bind, so a recycled holder reports the id of the row
        // it now shows.
        holder.itemView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // The id name is resolved only when the row is tapped, not when it is bound.
                toolsClickListener.onToolClick(getIds(currentId))
            }
        })
    }

    inner class ToolsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val toolName: TextView = itemView.findViewById(R.id.unit_name)
        val toolIcon: ImageView = itemView.findViewById(R.id.unit_icon)
    }

    internal fun setTools(tools: List<String>, icons: List<String>, fragIds: List<String>) {
        // The lists are copied, so later changes to the caller's lists do not reach the adapter.
        this.tools = tools.toMutableList()
        this.toolIcons = icons.toMutableList()
        this.fragmentIds = fragIds.toMutableList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = tools.size

    private fun getIconId(name: String) : Int {
        try {
            // Reads the static int field of R.drawable that has this exact name; getInt gets null
            // because the field is static.
            val f: Field = R.drawable::class.java.getField(name)
            return f.getInt(null)
        } catch (e: NoSuchFieldException) {
            throw IllegalStateException("No drawable with name $name")
        }
    }

    // Resolves a view id from its resource name
    private fun getIds(name: String) : Int {
        try {
            // Works the same way as getIconId, but looks the name up in R.id.
            val f: Field = R.id::class.java.getField(name)
            return f.getInt(null)
        } catch (e: NoSuchFieldException) {
            throw IllegalStateException("No drawable with name $name")
        }
    }

    interface ToolsClickListener {
        fun onToolClick(fragment: Int)
    }
}

/*
 * Shows one row per UnitTypeItem. The item's name and icon fields are resource names, which are
 * resolved by reflection when a row is bound. The name is shown as the localized text of its
 * string resource. Tapping a row passes the whole item to itemClickListener.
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
import com.obsalix.simpleunitconverter.database.UnitTypeItem
import java.lang.reflect.Field

/**
 * itemClickListener is read when a row is tapped, so assigning a new listener also affects rows
 * that are already bound.
 */
class UnitTypeAdapter(context: Context, var itemClickListener: ItemClickListener) : RecyclerView.Adapter<UnitTypeAdapter.UnitTypeViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private var unitTypes = emptyList<UnitTypeItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitTypeViewHolder {
        val itemView = inflater.inflate(R.layout.single_unit_layout, parent, false)
        return UnitTypeViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: UnitTypeViewHolder, position: Int) {
        val current = unitTypes[position]
        // current.name is a string resource name, not display text: it is turned into an R.string
        // id and then into text from the view's resources.
        holder.unitName.text = holder.itemView.resources.getString(getStringId(current.name))
        holder.unitIcon.setImageResource(getIconId(current.icon))
        // The click handler captures the bound item and is set again on every bind, so a recycled
        // row passes its current item.
        holder.itemView.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                itemClickListener.itemClick(current)
            }
        })
    }

    inner class UnitTypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val unitName: TextView = itemView.findViewById(R.id.unit_name)
        val unitIcon: ImageView = itemView.findViewById(R.id.unit_icon)
    }

    internal fun setUnitTypes(unitTypes: List<UnitTypeItem>) {
        // The list is copied, so later changes to the caller's list do not show until setUnitTypes
        // is called again.
        this.unitTypes = unitTypes.toMutableList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = unitTypes.size

    private fun getIconId(name: String) : Int {
        // The try expression returns the value of the static R.drawable field; a missing name
        // throws IllegalStateException while the row is being bound.
        return try {
            val f: Field = R.drawable::class.java.getField(name)
            f.getInt(null)
        } catch (e: NoSuchFieldException) {
            throw IllegalStateException("No drawable with name $name")
        }
    }

    private fun getStringId(name: String): Int {
        return try {
            // Looks the name up in R.string the same way getIconId looks it up in R.drawable.
            val f: Field = R.string::class.java.getField(name)
            f.getInt(null)
        } catch (e: NoSuchFieldException) {
            throw IllegalStateException("No drawable with name $name")
        }
    }

    interface ItemClickListener {
        fun itemClick(unit: UnitTypeItem)
    }
}

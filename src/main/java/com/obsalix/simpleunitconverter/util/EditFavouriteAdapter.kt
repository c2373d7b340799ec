/*
 * Lists unit types so favourites can be chosen. Each row's label and icon are resolved by
 * reflection from names stored on UnitTypeItem. Favourite rows get a visible marker and a selected
 * background. A tap passes the bound item to itemClickListener. setUnitTypes replaces the whole
 * list and rebinds every row, so changes only show after it is called again.
 */
package com.obsalix.simpleunitconverter.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.obsalix.simpleunitconverter.R
import com.obsalix.simpleunitconverter.database.UnitTypeItem

class EditFavouriteAdapter(context: Context, itemClickListener: ItemClickListener) : RecyclerView.Adapter<EditFavouriteAdapter.EditFavouriteViewHolder>() {

    /**
     * Public and mutable; the click lambdas read this property when the tap happens, so a replaced
     * listener also applies to rows already bound.
     */
    var itemClickListener: ItemClickListener = itemClickListener

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var unitTypes = mutableListOf<UnitTypeItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditFavouriteViewHolder {
        val view = inflater.inflate(R.layout.single_edit_unit, parent, false)
        return EditFavouriteViewHolder(view)
    }

    override fun onBindViewHolder(holder: EditFavouriteViewHolder, position: Int) {
        val current = unitTypes[position]
        // current.name must match an R.string field name; the resolved id is then turned into text
        // through the row's resources.
        holder.unitName.text = holder.itemView.resources.getString(getStringId(current.name))
        holder.unitIcon.setImageResource(getIconId(current.icon))
        // Both branches set the marker and the background because recycled holders carry the
        // previous row's state.
        if (current.isFavourite) {
            holder.unitFaveIcon.visibility = View.VISIBLE
            holder.unitBg.setBackgroundResource(R.drawable.unit_bg_selected)
        } else {
            holder.unitFaveIcon.visibility = View.INVISIBLE
            holder.unitBg.setBackgroundResource(R.drawable.single_unit_bg)
        }
        // The listener is set again on every bind and captures the item at this position when the
        // row was bound.
        holder.itemView.setOnClickListener {
            itemClickListener.itemClick(current)
        }
    }

    // custom methods
    internal fun setUnitTypes(unitTypes: List<UnitTypeItem>) {
        this.unitTypes = unitTypes.toMutableList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = unitTypes.size

    /**
     * Same reflective pattern on R.string: the field value is the string resource id, and an
     * unknown name throws IllegalStateException.
     */
    private fun getStringId(name: String): Int {
        try {
            val field = R.string::class.java.getField(name)
            return field.getInt(null)
        } catch (e: NoSuchFieldException) {
            error("No drawable with name $name")
        }
    }

    /**
     * Resolves current.icon against R.drawable in the same way.
     */
    private fun getIconId(name: String): Int {
        try {
            val field = R.drawable::class.java.getField(name)
            return field.getInt(null)
        } catch (e: NoSuchFieldException) {
            error("No drawable with name $name")
        }
    }

    inner class EditFavouriteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val unitName: TextView = itemView.findViewById(R.id.edit_unit_name)
        val unitIcon: ImageView = itemView.findViewById(R.id.edit_unit_icon)
        val unitFaveIcon: ImageView = itemView.findViewById(R.id.edit_unit_fave_icon)
        val unitBg: ConstraintLayout = itemView.findViewById(R.id.edit_unit_bg)

    }

    /**
     * Callback that receives the tapped unit type.
     */
    interface ItemClickListener {
        fun itemClick(unit: UnitTypeItem)
    }
}

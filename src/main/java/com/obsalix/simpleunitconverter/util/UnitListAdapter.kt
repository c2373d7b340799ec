/*
 * Lists unit names with their converted results, one row per unit. The row at indexFrom shows a
 * marker icon, and every row shows the same unit icon. setUnits supplies names, marker and icon;
 * setResults supplies results matched by position and can move the marker. A row without a result
 * shows empty text.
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

class UnitListAdapter(context: Context) : RecyclerView.Adapter<UnitListAdapter.UnitListViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * units and results are matched by position, and results may be shorter than units or empty.
     */
    private var units = mutableListOf<String>()
    private var results = mutableListOf<String>()
    /**
     * Both setters change this, and the marker stays on the row at this position.
     */
    private var indexFrom: Int = 0
    private var iconId: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitListViewHolder {
        val itemView = inflater.inflate(R.layout.single_unit_recycler_layout, parent, false)
        return UnitListViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: UnitListViewHolder, position: Int) {
        // Retrieve the data for the position.
        val unitName = units[position]
        // setUnits does not fill results, so a row shows no result until setResults runs.
        val result = results.getOrElse(position) { "" }

        // Add the data to the views.
        holder.unitName.text = unitName
        holder.unitResult.text = result
        holder.unitIcon.setImageResource(iconId)
        // If indexFrom is outside the list, no row shows the marker.
        if (indexFrom == position) {
            holder.currentIcon.visibility = View.VISIBLE
        } else {
            // The else branch is needed because holders are recycled; INVISIBLE still keeps the
            // icon's space in the layout.
            holder.currentIcon.visibility = View.INVISIBLE
        }
    }

    inner class UnitListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val unitName: TextView = itemView.findViewById(R.id.unit_name_recycler)
        val unitResult: TextView = itemView.findViewById(R.id.unit_recycler_result)
        val currentIcon: ImageView = itemView.findViewById(R.id.current_unit_icon)
        val unitIcon: ImageView = itemView.findViewById(R.id.rv_unit_icon)
    }

    override fun getItemCount(): Int {
        // The count comes from units alone, so any extra results are never shown.
        return units.size
    }

    internal fun setUnits(units: Array<String>, index: Int, iconId: Int) {
        // Results from an earlier call are kept and still matched by position until setResults
        // replaces them.
        this.units = units.toMutableList()
        this.indexFrom = index
        this.iconId = iconId
        notifyDataSetChanged()
    }

    internal fun setResults(result: Array<String>, index: Int) {
        // The array is copied into a new list, so later changes to the caller's array are not
        // shown.
        this.results = result.toMutableList()
        this.indexFrom = index
        notifyDataSetChanged()
    }

    internal fun clearAll() {
        // Clears both lists in place but keeps indexFrom and iconId.
        units.clear()
        results.clear()
        notifyDataSetChanged()
    }
}

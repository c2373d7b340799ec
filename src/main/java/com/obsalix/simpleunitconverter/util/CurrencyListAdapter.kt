/*
 * Binds currency codes, their full names and conversion results into RecyclerView rows, each
 * showing a flag and, on one row, a current-unit marker. setUnits supplies codes, names and the
 * marked index, and setResults later replaces the result strings and the marked index; both rebind
 * every row. Each flag is found by reflection on R.drawable from "ic_" plus the lowercased code,
 * so each code needs a matching drawable or binding throws. clearAll empties the lists in place
 * without notifying the view.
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

import java.util.Locale

class CurrencyListAdapter(context: Context) : RecyclerView.Adapter<CurrencyListAdapter.CurrencyListViewHolder>() {

    /**
     * Position of the row whose current-unit marker is shown; setUnits and setResults both
     * overwrite it.
     */
    private var indexFrom = 0

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var currencies = mutableListOf<String>()
    private var cNames = mutableListOf<String>()
    /**
     * May be shorter than currencies, for example empty after clearAll; binding falls back to an
     * empty string for missing positions.
     */
    private var results = mutableListOf<String>()

    //region ViewStuff
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CurrencyListViewHolder {
        val view = inflater.inflate(R.layout.single_unit_recycler_layout, parent, false)
        return CurrencyListViewHolder(view)
    }

    override fun onBindViewHolder(holder: CurrencyListViewHolder, position: Int) {
        // currencies, cNames and results are indexed by the same position, so cNames must be at
        // least as long as currencies, whose size is the item count. A row shows no result until
        // setResults runs.
        holder.unitName.text = currencies[position] + " " + cNames[position]
        holder.unitResult.text = results.getOrElse(position) { "" }

        // Locale.ROOT keeps the lowercasing the same on every device locale, so "USD" becomes
        // "usd" and the lookup is for ic_usd.
        val name = currencies[position].toLowerCase(Locale.ROOT)

        // The shared row layout has both a generic icon and a flag; currency rows hide the icon
        // entirely and show the flag.
        holder.unitIcon.visibility = View.GONE
        holder.unitFlag.visibility = View.VISIBLE
        holder.unitFlag.setImageResource(getDrawableId("ic_$name"))

        // Both branches set visibility because holders are recycled; INVISIBLE keeps the marker's
        // space so unmarked rows stay aligned.
        if (indexFrom == position) {
            holder.currentIcon.visibility = View.VISIBLE
        } else {
            holder.currentIcon.visibility = View.INVISIBLE
        }

    }

    override fun getItemCount(): Int {
        return currencies.size
    }
    //endregion

    // custom methods
    internal fun setUnits(currencies: Array<String>, names: Array<String>, index: Int) {
        // toMutableList makes new lists, so later changes to the caller's arrays do not reach the
        // adapter.
        this.currencies = currencies.toMutableList()
        this.cNames = names.toMutableList()
        indexFrom = index
        notifyDataSetChanged()
    }

    internal fun setResults(result: Array<String>, index: Int) {
        results = result.toMutableList()
        indexFrom = index
        notifyDataSetChanged()
    }

    /**
     * No notify call here, so the RecyclerView keeps its old item count until something such as
     * setUnits notifies it.
     */
    internal fun clearAll() {
        currencies.clear()
        results.clear()
        cNames.clear()
    }

    /**
     * Reads the static int field with this name on R.drawable, which holds the resource id; an
     * unknown name makes error() throw IllegalStateException.
     */
    private fun getDrawableId(name: String): Int {
        try {
            val field = R.drawable::class.java.getField(name)
            return field.getInt(null)
        } catch (e: NoSuchFieldException) {
            error("No drawable with name $name")
        }
    }

    inner class CurrencyListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val unitName: TextView = itemView.findViewById(R.id.unit_name_recycler)
        val unitResult: TextView = itemView.findViewById(R.id.unit_recycler_result)
        val currentIcon: ImageView = itemView.findViewById(R.id.current_unit_icon)

        val unitIcon: ImageView = itemView.findViewById(R.id.rv_unit_icon)
        val unitFlag: ImageView = itemView.findViewById(R.id.rv_unit_flag)
    }
}

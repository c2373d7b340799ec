/*
 * Spinner adapter that shows each currency code followed by its full name, with a flag drawable.
 * The closed view and the dropdown rows both go through createView, which reuses a recycled row
 * when one is given. Flags are resolved by reflection from "ic_" plus the lowercased code, and a
 * missing drawable throws.
 */
package com.obsalix.simpleunitconverter.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.obsalix.simpleunitconverter.R

import java.util.Locale

class CurrencySpAdapter(ctx: Context, units: Array<String>, names: Array<String>) : ArrayAdapter<String>(ctx, 0, units) {

    /**
     * Indexed in parallel with units, so it must be at least as long as units.
     */
    private val fullNames = names // currency full names

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createView(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createView(position, convertView, parent)
    }

    private fun createView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = convertView ?: LayoutInflater.from(context).inflate(R.layout.spinner_layout, parent, false)
        val currencyName = row.findViewById<TextView>(R.id.sp_text)
        val currencyIcon = row.findViewById<ImageView>(R.id.sp_icon)
        // The layout's generic icon is hidden but keeps its space; the flag is shown in its place.
        currencyIcon.visibility = View.INVISIBLE

        val currencyFlag = row.findViewById<ImageView>(R.id.sp_flag)
        currencyFlag.visibility = View.VISIBLE

        currencyName.text = getItem(position) + " " + fullNames[position]

        // Lowercased with Locale.ROOT so the drawable name does not depend on the device locale.
        val abbreviation = getItem(position)?.toLowerCase(Locale.ROOT)

        currencyFlag.setImageResource(getDrawableId("ic_$abbreviation"))
        return row
    }

    /**
     * Same reflective lookup as the list adapter: the field value on R.drawable is the resource
     * id, and an unknown name throws IllegalStateException.
     */
    private fun getDrawableId(name: String): Int {
        try {
            val field = R.drawable::class.java.getField(name)
            return field.getInt(null)
        } catch (e: NoSuchFieldException) {
            error("No drawable with name $name")
        }
    }


}

/*
 * Spinner adapter for ordinary units: every row shows the same icon given at construction, plus
 * the unit label with one digit raised as a superscript. getView and getDropDownView share
 * createView, which reuses a recycled row when one is given and rebuilds the label text on each
 * call.
 */
package com.obsalix.simpleunitconverter.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.SuperscriptSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.obsalix.simpleunitconverter.R

class CustomSpAdapter(ctx: Context, units: Array<String>, icon: Int) : ArrayAdapter<String>(ctx, 0, units) {

    /**
     * One drawable id applied to every row, set again on each bind.
     */
    private val iconId = icon

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createView(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createView(position, convertView, parent)
    }

    private fun createView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = convertView ?: LayoutInflater.from(context).inflate(R.layout.spinner_layout, parent, false)
        val unitName = row.findViewById<TextView>(R.id.sp_text)
        val unitIcon = row.findViewById<ImageView>(R.id.sp_icon)
        unitIcon.setImageResource(iconId)

        // The units array is typed non-null, so the item for a valid position is not null.
        val string = getItem(position)!!
        unitName.text = superString(string)

        return row
    }

    /**
     * Only the first occurrence is raised, and a "2" wins over any "3". For "m2", index2 is 1 and
     * the span covers [1, 2). For "m3", index2 is -1 and index3 is 1. A label containing both
     * digits, such as "x3y2", raises only the "2".
     */
    private fun superString(string: String): SpannableString {
        val index2 = string.indexOf("2")
        val index3 = string.indexOf("3")

        val spannable = SpannableString(string)

        // superscript the first "2" (or, failing that, the first "3") for squared / cubed units
        when {
            index2 >= 0 -> {
                // Each span covers exactly the one digit character; the exclusive flags stop it
                // from growing to text inserted at its edges.
                spannable.setSpan(SuperscriptSpan(), index2, index2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The single-argument AbsoluteSizeSpan size is in pixels, so the raised digit
                // keeps the same pixel size on every screen density.
                spannable.setSpan(AbsoluteSizeSpan(30), index2, index2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            index3 >= 0 -> {
                spannable.setSpan(SuperscriptSpan(), index3, index3 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(AbsoluteSizeSpan(30), index3, index3 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        return spannable
    }

}

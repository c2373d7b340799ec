/*
 * Lets the user pick an inclusive integer range and how many numbers to draw, then shows the drawn
 * numbers comma-separated in a popup dialog. onCreateView inflates the layout, sets the activity
 * toolbar's title, and wires two listeners that share the locals chosenAmount and isCustomAmount:
 * the radio group writes them and the generate button reads them. The button checks the bounds and
 * the count, calls generateRandom with the upper bound raised by one, and hands the resulting
 * string to showDialogResult. Every failed check shows a toast instead.
 */
package com.obsalix.simpleunitconverter.ui.tools

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.obsalix.simpleunitconverter.R
import kotlin.random.Random

class RandomFragment : Fragment() {


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_random, container, false)

        val rangeFrom = view.findViewById<EditText>(R.id.range_from)
        val rangeTo = view.findViewById<EditText>(R.id.range_to)
        val customAmount = view.findViewById<EditText>(R.id.custom_amount_edit)
        val generateBtn = view.findViewById<Button>(R.id.generate_btn)

        // Both listeners below capture these locals. Until the radio group reports a change, a
        // click draws exactly one number.
        var chosenAmount = 1
        var isCustomAmount = false
        val amounts = view.findViewById<RadioGroup>(R.id.amounts)

        // The toolbar belongs to the host activity's layout, not this fragment's view, so it is
        // looked up through the activity. The cast throws if the host is not an AppCompatActivity.
        val toolbar =
            (activity as AppCompatActivity).findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle = toolbar.findViewById<TextView>(R.id.custom_toolbar_title)
        toolbarTitle.text = getString(R.string.random_numbers)

        amounts.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.amount_one -> {
                    chosenAmount = 1
                    customAmount.visibility = View.GONE
                    isCustomAmount = false
                }
                R.id.amount_five -> {
                    isCustomAmount = false
                    customAmount.visibility = View.GONE
                    chosenAmount = 5
                }
                R.id.amount_ten -> {
                    isCustomAmount = false
                    customAmount.visibility = View.GONE
                    chosenAmount = 10
                }
                R.id.amount_custom -> {
                    // On the custom choice the count is read from the field at click time, so
                    // chosenAmount is not consulted on that branch.
                    chosenAmount = 0
                    isCustomAmount = true
                    customAmount.visibility = View.VISIBLE
                }
            }
        }

        generateBtn.setOnClickListener {
            // Both bounds must be whole numbers that fit an Int before parsing. Otherwise the
            // wrong-or-empty toast is shown.
            if (rangeFrom.text.toString().toIntOrNull() != null && rangeTo.text.toString().toIntOrNull() != null) {
                // toInt cannot throw here, since toIntOrNull just returned non-null for the same
                // text.
                val from = rangeFrom.text.toString().toInt()
                val to = rangeTo.text.toString().toInt()

                // Equal bounds pass: from 5 and to 5 gives nextInt(5, 6), so every drawn number is
                // 5.
                if (from <= to) {
                    // upper bound is exclusive in generateRandom, so "to" is included via to+1
                    when {
                        !isCustomAmount -> {
                            val randomUsed = generateRandom(chosenAmount, from, to+1)

                            showDialogResult(
                                view.context,
                                getString(R.string.random_numbers),
                                randomUsed
                            )

                        }
                        // A custom amount with an empty or too long field falls through to the
                        // wrong-or-empty toast.
                        isCustomAmount && customAmount.text.toString().toIntOrNull() != null -> {
                            // A custom count of 0 passes this check, builds an empty list and
                            // shows an empty result text.
                            val randomUsed =
                                generateRandom(
                                    customAmount.text.toString().toInt(),
                                    from,
                                    to+1
                                )

                            showDialogResult(
                                view.context,
                                getString(R.string.random_numbers),
                                randomUsed
                            )

                        }
                        else -> {
                            Toast.makeText(
                                view.context,
                                getString(R.string.wrong_or_empty),
                                Toast.LENGTH_SHORT
                            ).show()

                        }
                    }

                } else {
                    Toast.makeText(
                        view.context,
                        getString(R.string.random_range_error),
                        Toast.LENGTH_SHORT
                    ).show()
                }

            } else {
                Toast.makeText(
                    view.context,
                    getString(R.string.wrong_or_empty),
                    Toast.LENGTH_SHORT
                ).show()
            }

        }

        return view

    }


    private fun showDialogResult(ctx: Context, title: String, result: String) {
        // No parent is given because the dialog takes the view over through setView.
        val popupResultView = View.inflate(ctx, R.layout.popup_result, null)


        val builder = AlertDialog.Builder(ctx)
        builder.setView(popupResultView)

        val alertDialog = builder.create()

        alertDialog.show()

        // Replaces the dialog window's default background with a transparent one, so only the
        // inflated popup view draws a background.
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val closeBtn = popupResultView.findViewById<AppCompatButton>(R.id.popup_dismiss_btn)
        val popupTitle = popupResultView.findViewById<TextView>(R.id.popup_result_title)
        val popupResult = popupResultView.findViewById<TextView>(R.id.popup_result_text)
        popupTitle.text = title
        popupResult.text = result

        // The button closes the dialog. The builder keeps its default cancelable setting, so back
        // also closes it.
        closeBtn.setOnClickListener {
            alertDialog.dismiss()
        }
    }

    /**
     * Draws amount independent values with Random.nextInt, whose upper bound is exclusive, so
     * duplicates can occur. For example, amount 3, min 1 and max 7 yield three values from 1 to 6,
     * joined by joinToString's default comma separator into text such as "4, 1, 4".
     */
    private fun generateRandom(amount: Int, min: Int, max: Int): String {
        val list = ArrayList<Int>(amount)

        for (i in 0 until amount) {
            list.add(
                Random.nextInt(min, max)
            )
        }

        return list.joinToString()
    }

}

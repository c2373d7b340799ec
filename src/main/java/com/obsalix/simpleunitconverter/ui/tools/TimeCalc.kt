/*
 * Estimates the date by which a savings target is reached. The user enters a full amount and a
 * regular saving and picks a daily, weekly or monthly schedule. The local chosenSchedule holds
 * that choice: the radio group's listener writes it and the calculate button's listener reads it.
 * On click, the inputs are checked and TimeCalcViewModel.calculateTime turns them into a formatted
 * date. The date and the amount then go into a string resource that showDialogResult displays, and
 * failed checks show a toast instead.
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
import androidx.lifecycle.ViewModelProvider
import com.obsalix.simpleunitconverter.R

class TimeCalc : Fragment() {
    private lateinit var viewModel: TimeCalcViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The view model is fetched before the click listener is set, so the lateinit field is
        // initialized whenever a click runs. ViewModelProvider(this) keeps one instance per
        // fragment across configuration changes.
        viewModel = ViewModelProvider(this).get(TimeCalcViewModel::class.java)



        val view = inflater.inflate(R.layout.time_calc_fragment, container, false)
        val toolbar =
            (activity as AppCompatActivity).findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle = toolbar.findViewById<TextView>(R.id.custom_toolbar_title)
        val list = resources.getStringArray(R.array.tools)
        // The toolbar lives in the host activity, and its title is entry 0 of the tools string
        // array.
        toolbarTitle.text = list[0]


        val scheduleSaving = view.findViewById<RadioGroup>(R.id.radio_schedule)
        val fullAmount = view.findViewById<EditText>(R.id.full_amount)
        val savingAmount = view.findViewById<EditText>(R.id.saving_amount)
        val calcBtn = view.findViewById<Button>(R.id.time_calc_btn)


        // 0 = daily, 1 = weekly, 2 = monthly
        var chosenSchedule = 0

        // Week maps to 1 and month to 2, the schedule codes calculateTime multiplies by 7 and 30;
        // the daily choice maps back to 0.
        scheduleSaving.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.schedule_week -> {
                    chosenSchedule = 1
                }
                R.id.schedule_month -> {
                    chosenSchedule = 2
                }
                else -> chosenSchedule = 0
            }
        }

        calcBtn.setOnClickListener {
            // Blank fields get the empty-input toast. An amount that is not a whole number fitting
            // an Int, or a saving of 0, gets the wrong-input toast instead.
            if (!fullAmount.text.isNullOrBlank() && !savingAmount.text.isNullOrBlank()) {
                // A saving that does not parse becomes 0 through the elvis operator, so text,
                // negative values and 0 all fail alike. The full amount only needs to parse, so a
                // full amount of 0 passes and yields today's date.
                if (fullAmount.text.toString().toIntOrNull() != null
                    && (savingAmount.text.toString().toIntOrNull() ?: 0) > 0
                ) {
                        val fullAmountInt = fullAmount.text.toString().toInt()
                        // For example, a full amount of 100, a saving of 30 and the weekly
                        // schedule give 4 periods, which is 28 days ahead.
                        val result = viewModel.calculateTime(
                            price = fullAmountInt,
                            amount = savingAmount.text.toString().toInt(),
                            schedule = chosenSchedule)
                        // The format arguments are the full amount as text and the returned date
                        // string.
                        val resultText = getString(
                            R.string.saving_result_text,
                            fullAmountInt.toString(),
                            result
                        )
                        showDialogResult(
                            view.context,
                            getString(R.string.estimated_date),
                            resultText
                        )
                } else {
                        Toast.makeText(
                            view.context,
                            getString(R.string.wrong_input),
                            Toast.LENGTH_SHORT
                        ).show()
                }
            } else {
                Toast.makeText(
                    view.context,
                    getString(R.string.empty_input),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }


        return view
    }


    /**
     * Builds the same popup as the random-number screen: the dialog is shown, its window
     * background is made transparent, then the title and text are filled in and the button is
     * wired to dismiss it.
     */
    private fun showDialogResult(ctx: Context, title: String, result: String) {
        val popupResultView = View.inflate(ctx, R.layout.popup_result, null)

        val builder = AlertDialog.Builder(ctx)
        builder.setView(popupResultView)

        val alertDialog = builder.create()

        alertDialog.show()

        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val closeBtn = popupResultView.findViewById<AppCompatButton>(R.id.popup_dismiss_btn)
        val popupTitle = popupResultView.findViewById<TextView>(R.id.popup_result_title)
        val popupResult = popupResultView.findViewById<TextView>(R.id.popup_result_text)
        popupTitle.text = title
        popupResult.text = result

        closeBtn.setOnClickListener {
            alertDialog.dismiss()
        }
    }

}

package com.obsalix.simpleunitconverter.ui.tools

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.obsalix.simpleunitconverter.R
import java.util.Calendar

class DateDiffFragment : Fragment() {

    private lateinit var viewModel: DateDiffViewModel

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProvider(this).get(DateDiffViewModel::class.java)
        val root = inflater.inflate(R.layout.date_diff_fragment, container, false)
        // Set custom toolbar title
        val tbText = (activity as AppCompatActivity).findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.custom_toolbar_title)
        val stringArray = resources.getStringArray(R.array.tools)
        // Index 7 of the tools array must hold this screen's title.
        tbText.text = stringArray[7]

        // Buttons
        val startDateBtn = root.findViewById<TextView>(R.id.start_date_btn)
        val endDateBtn = root.findViewById<TextView>(R.id.end_date_btn)
        val calcBtn = root.findViewById<Button>(R.id.calc_date_btn)

        // Set start date to today by default and load defaults, unless the retained ViewModel
        // already holds picked dates
        if (viewModel.date1.value == null) viewModel.startDate()
        // LiveData delivers its latest value once the view lifecycle starts, so the dates set by
        // startDate appear without assigning the text directly.
        viewModel.date1.observe(viewLifecycleOwner, { startDateBtn.text = it })
        viewModel.date2.observe(viewLifecycleOwner, { endDateBtn.text  = it })

        // Btn1
        startDateBtn.setOnClickListener { showDatePicker(root.context, 0) }

        // Btn2
        endDateBtn.setOnClickListener { showDatePicker(root.context, 1) }

        // Go button
        calcBtn.setOnClickListener { showAlertDialogue(root.context) }
        return  root
    }

    /** Pop-up dialogue box */
    @SuppressLint("SetTextI18n")
    private fun showAlertDialogue(ctx: Context) {
        val view = View.inflate(ctx, R.layout.popup_layout, null)

        // Alert Dialogue Builder
        val builder = AlertDialog.Builder(ctx)
        builder.setView(view)

        val dialog = builder.create()
        // The window exists once the dialog is shown. Its background is cleared so that only the
        // popup layout's own drawing is visible.
        dialog.show()

        // Remove background border
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Values and buttons
        val dismissBtn = view.findViewById<AppCompatButton>(R.id.popup_dismiss_btn)
        // Each ViewModel value recomputes the difference and floors on its own, so they are
        // alternatives, not a breakdown. For example, 40 days shows 0 years, 1 month, 5 weeks and
        // 40 days.
        val years = view.findViewById<TextView>(R.id.popup_result_year)
        val months = view.findViewById<TextView>(R.id.popup_result_month)
        val weeks = view.findViewById<TextView>(R.id.popup_result_week)
        val days = view.findViewById<TextView>(R.id.popup_result_day)

        // Set text to pop up dialogue box
        years.text = "${viewModel.years}"
        months.text = "${viewModel.months}"
        weeks.text = "${viewModel.weeks}"
        days.text = "${viewModel.days}"

        // Dismiss pop up dialogue box
        dismissBtn.setOnClickListener { dialog.dismiss() }
    }

    /** for use with selecting date */
    private fun showDatePicker(c: Context, btn: Int) {
        // The picker always opens on today, not on the date already chosen. btn selects the target
        // date: 0 is the start, 1 is the end.
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        val month = cal.get(Calendar.MONTH)
        val day = cal.get(Calendar.DAY_OF_MONTH)

        // The returned results are from the DatePicker dialogue
        DatePickerDialog(c, DatePickerDialog.OnDateSetListener { _, year, month, day ->
            // Midnight, as startDate stores, so only whole days lie between the two dates.
            cal.set(year, month, day, 0, 0, 0)
            viewModel.setDate(cal.timeInMillis, btn)
        }, year, month, day).show()
    }
}

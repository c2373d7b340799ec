/*
 * Builds the tip calculator screen. It sets the shared toolbar title, reads a bill amount and two
 * seek bars, and on the button press passes them to TipsCalcViewModel and shows the results in a
 * custom dialog. The seek bar listeners keep the chosen percent and people count in local
 * variables that the click handler captures. Those variables change only when a drag ends. The
 * handler reads singleTip and singlePay only after calcTips has set them.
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
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.obsalix.simpleunitconverter.R

class TipsCalc : Fragment() {

    private lateinit var viewModel: TipsCalcViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProvider(this).get(TipsCalcViewModel::class.java)
        val root = inflater.inflate(R.layout.tips_calc_fragment, container, false)
        val toolbar = (activity as AppCompatActivity).findViewById<Toolbar>(R.id.toolbar)
        val toolTitle = toolbar.findViewById<TextView>(R.id.custom_toolbar_title)
        val toolsArray  = resources.getStringArray(R.array.tools)
        // Index 1 of the tools string array is used as this screen's title, so the tip calculator
        // has to stay in that slot of the array.
        toolTitle.text = toolsArray[1]

        val editBill = root.findViewById<EditText>(R.id.edit_tips)
        val tipPercent = root.findViewById<SeekBar>(R.id.tip_percent_sb)
        val peopleNumbers = root.findViewById<SeekBar>(R.id.people_number_sb)
        val bWithTipButton = root.findViewById<Button>(R.id.calc_tips_btn)
        val percentNumber = root.findViewById<TextView>(R.id.tips_percent_number)
        val peopleNumber = root.findViewById<TextView>(R.id.tips_people_number)

        // These defaults apply if the button is pressed before either seek bar is dragged: no tip
        // and one person, so calcTips never divides by zero.
        var currentPercent = 0.0
        var currentNumber = 1.0

        tipPercent.setOnSeekBarChangeListener( object :  SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                percentNumber.text = progress.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The percent is taken only when the drag ends, while the label follows every
                // intermediate progress value.
                currentPercent = seekBar!!.progress.toDouble()
            }

        })

        peopleNumbers.setOnSeekBarChangeListener( object :  SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // A progress of 0 is shown as 1, matching the minimum that onStopTrackingTouch
                // applies to currentNumber.
                if (progress < 1) {
                    peopleNumber.text = "1"
                } else {
                    peopleNumber.text = progress.toString()
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // At least one person shares the bill
                currentNumber = if (seekBar!!.progress > 1) {
                    seekBar.progress.toDouble()
                } else {
                    1.0
                }
            }

        })

        bWithTipButton.setOnClickListener {
            if (editBill.text.isNullOrBlank() || editBill.text.toString() == ".") {
                Toast.makeText(root.context, getString(R.string.wrong_or_empty), Toast.LENGTH_SHORT).show()
            } else {
                val bill = editBill.text.toString().toDouble()
                // Example: a bill of 50 with 10 percent and two people gives a total of 55, a
                // singleTip of 2.5 and a singlePay of 27.5.
                val total = viewModel.calcTips(bill, currentPercent, currentNumber)
                val singlePay = viewModel.singlePay
                val windowText: String = getString(R.string.tips_bill_result, total.toString(), viewModel.singleTip.toString(), singlePay.toString())
                showDialogResult(root.context, getString(R.string.tips_title), windowText)
            }
        }



        return root
    }

    private fun showDialogResult(ctx: Context, title: String, result: String) {
        val dialogView = View.inflate(ctx, R.layout.popup_result, null)
        val builder = AlertDialog.Builder(ctx).apply {
            setView(dialogView)
        }
        val dialog = builder.create()
        dialog.show()
        // Clearing the window background lets the popup_result layout supply the dialog's whole
        // appearance instead of the default frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val dismissButton = dialogView.findViewById<AppCompatButton>(R.id.popup_dismiss_btn)
        val resultTitle = dialogView.findViewById<TextView>(R.id.popup_result_title)
        val resultText = dialogView.findViewById<TextView>(R.id.popup_result_text)
        resultTitle.text = title
        resultText.text = result
        dismissButton.setOnClickListener {
            dialog.dismiss()
        }
    }
}

/*
 * Takes an amount, a discount percentage and, if enabled, a tax percentage, checks the inputs and
 * shows the number returned by DiscountViewModel in a custom popup. onCreateView inflates the
 * layout, retitles the activity's shared toolbar and sets up two listeners that share one local
 * flag. The tax switch writes the flag and shows or hides the tax field. The calculate button
 * reads the flag to choose between getWithTax and getDiscount, then passes the formatted result to
 * showDialogResult, which builds a new dialog on every click.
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
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.switchmaterial.SwitchMaterial
import com.obsalix.simpleunitconverter.R

class DiscountFragment : Fragment() {

    private lateinit var viewModel: DiscountViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // ViewModelProvider scoped to this fragment returns the same instance when the view is
        // recreated; it is assigned here, before either calculate branch can use it.
        viewModel = ViewModelProvider(this).get(DiscountViewModel::class.java)

        val v = inflater.inflate(R.layout.discount_fragment, container, false)

        // The cast requires the host to be an AppCompatActivity whose toolbar contains
        // custom_toolbar_title; the toolbar belongs to the activity, so each tool screen
        // overwrites the same title.
        val toolbar = (activity as AppCompatActivity).findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle = toolbar.findViewById<TextView>(R.id.custom_toolbar_title)

        val titles = resources.getStringArray(R.array.tools)
        // Uses the third entry of the tools array as the title, so index 2 must stay in step with
        // that array's order.
        toolbarTitle.text = titles[2]

        val amount = v.findViewById<EditText>(R.id.edit_amount)
        val discount = v.findViewById<EditText>(R.id.edit_discount)
        val switchTax = v.findViewById<SwitchMaterial>(R.id.switch_tax)
        val tax = v.findViewById<EditText>(R.id.edit_tax)
        val calculate = v.findViewById<Button>(R.id.calc_discount_btn)

        // The switch listener writes this and the click listener reads it. It starts false, so the
        // tax field is ignored until the switch has been turned on, whatever the field holds.
        var taxSwitch = false

        switchTax.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                taxSwitch = true
                tax.visibility = View.VISIBLE

            } else {
                taxSwitch = false
                // GONE also removes the field from the layout; any text left in it is kept but not
                // read while the flag is false.
                tax.visibility = View.GONE

            }
        }

        calculate.setOnClickListener {
            if (amount.text.isBlank() || discount.text.isBlank() || amount.text.toString() == "." ||
                discount.text.toString() == "."
            ) {
                Toast.makeText(v.context, getString(R.string.wrong_or_empty), Toast.LENGTH_SHORT)
                    .show()
            } else if (taxSwitch) {
                if (tax.text.isBlank() || tax.text.toString() == ".") {
                    Toast.makeText(v.context, getString(R.string.tax_empty), Toast.LENGTH_SHORT)
                        .show()
                } else {
                    // Example: amount 200, discount 10 and tax 5 give 0.10 * (200 + 0.05 * 200) =
                    // 21.0.
                    val calc = viewModel.getWithTax(
                        amount.text.toString().toDouble(),
                        discount.text.toString().toDouble(),
                        tax.text.toString().toDouble()
                    )
                    showDialogResult(
                        v.context,
                        getString(R.string.discount_title),
                        getString(R.string.discount_tax, calc.toString())
                    )
                }
            } else {
                // Example: amount 200 and discount 15 give 0.15 * 200 = 30.0, which
                // Double.toString formats into the discount_no_tax string.
                val calc = viewModel.getDiscount(
                    amount.text.toString().toDouble(),
                    discount.text.toString().toDouble()
                )
                showDialogResult(
                    v.context,
                    getString(R.string.discount_title),
                    getString(R.string.discount_no_tax, calc.toString())
                )

            }
        }
        return v
    }

    /**
     * Shows the custom popup_result layout in an AlertDialog with the given title and result text;
     * the dismiss button is its only built-in way to close.
     */
    private fun showDialogResult(ctx: Context, title: String, result: String) {
        val builder = AlertDialog.Builder(ctx)
        val dialogCustomLayout = View.inflate(ctx, R.layout.popup_result, null)
        builder.setView(dialogCustomLayout)
        val dialog = builder.create()
        dialog.show()
        // Called after show, when the window exists; clearing the default background leaves only
        // the inflated layout's own drawing visible.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val dismiss = dialogCustomLayout.findViewById<AppCompatButton>(R.id.popup_dismiss_btn)
        val resultTitle = dialogCustomLayout.findViewById<TextView>(R.id.popup_result_title)
        val resultText = dialogCustomLayout.findViewById<TextView>(R.id.popup_result_text)
        resultTitle.text = title
        resultText.text = result

        dismiss.setOnClickListener{
            dialog.dismiss()
        }
    }

}

/*
 * Runs a BMI calculator screen in which a switch chooses metric (kg, cm) or imperial (lb, ft, in)
 * inputs. A button then validates the fields, gets the number from BmiViewModel, picks a category
 * and shows both in a popup dialog. The switch and the button share the local useImperial flag.
 * getCategory stores the category colour in categoryColor as a side effect, so it must run before
 * showAlertDialogue, which reads that field.
 */
package com.obsalix.simpleunitconverter.ui.tools

import android.app.AlertDialog
import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.obsalix.simpleunitconverter.R

class BmiFragment : Fragment() {

    private lateinit var viewModel: BmiViewModel
    /**
     * Colour resource id written by getCategory and read by showAlertDialogue; it is 0 until the
     * first calculation.
     */
    private var categoryColor = 0


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        viewModel = ViewModelProvider(this).get(BmiViewModel::class.java)
        val view                = inflater.inflate(R.layout.bmi_fragment, container, false)
        // Needs a host AppCompatActivity whose toolbar contains custom_toolbar_title; the title
        // comes from entry 8 of the tools string array.
        val frag_title          = (activity as AppCompatActivity).findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.custom_toolbar_title)
        val tool_list           = resources.getStringArray(R.array.tools)
        frag_title.text         = tool_list[8]
        val imperialSwitch      = view.findViewById<SwitchCompat>(R.id.bmi_switch)
        val metricText          = view.findViewById<TextView>(R.id.use_metric_text)
        val imperialText        = view.findViewById<TextView>(R.id.use_imperial_text)
        val bmiWeight           = view.findViewById<EditText>(R.id.bmi_weight)
        val bmiHeightCm         = view.findViewById<EditText>(R.id.bmi_height_cm)
        val bmiHeightFt         = view.findViewById<EditText>(R.id.bmi_height_ft)
        val bmiHeightIn         = view.findViewById<EditText>(R.id.bmi_height_in)
        val typeOfWeight        = view.findViewById<TextView>(R.id.weight_type)
        val imperialHeightLayout= view.findViewById<LinearLayout>(R.id.height_layout_imperial)
        val metricHeightLayout  = view.findViewById<LinearLayout>(R.id.height_layout_metric)
        // Changed only by the switch listener and read by the button listener on each click, so
        // every calculation uses the switch's latest state.
        var useImperial         = false
        val bmiButton           = view.findViewById<Button>(R.id.calc_bmi_btn)

        // Swaps which height inputs are visible, relabels the weight unit and bolds the active
        // mode's label; the shared weight field keeps its text and is read in the new unit.
        imperialSwitch.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                        useImperial = true
                        imperialHeightLayout.visibility = View.VISIBLE
                        metricHeightLayout.visibility   = View.GONE
                        typeOfWeight.text               = getString(R.string.pounds)
                        imperialText.typeface           = Typeface.DEFAULT_BOLD
                        metricText.typeface             = Typeface.DEFAULT

                } else {
                        useImperial = false
                        imperialHeightLayout.visibility = View.GONE
                        metricHeightLayout.visibility   = View.VISIBLE
                        typeOfWeight.text               = getString(R.string.kilogram)
                        imperialText.typeface           = Typeface.DEFAULT
                        metricText.typeface             = Typeface.DEFAULT_BOLD
                }
        }
        bmiButton.setOnClickListener {
                var bmi = 0.0
                if (useImperial) {
                        // All three imperial fields must be non-blank; otherwise an empty-input
                        // toast is shown and nothing is computed.
                        if (!bmiWeight.text.isNullOrBlank() && !bmiHeightFt.text.isNullOrBlank() && !bmiHeightIn.text.isNullOrBlank()) {
                                if(bmiWeight.text.toString() == "." || bmiHeightFt.text.toString() == "." || bmiHeightIn.text.toString() == ".") Toast.makeText(view.context,getString(R.string.wrong_input),Toast.LENGTH_SHORT).show()  else {
                                        // For example, 150 lb at 5 ft 9 in gives 69 inches, and
                                        // 150 / 69 / 69 × 703 ≈ 22.1, which is normal weight.
                                        bmi = viewModel.getImperialResult(bmiWeight.text.toString().toDouble(),bmiHeightFt.text.toString().toDouble(),bmiHeightIn.text.toString().toDouble())
                                        var bmi_category = getCategory(bmi)
                                    showAlertDialogue(view.context, bmi, bmi_category)
                                }
                        } else Toast.makeText(view.context, getString(R.string.empty_input), Toast.LENGTH_SHORT).show()
                } else if (!bmiWeight.text.isNullOrBlank() && !bmiHeightCm.text.isNullOrBlank()) {
                        if(bmiWeight.text.toString() == "." || bmiHeightCm.text.toString() == ".") Toast.makeText(view.context,getString(R.string.wrong_input),Toast.LENGTH_SHORT).show() else {
                                // For example, 70 kg and 175 cm give 70 / 175 / 175 × 10000 ≈
                                // 22.86, which is shown as 22.9 and rated normal weight.
                                bmi = viewModel.getMetricResult(bmiWeight.text.toString().toDouble(),bmiHeightCm.text.toString().toDouble())
                                var bmi_category = getCategory(bmi)
                                showAlertDialogue(view.context,bmi,bmi_category)
                        }

                }else Toast.makeText(view.context, getString(R.string.empty_input), Toast.LENGTH_SHORT).show()

        }

        return view
    }


    private fun showAlertDialogue(ctx: Context, bmi: Double, category: String) {
            val view = View.inflate(ctx, R.layout.popup_bmi,null)
            val builder = AlertDialog.Builder(ctx)
            builder.setView(view)
            val dialog = builder.create()
            dialog.show()
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

            val dismissButton = view.findViewById<AppCompatButton>(R.id.bmi_dismiss_btn)
            val bmiResult = view.findViewById<TextView>(R.id.bmi_result)
            val bmiCategory = view.findViewById<TextView>(R.id.bmi_category)
            // Uses the colour that getCategory stored just before this call, so the colour matches
            // the category text.
            bmiCategory.setTextColor(ContextCompat.getColor(ctx,categoryColor))
            bmiResult.text = viewModel.formatResult(bmi)
            bmiCategory.text = category
            dismissButton.setOnClickListener { dialog.dismiss() }
        }

    // Also stores the matching colour resource in categoryColor
    private fun getCategory(bmi: Double) = when {
        // Bounds are tested in order, so each branch covers the range from the previous bound up
        // to its own: 24.9 is normal weight and 25.0 is overweight.
        bmi < 18.5 -> {
            categoryColor =  R.color.colorUnderweight
            getString(R.string.underweight)
        }
        bmi < 25.0 -> {
            categoryColor =  R.color.colorNormalWeight
            getString(R.string.normal_weight)
        }
        bmi < 30.0 -> {
            categoryColor =  R.color.colorOverweight
            getString(R.string.overweight)
        }
        // Catches all remaining numbers, including infinity; the else branch is reached only for
        // NaN, such as weight and height both 0, and it leaves categoryColor unchanged.
        bmi >= 30.0 -> {
            categoryColor =  R.color.colorObese
            getString(R.string.obese)
        }
        else -> " "
    }

}

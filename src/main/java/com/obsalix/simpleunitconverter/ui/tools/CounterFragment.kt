/*
 * Runs a tap counter whose value lives only in the counter_result TextView. The plus, minus and
 * reset listeners each read that text, change it and write it back, so the display holds the only
 * copy of the count. Before the buttons are wired, the toolbar title is set to the seventh entry
 * of the tools array.
 */
package com.obsalix.simpleunitconverter.ui.tools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.obsalix.simpleunitconverter.R

class CounterFragment : Fragment() {

    private lateinit var viewModel: CounterViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this).get(CounterViewModel::class.java)
        val view = inflater.inflate(R.layout.counter_fragment, container, false)

        // Set custom toolbar title
        val tbText = (activity as AppCompatActivity).findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.custom_toolbar_title)
        val stringArray = resources.getStringArray(R.array.tools)
        tbText.text = stringArray[6]

        val counterText = view.findViewById<TextView>(R.id.counter_result)
        val plusBtn = view.findViewById<ImageButton>(R.id.plus_btn)
        val minusBtn = view.findViewById<ImageButton>(R.id.minus_btn)
        val resetBtn = view.findViewById<ImageButton>(R.id.reset_btn)

        // Up button
        plusBtn.setOnClickListener {
            // toInt throws on text that is not an integer; every listener here writes only integer
            // strings.
            val count = counterText.text.toString()
            // At 1000000 the check passes and the display shows 1000001, after which further taps
            // do nothing.
            if (count.toInt() < 1000001) {
                counterText.text = (count.toInt() + 1).toString()
            }
        }

        // Down button
        minusBtn.setOnClickListener {
            val count = counterText.text.toString()
            // At 0 the check fails, so the count never goes below zero.
            if (count.toInt() > 0) {
                counterText.text = (count.toInt() - 1).toString()
            }
        }

        // Reset button
        resetBtn.setOnClickListener { counterText.text = "0" }
        return view
    }
}

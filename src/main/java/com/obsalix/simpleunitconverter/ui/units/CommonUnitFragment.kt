/*
 * Builds a conversion screen for one unit category named by the fragment arguments, looking up its
 * title, unit names, unit ids and icon by resource name through reflection on the generated R
 * classes. Two spinners, a numeric input and a result view are wired so that every text change or
 * spinner selection recomputes through the view model. Layout type 0 shows one from-to result, and
 * type 1 fills the list adapter with a result for every unit. The view model keeps layoutType and
 * inputCheck across view recreation, while the spinner listeners write the index and id fields
 * that the calculation paths read.
 */
package com.obsalix.simpleunitconverter.ui.units

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.obsalix.simpleunitconverter.R
import com.obsalix.simpleunitconverter.util.CustomSpAdapter
import com.obsalix.simpleunitconverter.util.UnitListAdapter

class CommonUnitFragment : Fragment() {

    private lateinit var viewModel: CommonUnitViewModel
    /**
     * Spinner positions, written only by the selection listeners and read by swap, the arrow
     * buttons and the calculations.
     */
    private var fromIndex = 0
    private var toIndex = 0
    /**
     * Unit ids taken from the "_ids" array at the selected position, not display names, and empty
     * until the first selection callback.
     */
    private var selectedFrom = ""
    private var selectedTo = ""
    private lateinit var listRv: RecyclerView
    private lateinit var layoutTo: ConstraintLayout
    private lateinit var adapter: UnitListAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        viewModel = ViewModelProvider(this).get(CommonUnitViewModel::class.java)

        val root = inflater.inflate(R.layout.single_unit_fragment, container, false)

        listRv = root.findViewById(R.id.list_rv)
        layoutTo = root.findViewById(R.id.layout_to)

        val ctx = root.context
        adapter = UnitListAdapter(ctx)

        // The cast throws if the host is not an AppCompatActivity, and the toolbar is found in the
        // activity, not in this fragment's layout.
        val act: AppCompatActivity = activity as AppCompatActivity

        val toolbar = act.findViewById<Toolbar>(R.id.toolbar)
        val tbText = toolbar.findViewById<TextView>(R.id.custom_toolbar_title)

        // A missing "unitName" argument throws here, and its value must be a string resource name
        // such as "unit_type_temperature".
        val currentId = arguments?.getString("unitName")!!

        tbText.text = resources.getString(getStringId(currentId))

        val currentList = arguments?.getString("unitList")
        val currentIcon = arguments?.getString("unitIcon")

        val swapButton: ImageButton = root.findViewById(R.id.swap_btn)

        val setListButton: ImageButton = root.findViewById(R.id.set_list_layout)
        val oneToOneButton: ImageButton = root.findViewById(R.id.one_to_one_layout)

        val fromInput: EditText = root.findViewById(R.id.edit_unit_from)
        val resultText: TextView = root.findViewById(R.id.unit_result)

        val spFrom: Spinner = root.findViewById(R.id.spinner_from)
        val spTo: Spinner = root.findViewById(R.id.spinner_to)

        val spFromPrev: ImageButton = root.findViewById(R.id.sp_from_prev)
        val spFromNext: ImageButton = root.findViewById(R.id.sp_from_next)
        val spToPrev: ImageButton = root.findViewById(R.id.sp_to_prev)
        val spToNext: ImageButton = root.findViewById(R.id.sp_to_next)


        // The list name picks the display array, and the same name plus "_ids" picks the id array
        // (for example "x" and "x_ids"), so both arrays must match in length and order because one
        // spinner position indexes both.
        val units = resources.getStringArray(getArrayId(currentList!!))
        val unitIds = resources.getStringArray(getArrayId(currentList + "_ids"))
        val sp = CustomSpAdapter(root.context, units, getIconId(currentIcon!!))

        // Only temperature accepts signed input, and every other type keeps the input type set by
        // the layout.
        if (currentId == "unit_type_temperature") {
            // These flags are separate bits, so adding them gives the same value as or-ing them.
            fromInput.inputType =
                (InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_FLAG_DECIMAL + InputType.TYPE_NUMBER_FLAG_SIGNED)
        }

        spFrom.adapter = sp
        spTo.adapter = sp
        // The target starts at position 1 so it differs from the source, which needs at least two
        // units in the array.
        spTo.setSelection(1)

        spFrom.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                selectedFrom = unitIds[position]
                fromIndex = position

                setSpBtns(root.context, spFromPrev, spFromNext, position, units.size - 1)

                // An empty field skips the calculation, and layoutType chooses either the single
                // result (0) or the full list computed from the new source unit (1).
                if (!fromInput.text.isNullOrEmpty()) {
                    when (viewModel.layoutType) {
                        0 -> setResult(
                            fromInput.text.toString().toDouble(),
                            currentId,
                            resultText
                        )
                        1 -> adapter.setResults(
                            viewModel.getAllResults(
                                fromInput.text.toString().toDouble(), unitIds,
                                currentId, selectedFrom
                            ), fromIndex
                        )
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        spTo.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                selectedTo = unitIds[position]
                toIndex = position

                setSpBtns(root.context, spToPrev, spToNext, position, units.size - 1)

                if (!fromInput.text.isNullOrEmpty()) {
                    // The list shows every target unit, so only the single result depends on the
                    // target spinner, and this call runs in either layout.
                    setResult(fromInput.text.toString().toDouble(), currentId, resultText)
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        swapButton.setOnClickListener {
            // The source position is saved first so the two spinners trade the positions they held
            // before either listener updates the fields.
            val index = fromIndex

            spFrom.setSelection(toIndex)
            spTo.setSelection(index)
        }

        val watcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // s is the live Editable, so the edits below change it in place and each edit runs
            // this watcher again.
            override fun afterTextChanged(s: Editable?) {

                if (!s.isNullOrEmpty()) {
                    // A lone "." becomes "0.", and the nested call computes with that text.
                    if (s.toString() == ".") {

                        fromInput.text.insert(0, "0")

                    } else if (s.toString() == "-") {

                        // A lone "-" is cleared, and the nested call then sees empty text and does
                        // nothing.
                        fromInput.setText("")

                    } else {

                        // A minus typed after digits moves to the front: for "5-" the index is 1,
                        // delete(1, 2) leaves "5", and insert gives "-5", while a minus already at
                        // index 0 is left alone.
                        if (s.contains("-")) {

                            val index = s.indexOf("-")

                            if (index > 0) {

                                fromInput.text.delete(index, s.length)
                                fromInput.text.insert(0, "-")
                            }
                        }

                        when (viewModel.layoutType) {
                            0 -> setResult(s.toString().toDouble(), currentId, resultText)
                            1 -> adapter.setResults(
                                viewModel.getAllResults(
                                    s.toString().toDouble(), unitIds,
                                    currentId, selectedFrom
                                ), fromIndex
                            )
                        }

                    }
                }
            }
        }

        fromInput.addTextChangedListener(watcher)

        // The watcher is attached before this line, so prefilling "1" runs a calculation at once,
        // and the spinner callbacks recompute once they report their positions.
        if (viewModel.inputCheck) fromInput.setText("1")

        // Load view according to view model layout type
        when (viewModel.layoutType) {
            // Restores the layout the view model last recorded, so a recreated view shows the same
            // mode.
            1 -> {
                setListLayout(root.context, units, getIconId(currentIcon))
                if (!fromInput.text.isNullOrEmpty()) {
                    adapter.setResults(
                        viewModel.getAllResults(
                            fromInput.text.toString().toDouble(),
                            unitIds, currentId, selectedFrom
                        ), fromIndex
                    )
                }
            }
            0 -> {
                setOneLayout()
                adapter.clearAll()
            }
        }

        spFromPrev.setOnClickListener {
            // Bounds checks keep setSelection inside the array, alongside the disabled state that
            // setSpBtns sets.
            if (fromIndex > 0) spFrom.setSelection(fromIndex - 1)
        }

        spFromNext.setOnClickListener {
            if (fromIndex < units.size - 1) spFrom.setSelection(fromIndex + 1)
        }

        spToPrev.setOnClickListener {
            if (toIndex > 0) spTo.setSelection(toIndex - 1)
        }

        spToNext.setOnClickListener {
            if (toIndex < units.size - 1) spTo.setSelection(toIndex + 1)
        }

        // Layout toggle
        setListButton.setOnClickListener {

            setListLayout(root.context, units, getIconId(currentIcon))

            if (!fromInput.text.isNullOrEmpty()) {
                adapter.setResults(
                    viewModel.getAllResults(
                        fromInput.text.toString().toDouble(), unitIds,
                        currentId, selectedFrom
                    ), fromIndex
                )
            }
        }

        oneToOneButton.setOnClickListener {
            setOneLayout()
            adapter.clearAll()
        }

        return root
    }

    /**
     * The view model receives both the unit ids and the spinner positions of the current pair.
     */
    private fun setResult(input: Double, currentId: String, resultView: TextView) {
        resultView.text =
            viewModel.getResult(input, currentId, selectedFrom, selectedTo, fromIndex, toIndex)
    }

    /**
     * Setting layoutType to 1 first makes later input and listener events take the list branch,
     * and the adapter and layout manager are attached again on every toggle.
     */
    private fun setListLayout(ctx: Context, units: Array<String>, resId: Int) {
        viewModel.layoutType = 1
        layoutTo.visibility = View.GONE
        listRv.visibility = View.VISIBLE
        listRv.adapter = adapter
        listRv.layoutManager = LinearLayoutManager(ctx)
        // The adapter gets all display names, the source position and the category icon resource
        // id.
        adapter.setUnits(units, fromIndex, resId)
    }

    /**
     * Greys out and disables the previous button at index 0 and the next button at maxIndex: with
     * 5 units maxIndex is 4, so position 4 disables next and positions 1 to 3 enable both buttons.
     */
    private fun setSpBtns(ctx: Context, btnPrev: ImageButton, btnNext: ImageButton, index: Int, maxIndex: Int) {
        // Uses the theme's colorPrimary, or blue_500 if the attribute cannot be resolved.
        val defColor = MaterialColors.getColor(ctx, R.attr.colorPrimary, ContextCompat.getColor(ctx, R.color.blue_500))

        // Below sets color according to which index the spinner is on and clickable state
        if (index == 0) {
            btnPrev.setColorFilter(ContextCompat.getColor(ctx, R.color.text_grey))
            btnPrev.isClickable = false
        } else {
            btnPrev.setColorFilter(defColor)
            btnPrev.isClickable = true
        }

        if (index == (maxIndex)) {
            btnNext.setColorFilter(ContextCompat.getColor(ctx, R.color.text_grey))
            btnNext.isClickable = false
        } else {
            btnNext.setColorFilter(defColor)
            btnNext.isClickable = true
        }
    }

    /**
     * Only switches visibility and mode, and callers clear the adapter separately.
     */
    private fun setOneLayout() {
        viewModel.layoutType = 0
        listRv.visibility = View.GONE
        layoutTo.visibility = View.VISIBLE
    }

    /**
     * Reads the static field with this exact name from the generated R.string class, so the name
     * must match a resource, and a missing field throws IllegalStateException.
     */
    private fun getStringId(name: String): Int {
        return try {
            val c = R.string::class.java
            val idField = c.getField(name)
            idField.getInt(null)
        } catch (e: NoSuchFieldException) {
            throw IllegalStateException("No drawable with name $name")
        }
    }

    /**
     * Same reflective lookup against R.drawable, used for the spinner and list icons.
     */
    private fun getIconId(name: String): Int {
        return try {
            val c = R.drawable::class.java
            val idField = c.getField(name)
            idField.getInt(null)
        } catch (e: NoSuchFieldException) {
            throw IllegalStateException("No drawable with name $name")
        }
    }

    /**
     * Same reflective lookup against R.array, used for both the display array and the id array.
     */
    private fun getArrayId(name: String): Int {
        return try {
            val c = R.array::class.java
            val idField = c.getField(name)
            idField.getInt(null)
        } catch (e: NoSuchFieldException) {
            throw IllegalStateException("No drawable with name $name")
        }
    }
}

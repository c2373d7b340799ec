/*
 * Converts an amount between currencies and shows either one From-to-To result or, in list mode,
 * the amount in every currency at once. onCreateView wires two spinners that share one adapter,
 * arrow buttons, an input field and two layout toggles. Each of these sets selectedFrom,
 * selectedTo, fromIndex or toIndex and then recomputes through setResult or the list adapter.
 * Rates, formatting, the update flags and the chosen layout live in CurrencyViewModel, so they
 * outlast the fragment's view. A network check gates rate updates, and pressing the update button
 * without a connection shows an offline dialog.
 */
package com.obsalix.simpleunitconverter.ui.units

import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import com.obsalix.simpleunitconverter.R
import com.obsalix.simpleunitconverter.util.CurrencyListAdapter
import com.obsalix.simpleunitconverter.util.CurrencySpAdapter

class CurrencyFragment : Fragment() {
    /**
     * Currency codes are taken from the currencies array by the spinner listeners. setResult reads
     * both, so they must be set before it runs.
     */
    var selectedFrom: String = "EUR"
    var selectedTo: String = "EUR"
    /**
     * These mirror the spinner positions, so the arrow buttons and the list adapter can work
     * without querying the spinners.
     */
    private var fromIndex: Int = 0
    private var toIndex: Int = 0
    private lateinit var viewModel: CurrencyViewModel
    private lateinit var listRv: RecyclerView
    private lateinit var layoutTo: ConstraintLayout
    private lateinit var adapter: CurrencyListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel is scoped to this fragment, so layoutType and the update flags persist
        // when the view is rebuilt, for example on rotation.
        viewModel = ViewModelProvider(this).get(CurrencyViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.currency_fragment, container, false)
        // The host must be an AppCompatActivity whose layout has a toolbar with a custom title
        // view. The title is set again each time the view is created.
        val activity = getActivity() as AppCompatActivity
        val toolbar: Toolbar = activity.findViewById(R.id.toolbar)
        val tbText: TextView = toolbar.findViewById(R.id.custom_toolbar_title)
        tbText.setText(resources.getString(R.string.currency))

        val switchBtn: ImageButton = view.findViewById(R.id.curr_switch_btn)
        val updateBtn: ImageButton = view.findViewById(R.id.curr_update_btn)
        val inputEdit: EditText = view.findViewById(R.id.curr_edit_unit_from)
        val resultText: TextView = view.findViewById(R.id.curr_unit_result)
        val spFrom: Spinner = view.findViewById(R.id.curr_spinner_from)
        val spTo: Spinner = view.findViewById(R.id.curr_spinner_to)
        val spFromPrev: ImageButton = view.findViewById(R.id.sp_from_prev)
        val spFromNext: ImageButton = view.findViewById(R.id.sp_from_next)
        val spToPrev: ImageButton = view.findViewById(R.id.sp_to_prev)
        val spToNext: ImageButton = view.findViewById(R.id.sp_to_next)
        val oneToOneBtn: ImageButton = view.findViewById(R.id.one_to_one_layout)
        val listLayoutBtn: ImageButton = view.findViewById(R.id.set_list_layout)
        val units: Array<String> = resources.getStringArray(R.array.currencies)
        val unitsNames: Array<String> = resources.getStringArray(R.array.currencies_name)
        // One adapter serves both spinners, so a position in either spinner indexes the same units
        // array.
        val spAdapter =
            CurrencySpAdapter(
                view.context,
                units,
                unitsNames
            )

        listRv = view.findViewById(R.id.list_rv)
        layoutTo = view.findViewById(R.id.curr_layout_to)
        adapter = CurrencyListAdapter(view.context)

        spFrom.adapter = spAdapter
        spTo.adapter = spAdapter

        // From stays at position 0 and To moves to position 1, so the first pair shown has two
        // different currencies.
        spTo.setSelection(1)

        spFrom.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                selectedView: View?,
                position: Int,
                id: Long
            ) {
                selectedFrom = units[position]
                fromIndex = position

                setSpBtns(view.context, spFromPrev, spFromNext, position, units.size - 1)

                // Nothing is recomputed while the field is empty. In list mode only the list is
                // refreshed, because the To section is hidden.
                if (!inputEdit.text.isNullOrEmpty()) {
                    when (viewModel.layoutType) {
                        0 -> {
                            setResult(inputEdit.text.toString().toDouble(), resultText)
                        }
                        1 -> {
                            adapter.setResults(
                                viewModel.getAllRates(
                                    inputEdit.text.toString().toDouble(),
                                    selectedFrom,
                                    units
                                )
                            , fromIndex
                            )
                        }
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        // Unlike the From listener, this one refreshes only the single result, because the list
        // depends only on the From currency.
        spTo.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                selectedView: View?,
                position: Int,
                id: Long
            ) {
                selectedTo = units[position]
                toIndex = position

                setSpBtns(view.context, spToPrev, spToNext, position, units.size - 1)

                if (!inputEdit.text.isNullOrEmpty()) {
                    setResult(inputEdit.text.toString().toDouble(), resultText)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        // Each flag is cleared after its toast. LiveData hands its current value to a new
        // observer, so a flag left true would repeat the toast whenever the view is recreated.
        viewModel.isReady.observe(viewLifecycleOwner, Observer<Boolean> {
            if (it) {
                Toast.makeText(
                    view.context,
                    getString(R.string.rates_updated),
                    Toast.LENGTH_SHORT
                ).show()
                viewModel.setReady(false)
            }
        })

        viewModel.isUpdateLimit.observe(viewLifecycleOwner, Observer<Boolean> {
            if (it) {
                Toast.makeText(
                    view.context,
                    getString(R.string.update_limit),
                    Toast.LENGTH_SHORT
                ).show()
                viewModel.setUpdateLimit(false)
            }
        })

        // Rates are requested on open only when Wi-Fi or cellular is reported; otherwise no update
        // is attempted and no message is shown.
        if (checkNetwork(view.context)) {
            viewModel.updateOnOpen()
        }

        updateBtn.setOnClickListener { if (checkNetwork(view.context)) {
            viewModel.updateApi()
        } else showDialogOffline(view.context) }

        // out keeps the original From code, so the second lookup still finds it even if
        // selectedFrom has already changed. For example, EUR to USD becomes USD to EUR.
        switchBtn.setOnClickListener {
            val out = selectedFrom
            spFrom.setSelection(units.indexOf(selectedTo))
            spTo.setSelection(units.indexOf(out))
        }

        inputEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty()) {
                    // A lone decimal point gets a leading zero
                    if (s.toString() == ".") {
                        // Inserting the zero changes the text, so this watcher runs again with
                        // "0.", which parses as 0.0 and goes through the normal branch.
                        inputEdit.text.insert(0, "0")
                    } else {
                        when (viewModel.layoutType) {
                            0 -> {
                                setResult(inputEdit.text.toString().toDouble(), resultText)
                            }
                            1 -> {
                                adapter.setResults(
                                    viewModel.getAllRates(
                                        inputEdit.text.toString().toDouble(),
                                        selectedFrom,
                                        units
                                    ), fromIndex
                                )
                            }
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Setting the text fires the watcher above, so the first result is computed for an amount
        // of 1.
        if (viewModel.initCheck) {
            inputEdit.setText("1")
        }

        // These bound checks keep each index between 0 and units.size - 1. Separately, setSpBtns
        // greys out the button at each end.
        spFromPrev.setOnClickListener {
            when {
                fromIndex > 0 -> spFrom.setSelection(fromIndex - 1)
            }
        }

        spFromNext.setOnClickListener {
            when {
                fromIndex < units.size - 1 -> spFrom.setSelection(fromIndex + 1)
            }
        }

        spToPrev.setOnClickListener {
            when {
                toIndex > 0 -> spTo.setSelection(toIndex - 1)
            }
        }

        spToNext.setOnClickListener {
            when {
                toIndex < units.size - 1 -> spTo.setSelection(toIndex + 1)
            }
        }

        // List mode shows every currency at once. The rows get results only when an amount is
        // present.
        listLayoutBtn.setOnClickListener {
            setListLayout(view.context, units, unitsNames)
            if (!inputEdit.text.isNullOrEmpty()) {
                adapter.setResults(
                    viewModel.getAllRates(
                        inputEdit.text.toString().toDouble(),
                        selectedFrom,
                        units
                    ), fromIndex
                )
            }
        }

        // Going back to the single layout empties the list adapter, so old rows are not kept.
        oneToOneBtn.setOnClickListener {
            setOneLayout()
            adapter.clearAll()
        }

        // Restores whichever layout the ViewModel last recorded, since layoutType outlives this
        // view.
        when (viewModel.layoutType) {
            0 -> {
                setOneLayout()
                adapter.clearAll()
            }
            1 -> {
                setListLayout(view.context, units, unitsNames)
                if (!inputEdit.text.isNullOrEmpty()) {
                    adapter.setResults(
                        viewModel.getAllRates(
                            inputEdit.text.toString().toDouble(),
                            selectedFrom,
                            units
                        ), fromIndex
                    )
                }
            }
        }

        return view
    }

    /**
     * Records list mode in the ViewModel and swaps the To section for the RecyclerView. It then
     * gives the adapter the units and fromIndex. A new LinearLayoutManager is attached on every
     * call.
     */
    private fun setListLayout(context: Context, currencies: Array<String>, names: Array<String>) {
        viewModel.layoutType = 1
        layoutTo.visibility = View.GONE
        listRv.visibility = View.VISIBLE
        listRv.adapter = adapter
        listRv.layoutManager = LinearLayoutManager(context)
        adapter.setUnits(currencies, names, fromIndex)
    }

    private fun setOneLayout() {
        viewModel.layoutType = 0
        listRv.visibility = View.GONE
        layoutTo.visibility = View.VISIBLE
    }

    /**
     * Reports whether a usable connection exists before rates are requested.
     */
    private fun checkNetwork(context: Context): Boolean {
        val cm: ConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // From API 23, only Wi-Fi or cellular transports count, so an Ethernet-only network
        // returns false. Older versions accept any connected active network.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = cm.activeNetwork ?: return false
            val nCaps = cm.getNetworkCapabilities(network) ?: return false
            (nCaps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    nCaps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
        } else {
            val netInfo = cm.activeNetworkInfo ?: return false
            netInfo.isConnected
        }
    }

    /**
     * Converts with the current selectedFrom and selectedTo, then shows the ViewModel's formatted
     * text.
     */
    private fun setResult(input: Double, view: TextView) {
        val exchange = viewModel.getExchange(input, selectedFrom, selectedTo)
        view.text = viewModel.formatResult(exchange)
    }

    /**
     * Tints and enables the previous and next arrows for one spinner position. With 10 currencies,
     * maxVal is 9. Position 0 greys and disables Prev, position 9 does the same to Next, and any
     * position in between enables both.
     */
    private fun setSpBtns(
        ctx: Context,
        btnPrev: ImageButton,
        btnNext: ImageButton,
        position: Int,
        maxVal: Int
    ) {
        // Uses the theme's colorPrimary and falls back to blue_500 when the attribute cannot be
        // resolved.
        val primaryColor = MaterialColors.getColor(
            ctx, R.attr.colorPrimary, ContextCompat.getColor(
                ctx, R.color.blue_500
            )
        )
        val secondaryColor = ContextCompat.getColor(ctx, R.color.text_grey)

        if (position == 0) {
            btnPrev.setColorFilter(secondaryColor)
            btnPrev.isClickable = false
        } else {
            btnPrev.setColorFilter(primaryColor)
            btnPrev.isClickable = true
        }
        if (position == maxVal) {
            btnNext.setColorFilter(secondaryColor)
            btnNext.isClickable = false
        } else {
            btnNext.setColorFilter(primaryColor)
            btnNext.isClickable = true
        }
    }

    /**
     * Shows the custom offline popup inside an AlertDialog, and its dismiss button closes the
     * dialog.
     */
    private fun showDialogOffline(ctx: Context) {
        val popupView = View.inflate(ctx, R.layout.popup_offline, null)
        val builder = AlertDialog.Builder(ctx)
        builder.setView(popupView)
        val dialog = builder.create()
        dialog.show()
        // The transparent window background lets the popup layout's own background show instead of
        // the dialog's default frame.
        dialog.window
            ?.setBackgroundDrawableResource(android.R.color.transparent)

        val dismissBtn = popupView.findViewById<AppCompatButton>(R.id.popup_dismiss_btn)
        dismissBtn.setOnClickListener { dialog.dismiss() }
    }
}

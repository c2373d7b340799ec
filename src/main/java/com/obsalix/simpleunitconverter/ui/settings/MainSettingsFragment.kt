/*
 * Builds the settings screen and ties its controls to MainSettingsViewModel: a checkbox for the
 * initial value, radio groups for dark mode and layout, a seek bar for decimal places and ten
 * color buttons. Each control first shows the stored setting, read from a view model property or a
 * LiveData observer, and then gets a listener that writes user changes back through the view
 * model's setters. The color buttons share one click handler that stores the chosen index, moves
 * the check image and recreates the activity. The dark mode buttons both store the option through
 * their group listener and apply the night mode through their own click listeners.
 */
package com.obsalix.simpleunitconverter.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.obsalix.simpleunitconverter.R

/**
 * Acts as the click listener for all ten color buttons, so onClick tells them apart by view id.
 */
class MainSettingsFragment : Fragment(), View.OnClickListener {

    private lateinit var viewModel: MainSettingsViewModel
    private lateinit var themeDefault: ImageButton
    private lateinit var themeOne: ImageButton
    private lateinit var themeTwo: ImageButton
    private lateinit var themeThree: ImageButton
    private lateinit var themeFour: ImageButton
    private lateinit var themeFive: ImageButton
    private lateinit var themeSix: ImageButton
    private lateinit var themeSeven: ImageButton
    private lateinit var themeEight: ImageButton
    private lateinit var themeNine: ImageButton

    /**
     * Holds the color buttons so that each index equals the color value passed to setColor, which
     * lets checkImage find a button directly from viewModel.themeColor.
     */
    private val btnArray = ArrayList<ImageButton>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // ViewModelProvider(this) scopes the view model to this fragment, so it outlives the
        // fragment's view.
        viewModel = ViewModelProvider(this).get(MainSettingsViewModel::class.java)
        val v = inflater.inflate(R.layout.main_settings_fragment, container, false)

        // Controls
        val initValCheck = v.findViewById<CheckBox>(R.id.init_value_check)
        val darkModeGroup = v.findViewById<RadioGroup>(R.id.radio_settings2)
        val rBtnDefault = v.findViewById<RadioButton>(R.id.radio_setting_default)
        val rBtnLight = v.findViewById<RadioButton>(R.id.radio_setting_light)
        val rBtnDark = v.findViewById<RadioButton>(R.id.radio_setting_dark)
        val layoutGroup = v.findViewById<RadioGroup>(R.id.radio_settings3)
        val rLayoutDefault = v.findViewById<RadioButton>(R.id.layout_default)
        val rLayoutList = v.findViewById<RadioButton>(R.id.layout_list)
        val dcSeekBar = v.findViewById<AppCompatSeekBar>(R.id.settings_decimals_sb)
        val textDcCurrent = v.findViewById<TextView>(R.id.text_decimal_current)

        // Toolbar
        val toolbarTitle = (activity as AppCompatActivity)
                .findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.custom_toolbar_title)
        // The title view is looked up inside the host activity's toolbar, so the cast fails unless
        // the host is an AppCompatActivity whose layout contains R.id.toolbar.
        toolbarTitle.text = getString(R.string.menu_settings)

        // Select color buttons
        themeDefault = v.findViewById(R.id.color_default)
        themeOne = v.findViewById(R.id.color_one)
        themeTwo = v.findViewById(R.id.color_two)
        themeThree = v.findViewById(R.id.color_three)
        themeFour = v.findViewById(R.id.color_four)
        themeFive = v.findViewById(R.id.color_five)
        themeSix = v.findViewById(R.id.color_six)
        themeSeven = v.findViewById(R.id.color_seven)
        themeEight = v.findViewById(R.id.color_eight)
        themeNine = v.findViewById(R.id.color_nine)

        // The insertion order sets the index mapping, for example index 4 is themeFour, which
        // onClick stores as color 4.
        btnArray.add(0, themeDefault)
        btnArray.add(1, themeOne)
        btnArray.add(2, themeTwo)
        btnArray.add(3, themeThree)
        btnArray.add(4, themeFour)
        btnArray.add(5, themeFive)
        btnArray.add(6, themeSix)
        btnArray.add(7, themeSeven)
        btnArray.add(8, themeEight)
        btnArray.add(9, themeNine)

        themeDefault.setOnClickListener(this)
        themeOne.setOnClickListener(this)
        themeTwo.setOnClickListener(this)
        themeThree.setOnClickListener(this)
        themeFour.setOnClickListener(this)
        themeFive.setOnClickListener(this)
        themeSix.setOnClickListener(this)
        themeSeven.setOnClickListener(this)
        themeEight.setOnClickListener(this)
        themeNine.setOnClickListener(this)

        // Observers
        viewModel.isInitValue.observe(viewLifecycleOwner, {
            initValCheck.isChecked = it
        })

        // darkTheme is read once as a plain value and the button is checked before darkModeGroup
        // gets its listener, so restoring it does not call setThemeOption; a value other than 0 to
        // 2 leaves no button checked.
        when (viewModel.darkTheme) {
            0 -> rBtnDefault.isChecked = true
            1 -> rBtnLight.isChecked = true
            2 -> rBtnDark.isChecked = true
        }

        // Restored before the layoutGroup listener is attached, so setLayout is not called. A
        // value other than 0 or 1 leaves neither option checked.
        when (viewModel.layoutType) {
            0 -> rLayoutDefault.isChecked = true
            1 -> rLayoutList.isChecked = true
        }

        // LiveData delivers only once the view lifecycle is started, which is after the seek bar
        // listener below is attached, so a changed stored value also passes through
        // onProgressChanged.
        viewModel.dcPlaces.observe(viewLifecycleOwner, {
            dcSeekBar.progress = it
            textDcCurrent.text = it.toString()
        })

        // Listeners
        initValCheck.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setInitValue(isChecked)
        }

        // The numbers passed to setThemeOption match the darkTheme values read above: 0 is
        // default, 1 is light and 2 is dark.
        darkModeGroup.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId) {
                rBtnDefault.id -> viewModel.setThemeOption(0)
                rBtnLight.id -> viewModel.setThemeOption(1)
                rBtnDark.id -> viewModel.setThemeOption(2)
            }
        }

        // This matches on layout ids directly, while the dark mode group above compares against
        // the buttons' ids; both use the same 0 and 1 that restore the layout above.
        layoutGroup.setOnCheckedChangeListener {_, checkedId ->
            when(checkedId) {
                R.id.layout_default -> viewModel.setLayout(0)
                R.id.layout_list -> viewModel.setLayout(1)
            }
        }

        // Listeners
        rBtnDefault.setOnClickListener {
            // Each button applies its night mode at once: default follows the system, light forces
            // day mode and dark forces night mode.
            AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }
        rBtnLight.setOnClickListener {
            AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_NO)
        }
        rBtnDark.setOnClickListener {
            AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_YES)
        }
        dcSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Min 1
                if (progress < 1) viewModel.setDcPlaces(1) else {
                    viewModel.setDcPlaces(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        return v
    }

    /**
     * v!! throws on a null view. checkImage runs after setColor and reads viewModel.themeColor, so
     * the button it marks is whatever index the view model holds at that point; recreate() then
     * rebuilds the activity, and this fragment's view with it.
     */
    override fun onClick(v: View?) {
        removeImage()
        when (v!!.id) {
            R.id.color_default -> viewModel.setColor(0)
            R.id.color_one -> viewModel.setColor(1)
            R.id.color_two -> viewModel.setColor(2)
            R.id.color_three -> viewModel.setColor(3)
            R.id.color_four -> viewModel.setColor(4)
            R.id.color_five -> viewModel.setColor(5)
            R.id.color_six -> viewModel.setColor(6)
            R.id.color_seven -> viewModel.setColor(7)
            R.id.color_eight -> viewModel.setColor(8)
            R.id.color_nine -> viewModel.setColor(9)
        }
        checkImage()
        requireActivity().recreate()
    }

    /**
     * Clears the check image from every color button, so only one button shows it once checkImage
     * runs.
     */
    private fun removeImage() {
        for (button in btnArray) {
            button.setImageResource(R.drawable.empty_image)
        }
    }

    private fun checkImage() {
        // themeColor must be from 0 to 9 to index btnArray, so 3 marks themeThree and any value
        // outside that range throws.
        btnArray[viewModel.themeColor].setImageResource(R.drawable.ic_baseline_check_24)
    }
}

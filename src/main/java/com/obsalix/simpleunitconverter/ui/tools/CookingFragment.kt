/*
 * Shows the cooking tool screen. onCreateView writes the sixth entry of the tools string array
 * into the host activity's custom toolbar title and inflates cooking_fragment. Then
 * onActivityCreated fetches a CookingViewModel scoped to this fragment, so the same instance is
 * kept across configuration changes.
 */
package com.obsalix.simpleunitconverter.ui.tools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.obsalix.simpleunitconverter.R
import androidx.lifecycle.ViewModelProvider

class CookingFragment : Fragment() {

    companion object {
        fun newInstance() = CookingFragment()
    }

    private lateinit var viewModel: CookingViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Set custom toolbar title
        val tbText = (activity as AppCompatActivity).findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.custom_toolbar_title)
        // The cast and lookups need the host to be an AppCompatActivity whose toolbar contains
        // custom_toolbar_title, or this line throws.
        val stringArray = resources.getStringArray(R.array.tools)
        tbText.text = stringArray[5]

            return inflater.inflate(R.layout.cooking_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(CookingViewModel::class.java)
    }

}

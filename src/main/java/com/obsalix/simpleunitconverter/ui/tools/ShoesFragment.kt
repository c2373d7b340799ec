/*
 * Hosts the shoes tool screen. It sets the activity toolbar's title from entry 4 of the tools
 * string array, inflates its layout, and fetches a ShoesViewModel once the activity is created.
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
import androidx.lifecycle.ViewModelProvider
import com.obsalix.simpleunitconverter.R

class ShoesFragment : Fragment() {

    companion object {
        fun newInstance() = ShoesFragment()
    }

    private lateinit var viewModel: ShoesViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val toolbar =
            (activity as AppCompatActivity).findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle = toolbar.findViewById<TextView>(R.id.custom_toolbar_title)
        val list = resources.getStringArray(R.array.tools)
        toolbarTitle.text = list[4]

        return inflater.inflate(R.layout.shoes_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment, so the same instance
        // comes back after a configuration change.
        viewModel = ViewModelProvider(this).get(ShoesViewModel::class.java)
    }

}

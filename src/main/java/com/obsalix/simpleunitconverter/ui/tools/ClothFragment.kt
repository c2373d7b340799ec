/*
 * Shows a tool screen that sets the shared toolbar title from the tools string array and inflates
 * a fixed layout, with no listeners of its own. Its ClothViewModel is obtained once the activity
 * is created.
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

class ClothFragment : Fragment() {

    companion object {
        fun newInstance() = ClothFragment()
    }

    private lateinit var viewModel: ClothViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val frag_title          = (activity as AppCompatActivity).findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.custom_toolbar_title)
        val tool_list           = resources.getStringArray(R.array.tools)
        // Index 3 of the tools array names this screen, the same way BmiFragment uses index 8.
        frag_title.text         = tool_list[3]

        return inflater.inflate(R.layout.cloth_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so the same instance is returned across configuration changes.
        viewModel = ViewModelProvider(this).get(ClothViewModel::class.java)
    }

}

/*
 * Shows the available tools as a three-column grid and navigates to the one the user picks. The
 * tool names, icons and fragment_ids string arrays are handed together to ToolsAdapter. The click
 * listener receives an Int, stores it in fragmentId and passes it to the navigation controller.
 * The fragment also sets the shared toolbar title to the tools menu label, which tool screens such
 * as TipsCalc replace with their own title.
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
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obsalix.simpleunitconverter.R
import com.obsalix.simpleunitconverter.util.ToolsAdapter

class ToolsFragment : Fragment() {

    private lateinit var toolsViewModel: ToolsViewModel

    /**
     * Holds the destination from the most recent tool click; navigateToTool reads it, so it is set
     * just before each navigation.
     */
    private var fragmentId: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        toolsViewModel =
                ViewModelProvider(this).get(ToolsViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_tools, container, false)

        val toolsRV = root.findViewById<RecyclerView>(R.id.tools_rv)
        val toolbar = (activity as AppCompatActivity).findViewById<Toolbar>(R.id.toolbar)
        val toolTitle = toolbar.findViewById<TextView>(R.id.custom_toolbar_title)
        toolTitle.text = getString(R.string.menu_tools)

        val clickListener = object : ToolsAdapter.ToolsClickListener {
            override fun onToolClick(fragment: Int) {
                fragmentId = fragment
                navigateToTool()
            }

        }

        val adapter = ToolsAdapter(root.context, clickListener)
        val toolsArray = resources.getStringArray(R.array.tools)
        val toolsIcons = resources.getStringArray(R.array.tools_icons)
        val toolFragments = resources.getStringArray(R.array.fragment_ids)
        toolsRV.adapter = adapter
        toolsRV.layoutManager = GridLayoutManager(root.context, 3)
        // The three arrays are converted to lists and passed together, so each position is meant
        // to describe the same tool in all three.
        adapter.setTools(toolsArray.toList(), toolsIcons.toList(), toolFragments.toList())

        return root
    }

    private fun navigateToTool() {
            // The id must be a destination or action known to the current navigation graph,
            // otherwise navigate throws an IllegalArgumentException.
            findNavController().navigate(fragmentId)
    }
}

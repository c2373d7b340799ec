/*
 * Shows the user's favourite unit types in a three-column grid, or a blank message and an add
 * button when there are none, and sends a tapped type to its converter screen. onCreateView sets
 * the toolbar title, builds the adapter and observes the view model's favourites LiveData, which
 * switches view visibility and sets hasFavourites. The adapter's click callback stores the tapped
 * item in selectedUnit before calling navigateToUnit, which reads it. onCreate enables the options
 * menu so that the edit action is shown and handled here; that action and the add button both open
 * the edit-favourites screen.
 */
package com.obsalix.simpleunitconverter.ui.favourite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obsalix.simpleunitconverter.R
import com.obsalix.simpleunitconverter.database.UnitTypeItem
import com.obsalix.simpleunitconverter.util.UnitTypeAdapter

class FavouriteFragment : Fragment() {
    
    /**
     * Set only by the adapter's click callback, so calling navigateToUnit before any tap would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var selectedUnit: UnitTypeItem
    /**
     * Written by the favourites observer: true after a non-empty emission, false after a null or
     * empty one.
     */
    private var hasFavourites = false
    
    
    private lateinit var favouriteViewModel: FavouriteViewModel
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Without this call, onPrepareOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true)
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        favouriteViewModel = ViewModelProvider(this).get(FavouriteViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_favourite, container, false)
        
        // The title view belongs to the host activity's toolbar, so this cast fails if the host is
        // not an AppCompatActivity.
        val faveTitle = (activity as AppCompatActivity).findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.custom_toolbar_title)
        faveTitle.text = resources.getString(R.string.favorite_title)
        val faveRecView = root.findViewById<RecyclerView>(R.id.fave_units_rv)
        val blankText = root.findViewById<TextView>(R.id.text_favourite)
        val addFavesButton = root.findViewById<Button>(R.id.add_favourites)
        val adapter = UnitTypeAdapter(root.context, object: UnitTypeAdapter.ItemClickListener{
            override fun itemClick(unit: UnitTypeItem) {
                selectedUnit = unit
                navigateToUnit()
            }
        })
        faveRecView.adapter = adapter
        faveRecView.layoutManager = GridLayoutManager(root.context, 3)
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed, and each
        // recreated view registers its own observer.
        favouriteViewModel.allFavourites.observe(viewLifecycleOwner, Observer{ unitTypes ->
            if (unitTypes == null || unitTypes.isEmpty()) {
                // The adapter is not updated in this branch; the grid is only hidden.
                faveRecView.visibility = View.GONE
                blankText.visibility = View.VISIBLE
                addFavesButton.visibility = View.VISIBLE
                hasFavourites = false
            } else {
                // The adapter receives data only when there is at least one favourite.
                adapter.setUnitTypes(unitTypes)
                faveRecView.visibility = View.VISIBLE
                blankText.visibility = View.GONE
                addFavesButton.visibility = View.GONE
                hasFavourites = true
            }
        })

        addFavesButton.setOnClickListener {
            root.findNavController().navigate(R.id.editFavouritesFragment)
        }
        return root
    }
    
    override fun onPrepareOptionsMenu(menu: Menu) {
        menu.findItem(R.id.action_edit).apply {
            isVisible = true
        }
        super.onPrepareOptionsMenu(menu)
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_edit) {
            findNavController().navigate(R.id.editFavouritesFragment)
        }
        // Super is still called after the edit action navigates, so other handlers are not
        // skipped.
        return super.onOptionsItemSelected(item)
    }
    
    fun navigateToUnit() {
        val bundle = Bundle()
        bundle.putString("unitName", selectedUnit.name)
        bundle.putString("unitList", selectedUnit.listName)
        bundle.putString("unitIcon", selectedUnit.icon)
        // The category must match exactly. For example, "Currency" opens currencyFragment without
        // the bundle, while "Length" or any other value opens commonUnitFragment with the name,
        // list name and icon under the keys unitName, unitList and unitIcon.
        when (selectedUnit.category) {
            "Currency" -> {
                findNavController().navigate(R.id.currencyFragment)
            }
            else -> {
                findNavController().navigate(R.id.commonUnitFragment, bundle)
            }
        }
    }
}

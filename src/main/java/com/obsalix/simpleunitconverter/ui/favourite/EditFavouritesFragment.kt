/*
 * Shows every unit type in a three-column grid where tapping an item toggles its favourite flag.
 * The fragment sets the toolbar title and builds an adapter whose click listener flips isFavourite
 * and asks the view model to save the row. It then observes the view model's LiveData. Room emits
 * the unit type list again after each update, which refreshes the grid through setUnitTypes. A
 * second observer pops the back stack once the ready flag turns true.
 */
package com.obsalix.simpleunitconverter.ui.favourite

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obsalix.simpleunitconverter.R
import com.obsalix.simpleunitconverter.database.UnitTypeItem
import com.obsalix.simpleunitconverter.util.EditFavouriteAdapter

class EditFavouritesFragment() : Fragment() {

    private lateinit var viewModel: EditFavouritesViewModel
    private lateinit var adapter: EditFavouriteAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Scoped to this fragment, so the view model survives configuration changes but is cleared
        // when the fragment is finally destroyed.
        viewModel = ViewModelProvider(this).get(EditFavouritesViewModel::class.java)

        val view = inflater.inflate(R.layout.edit_favourites_fragment, container, false)

        (activity as AppCompatActivity)
            .findViewById<Toolbar>(R.id.toolbar)
            .findViewById<TextView>(R.id.custom_toolbar_title).run {
                // The title view lives in the activity's toolbar, so this screen requires an
                // AppCompatActivity host that has that toolbar.
                text = this@EditFavouritesFragment.resources.getString(R.string.favorite_edit)
            }

        view.findViewById<RecyclerView>(R.id.edit_favourite_rv).run {

            // Inside run the receiver is the RecyclerView, so the label is needed to reach the
            // fragment's adapter field that the list observer below uses.
            this@EditFavouritesFragment.adapter = EditFavouriteAdapter(
                view.context,
                object : EditFavouriteAdapter.ItemClickListener {
                    override fun itemClick(unit: UnitTypeItem) {
                        // Flipping the flag on the adapter's own object keeps its id, and Room's
                        // update matches the row by that primary key.
                        unit.isFavourite = !unit.isFavourite
                        viewModel.updateFavorite(unit)

                    }
                })
            this.adapter = this@EditFavouritesFragment.adapter
            this.layoutManager = GridLayoutManager(
                view.context, 3
            )
        }

        // Using viewLifecycleOwner stops updates once this view is destroyed, even while the
        // fragment instance itself lives on.
        viewModel.allUnitTypes.observe(viewLifecycleOwner, Observer { adapter.setUnitTypes(it) })

        // Navigates back only when the view model reports true.
        viewModel.isReady().observe(viewLifecycleOwner, Observer { isReady ->
            if (isReady) {
                view.findNavController().popBackStack()
            }
        })

        return view
    }
}

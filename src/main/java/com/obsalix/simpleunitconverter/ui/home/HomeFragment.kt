/*
 * Shows every unit type from the view model in a three-column grid and opens the converter for a
 * tapped type. The adapter's click callback stores selectedUnit and then calls navigateToUnit,
 * which picks the destination by category. One bundle is created per view and reused for every
 * tap.
 */
package com.obsalix.simpleunitconverter.ui.home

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
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obsalix.simpleunitconverter.R
import com.obsalix.simpleunitconverter.database.UnitTypeItem
import com.obsalix.simpleunitconverter.util.UnitTypeAdapter

class HomeFragment : Fragment() {
    
    /**
     * Created in each onCreateView and reused across taps; each navigation overwrites the same
     * three keys.
     */
    private lateinit var bundle: Bundle
    private lateinit var selectedUnit: UnitTypeItem
    private lateinit var homeViewModel: HomeViewModel
    
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_home, container, false)
        val homeUnitRecyclerView = root.findViewById<RecyclerView>(R.id.units_rv)
        
        bundle = Bundle()
        
        // The title view is in the host activity's toolbar, so the host must be an
        // AppCompatActivity or this cast throws.
        val homeTitle = (activity as AppCompatActivity).findViewById<Toolbar>(R.id.toolbar).findViewById<TextView>(R.id.custom_toolbar_title)
        homeTitle.text = resources.getString(R.string.main_title)
        
        val adapter = UnitTypeAdapter(root.context, object : UnitTypeAdapter.ItemClickListener{
            override fun itemClick(unit: UnitTypeItem) {
                selectedUnit = unit
                navigateToUnit()
            }
        })
        homeUnitRecyclerView.adapter = adapter
        homeUnitRecyclerView.layoutManager = GridLayoutManager(root.context, 3)
        // Unlike the favourites screen, there is no empty state here; every emission, even an
        // empty list, goes straight to the adapter.
        homeViewModel.allUnitTypes.observe(viewLifecycleOwner, Observer{ unitTypes ->
            adapter.setUnitTypes(unitTypes)
        })
        return root
    }
    
    fun navigateToUnit() {
        // Only an exact "Currency" goes to currencyFragment, with no arguments. Any other category
        // fills the shared bundle and opens commonUnitFragment.
        when (selectedUnit.category) {
            "Currency" -> {
                findNavController().navigate(R.id.currencyFragment)
            }
            else -> {
                bundle.putString("unitName", selectedUnit.name)
                bundle.putString("unitList", selectedUnit.listName)
                bundle.putString("unitIcon", selectedUnit.icon)
                findNavController().navigate(R.id.commonUnitFragment, bundle)
            }
        }
    }
}

/*
 * Declares an empty view model for the shoes screen, holding no state.
 */
package com.obsalix.simpleunitconverter.ui.tools

import androidx.lifecycle.ViewModel

class ShoesViewModel : ViewModel()

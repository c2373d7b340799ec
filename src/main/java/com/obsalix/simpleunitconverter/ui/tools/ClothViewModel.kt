/*
 * Empty view model with no state, obtained by ClothFragment.
 */
package com.obsalix.simpleunitconverter.ui.tools

import androidx.lifecycle.ViewModel

class ClothViewModel : ViewModel()

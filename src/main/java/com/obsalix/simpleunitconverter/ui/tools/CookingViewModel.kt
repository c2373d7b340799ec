/*
 * Empty ViewModel with no state; CookingFragment obtains it through ViewModelProvider.
 */
package com.obsalix.simpleunitconverter.ui.tools

import androidx.lifecycle.ViewModel

class CookingViewModel : ViewModel()

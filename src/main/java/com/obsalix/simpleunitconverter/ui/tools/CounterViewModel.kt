/*
 * Empty ViewModel with no state; CounterFragment fetches it through ViewModelProvider.
 */
package com.obsalix.simpleunitconverter.ui.tools

import androidx.lifecycle.ViewModel

@Suppress("unused")
class CounterViewModel : ViewModel()

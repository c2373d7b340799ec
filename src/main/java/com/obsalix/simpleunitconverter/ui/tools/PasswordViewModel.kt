/*
 * Builds random passwords from a character pool that starts as lowercase letters and grows with
 * each enabled class. One SecureRandom, kept for the ViewModel's lifetime, picks every character.
 */
package com.obsalix.simpleunitconverter.ui.tools

import androidx.lifecycle.ViewModel

import java.security.SecureRandom

class  PasswordViewModel : ViewModel() {

    private val secureRandom = SecureRandom()

    fun generatePW(length: Int, capital: Boolean, numbers: Boolean, special: Boolean): String {

        var option = "abcdefghijklmnopqrstuvwxyz".toCharArray()
        val capitalValue = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray()
        val numbersValue = "1234567890".toCharArray()
        val specialValue = "~@#/$%^&*()!".toCharArray()
        var pw = ""

        if (capital) {
            // += on a CharArray makes a new, longer array. The pool holds 26 characters, then 52
            // with capitals, 62 with numbers and 74 with all three.
            option += capitalValue
        }

        if (numbers) {
            option += numbersValue
        }

        if (special) {
            option += specialValue
        }

        option.shuffle()

        // Each position is drawn independently, so an enabled class may not appear; a length of
        // zero or less makes the range empty and returns an empty string.
        for (i in 1..length) {
            pw += option[secureRandom.nextInt(option.size)]
        }

        return pw

    }

}

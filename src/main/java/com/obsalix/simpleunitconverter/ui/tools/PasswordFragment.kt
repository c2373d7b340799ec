/*
 * Implements a password tool. A length field and three checkboxes feed
 * PasswordViewModel.generatePW, and the result is shown in a text view. Two further buttons copy
 * that text to the clipboard or pass it to a share chooser. The checkbox listeners write local
 * flags that the generate listener reads. Copy and share read the displayed text, not a stored
 * value, so whatever generate last wrote is what leaves the screen.
 */
package com.obsalix.simpleunitconverter.ui.tools

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.obsalix.simpleunitconverter.R

class PasswordFragment : Fragment() {

    private lateinit var viewModel: PasswordViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate, which runs before onCreateView, so the generate listener always
        // finds it assigned.
        viewModel = ViewModelProvider(this).get(PasswordViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.password_fragment, container, false)
        // The host must be an AppCompatActivity with the shared toolbar; this screen overwrites
        // its title.
        val toolbar = (activity as AppCompatActivity).findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle = toolbar.findViewById<TextView>(R.id.custom_toolbar_title)
        toolbarTitle.text = getString(R.string.password_fragment)

        val pwText = v.findViewById<TextView>(R.id.pw_text)
        val length = v.findViewById<EditText>(R.id.length_pw)
        val cap = v.findViewById<CheckBox>(R.id.pw_capital_check)
        val num = v.findViewById<CheckBox>(R.id.pw_numbers_check)
        val spe = v.findViewById<CheckBox>(R.id.pw_special_check)
        val generate = v.findViewById<Button>(R.id.generate_pw)
        val copy = v.findViewById<Button>(R.id.copy_pw)
        val share = v.findViewById<Button>(R.id.share_pw)

        // These change only when a checkbox listener fires, so until the user toggles one,
        // generation uses these defaults: capitals on, numbers and special characters off.
        var checkCapital = true
        var checkNumbers = false
        var checkSpecial = false

        cap.setOnCheckedChangeListener { _, isChecked -> checkCapital = isChecked }
        num.setOnCheckedChangeListener { _, isChecked -> checkNumbers = isChecked }
        spe.setOnCheckedChangeListener { _, isChecked -> checkSpecial = isChecked }

        generate.setOnClickListener {
            // An empty length, or one longer than an Int holds, is rejected. Zero or a negative
            // number yields an empty password, which copy and share then refuse.
            if (length.text.toString().toIntOrNull() == null) {
                Toast.makeText(v.context, getString(R.string.define_pw_length), Toast.LENGTH_SHORT)
                    .show()
            } else {
                // The toIntOrNull check above ensures this toInt parses.
                pwText.text = viewModel.generatePW(
                    length.text.toString().toInt(), checkCapital, checkNumbers, checkSpecial
                )
            }
        }

        copy.setOnClickListener {
            // Empty text means nothing has been generated yet, or the last length was zero or
            // less.
            if (pwText.text.isNullOrEmpty()) {
                Toast.makeText(v.context, getString(R.string.empty_pw), Toast.LENGTH_SHORT).show()
            } else {
                copyToClipboard(pwText.text.toString())
                Toast.makeText(v.context, getString(R.string.cb_copy), Toast.LENGTH_SHORT).show()
            }
        }

        share.setOnClickListener {
            if (pwText.text.isNullOrEmpty()) {
                Toast.makeText(v.context, getString(R.string.empty_pw), Toast.LENGTH_SHORT).show()
            } else {
                sharePassword(pwText.text.toString())
            }
        }
        return v
    }

    private fun copyToClipboard(text: String) {
        // requireActivity throws if the fragment is not attached to an activity.
        val clipboard =
            requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // "simple text" is the clip's label, not its content.
        val clip = ClipData.newPlainText("simple text", text)
        clipboard.setPrimaryClip(clip)
    }

    private fun sharePassword(password: String) {
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.password_fragment))
            putExtra(Intent.EXTRA_TEXT, password)
            type = "text/plain"
        }
        // createChooser shows the picker with this title on every share, even if the user has a
        // default app.
        startActivity(Intent.createChooser(sendIntent, "Share To:"))
    }

}

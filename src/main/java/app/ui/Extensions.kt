/*
 * Helpers for AlertDialog builders, text spans, LiveData and the item adapter. The builder helpers
 * return the same AlertDialog.Builder so calls can chain before show(). Each of the three purchase
 * dialogs shows a fixed title, a message and one button whose handler opens BillingActivity from
 * the fragment's context.
 */
package app.ui

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.course.R
import com.rendalin.medical.core.billing.BillingActivity
import adapter.AdapterDelegate
import adapter.ItemAdapter

/**
 * Random extension functions, provided to ease development on Android platform
 */


fun AlertDialog.Builder.addNumberPicker(max: Int, min: Int, progressChanged: (Int) -> Unit): AlertDialog.Builder {
	val view = LayoutInflater.from(context).inflate(R.layout.number_picker, null)
	val valueText = view.findViewById<AppCompatTextView>(R.id.value_text)
	// The seek bar starts at progress 0, which maps to min, so the label starts at min.
	valueText.text = valueText.context.getString(R.string.value_format, min)
	val seekBar = view.findViewById<AppCompatSeekBar>(R.id.seek_bar)
	// SeekBar progress counts from 0, so the range is shifted: with min 5 and max 20 the bar runs
	// 0..15, and progress 7 reports 12.
	seekBar.max = max - min
	seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
		override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
			valueText.text = seekBar.context.getString(R.string.value_format, min + progress)
			// fromUser is not checked, so progress changes made in code also reach the callback.
			progressChanged(min + progress)
		}

		override fun onStartTrackingTouch(p0: SeekBar?) {}
		override fun onStopTrackingTouch(p0: SeekBar?) {}
	})
	setView(view)
	return this
}

fun SpannableStringBuilder.appendSpanned(text: CharSequence, vararg spans: Any) {
	// The length is taken before appending, so appending "cde" to "ab" makes the spans cover 2
	// until 5.
	val textLength = text.length
	append(text)
	// each span covers exactly the text that was just appended
	spans.forEach { setSpan(it, length - textLength, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE) }
}

inline fun <T> MutableLiveData<T>.mutateValue(mutation: T.() -> T) {
	val value = value
	// With no current value nothing is set and observers are not notified.
	if (value == null) return
	// setValue is the main-thread LiveData setter, so callers must be on that thread.
	setValue(value.mutation())
}

inline fun <Renderer : AdapterDelegate<out Any, *>> ItemAdapter.applyRenderer(
	renderer: Renderer,
	noinline block: (Renderer.() -> Unit)?
) {
	// The renderer is registered before the optional block configures it.
	register(renderer)
	block?.let { renderer.it() }
}

fun AlertDialog.Builder.setLayout(@LayoutRes idRes: Int): AlertDialog.Builder {
	// The layout is inflated without a parent, so the root layout params in the XML are not
	// applied.
	setView((context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(idRes, null))
	return this
}

fun Fragment.showPurchaseDialog(reference: String) {
	AlertDialog.Builder(requireContext())
		.setTitle("МедикТест")
		.setMessage("Доступно только после покупки дополнительных функций")
		.setPositiveButton("Купить") {di, i ->
			startBilling(di, i)
		}
		.setCancelable(true)
		.show()
}

private fun Fragment.startBilling(di: DialogInterface, i: Int) {
	val intent = Intent(context, BillingActivity::class.java)
	// If the fragment is detached, its context is null and no activity starts.
	context?.startActivity(intent)
}

fun Fragment.showSectionsPurchaseDialog() {
	AlertDialog.Builder(requireContext())
		.setTitle("МедикТест")
		.setMessage("Доступно только после покупки \"Разделение на темы\"")
		.setPositiveButton("Купить") {di, i ->
			startSectionsBilling(di, i)
		}
		.setCancelable(true)
		.show()
}

private fun Fragment.startSectionsBilling(di: DialogInterface, i: Int) {
	val intent = Intent(context, BillingActivity::class.java)
	context?.startActivity(intent)
}

fun Fragment.showTasksPurchaseDialog() {
	AlertDialog.Builder(requireContext())
		.setTitle("МедикТест")
		.setMessage("Доступно только после покупки \"Задачи\"")
		.setPositiveButton("Купить") {di, i ->
			startTasksBilling(di, i)
		}
		.setCancelable(true)
		.show()
}

private fun Fragment.startTasksBilling(di: DialogInterface, i: Int) {
	val intent = Intent(context, BillingActivity::class.java)
	context?.startActivity(intent)
}

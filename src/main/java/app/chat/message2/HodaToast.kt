/*
 * Shows a short toast from a string resource, launched on the main dispatcher so any thread may
 * call it.
 */
package app.chat.message2

import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun Context.showToast(messageId: Int) {
    GlobalScope.launch(Dispatchers.Main) {
        Toast.makeText(this@showToast, messageId, Toast.LENGTH_SHORT).show()
    }
}

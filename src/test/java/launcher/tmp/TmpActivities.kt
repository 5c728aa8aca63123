package launcher.tmp

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

class TmpFirst : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val l = LinearLayout(this); l.orientation = LinearLayout.VERTICAL
        l.addView(TextView(this).apply { text = "Hello first" })
        val e = EditText(this).apply { hint = "name" }
        l.addView(e)
        l.addView(Button(this).apply { text = "Go"; setOnClickListener { startActivity(Intent(this@TmpFirst, TmpSecond::class.java).putExtra("n", e.text.toString())) } })
        l.addView(Button(this).apply { text = "Dialog"; setOnClickListener { AlertDialog.Builder(this@TmpFirst).setMessage("A dialog").setPositiveButton("OK") { _, _ -> Toast.makeText(this@TmpFirst, "ok pressed", Toast.LENGTH_SHORT).show() }.show() } })
        l.addView(Button(this).apply { text = "Replace"; setOnClickListener { startActivity(Intent(this@TmpFirst, TmpSecond::class.java)); finish() } })
        setContentView(l)
        println("TmpFirst touch mode: " + l.isInTouchMode + " server=" + System.getProperty("app.server.url"))
    }
    override fun onResume() { super.onResume(); println("TmpFirst resumed") }
    override fun onDestroy() { super.onDestroy(); println("TmpFirst destroyed") }
}

class TmpSecond : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "Second: " + intent.getStringExtra("n") })
        window.decorView.postDelayed({ Toast.makeText(this, "delayed toast", Toast.LENGTH_SHORT).show() }, 1000)
    }
    override fun onDestroy() { super.onDestroy(); println("TmpSecond destroyed") }
}

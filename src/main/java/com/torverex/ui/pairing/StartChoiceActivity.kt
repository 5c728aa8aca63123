package com.torverex.ui.pairing

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import app.lifecycle.BaseActivity
import app.res.R
import com.torverex.ui.login.LoginActivity

/**
 * First screen without a saved session: log in or activate a code (LoginActivity), or pair this
 * TV with a code from another device (ScanPairActivity).
 */
class StartChoiceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_choice)

        val login = findViewById<Button>(R.id.btnStartLogin)
        // LoginActivity also offers pairing, so it takes this screen's place, as when the splash
        // opens it directly.
        login.setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
        // Pairing clears the task when it succeeds; Back from it returns here.
        findViewById<Button>(R.id.btnStartPair).setOnClickListener {
            startActivity(Intent(this, ScanPairActivity::class.java))
        }
        login.requestFocus()
    }
}

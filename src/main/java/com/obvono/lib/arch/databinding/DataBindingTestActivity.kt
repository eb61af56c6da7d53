/*
 * Inflates the user-profile layout through data binding when the activity is created.
 */
package com.obvono.lib.arch.databinding

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.obvono.lib.arch.R

class DataBindingTestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityUserProfileBinding = DataBindingUtil.setContentView(this, R.layout.activity_user_profile)
        val user = User("", 18)
        // Hands a fixed User, aged 18, to the generated binding's user variable.
        binding.user = user
    }
}

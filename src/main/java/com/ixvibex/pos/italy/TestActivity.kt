/*
 * Shows a view-bound screen, logs and toasts the density string resource, and logs the default
 * display's size in pixels. On each resume it observes the two LiveData values of a TestViewModel
 * scoped to this activity.
 */
package com.ixvibex.pos.italy

import android.graphics.Point
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.viewModels
import com.ixvibex.pos.italy.databinding.ActivityTestBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TestActivity : Hilt_TestActivity() {

    private var _binding: ActivityTestBinding? = null
    /**
     * Throws if read before onCreate assigns _binding.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to this activity, so the same instance and its LiveData survive configuration
     * changes.
     */
    private val viewModel by viewModels<TestViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = ActivityTestBinding.inflate(layoutInflater)

        setContentView(binding.root)

        val density = getString(R.string.density)
        Log.i("ats", "DIMEN: $density")
        Toast.makeText(applicationContext, "DENSITA: $density", Toast.LENGTH_LONG).show()

        val manager = windowManager
        val display = manager.defaultDisplay
        val point = Point()
        // getSize writes the display's width and height in pixels into point.
        display.getSize(point)
        val width = point.x
        val height = point.y
        Log.i("ats", "width: $width")
        Log.i("ats", "height: $height")
    }

    override fun onResume() {
        super.onResume()
        startObserveData()
    }

    private fun startObserveData(){
        // Each observer is tied to this activity's lifecycle, so it gets the current value only
        // while the activity is active.
        viewModel.showUiLD.observe(this@TestActivity){
        }
        viewModel.nameLD.observe(this@TestActivity){

        }
    }
}

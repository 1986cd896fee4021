package it.rch.integration.cima.ui

import android.annotation.SuppressLint
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import it.rch.integration.databinding.ActivityCimeWebviewBinding

/**
 * Shows a page of the cash recycler's web interface, the extra "cima_url"; the progress bar stays
 * until the page is loaded.
 */
class CimaWebViewActivity : FragmentActivity() {

    private lateinit var binding: ActivityCimeWebviewBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCimeWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.webview.settings.javaScriptEnabled = true
        binding.webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                binding.webViewProgres.visibility = View.GONE
            }

            // The recycler's certificate is self-signed, as for UnsafeHttpClient.
            @SuppressLint("WebViewClientOnReceivedSslError")
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                handler?.proceed()
            }
        }
        intent.getStringExtra("cima_url")?.let { binding.webview.loadUrl(it) }
    }
}

/*
 * Data-binding adapters that load images into ImageViews with Glide, plus a Context check for
 * night mode.
 */
package kz.ab.exchangerateuniversal.utils

import android.content.Context
import android.content.res.Configuration
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide

/**
 * The bound value is only a file name, which is inserted into a fixed URL ending in .png. A null
 * value starts no load.
 */
@BindingAdapter("image")
fun loadImage(view: ImageView, url: String?) {
    url?.let {
        Glide.with(view)
            .load("https://www.currency-icons.example/img/${it}.png")
            .into(view)
    }
}

/**
 * Uses the whole value as the URL and loads it as a bitmap with a 6000 ms timeout. Exceptions
 * thrown while the request is set up are printed and then dropped.
 */
@BindingAdapter("imageCrypto")
fun loadImageCrypto(view: ImageView, urlImage: String?) {
    urlImage?.let {
        try {
            Glide.with(view.context)
                .asBitmap()
                .load(it)
                .timeout(6000)
                .into(view)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}


fun Context.isDarkThemeOn(): Boolean {
    // Masking with UI_MODE_NIGHT_MASK keeps only the night-mode bits, so the other uiMode bits do
    // not affect the comparison.
    return resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}

/*
 * Defines one string constant, DEALER_TAKE_PHOTO_IMAGE, for use across the package.
 */
package com.jaltatia.base.webview

object DealerPhotoConstants {
    const val DEALER_TAKE_PHOTO_IMAGE = "dealer_product_take_photo_image"
}

package com.jaltatia.base.entity.network

import java.io.File
import okhttp3.MediaType

/**
 * One file part of a multipart form post: sent under fileKey with fileName, or as a bare part when
 * fileKey is empty.
 */
class RequestFileParam(
    val fileType: MediaType?,
    val file: File,
    val fileKey: String?,
    val fileName: String
)

package com.jaltatia.uifoundation.edittext;

import androidx.annotation.Nullable;

import com.jaltatia.tool.sanitycheck.SanityCheckResult;

/**
 * Checks the text of a TPCommonEditText; null means there is nothing to report.
 */
public interface TPEditTextValidator {
    @Nullable
    SanityCheckResult validate(TPCommonEditText editText, String text);
}

/*
 * Gives the selection callbacks of ISelectionInterface empty or log-only bodies, so subclasses
 * override only the ones they need. The members marked deprecated write an info line through
 * AppLogger, and the others do nothing.
 */
package com.jaltatia.base.webview

import android.graphics.Rect
import com.tencent.smtt.export.external.interfaces.ISelectionInterface
import com.jaltatia.base.home.AppLogger

abstract class SelectionCallbackAdapter : ISelectionInterface {
    override fun hideSelectionView() {}

    @Deprecated("Deprecated in Java")
    override fun onSelectionBegin(
        textRect: Rect?, handleRect: Rect?, startCaretRectType: Int, endCaretRectType: Int, ascent: Short
    ) {
        AppLogger.logInfo("Deprecated", "onSelectionBegin")
    }

    @Deprecated("Deprecated in Java")
    override fun onSelectionBeginFailed(reason: Int, message: Int) {
        AppLogger.logInfo("Deprecated", "onSelectionBeginFailed")
    }

    @Deprecated("Deprecated in Java")
    override fun onSelectionChange(
        textRect: Rect?, handleRect: Rect?, startCaretRectType: Int, endCaretRectType: Int, ascent: Short
    ) {
        // Logs with an empty tag, as onSelectCancel does, while the other deprecated callbacks use
        // the tag "Deprecated".
        AppLogger.logInfo("", "onSelectionChange")
    }

    /**
     * Empty body, so a subclass that must react when selection ends has to override this.
     */
    override fun onSelectionDone(textRect: Rect?, finished: Boolean) {}

    override fun onRetrieveFingerSearchContextResponse(
        searchContext: String?, statusCategory: String?, statusCode: Int
    ) {
    }

    override fun updateHelperWidget(startRect: Rect, endRect: Rect) {}

    @Deprecated("Deprecated in Java")
    override fun getText(): String {
        AppLogger.logInfo("Deprecated", "getText")
        // Returns an empty string, so callers get no selected text unless a subclass overrides
        // this.
        return ""
    }

    @Deprecated("Deprecated in Java")
    override fun onSelectCancel() {
        AppLogger.logInfo("", "onSelectCancel")
    }

    @Deprecated("Deprecated in Java")
    override fun setText(text: String?, bFlag: Boolean) {
        AppLogger.logInfo("Deprecated", "setText")
    }
}

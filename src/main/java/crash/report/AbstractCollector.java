/*
 * Base for collectors that each own a fixed set of fields. collect walks those fields in
 * constructor order, asks the FieldFilter about each one, and passes only the enabled fields to
 * the subclass's collectField.
 */
package crash.report;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltatia.crash.collector.TPCollectField;

public abstract class AbstractCollector implements Collector {
    public final TPCollectField[] fields;

    public AbstractCollector(@NonNull TPCollectField... fieldArr) {
        TPCollectField[] tPCollectFieldArr = new TPCollectField[fieldArr.length];
        this.fields = tPCollectFieldArr;
        // The varargs array is copied, so later changes to the caller's array do not alter which
        // fields are collected.
        System.arraycopy(fieldArr, 0, tPCollectFieldArr, 0, fieldArr.length);
    }

    @Override
    public void collect(@NonNull Context context, CollectedData collectedData, Thread thread, Throwable th, FieldFilter fieldFilter) {
        for (TPCollectField tPCollectField : this.fields) {
            if (shouldCollect(fieldFilter, tPCollectField)) {
                collectField(context, collectedData, thread, th, tPCollectField);
            }
        }
    }

    /**
     * Overridable hook whose default defers entirely to the filter.
     */
    public boolean shouldCollect(@NonNull FieldFilter fieldFilter, @NonNull TPCollectField tPCollectField) {
        return fieldFilter.isEnabled(tPCollectField);
    }

    public abstract void collectField(@NonNull Context context, CollectedData collectedData, Thread thread, Throwable th, TPCollectField tPCollectField);
}

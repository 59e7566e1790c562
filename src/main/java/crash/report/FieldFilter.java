/*
 * Enables a field only if the list contains it; the list is held by reference, not copied, and an
 * empty list disables all fields.
 */
package crash.report;

import androidx.annotation.NonNull;

import com.jaltatia.crash.collector.TPCollectField;

import java.util.ArrayList;

public class FieldFilter {
    public final ArrayList<TPCollectField> enabledFields;

    public FieldFilter(@NonNull ArrayList<TPCollectField> arrayList) {
        this.enabledFields = arrayList;
    }

    public boolean isEnabled(TPCollectField tPCollectField) {
        return this.enabledFields.contains(tPCollectField);
    }
}

package report;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of one report, kept in the order they are put; a later value under the same key
 * replaces the earlier one. Null values are kept as given.
 **/
public class ReportParams {
    private final Map<String, Object> params = new LinkedHashMap<>();

    public void putString(String key, String value) {
        params.put(key, value);
    }

    public void putNumber(String key, Number value) {
        params.put(key, value);
    }
}

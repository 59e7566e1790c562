package tabs;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The suggestions under an auto-complete field (AccountAutoCompleteView.setAdapter): the given texts
 * that start with what was typed, one a row.
 */
public class SuggestionAdapter extends ArrayAdapter<String> {
    public SuggestionAdapter(Context context, List<String> suggestions) {
        super(context, android.R.layout.simple_dropdown_item_1line, suggestions);
    }
}

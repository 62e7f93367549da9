// Stand-in for the app.ui toolkit library: call-backs of its dialogs.
package app.ui.dialogs;

import com.peasx.desktop.utils.xtra.FilterKey;
import java.util.List;

public class Dialogs {

    /** Gets the filter keys once the user has applied the choice (their active flags set). */
    public interface OnFilterSelect {
        void onFilterSelect(List<FilterKey> keys);
    }
}

/*
 * Uses the three-field sundry master form for a book language, setting its labels and heading; the
 * caller chooses the master type.
 */
package px.peasx.ui.extr.master;

public class BookLanguage_Add extends Entr_SMasters {

    public BookLanguage_Add(String masterType, SundryMstrObserver mstr) {
        super(masterType, mstr);
    }
    
    @Override
    public void setLabels() {
        setLbls("Language", "Description 1", "Description 2");   
    }

    @Override
    public void setHeadline() {
        setHeadLinE("LENGUAGE");
    }

    
    
}

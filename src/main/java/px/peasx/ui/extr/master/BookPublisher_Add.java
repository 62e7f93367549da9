/*
 * Uses the three-field sundry master form for a publisher, labelling name, address and
 * description; the caller chooses the master type.
 */
package px.peasx.ui.extr.master;

public class BookPublisher_Add extends Entr_SMasters {

    public BookPublisher_Add(String masterType, SundryMstrObserver mstr) {
        super(masterType, mstr);
    }

    
    
    @Override
    public void setLabels() {
        setLbls("Publisher", "Address", "Description");   
    }

    @Override
    public void setHeadline() {
        setHeadLinE("PUBLISHER");
    }

    
    
}

/*
 * Uses the three-field sundry master form for a sales person, labelling name, phone number and
 * address; the caller chooses the master type.
 */
package px.peasx.ui.extr.master;

public class FSN_SalesP extends Entr_SMasters {

    public FSN_SalesP(String masterType, SundryMstrObserver mstr) {
        super(masterType, mstr);
    }

   
    @Override
    public void setLabels() {
        setLbls("Name", "Phone No", "Address");
    }

    @Override
    public void setHeadline() {
        setHeadLinE("SALES PERSON");
    }

    
    
   

    
    
}

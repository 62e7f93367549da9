package px.peasx.ui.extr.master;

/**
 * Binds the two-field sundry master form to the FSN_SIZE type with size labels and heading.
 */
public class FSN_Sizes extends Entr_SMasters2 {

    public FSN_Sizes(SundryMstrObserver mstr) {
        super("FSN_SIZE", mstr);
    }

    

    @Override
    public void setLabels() {
        setLbls("Size Name", "Description");
    }

    @Override
    public void setHeadline() {
        setHeadLinE("SIZE MASTER");
    }

    
}

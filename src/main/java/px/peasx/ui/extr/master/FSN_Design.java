package px.peasx.ui.extr.master;

/**
 * Binds the two-field sundry master form to the FSN_DESIGN type with design labels and heading.
 */
public class FSN_Design extends Entr_SMasters2 {

    public FSN_Design(SundryMstrObserver mstr) {
        super("FSN_DESIGN", mstr);
    }

    @Override
    public void setLabels() {
        setLbls("Design Name", "Description");
    }

    @Override
    public void setHeadline() {
        setHeadLinE("DESIGN MASTER");
    }

}

package px.peasx.ui.extr.master;

/**
 * Binds the two-field sundry master form to the FSN_COLOR type with colour labels and heading.
 */
public class FSN_Colors extends Entr_SMasters2 {

    public FSN_Colors(SundryMstrObserver mstr) {
        super("FSN_COLOR", mstr);
    }

    @Override
    public void setLabels() {
        setLbls("Colour Name", "Description");
    }

    @Override
    public void setHeadline() {
        setHeadLinE("COLOUR MASTER");
    }

}

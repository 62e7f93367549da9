package px.peasx.ui.extr.master;

/**
 * Binds the two-field sundry master form to the FSN_BRANDS type with brand labels and heading; the
 * observer is optional.
 */
public class FSN_Brands extends Entr_SMasters2 {

    public FSN_Brands(SundryMstrObserver mstr) {
        super("FSN_BRANDS", mstr);
    }
    
    @Override
    public void setLabels() {
        setLbls("Brand Name", "Description");
    }

    @Override
    public void setHeadline() {
        setHeadLinE("BRAND MASTER");
    }
}

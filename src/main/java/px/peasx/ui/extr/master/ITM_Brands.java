/*
 * Configures Entr_SMasters2 for the ITEM_BRAND master type, either for a new entry or for an
 * existing mstId, with two field labels and a headline.
 */
package px.peasx.ui.extr.master;

public class ITM_Brands extends Entr_SMasters2 {

	public ITM_Brands(SundryMstrObserver mstr) {
		super("ITEM_BRAND", mstr);
	}

	public ITM_Brands(long mstId, SundryMstrObserver mstr) {
		super("ITEM_BRAND", mstId, mstr);
	}

	@Override
	public void setLabels() {
		setLbls("Brand Name","Description");
	}
	
	@Override
	public void setHeadline() {
		setHeadLinE("BRAND MASTER");
	}

}

/*
 * Configures Entr_SMasters with a master type chosen by the caller, three manufacturer-company
 * field labels and the MNF COMPANY headline.
 */
package px.peasx.ui.extr.master;

public class MnfCompany_Add extends Entr_SMasters {


	public MnfCompany_Add(String masterType, SundryMstrObserver mstr) {
		super(masterType, mstr);
	}

	@Override
	public void setLabels() { 
		setLbls("Company Name","Address","City");
	}

	@Override
	public void setHeadline() {
		setHeadLinE("MNF COMPANY");
	}

}

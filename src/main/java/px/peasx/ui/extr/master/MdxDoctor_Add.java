/*
 * Configures Entr_SMasters with a master type chosen by the caller, three doctor field labels and
 * the DOCTOR MASTER headline.
 */
package px.peasx.ui.extr.master;

public class MdxDoctor_Add extends Entr_SMasters {


	public MdxDoctor_Add(String masterType, SundryMstrObserver mstr) {
		super(masterType, mstr);
		
	}

	@Override
	public void setLabels() { 
		setLbls("Name","Phone No","Department");
	}

	@Override
	public void setHeadline() {
		setHeadLinE("DOCTOR MASTER");
	}

}

/*
 * Configures Entr_SMasters with a master type chosen by the caller, three salt/generic field
 * labels and a matching headline.
 */
package px.peasx.ui.extr.master;

public class MdxGeneric_Add extends Entr_SMasters {


	public MdxGeneric_Add(String masterType, SundryMstrObserver mstr) {
		super(masterType, mstr);
		 
	}

	@Override
	public void setLabels() { 
		setLbls("Salt/Generics","Description","Note");
	}

	@Override
	public void setHeadline() {
		setHeadLinE("SALT/GENERICS");
	}

}

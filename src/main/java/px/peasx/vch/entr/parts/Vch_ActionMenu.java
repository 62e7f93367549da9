/*
 * Popup menu of voucher actions whose items run Runnables supplied by the caller. The constructor
 * builds the items, and each on... method attaches one more listener per call, so registering the
 * same task twice runs it twice on one click.
 */
package px.peasx.vch.entr.parts;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import px.peasx.vch.entr.utils.VchComponent;

public class Vch_ActionMenu extends JPopupMenu {

    JMenuItem date, vchSetup, itemTbl, invTbl;
    VchComponent vchC;

    public Vch_ActionMenu(VchComponent vchC) {
        this.vchC = vchC;
        initUis();
    }

    private void initUis() {
        date = new JMenuItem("Change Date");
        vchSetup = new JMenuItem("Voucher Setup");
        vchSetup = new JMenuItem("Voucher Setup");
        itemTbl = new JMenuItem("Item Table Controller");
        invTbl = new JMenuItem("Suggestion Controller");

        add(vchSetup);
        add(itemTbl);
        add(invTbl);
    }
    
    
    public void onVchSetup(Runnable r){
        vchSetup.addActionListener(a->{
            r.run();
        });  
    }
    
       public void onItemTbl(Runnable r){
        itemTbl.addActionListener(a->{
            r.run();
        });  
    }
    
      public void onInvTbl(Runnable r){
        invTbl.addActionListener(a->{
            r.run();
        });  
    }
}

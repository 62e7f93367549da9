/*
 * Middle panel of the voucher entry screen: an item-search strip with a tax-mode checkbox and an
 * Actions button sits above the item table, which takes the remaining height. It passes its
 * VchComponent on to the Vch_Tables it creates, and callers reach the controls and the table
 * through the getters to attach behaviour.
 */
package px.peasx.vch.entr.parts;

import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.CheckBox;
import app.ui.controls.TextField;

import javax.swing.JPanel;

import org.jdesktop.swingx.JXTable;

import px.peasx.vch.entr.utils.VchComponent;

public class Vch_Pane02 extends JPanel {

    Card card0, card1,card2;
    Vch_Tables vTable;
    VchComponent vCom;
    TextField tfItemSearch;
    CheckBox chkTax;
    Button btnAction;

    public Vch_Pane02(VchComponent vcom) {
        this.vCom = vcom;
        initui();
    }

    private void initui() {
        card0 = new Card().bg().bordered();
        card1 = new Card().bg();

        tfItemSearch = new TextField().textType();
        chkTax = new CheckBox().text("Incl. of Tax").bordered().selected(true);
        btnAction = new Button().text("Actions").bordered();
        vTable = new Vch_Tables(vCom);

        new LayoutBuilder(card0, "insets 12, gap 2, aligny center", "[100][grow][][]", "[]")
                .addField(" Item Search ", tfItemSearch)
                .addComponent(chkTax, "growy, aligny center")
                .addComponent(btnAction, "growy, aligny center");

        // flowy stacks the children vertically; the second row grows, so the table fills all
        // leftover height.
        new LayoutBuilder(this, "insets 0 12 0 12, gap 2, flowy","[grow]", "[][grow]")
                .addComponent(card0, "growx")
                
                .addComponent(vTable, "grow, push");
    }

    public TextField getTfItem() {
        return tfItemSearch;
    }

    public CheckBox getChkTax() {
        return chkTax;
    }

    public Button getBtnAction() {
        return btnAction;
    }

    /**
     * Delegates to the inner Vch_Tables, so this is the same table that loadItems fills.
     */
    public JXTable getItemTable() {
        return vTable.getItemTable();
    }
    
    public Vch_Tables getVchTableHolder(){
        return vTable;
    }

}

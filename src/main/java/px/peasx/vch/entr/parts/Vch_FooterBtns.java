/*
 * Holds four bordered footer buttons (more options, print, share, convert) for a voucher screen;
 * build() creates them and must run before any getter, or the getters return null, and callers
 * attach the actions.
 */
package px.peasx.vch.entr.parts;

import app.ui.controls.Button;

public class Vch_FooterBtns {
    Button btnMore,btnPrint,btnShare,btnConvert;
   
    public Vch_FooterBtns build(){
        btnMore= new Button().text("MORE OPTIONS").bordered();
        btnPrint= new Button().text("PRINT").bordered();
        btnShare= new Button().text("SHARE").bordered();
        btnConvert= new Button().text("CONVERT").bordered();
        
        return this;
        
    }
    
    public Button getBtnMore(){
        return btnMore;
    }
    
     public Button getBtnPrint(){
        return btnPrint;
    }
     
    public Button getBtnShare(){
        return btnShare;
    }
    public Button getBtnConvert(){
        return btnConvert;
    }
}

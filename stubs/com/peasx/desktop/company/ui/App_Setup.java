// Stand-in for the desktop library's company setup window: shows and saves the company record.
package com.peasx.desktop.company.ui;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import com.peasx.desktop.conf.Application;
import com.peasx.desktop.conf.Company;
import com.peasx.desktop.db2.query.DbUpdater;

import net.miginfocom.swing.MigLayout;

/** Edits the fields of {@code Application.getCompany()}; SAVE writes them with DbUpdater.update. */
public class App_Setup extends JInternalFrame {

    private final JTextField tfName = new JTextField(30);
    private final JTextField tfAddress = new JTextField(30);
    private final JTextField tfState = new JTextField(30);
    private final JTextField tfPhone = new JTextField(30);
    private final JTextField tfEmail = new JTextField(30);
    private final JTextField tfGstin = new JTextField(30);
    private final JCheckBox cbxOnline = new JCheckBox("ONLINE ACCESS");
    private final JLabel lMessage = new JLabel(" ");

    public App_Setup() {
        super("COMPANY SETUP", false, true);
        Company c = Application.getCompany();
        tfName.setText(c.getCompanyName());
        tfAddress.setText(c.getAddress());
        tfState.setText(c.getState());
        tfPhone.setText(c.getPhone());
        tfEmail.setText(c.getEmail());
        tfGstin.setText(c.getGstin());
        cbxOnline.setSelected("Y".equals(c.getOnlineAccess()));
        setLayout(new MigLayout("insets 12, gap 2, wrap 2", "[][grow]"));
        String[] labels = {"COMPANY NAME", "ADDRESS", "STATE", "PHONE", "EMAIL", "GSTIN"};
        JTextField[] fields = {tfName, tfAddress, tfState, tfPhone, tfEmail, tfGstin};
        for (int i = 0; i < labels.length; i++) {
            add(new JLabel(labels[i]));
            add(fields[i], "growx");
        }
        JButton btnSave = new JButton("SAVE");
        add(cbxOnline, "skip");
        add(btnSave, "skip, split 2");
        add(lMessage);
        btnSave.addActionListener(e -> save());
    }

    private void save() {
        if (tfName.getText().isBlank()) {
            lMessage.setText("Company name cannot be empty");
            return;
        }
        Company c = Application.getCompany();
        c.setCompanyName(tfName.getText().trim());
        c.setAddress(tfAddress.getText().trim());
        c.setState(tfState.getText().trim());
        c.setPhone(tfPhone.getText().trim());
        c.setEmail(tfEmail.getText().trim());
        c.setGstin(tfGstin.getText().trim());
        c.setOnlineAccess(cbxOnline.isSelected() ? "Y" : "N");
        if (new DbUpdater().update(c) > 0) {
            Application.setCompany(c);
            lMessage.setText("Saved");
        } else {
            lMessage.setText("Not saved");
        }
    }
}

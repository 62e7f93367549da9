/*
 * Edits one loyalty point configuration, either a new one from the no-arg constructor or one
 * loaded by id for editing. The form derives the value of a single point from the points and
 * per-amount fields. It recomputes that value as either field is typed in, and once on open. SAVE
 * copies every field into the shared InvVoucherPointConfig and then inserts or updates it
 * according to editMode. A successful insert clears the form for another entry, and a successful
 * update closes the frame.
 */
package px.peasx.ui.pos.crm.points.ui;

import app.ui.builder.Gbc;
import app.ui.builder.LayoutBuilder;
import app.ui.controls.Button;
import app.ui.controls.Card;
import app.ui.controls.ComboBox;
import app.ui.controls.Label;
import app.ui.controls.TextField;
import app.ui.panels.RootPanel;

import com.peasx.desktop.conf.Application;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JInternalFrame;

import org.jdesktop.swingx.autocomplete.AutoCompleteDecorator;

import px.peasx.db.db.pos.points.PointConfigLoadr;
import px.peasx.db.db.pos.points.PointConfigSave;
import px.peasx.db.models.pos.InvVoucherPointConfig;

import uiAction.focus.BtnKeys;
import uiAction.focus.CBox;
import uiAction.focus.TField;
import uiAction.tfield.TFieldValue;

public class Point_Config extends JInternalFrame {

	/**
	 * Stays zero in create mode; only the id constructor sets it, and loadDeEdit uses it to fetch
	 * the record.
	 */
	private long id = 0;
	boolean editMode = false;
	/**
	 * The shared record is replaced by the loaded one in edit mode, and save fills it before
	 * handing it to PointConfigSave.
	 */
	InvVoucherPointConfig cm = new InvVoucherPointConfig();

	public Point_Config() {
		initComponent();
		loadDefault();
	}

	/**
	 * Order matters here. The components must exist before loadDefault wires them, and loadDeEdit
	 * runs last so the stored values, including the saved point value, overwrite the defaults
	 * computed in loadDefault.
	 */
	public Point_Config(long id) {
		this.id = id;
		editMode = true;
		initComponent();
		loadDefault();
		loadDeEdit();
	}

	private void loadDeEdit() {
		cm = new PointConfigLoadr().getById(id);
		setData();
	}

	private void loadDefault() {
		setBackground(Application.FRAME_TRANSPARENT);
		setAction();
		// The handler ignores its event, so passing null computes the starting point value from
		// the default field text.
		new PointValue().keyReleased(null);
	}

	private void setAction() {
		
		// The focus chain runs in entry order from the name through the two combos, points, per
		// amount, and the discount and redeem fields to Save. No forward move targets the computed
		// point value field.
		new TField(TF_ConfigName).moveToNextOnEnter();
		new CBox(Box_CalculationType).moveTo(Box_RoundingMode);
		new CBox(Box_RoundingMode).moveTo(TF_ScorePoint);
		
		new TField(TF_ScorePoint, TF_ConfigName).moveTo(TF_PointPerValue);
		new TField(TF_PointPerValue, TF_ScorePoint).moveTo(TF_DiscountPercentagePerPoint);
		new TField(TF_DiscountPercentagePerPoint, TF_PointValue).moveTo(TF_DiscountAmountPerPoint);
		new TField(TF_DiscountAmountPerPoint, TF_DiscountPercentagePerPoint).moveTo(TF_MinRedeemPoint);
		new TField(TF_MinRedeemPoint, TF_DiscountAmountPerPoint).moveTo(TF_MaxRedeemPoint);
		new TField(TF_MaxRedeemPoint, TF_MinRedeemPoint).moveTo(Btn_Save);
		
		new BtnKeys(Btn_Save).setUP(TF_MaxRedeemPoint);

		// Only these two fields trigger recomputation, and TF_PointValue is disabled, so only this
		// handler and setData change its text.
		TF_ScorePoint.addKeyListener(new PointValue());
		TF_PointPerValue.addKeyListener(new PointValue());
		
		AutoCompleteDecorator.decorate(Box_CalculationType);
		AutoCompleteDecorator.decorate(Box_RoundingMode);
		
	}

	
	private void setData() {
		TF_ConfigName.setText(cm.getConfigName());
		TF_ScorePoint.setText(""+cm.getScorePoint());
		TF_PointPerValue.setText(""+cm.getPointPerValue());
		// The stored point value is shown as saved, not recomputed, until one of the two source
		// fields is edited.
		TF_PointValue.setText(""+cm.getPointValue());
		TF_DiscountPercentagePerPoint.setText(""+cm.getDiscpPerPoint());
		TF_DiscountAmountPerPoint.setText(""+cm.getDiscaPerPoint());
		TF_MinRedeemPoint.setText(""+cm.getMinRedeemPoint());
		TF_MaxRedeemPoint.setText(""+cm.getMaxRedeemPoint());
		Box_CalculationType.setSelectedItem(cm.getCalculationType());
		Box_RoundingMode.setSelectedItem(cm.getRoundingMode());
	}
	RootPanel root;
	Card content;
	Card footer;
	Button Btn_Save;
	Label L_Message;
	
	TextField TF_ConfigName;
	TextField TF_ScorePoint;
	TextField TF_PointPerValue;
	TextField TF_PointValue;
	TextField TF_DiscountPercentagePerPoint;
	TextField TF_DiscountAmountPerPoint;
	TextField TF_MinRedeemPoint;
	TextField TF_MaxRedeemPoint;
	
	ComboBox<String> Box_CalculationType;
	ComboBox<String> Box_RoundingMode;

	private void initComponent() {
		
		root = new RootPanel().size(750, 380, new Gbc().get())
				.header("POINT CONFIGURATION", true).withFooter().get();
		content = root.getConentPane();
		footer = root.getFooterPane();
		
		TF_ConfigName = new TextField().textType();
		Box_CalculationType = new ComboBox<>(new String[] {"ON BILL VALUE"});
		Box_RoundingMode = new ComboBox<>(new String[] {"NONE", "UP", "DOWN"});
		// Defaults of 1 point per 1000 give a point value of 0.001000. The value field shows
		// "0" until loadDefault computes it from the two fields.
		TF_ScorePoint = new TextField().decimal(); TF_ScorePoint.setText("1");
		TF_PointPerValue = new TextField().decimal(); TF_PointPerValue.setText("1000");
		TF_PointValue = new TextField().decimal(); TF_PointValue.setText("0");TF_PointValue.enabled(false);
		TF_DiscountPercentagePerPoint = new TextField().decimal();
		TF_DiscountAmountPerPoint = new TextField().decimal(); TF_DiscountAmountPerPoint.setText("0");
		TF_MinRedeemPoint = new TextField().decimal();
		TF_MaxRedeemPoint = new TextField().decimal(); TF_MaxRedeemPoint.setText("0");
		
		L_Message = new Label().footerLabel().text("Update Point Configuration");
		Btn_Save = new Button().text("SAVE").bordered();
		Btn_Save.addActionListener(e -> save());
		
		Card card1 = new Card().bg().bordered();
		
		new LayoutBuilder(card1, "insets 12, gap 2, wrap 4", "[][grow][][grow]", "[][]")
			.addField(" Discount (%) /Point ", TF_DiscountPercentagePerPoint)
			.addField(" Discount Amount/Point ", TF_DiscountAmountPerPoint)
			.addField(" Min Redeem Point ", TF_MinRedeemPoint)
			.addField(" Max Redeem Point ", TF_MaxRedeemPoint);
		
		new LayoutBuilder(content, "insets 12, gap 2, wrap 6, aligny center", "[][grow][][grow][][grow]", "[][][][]")
		.addFieldSpan5(" Config Name ", TF_ConfigName)
		.addFieldSpan3(" Calculation Type ", Box_CalculationType)
		.addField(" Rounding Mode ", Box_RoundingMode)
		.addField(" Point ", TF_ScorePoint)
		.addField(" Per ", TF_PointPerValue)
		.addField(" Value ", TF_PointValue)
		.addComponent(card1, "growx, span 6, gaptop 12");
		
		new LayoutBuilder(footer, "insets 6 12 6 12, aligny center", "[grow][]", "[]")
		.addComponent(L_Message, "growx, aligny center")
		.addComponent(Btn_Save, "aligny center");
		
		root.setCloseAction(this);
		setContentPane(root);
		pack();

		TF_ConfigName.grabFocus();
	}
	

	public void save() {
		if (!savable())
			return;
		
		// The name is stored upper-cased. The point value is read back from the disabled field, so
		// it is whatever the handler or setData last put there.
		cm.setConfigName(TF_ConfigName.getText().toUpperCase());
		cm.setCalculationType(Box_CalculationType.getSelectedItem().toString());
		cm.setScorePoint(TFieldValue.getDouble(TF_ScorePoint));
		cm.setPointPerValue(TFieldValue.getDouble(TF_PointPerValue));
		cm.setRoundingMode(Box_RoundingMode.getSelectedItem().toString());
		cm.setPointValue(TFieldValue.getDouble(TF_PointValue));
		cm.setDiscpPerPoint(TFieldValue.getDouble(TF_DiscountPercentagePerPoint));
		cm.setDiscaPerPoint(TFieldValue.getDouble(TF_DiscountAmountPerPoint));
		cm.setMinRedeemPoint(TFieldValue.getDouble(TF_MinRedeemPoint));
		cm.setMaxRedeemPoint(TFieldValue.getDouble(TF_MaxRedeemPoint));

		if (!editMode)
			insert();
		else
			update();
	}

	/**
	 * Only an empty config name blocks saving; this check looks at no other field. The failure
	 * path sets the text but keeps the label's current colour.
	 */
	public boolean savable() {
		if (	
				TF_ConfigName.getText().isEmpty() 
				)
		{

			L_Message.setText("Check empty fields.");
			return false;
		} else {
			L_Message.setForeground(Color.BLACK);
			return true;
		}
	}

	private void insert() {
		PointConfigSave save = new PointConfigSave(cm);
		long success = save.insert();
		// On success the form is cleared for another entry and stays open; otherwise nothing
		// changes and no message is shown.
		if (success > 0) {
			clearFeald();
		}
	}

	private void update() {
		PointConfigSave save = new PointConfigSave(cm);
		int success = save.update();
		// A positive count closes the frame; otherwise the frame stays open with the edits in
		// place.
		if (success > 0) {
			doDefaultCloseAction();
		}
	}

	private void clearFeald() {
		TF_ConfigName.setText("");
		TF_ScorePoint.setText("");
		TF_PointPerValue.setText("");
		// The point value is cleared too and is not recomputed until the points or per-amount
		// field is typed in again.
		TF_PointValue.setText("");
		TF_DiscountPercentagePerPoint.setText("");
		TF_DiscountAmountPerPoint.setText("");
		TF_MinRedeemPoint.setText("");
		TF_MaxRedeemPoint.setText("");
		
		// After an insert this is already false; setting it here keeps the next save an insert.
		editMode = false;
		TF_ConfigName.grabFocus();
		L_Message.setText("Data Successfully Saved");
	}
	

	// Recomputes the value of a single point (points / per amount) while typing.
	class PointValue extends KeyAdapter {
		@Override
		public void keyReleased(KeyEvent e) {
			
			// Empty text counts as zero; any other text goes straight to the BigDecimal
			// constructor.
			BigDecimal _scorePoint = TF_ScorePoint.getText().isEmpty()? BigDecimal.ZERO:
				new BigDecimal(TF_ScorePoint.getText());
			
			BigDecimal _per = TF_PointPerValue.getText().isEmpty() ? BigDecimal.ZERO
					: new BigDecimal(TF_PointPerValue.getText());
			
			// A zero or empty per amount gives zero instead of dividing by zero, which would throw
			// ArithmeticException. Otherwise the quotient keeps six decimals with half-even
			// rounding. For example, 5 points per 250 gives 0.020000, and 1 per 3 gives 0.333333.
			BigDecimal pointVal = _per.signum() == 0 ? BigDecimal.ZERO
					: _scorePoint.divide(_per, 6, RoundingMode.HALF_EVEN);
			TF_PointValue.setText(""+pointVal);
			
		}
	}
}

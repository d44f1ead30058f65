/*
 * Builds an SWT panel in a two-column grid. It holds a prompt and a bordered text field for the
 * event name, then three captioned, bordered labels that list the interfaces, fields and methods
 * the new event will add, with empty labels as vertical gaps. Every row spans both columns except
 * the prompt. The widgets are created once in the constructor. Callers read the name through
 * getTxtEventName and fill the three summary labels through their getters, so the panel itself
 * holds no event logic.
 */
package dalmeRio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;

public class NewEventPageComposite extends Composite {

	private Label label1;
	private Label label2;
	private Label txtFields;
	private Text txtEventName;
	private IEditorPart editorPart;
	private Label txtInterfaces;
	private Label txtMethods;
	private Label label5;
	private Label label7;
	private Label label4;
	private Label label6;
	private Label label3;
	
	public NewEventPageComposite(Composite parent, int style) {
		super(parent, style);
		initGUI();
	}

	/**
	 * Widgets are placed in creation order, so the order of the blocks below is the visual order.
	 * An exception prints its trace and leaves the widgets not yet created as null.
	 */
	private void initGUI() {
		try {
			GridLayout thisLayout = new GridLayout();
			thisLayout.numColumns = 2;
			this.setLayout(thisLayout);
			{
				label1 = new Label(this, SWT.NONE);
				label1.setText("New Event Name (e.g. ValueChanged)");
				GridData label1LData = new GridData();
				label1LData.widthHint = 312;
				label1LData.heightHint = 18;
				label1.setLayoutData(label1LData);
			}
			{
				// A field spanning two columns cannot fit beside the prompt, which took the first
				// cell. The grid therefore leaves the second cell of the first row empty and
				// starts this field on the next row.
				txtEventName = new Text(this, SWT.BORDER);
				GridData txtEventNameLData = new GridData();
				txtEventNameLData.horizontalSpan = 2;
				txtEventNameLData.horizontalAlignment = GridData.FILL;
				txtEventNameLData.grabExcessHorizontalSpace = true;
				txtEventName.setLayoutData(txtEventNameLData);
			}
			{
				// Has no text and spans two rows and both columns, so it serves as a blank gap
				// before the interfaces caption.
				label4 = new Label(this, SWT.NONE);
				GridData label4LData = new GridData();
				label4LData.verticalSpan = 2;
				label4LData.horizontalSpan = 2;
				label4.setLayoutData(label4LData);
			}
			{
				label3 = new Label(this, SWT.NONE);
				label3.setText("New interfaces/classes that will be added to the project:");
				GridData label3LData = new GridData();
				label3LData.horizontalSpan = 2;
				label3.setLayoutData(label3LData);
				label3.setBounds(7, 275, 410, 20);
			}
			{
				GridData txtInterfacesLData = new GridData();
				txtInterfacesLData.horizontalAlignment = GridData.FILL;
				txtInterfacesLData.horizontalSpan = 2;
				txtInterfacesLData.grabExcessHorizontalSpace = true;
				txtInterfaces = new Label(this, SWT.BORDER);
				txtInterfaces.setLayoutData(txtInterfacesLData);
			}
			{
				GridData label7LData = new GridData();
				label7LData.horizontalSpan = 2;
				label7 = new Label(this, SWT.NONE);
				label7.setLayoutData(label7LData);
			}
			{
				label6 = new Label(this, SWT.NONE);
				label6.setText("New fields that will be added to this class:");
				GridData label6LData = new GridData();
				label6LData.horizontalSpan = 2;
				label6.setLayoutData(label6LData);
				label6.setBounds(7, 114, 383, 20);
			}
			{
				txtFields = new Label(this, SWT.BORDER);
				GridData txtFieldsLData = new GridData();
				txtFieldsLData.horizontalAlignment = GridData.FILL;
				txtFieldsLData.horizontalSpan = 2;
				txtFieldsLData.grabExcessHorizontalSpace = true;
				txtFields.setLayoutData(txtFieldsLData);
			}
			{
				GridData label5LData = new GridData();
				label5LData.horizontalSpan = 2;
				label5 = new Label(this, SWT.NONE);
				label5.setLayoutData(label5LData);
			}
			{
				label2 = new Label(this, SWT.NONE);
				label2.setText("New methods that will be added to this class:");
				GridData label2LData = new GridData();
				label2LData.horizontalSpan = 2;
				label2.setLayoutData(label2LData);
				label2.setBounds(7, 172, 317, 20);
			}
			{
				txtMethods = new Label(this, SWT.BORDER | SWT.WRAP);
				// Five short lines of spaces give the label a starting height of several text
				// rows. The wizard sets the same text again when it clears the summary.
				txtMethods.setText(" \n \n \n \n");
				GridData txtMethodsLData = new GridData();
				txtMethodsLData.horizontalAlignment = GridData.FILL;
				txtMethodsLData.horizontalSpan = 2;
				txtMethodsLData.grabExcessHorizontalSpace = true;
				txtMethodsLData.grabExcessVerticalSpace = true;
				txtMethodsLData.verticalAlignment = GridData.FILL;
				txtMethodsLData.verticalSpan = 4;
				txtMethodsLData.minimumHeight = 5;
				txtMethods.setLayoutData(txtMethodsLData);
			}
			// Forces a layout pass so the grid sizes and places the children just created.
			layout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	public Text getTxtEventName() {
		return txtEventName;
	}

	public void setEditorPart(IEditorPart editorPart) {
		this.editorPart = editorPart;
	}

	public void postInitGui() {
	}

	public Label getTxtMethods() {
		return txtMethods;
	}

	public Label getTxtFields() {
		return txtFields;
	}

	public Label getTxtInterfaces() {
		return txtInterfaces;
	}

}

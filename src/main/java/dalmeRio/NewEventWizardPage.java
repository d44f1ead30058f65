package dalmeRio;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;

/**
 * The only page of the wizard. It shares the wizard's JavaEventInfo instance and hosts
 * NewEventPageComposite.
 */
public class NewEventWizardPage extends WizardPage {
	IWorkbench workbench;
	ISelection selection;
	NewEventPageComposite newEventPageComposite;
	private IEditorPart editorPart;
	JavaEventInfo javaEventInfo;

	protected NewEventWizardPage(IWorkbench workbench, ISelection selection, IEditorPart editorPart) {
		super("NewEventWizardPage", "New Java Event Wizard v1.0", ImageDescriptor.createFromFile(NewEventWizardPage.class, "EventDialogTitleImage.png"));
		this.setDescription("Add an event to a Java class");
		this.workbench = workbench;
		this.selection = selection;
		this.editorPart = editorPart;
	}

	public void createControl(Composite parent) {

		newEventPageComposite = new NewEventPageComposite(parent, SWT.NONE);

		// we pass the editor part into the page composite
		newEventPageComposite.setEditorPart(editorPart);
		newEventPageComposite.postInitGui();
		

		// Each key release makes the container re-check its buttons, which calls canFinish on the
		// wizard and refreshes the preview labels.
		newEventPageComposite.getTxtEventName().addKeyListener(new KeyAdapter() {
					public void keyReleased(KeyEvent evt) {
						txtEventNameKeyReleased(evt);
					}
				});

		// This call line sets the main control AKA the panel
		setControl(newEventPageComposite);
	}


	protected void txtEventNameKeyReleased(KeyEvent evt) {
		
		// this causes the finish button to re-evaulate its enabled state
		// that causes canFinish() to fire on the ewizard, which updates the UI 
		getWizard().getContainer().updateButtons();				
	}
	

	// this method determines if the previous/next button should be available
	// it doesn't care about the finish button
	public boolean canFlipToNextPage() {

		if (getErrorMessage() != null)
			return false;

		// Compares the raw text without trimming, so a name made only of spaces passes this check.
		if (this.newEventPageComposite.getTxtEventName().getText().equals(""))
			return false;

		return true;
	}

	public NewEventPageComposite getNewEventPageComposite() {
		return newEventPageComposite;
	}

	public void setNewEventPageComposite(NewEventPageComposite newEventPageComposite) {
		this.newEventPageComposite = newEventPageComposite;
	}

	public JavaEventInfo getJavaEventInfo() {
		return javaEventInfo;
	}

	public void setJavaEventInfo(JavaEventInfo javaEventInfo) {
		this.javaEventInfo = javaEventInfo;
	}
}

/*
 * Opens an event-creation wizard in a dialog from an editor action, using the editor and selection
 * that the workbench last reported. setActiveEditor and selectionChanged only store state, and run
 * reads it, so an editor must be set before run.
 */
package dalmeRio.popup.actions;

import dalmeRio.NewEventWizard;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

public class AddJavaEvent implements IEditorActionDelegate {

	IWorkbenchPart part;

	/**
	 * Set by setActiveEditor; run uses it without a null check to reach the site, workbench and
	 * shell.
	 */
	IEditorPart editorPart;
	ISelection selection;

	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		
	}

	@Override
	public void run(IAction action) {
		NewEventWizard wizard = new NewEventWizard();

		IEditorSite site= editorPart.getEditorSite();
	    IWorkbenchWindow ww=site.getWorkbenchWindow();
	    IWorkbench wb=ww.getWorkbench();

	    wizard.setEditorPart(editorPart);
	    // The editor is handed over before init, which gets the workbench reached through the
	    // editor's site and window.
	    wizard.init(wb, selection);
		WizardDialog dialog = new WizardDialog(editorPart.getEditorSite()
				.getShell(), wizard);
		// create builds the dialog's shell, so the title can be set on it before open shows it.
		dialog.create();
		dialog.getShell().setText("New Event Wizard");

		dialog.open();
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		this.selection = selection;
	}

	@Override
	public void setActiveEditor(IAction action, IEditorPart targetEditor) {
		editorPart = targetEditor;

	}

}

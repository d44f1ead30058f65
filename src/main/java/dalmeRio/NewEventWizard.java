package dalmeRio;

import org.eclipse.core.resources.IFile;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IImportDeclaration;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.ui.actions.FormatAllAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.part.FileEditorInput;

/**
 * Adds an event to the class open in the editor: a listeners field, add, remove and fire methods,
 * plus a listener interface and an event class in the same package.
 */
public class NewEventWizard extends Wizard implements INewWizard {
	NewEventWizardPage newEventWizardPage;
	IEditorPart editorPart;
	JavaEventInfo javaEventInfo = new JavaEventInfo();
	FileEditorInput input;
	IFile file;
	IJavaProject javaProject;
	IPackageFragment pkg;

	protected ISelection selection;

	protected IWorkbench workbench;

	/**
	 * The three units are created first and formatted last, since formatting looks them up by
	 * name. Each step prints its own failure and carries on, and the wizard always closes with
	 * true.
	 */
	@Override
	public boolean performFinish() {

		addEventCodeToClass();
		addEventListenerToProject();
		addEventObjectToProject();
		formatModifiedFiles();

		return true;
	}

	public void init(IWorkbench workbench, ISelection selection) {
		this.workbench = workbench;
		this.selection = selection;

	}

	@Override
	public void addPages() {
		// A wizard page is a SWT dialog (eclipse calls it a page)
		// The page can have fields and input controls
		// User hits back/next/finish to traverse through a set of pages to do
		// the entire input task

		newEventWizardPage = new NewEventWizardPage(workbench, selection,
				editorPart);

		// we also pass in the reference to the java event info object,
		// so widgets can share it
		newEventWizardPage.setJavaEventInfo(this.javaEventInfo);

		// we add the page to the wizard
		addPage(newEventWizardPage);

	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {

	}

	/**
	 * This must run before addPages and canFinish, which use editorPart, pkg and file. The editor
	 * input must be a workspace file inside a Java package. The class name is the file name up to
	 * the first dot: "Foo.java" gives "Foo".
	 */
	public void setEditorPart(IEditorPart editorPart) {

		this.editorPart = editorPart;

		input = (FileEditorInput) editorPart.getEditorInput();
		file = input.getFile();

		javaProject = JavaCore.create(file.getProject());

		IJavaElement javaElement = JavaCore.create(file);
		pkg = (IPackageFragment) javaElement.getParent();

		String name = file.getName();
		String[] subs = name.split("\\.");

		// remember the class we are updating
		javaEventInfo.setTargetClassName(subs[0]);

	}

	// this method is triggered by keyboard events
	@Override
	public boolean canFinish() {

		// This is a nice spot for enforcing business logic / conflict detection
		// for all the various file changes I am proposing to make.
		// here if my changes will overwrite an existing file, I can provide a
		// message back to the user.
		// it also a nice place to programmatically alter text fields to look
		// for verification errors

		// when this function returns true, the finish button appears active and
		// available
		// to the user

		newEventWizardPage.setErrorMessage(null);

		// get event name and do some syntax care
		Text txt = newEventWizardPage.getNewEventPageComposite()
				.getTxtEventName();
		// The name is stored on every key release, so the info object always matches the text box
		// even when the method returns false.
		String eventName = txt.getText().trim();

		// update info object with event name
		javaEventInfo.setEventName(eventName);

		if (eventName.equals("")) {
			clearLabels();
			return false;
		}

		// Checks run in this order, and only the first conflict found is shown.
		if (checkForNameConflictInClass()) {
			newEventWizardPage
					.setErrorMessage("Event name conflicts with existing class member.");
			clearLabels();
			return false;
		}

		if (checkForListenerInterfaceNameConflictInPackage()) {
			newEventWizardPage
					.setErrorMessage("Event name conflicts with existing class or interface in the project.");
			clearLabels();
			return false;
		}

		if (checkForEventObjectNameConflictInPackage()) {
			newEventWizardPage
					.setErrorMessage("Event name conflicts with existing class or interface in the project.");
			clearLabels();
			return false;
		}

		updateLabels();

		return true;
	}

	private void updateLabels() {

		newEventWizardPage.getNewEventPageComposite().getTxtFields()
				.setText(" " + javaEventInfo.getListenersName());

		// compile all 3 methods added
		StringBuilder methods = new StringBuilder(256);
		methods.append(" ").append(javaEventInfo.getAddListenersName())
				.append(", ");
		methods.append(javaEventInfo.getRemoveListenersName()).append(", ");
		methods.append(javaEventInfo.getFireEventName());

		newEventWizardPage.getNewEventPageComposite().getTxtMethods()
				.setText(methods.toString());

		newEventWizardPage
				.getNewEventPageComposite()
				.getTxtInterfaces()
				.setText(
						" " + javaEventInfo.getListenerInterfaceName() + ", "
								+ javaEventInfo.getEventObjectName());

	}

	private void clearLabels() {
		newEventWizardPage.getNewEventPageComposite().getTxtFields()
				.setText("");
		newEventWizardPage.getNewEventPageComposite().getTxtMethods()
				.setText(" \n \n \n \n");
		newEventWizardPage.getNewEventPageComposite().getTxtInterfaces()
				.setText("");

	}

	/**
	 * Package children are compilation units named like "ValueChangedListener.java", so only files
	 * in the same package are checked. If the lookup fails, no conflict is reported.
	 */
	private boolean checkForListenerInterfaceNameConflictInPackage() {
		String fullListenerInterfaceName = javaEventInfo.getListenerInterfaceName().concat(".java");

		try {
			IJavaElement[] children = pkg.getChildren();
			for (IJavaElement element : children) {
				if (element.getElementName().equals(fullListenerInterfaceName)) {
					return true;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

	
	private boolean checkForEventObjectNameConflictInPackage() {
		String fullEventObjectName = javaEventInfo.getEventObjectName().concat(".java");

		try {
			IJavaElement[] children = pkg.getChildren();
			for (IJavaElement element : children) {
				if (element.getElementName().equals(fullEventObjectName)) {
					return true;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

	/**
	 * Compares the member names of the target type with the four generated names. Any failure
	 * counts as no conflict.
	 */
	private boolean checkForNameConflictInClass() {

		ICompilationUnit theUnit = null;

		try {

			// get reference to the class we are modifying
			theUnit = pkg.getCompilationUnit(file.getName())
					.getWorkingCopy(null);

			theUnit.open(null);

			String name = file.getName();
			String[] subs = name.split("\\.");

			// this gets the IType object representing the class we're updating
			IType type = theUnit.getType(subs[0]);

			if (type.hasChildren()) {
				for (IJavaElement element : type.getChildren()) {

					String elementName = element.getElementName();
					if (elementName.equals(javaEventInfo.getListenersName())
							|| elementName.equals(javaEventInfo
									.getFireEventName())
							|| elementName.equals(javaEventInfo
									.getAddListenersName())
							|| elementName.equals(javaEventInfo
									.getRemoveListenersName())) {
						return true;
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (theUnit != null && theUnit.isOpen()) {
				try {
					theUnit.discardWorkingCopy();
				} catch (JavaModelException e) {
					// discarding failures are ignored
				}
			}
		}

		return false;

	}

	private void formatModifiedFiles() {

		// The order here is the edited class, then the listener interface, then the event class.
		// The names must match the ones used when creating them.
		ICompilationUnit[] units = new ICompilationUnit[3];

		units[0] = pkg.getCompilationUnit(file.getName());
		units[1] = pkg.getCompilationUnit(javaEventInfo.getListenerInterfaceName()+".java");
		units[2] = pkg.getCompilationUnit(javaEventInfo.getEventObjectName()+".java");
		
		FormatAllAction formatAction = new FormatAllAction(
				editorPart.getEditorSite());
		formatAction.runOnMultiple(units);

		try {
			for (ICompilationUnit unit : units) {
				unit.save(null, true);
			}
		} catch (JavaModelException e) {
			e.printStackTrace();
		}
	}

	private void addEventListenerToProject() {
		try {

			// create our listener interface
			String name = new StringBuilder(javaEventInfo.getListenerInterfaceName()).append(".java").toString();
			String contents = javaEventInfo.getListenerInterfaceText();

			// With force set to true an existing file of this name is replaced; canFinish refuses
			// names that already exist in the package.
			ICompilationUnit unit = pkg.createCompilationUnit(name, contents,
					true, null);

			String pkgName = pkg.getElementName();

			// The default package has an empty name and gets no package declaration.
			if (pkgName != null && !pkgName.equals("")) {
				unit.createPackageDeclaration(pkgName, null);

			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}
	
	private void addEventObjectToProject() {
		try {

			// create our event object class
			ICompilationUnit unit = pkg.createCompilationUnit(javaEventInfo.getEventObjectName() + ".java", javaEventInfo.getEventObjectText(), true, null);

			String pkgName = pkg.getElementName();

			if (pkgName != null && !pkgName.equals("")) {
				unit.createPackageDeclaration(pkgName, null);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	private void addEventCodeToClass() {

		ICompilationUnit theUnit = null;

		try {

			// get reference to the class we are modifying
			theUnit = pkg.getCompilationUnit(file.getName())
					.getWorkingCopy(null);

			theUnit.open(null);

			String name = file.getName();
			String[] subs = name.split("\\.");

			// this gets the IType object representing the class we're updating
			IType type = theUnit.getType(subs[0]);

			theUnit.open(null);

			// check for import
			IImportDeclaration importDeclaration = theUnit
					.getImport("java.util.ArrayList");
			// The generated field uses ArrayList, so the import is added only when it is missing.
			if (!importDeclaration.exists()) {
				theUnit.createImport("java.util.ArrayList", null, null);
			}

			// create the field
			type.createField(javaEventInfo.getListenersText(), null, true, null);

			// create the three methods
			type.createMethod(javaEventInfo.getAddListenersText(), null, true,null);

			type.createMethod(javaEventInfo.getRemoveListenersText(), null,true, null);

			type.createMethod(javaEventInfo.getFireEventText(), null, true, null);

			theUnit.save(null, true);

			theUnit.close();
			// Committing the working copy writes the added members back to the real compilation
			// unit.
			theUnit.commitWorkingCopy(true, null);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (theUnit != null && theUnit.isOpen()) {
				try {
					theUnit.discardWorkingCopy();
				} catch (JavaModelException e) {
					// discarding failures are ignored
				}
			}
		}
	}
}

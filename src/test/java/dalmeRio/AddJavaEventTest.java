/*
 * Exercises the event wizard end to end inside a running Eclipse workbench. Before each test a
 * Java project named demo is built with a Clock class and two types whose names collide with
 * possible event names, and Clock is opened in the Java editor. After each test, editors are
 * closed unsaved and the project is deleted. runActionFromContextMenu finds this plug-in's popup
 * action in the extension registry, runs it, and hands the open WizardDialog to each test's checks
 * from inside the dialog's own event loop. type and press drive the page's text field and buttons
 * by sending SWT events directly.
 */
package dalmeRio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IElementChangedListener;
import org.eclipse.jdt.core.IJavaElementDelta;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorActionDelegate;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs the context-menu action that plugin.xml declares on a class open in the Java editor, and
 * drives the wizard dialog it opens.
 */
public class AddJavaEventTest {

	private IProject project;
	private IPackageFragment pkg;
	private IEditorPart editor;
	/**
	 * Set by the polling runnable, which runs inside the modal dialog's event loop where a thrown
	 * error would not reach the test method; rethrown once the action returns.
	 */
	private Throwable failure;
	/**
	 * Set once delegate.run returns, so the polling runnable stops rescheduling itself if no
	 * dialog ever appeared.
	 */
	private boolean actionDone;
	/**
	 * Net count of owned working copies reported by Java element deltas; starts at zero because
	 * JUnit makes a new instance for each test method.
	 */
	private int workingCopiesLeft;

	@BeforeEach
	public void openClassInJavaEditor() throws CoreException {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("demo");
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		// The Java nature makes the project part of the Java model, so its compilation units can
		// be created and looked up through JDT.
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(description, null);
		IFolder src = project.getFolder("src");
		src.create(true, true, null);
		IJavaProject javaProject = JavaCore.create(project);
		// Source folder plus the JRE container, so the types in package demo resolve against the
		// Java library.
		javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(src.getFullPath()),
				JavaCore.newContainerEntry(new Path("org.eclipse.jdt.launching.JRE_CONTAINER")) }, null);
		pkg = javaProject.getPackageFragmentRoot(src).createPackageFragment("demo", true, null);
		// Clock's field alarmListeners is exactly the listener list that the event name Alarm
		// would produce, which the conflict check in the typing test relies on.
		ICompilationUnit clock = pkg.createCompilationUnit("Clock.java",
				"package demo;\n\npublic class Clock {\n\tprivate int alarmListeners;\n}\n", true, null);
		// BeepListener and RingEvent are the listener interface for Beep and the event class for
		// Ring, so those event names must be rejected as clashing with project types.
		pkg.createCompilationUnit("BeepListener.java", "package demo;\n\npublic interface BeepListener {\n}\n", true, null);
		pkg.createCompilationUnit("RingEvent.java", "package demo;\n\npublic class RingEvent {\n}\n", true, null);
		// The editor is what the action is given as its target, so Clock becomes the wizard's
		// target class.
		editor = IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(),
				(IFile) clock.getResource(), JavaUI.ID_CU_EDITOR);
	}

	@AfterEach
	public void deleteProject() throws CoreException {
		// false closes without saving, so edits the wizard left in Clock cause no prompt before
		// the project is deleted.
		editor.getSite().getPage().closeAllEditors(false);
		project.delete(true, null);
	}

	@Test
	public void contextMenuActionOpensTheWizardOnTheClass() throws Throwable {
		runActionFromContextMenu(dialog -> {
			assertEquals("New Event Wizard", dialog.getShell().getText());
			NewEventWizardPage page = (NewEventWizardPage) dialog.getCurrentPage();
			assertEquals("New Java Event Wizard v1.0", page.getTitle());
			assertEquals(new Rectangle(0, 0, 75, 66), page.getImage().getBounds());
			// The target class name comes from the compilation unit open in the editor.
			assertEquals("Clock", page.getJavaEventInfo().getTargetClassName());
			press(dialog, IDialogConstants.CANCEL_ID);
			// Cancel closes the dialog, which drops its shell.
			assertNull(dialog.getShell());
		});
	}

	@Test
	public void nameIsCheckedAndPreviewedWhileItIsTyped() throws Throwable {
		// Every working copy the page creates while checking names must be discarded by the time
		// the dialog closes; the listener tallies creations and removals across all deltas.
		IElementChangedListener workingCopyCounter = event -> countWorkingCopies(event.getDelta());
		JavaCore.addElementChangedListener(workingCopyCounter);
		runActionFromContextMenu(dialog -> {
			NewEventWizardPage page = (NewEventWizardPage) dialog.getCurrentPage();
			NewEventPageComposite panel = page.getNewEventPageComposite();
			Button finish = button(dialog.getShell(), IDialogConstants.FINISH_ID);

			type(panel, "ValueChanged");
			assertTrue(finish.isEnabled());
			assertNull(page.getErrorMessage());
			// Each preview lists its names comma-separated, each preceded by a space.
			assertEquals(" valueChangedListeners", panel.getTxtFields().getText());
			assertEquals(" addValueChangedListener, removeValueChangedListener, fireValueChangedEvent",
					panel.getTxtMethods().getText());
			assertEquals(" ValueChangedListener, ValueChangedEvent", panel.getTxtInterfaces().getText());

			type(panel, "");
			assertFalse(finish.isEnabled());
			assertEquals("", panel.getTxtFields().getText());
			// With an empty name the method preview is not empty: it holds four space-then-newline
			// pieces.
			assertEquals(" \n \n \n \n", panel.getTxtMethods().getText());
			assertEquals("", panel.getTxtInterfaces().getText());

			// Alarm would give the listener list alarmListeners, which Clock already declares.
			type(panel, "Alarm");
			assertFalse(finish.isEnabled());
			assertEquals("Event name conflicts with existing class member.", page.getErrorMessage());
			// Beep clashes through its listener interface, Ring through its event class.
			for (String eventName : new String[] { "Beep", "Ring" }) {
				type(panel, eventName);
				assertFalse(finish.isEnabled());
				assertEquals("Event name conflicts with existing class or interface in the project.",
						page.getErrorMessage());
			}
		});
		JavaCore.removeElementChangedListener(workingCopyCounter);
		assertEquals(0, workingCopiesLeft, "working copies not discarded");
	}

	/** Counts the working copies that the deltas report as made, less those discarded. */
	private void countWorkingCopies(IJavaElementDelta delta) {
		// getOwner is null for a unit that is not a working copy, so changes to the units on disk
		// are ignored; ADDED adds one, REMOVED takes one away, any other kind leaves the count.
		if (delta.getElement() instanceof ICompilationUnit unit && unit.getOwner() != null) {
			workingCopiesLeft += delta.getKind() == IJavaElementDelta.ADDED ? 1
					: delta.getKind() == IJavaElementDelta.REMOVED ? -1 : 0;
		}
		// Recurses so that units nested under project and package deltas are reached.
		for (IJavaElementDelta child : delta.getAffectedChildren()) {
			countWorkingCopies(child);
		}
	}

	@Test
	public void finishAddsTheEventToTheClassAndItsPackageAndSavesThem() throws Throwable {
		runActionFromContextMenu(dialog -> {
			type(((NewEventWizardPage) dialog.getCurrentPage()).getNewEventPageComposite(), "ValueChanged");
			press(dialog, IDialogConstants.FINISH_ID);
		});
		// Reads the files from disk, so the assertions show the wizard saved them and did not just
		// change editor buffers.
		String clock = saved("Clock.java");
		// indexOf and lastIndexOf agree only for one occurrence or none, and the loop below rules
		// out none, so the import must appear exactly once.
		assertEquals(clock.indexOf("import java.util.ArrayList;"), clock.lastIndexOf("import java.util.ArrayList;"));
		for (String member : new String[] { "import java.util.ArrayList;",
				"private ArrayList<ValueChangedListener> valueChangedListeners = new ArrayList<>();",
				"public void addValueChangedListener(ValueChangedListener listener) {\n\t\tvalueChangedListeners.add(listener);",
				"public void removeValueChangedListener(ValueChangedListener listener) {\n\t\tvalueChangedListeners.remove(listener);",
				"private void fireValueChangedEvent() {\n\t\tfor (ValueChangedListener listener : valueChangedListeners)" }) {
			assertTrue(clock.contains(member), member + " in\n" + clock);
		}
		// The listener interface and event class are created as new files in Clock's package.
		assertTrue(saved("ValueChangedListener.java").startsWith(
				"package demo;\n\npublic interface ValueChangedListener extends java.util.EventListener {"));
		assertTrue(saved("ValueChangedEvent.java").startsWith(
				"package demo;\n\npublic class ValueChangedEvent extends java.util.EventObject {"));
	}

	private String saved(String fileName) throws IOException {
		// Resolves the package folder's file-system location and reads the named file as a string.
		return Files.readString(pkg.getResource().getLocation().append(fileName).toPath());
	}

	/** Sets the event name and sends the key release that typing it ends with. */
	private static void type(NewEventPageComposite panel, String eventName) {
		panel.getTxtEventName().setText(eventName);
		// setText alone sends no key event; the KeyUp reaches listeners that react to typing, as
		// if the user had typed the name.
		panel.getTxtEventName().notifyListeners(SWT.KeyUp, new Event());
	}

	/**
	 * Takes the action from the extension registry, hands it the editor as Eclipse does and runs
	 * it. While the dialog is open, whileOpen gets it; the dialog is closed afterwards if still open.
	 */
	private void runActionFromContextMenu(Consumer<WizardDialog> whileOpen) throws Throwable {
		IConfigurationElement action = null;
		for (IConfigurationElement contribution : Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.ui.popupMenus")) {
			// Matches the popup contribution this plug-in makes for the Java editor's context
			// menu; if several match, the last one wins and its first action is used.
			if (contribution.getContributor().getName().equals("dalmeRio")
					&& "#CompilationUnitEditorContext".equals(contribution.getAttribute("targetID"))) {
				action = contribution.getChildren("action")[0];
			}
		}
		assertEquals("Add Java Event...", action.getAttribute("label"));
		IEditorActionDelegate delegate = (IEditorActionDelegate) action.createExecutableExtension("class");
		// The delegate API needs an IAction; this one only carries the label.
		IAction proxy = new Action(action.getAttribute("label")) {
		};
		// Same order as the workbench uses: editor first, then the current selection, then run.
		delegate.setActiveEditor(proxy, editor);
		delegate.selectionChanged(proxy, editor.getSite().getSelectionProvider().getSelection());

		Display display = Display.getCurrent();
		Runnable[] findDialog = new Runnable[1];
		// The dialog opens modally inside delegate.run, and its event loop keeps running queued
		// SWT runnables, so this one finds the dialog there; it polls every 20 ms until a visible
		// shell whose data is a WizardDialog appears.
		findDialog[0] = () -> {
			for (Shell shell : display.getShells()) {
				if (shell.getData() instanceof WizardDialog dialog && shell.isVisible()) {
					try {
						whileOpen.accept(dialog);
					} catch (Throwable t) {
						failure = t;
					} finally {
						// Closing ends the modal loop, which lets delegate.run return; after
						// Cancel or Finish the shell is already null.
						if (dialog.getShell() != null) {
							dialog.close();
						}
					}
					return;
				}
			}
			if (!actionDone) {
				display.timerExec(20, findDialog[0]);
			}
		};
		// Queued before run, so it first executes once the dialog's event loop is turning.
		display.asyncExec(findDialog[0]);
		try {
			delegate.run(proxy);
		} finally {
			actionDone = true;
		}
		if (failure != null) {
			throw failure;
		}
	}

	private static void press(WizardDialog dialog, int buttonId) {
		// Sending Selection directly triggers the same listeners as a click, without needing the
		// button on screen.
		button(dialog.getShell(), buttonId).notifyListeners(SWT.Selection, new Event());
	}

	/** The dialog button whose data is the given id, as Dialog.createButton sets it. */
	private static Button button(Composite parent, int buttonId) {
		for (Control child : parent.getChildren()) {
			// Depth-first search through nested composites; returns null if no button carries the
			// id.
			if (child instanceof Button button && Integer.valueOf(buttonId).equals(button.getData())) {
				return button;
			}
			Button found = child instanceof Composite composite ? button(composite, buttonId) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}

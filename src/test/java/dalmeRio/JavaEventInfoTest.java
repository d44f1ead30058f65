/*
 * Checks JavaEventInfo's derived names and code templates without a workbench, using Clock as the
 * target class. Names follow the event name whatever the case of its first letter, and StringUtil
 * turns null or empty input into an empty string.
 */
package dalmeRio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * The naming and template rules that the wizard previews and inserts.
 */
public class JavaEventInfoTest {

	/**
	 * The target class Clock shows up in the event class template as the source type.
	 */
	private static JavaEventInfo info(String eventName) {
		JavaEventInfo info = new JavaEventInfo();
		info.setTargetClassName("Clock");
		info.setEventName(eventName);
		return info;
	}

	@Test
	public void namesFollowTheEventNameWhateverItsFirstLetter() {
		// Upper and lower first letter give identical results, so the first letter's case is set
		// per name.
		for (String eventName : new String[] { "ValueChanged", "valueChanged" }) {
			JavaEventInfo info = info(eventName);
			assertEquals("valueChangedListeners", info.getListenersName());
			assertEquals("addValueChangedListener", info.getAddListenersName());
			assertEquals("removeValueChangedListener", info.getRemoveListenersName());
			assertEquals("fireValueChangedEvent", info.getFireEventName());
			assertEquals("ValueChangedListener", info.getListenerInterfaceName());
			assertEquals("ValueChangedEvent", info.getEventObjectName());
		}
		assertEquals("", StringUtil.firstLetterToUpper(null));
		assertEquals("", StringUtil.firstLetterToLower(""));
	}

	@Test
	public void templatesFillInTheNamesAndTheTargetClass() {
		JavaEventInfo info = info("ValueChanged");
		assertEquals("private ArrayList<ValueChangedListener> valueChangedListeners = new ArrayList<>();",
				info.getListenersText());
		// The add and remove templates hold tabs but no line breaks, while the fire template has a
		// CRLF before its closing brace.
		assertEquals("public void addValueChangedListener(ValueChangedListener listener) {"
				+ "\t\tvalueChangedListeners.add(listener);\t}", info.getAddListenersText());
		assertEquals("public void removeValueChangedListener(ValueChangedListener listener) {"
				+ "\t\tvalueChangedListeners.remove(listener);\t}", info.getRemoveListenersText());
		assertEquals("public interface ValueChangedListener extends java.util.EventListener "
				+ "{ public void valueChanged(ValueChangedEvent e); }", info.getListenerInterfaceText());
		// The event class narrows getSource to the target class by casting the inherited source
		// field.
		assertEquals("public class ValueChangedEvent extends java.util.EventObject "
				+ "{ public ValueChangedEvent(Clock source) { super(source); }      "
				+ "public Clock getSource() { return (Clock) source; } }", info.getEventObjectText());
		assertEquals("private void " + info.getFireEventName() + "() {\t\t\t\tfor (ValueChangedListener listener : "
				+ "valueChangedListeners) listener.valueChanged(new ValueChangedEvent(this));\r\n\t\t}",
				info.getFireEventText());
	}

	@Test
	public void dollarInANameIsInsertedAsItIs() {
		// $ is special in java.util.regex replacement strings; the expected texts keep it literal
		// both in the type names and in the field whose first letter is lowered.
		JavaEventInfo info = info("My$Event");
		assertEquals("public interface My$EventListener extends java.util.EventListener "
				+ "{ public void my$Event(My$EventEvent e); }", info.getListenerInterfaceText());
		assertEquals("private ArrayList<My$EventListener> my$EventListeners = new ArrayList<>();",
				info.getListenersText());
	}
}

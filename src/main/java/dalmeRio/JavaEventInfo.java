/*
 * Holds one event's name and the name of the class that will receive it, and turns code templates
 * into Java source for that event. setEventName derives lower- and upper-first-letter forms of the
 * name. The *Name getters build member and type names from those forms. The *Text getters run each
 * template through replaceKeywords, which fills ${eventName}, ${EventName} and ${TargetClassName}.
 * A template setter replaces the default text, so later Text getters fill the new template. Call
 * setEventName and setTargetClassName before the getters, because the derived values are read from
 * the fields they fill.
 */
package dalmeRio;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JavaEventInfo {

	private String targetClassName;
	private String eventName;
	private String firstLetterLowerEventName;
	private String firstLetterUpperEventName;
	/**
	 * With event name ValueChanged this becomes private ArrayList<ValueChangedListener>
	 * valueChangedListeners = new ArrayList<>();, the field that the add, remove and fire
	 * templates reach through the same ${eventName}Listeners name.
	 */
	private String listenersText = "private ArrayList<${EventName}Listener> ${eventName}Listeners = new ArrayList<>();";
	private String addListenersText = "public void add${EventName}Listener(${EventName}Listener listener) {" +
									  "\t\t${eventName}Listeners.add(listener);" +
									  "\t}";
	
	private String removeListenersText = "public void remove${EventName}Listener(${EventName}Listener listener) {"
										+ "\t\t${eventName}Listeners.remove(listener);" + "\t}";
	
	/**
	 * The loop passes a new event object whose source is this. The generated event class's
	 * constructor must therefore accept the target class type, which the eventObjectText template
	 * supplies through ${TargetClassName}.
	 */
	private String fireEventText = "private void fire${EventName}Event() {" +
			"\t\t\t\tfor (${EventName}Listener listener : ${eventName}Listeners) listener.${eventName}(new ${EventName}Event(this));\r\n" +
			"\t\t}";
	
	private String listenerInterfaceText = "public interface ${EventName}Listener extends java.util.EventListener { public void ${eventName}(${EventName}Event e); }";
	private String eventObjectText = "public class ${EventName}Event extends java.util.EventObject { public ${EventName}Event(${TargetClassName} source) { super(source); }      public ${TargetClassName} getSource() { return (${TargetClassName}) source; } }";
	
	
	/**
	 * For ValueChanged this gives addValueChangedListener, the same name the add template
	 * declares, so a name check against it matches the generated method.
	 */
	public String getAddListenersName() {
		StringBuilder sb = new StringBuilder("add");
		sb.append(firstLetterUpperEventName).append("Listener");
		return sb.toString();
	}
	
	public String getAddListenersText() {
		return replaceKeywords(addListenersText);
	}
	
	public void setAddListenersText(String text) {
		this.addListenersText = text;
	}

	public String getEventName() {
		return this.eventName;
	}

	/**
	 * trim throws a NullPointerException on null. Both case forms are recomputed on each call, so
	 * the name getters follow the latest name; for ValueChanged they become valueChanged and
	 * ValueChanged.
	 */
	public void setEventName(String eventName) {
		this.eventName = eventName.trim();

		this.firstLetterLowerEventName = StringUtil.firstLetterToLower(eventName);
		this.firstLetterUpperEventName = StringUtil.firstLetterToUpper(eventName);

	}

	public String getFireEventText() {
		return replaceKeywords(fireEventText);
	}

	public void setFireEventText(String text) {
		this.fireEventText = text;
	}

	public String getFireEventName() {
		return "fire".concat(firstLetterUpperEventName).concat("Event");
	}

	public String getListenerInterfaceText() {
		return replaceKeywords(listenerInterfaceText);
	}

	public void setListenerInterfaceText(String text) {
		this.listenerInterfaceText = text;
	}

	public String getListenersName() {
		StringBuilder sb = new StringBuilder(String.valueOf(firstLetterLowerEventName));
		sb.append("Listeners");
		return sb.toString();
	}

	public String getListenersText() {
		return replaceKeywords(listenersText);
	}

	public void setListenersText(String text) {
		this.listenersText = text;
	}

	public String getRemoveListenersName() {
		StringBuilder sb = new StringBuilder("remove");
		sb.append(firstLetterUpperEventName).append("Listener");
		return sb.toString();
	}
	
	public String getRemoveListenersText() {
		return replaceKeywords(removeListenersText);
	}
	
	public void setRemoveListenersText(String text) {
		this.removeListenersText = text;

	}
	
	public String getFirstLetterLowerEventName() {
		return firstLetterLowerEventName;
	}
	
	public String getFirstLetterUpperEventName() {
		return firstLetterUpperEventName;
	}

	public String getListenerInterfaceName() {
		return firstLetterUpperEventName.concat("Listener");
	}
	
	public String getTargetClassName() {
		return targetClassName;
	}

	public void setTargetClassName(String text) {
		this.targetClassName = text;
	}

	public String getEventObjectName() {
		return firstLetterUpperEventName.concat("Event");
	}

	public String getEventObjectText() {
		return replaceKeywords(eventObjectText);
	}

	public void setEventObjectText(String text) {
		this.eventObjectText = text;
	}
	
	/**
	 * Each placeholder is matched case-sensitively, so ${eventName} and ${EventName} never match
	 * each other. The values are quoted, so a '$' or '\' in a name is inserted as it is.
	 */
	private String replaceKeywords(String in) {
		Pattern p = Pattern.compile("\\$\\{eventName\\}");
		Matcher m = p.matcher(in);
		in = m.replaceAll(Matcher.quoteReplacement(getFirstLetterLowerEventName()));
		
		p = Pattern.compile("\\$\\{EventName\\}");
		m = p.matcher(in);
		in = m.replaceAll(Matcher.quoteReplacement(getFirstLetterUpperEventName()));
		
		p = Pattern.compile("\\$\\{TargetClassName\\}");
		m = p.matcher(in);
		in = m.replaceAll(Matcher.quoteReplacement(getTargetClassName()));
		
		return in;
	}
	
}

package stubs.xmpp;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A parsed XML element of the XMPP stream (namespace declarations kept as plain attributes), for the XMPP server
 * stand-in.
 */
final class Stanza {

    final String name;

    final Map<String, String> attrs = new LinkedHashMap<String, String>();

    final List<Stanza> children = new ArrayList<Stanza>();

    String text = "";

    Stanza(String name) {
        this.name = name;
    }

    Stanza attr(String key, String value) {
        if (value == null) {
            attrs.remove(key);
        } else {
            attrs.put(key, value);
        }
        return this;
    }

    String attr(String key) {
        return attrs.get(key);
    }

    Stanza add(Stanza child) {
        children.add(child);
        return child;
    }

    Stanza text(String value) {
        text = value == null ? "" : value;
        return this;
    }

    /**
     * First child with the name (and the namespace, when given).
     */
    Stanza child(String childName, String xmlns) {
        for (Stanza c : children) {
            if (c.name.equals(childName) && (xmlns == null || xmlns.equals(c.attr("xmlns")))) {
                return c;
            }
        }
        return null;
    }

    String childText(String childName) {
        Stanza c = child(childName, null);
        return c == null ? null : c.text;
    }

    Stanza copy() {
        Stanza copy = new Stanza(name).text(text);
        copy.attrs.putAll(attrs);
        for (Stanza c : children) {
            copy.children.add(c.copy());
        }
        return copy;
    }

    String toXML() {
        StringBuilder b = new StringBuilder("<").append(name);
        for (Map.Entry<String, String> a : attrs.entrySet()) {
            b.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
        }
        if (children.isEmpty() && text.isEmpty()) {
            return b.append("/>").toString();
        }
        b.append('>').append(escape(text).replace("&quot;", "\""));
        for (Stanza c : children) {
            b.append(c.toXML());
        }
        return b.append("</").append(name).append('>').toString();
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Reads the element whose start tag the parser is on, up to its end tag.
     */
    static Stanza read(XmlPullParser parser) throws Exception {
        Stanza element = new Stanza(parser.getName());
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            element.attrs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.START_TAG) {
                element.children.add(read(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_TAG || event == XmlPullParser.END_DOCUMENT) {
                break;
            }
        }
        element.text = element.children.isEmpty() ? text.toString() : text.toString().trim();
        return element;
    }
}

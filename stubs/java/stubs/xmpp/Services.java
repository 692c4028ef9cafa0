package stubs.xmpp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The vendor services of the XMPP server stand-in:
 * command.pubsub.&lt;domain&gt; answers the public-account menu commands (&lt;command
 * xmlns="http://www.huawei.com/it/pubsub#command"&gt; with a submit form of node, code, text, manual) with a result
 * form item of node, code, text, manual, error and content (for "#hx_getMenu" the node's menu, for a menu click or
 * a typed text the account's answer to that parameter or text);
 * pubsub.&lt;domain&gt; keeps the XEP-0060 subscription option pubsub#deliver of &lt;options jid node&gt;;
 * memberext.&lt;domain&gt; keeps the member remarks (custom5) that &lt;query xmlns=".../muc#admin"&gt; items set.
 */
final class Services {

    static final String COMMAND = "http://www.huawei.com/it/pubsub#command";

    final Map<String, String> menus = new ConcurrentHashMap<String, String>();

    final Map<String, String> deliver = new ConcurrentHashMap<String, String>();

    final Map<String, String> remarks = new ConcurrentHashMap<String, String>();

    /** By node and key (a menu command's parameter or a typed text): the account's answer. */
    final Map<String, String> replies = new ConcurrentHashMap<String, String>();

    private final XmppServer server;

    Services(XmppServer server) {
        this.server = server;
    }

    /**
     * Handles an IQ to one of the services; false when it is for something else.
     */
    boolean handle(XmppServer.Session session, Stanza iq) {
        String to = iq.attr("to");
        if (("command.pubsub." + server.domain).equals(to) && iq.child("command", COMMAND) != null) {
            session.send(command(iq).toXML());
        } else if (("pubsub." + server.domain).equals(to) && iq.child("pubsub", null) != null
            && iq.child("pubsub", null).child("options", null) != null) {
            Stanza options = iq.child("pubsub", null).child("options", null);
            String value = formValue(options.child("x", "jabber:x:data"), "pubsub#deliver");
            deliver.put(XmppServer.bare(options.attr("jid")) + " " + options.attr("node"), String.valueOf(value));
            session.send(XmppServer.iqResult(iq).toXML());
        } else if (("memberext." + server.domain).equals(to) && iq.child("query", null) != null) {
            for (Stanza item : iq.child("query", null).children) {
                remarks.put(item.attr("roomName") + " " + XmppServer.bare(item.attr("jid")),
                    item.attr("custom5") == null ? "" : item.attr("custom5"));
            }
            session.send(XmppServer.iqResult(iq).toXML());
        } else {
            return false;
        }
        return true;
    }

    private Stanza command(Stanza iq) {
        Stanza form = iq.child("command", COMMAND).child("x", "jabber:x:data");
        String node = formValue(form, "node");
        String code = formValue(form, "code");
        Stanza result = XmppServer.iqResult(iq);
        Stanza item = result.add(new Stanza("command").attr("xmlns", COMMAND))
            .add(new Stanza("x").attr("xmlns", "jabber:x:data").attr("type", "result")).add(new Stanza("item"));
        field(item, "node", node);
        field(item, "code", code);
        field(item, "text", formValue(form, "text"));
        field(item, "manual", formValue(form, "manual"));
        String menu = menus.get(String.valueOf(node));
        String reply = replies.get(node + " " + formValue(form, "text"));
        if ("#hx_getMenu".equals(code) && menu == null) {
            field(item, "error", "no menu for " + node);
        } else if ("#hx_getMenu".equals(code)) {
            field(item, "content", menu);
        } else if (reply == null) {
            field(item, "error", "no answer to " + formValue(form, "text"));
        } else {
            field(item, "content", reply);
        }
        return result;
    }

    private static void field(Stanza item, String var, String value) {
        Stanza field = item.add(new Stanza("field").attr("var", var));
        if (value != null) {
            field.add(new Stanza("value").text(value));
        }
    }

    private static String formValue(Stanza form, String var) {
        if (form != null) {
            for (Stanza field : form.children) {
                if (var.equals(field.attr("var"))) {
                    return field.childText("value");
                }
            }
        }
        return null;
    }
}

// Small replacement for ksoap2-android, written for this project: only what URLsearch uses.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

/**
 * SOAP 1.1 envelope. The request is written in the .NET style (method element in the namespace,
 * properties as child elements inheriting it); the reply body is kept for getResponse.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** Kept for callers; the request is always written in the .NET style. */
    public boolean dotNet;

    private SoapObject bodyOut;
    /** The parsed reply: a SoapObject, a SoapFault, or null when no reply was parsed. */
    private Object bodyIn;

    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /**
     * The first child of the reply's method response element, its child elements' texts as
     * properties; null if there was no reply or the response element is empty.
     */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        return bodyIn;
    }

    /** The request envelope as XML text. */
    public String toXml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\">")
                .append("<soap:Body><").append(bodyOut.name)
                .append(" xmlns=\"").append(escape(bodyOut.namespace)).append("\">");
        for (PropertyInfo p : bodyOut.properties) {
            sb.append('<').append(p.name).append('>')
                    .append(escape(String.valueOf(p.value)))
                    .append("</").append(p.name).append('>');
        }
        sb.append("</").append(bodyOut.name).append("></soap:Body></soap:Envelope>");
        return sb.toString();
    }

    /** Parses a reply envelope into the response or fault that getResponse gives. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        bodyIn = null;
        Element envelope;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (SAXException e) {
            throw new XmlPullParserException(e.getMessage());
        } catch (ParserConfigurationException e) {
            throw new XmlPullParserException(e.getMessage());
        }
        Element body = firstChild(envelope);
        while (body != null && !"Body".equals(body.getLocalName())) {
            body = nextSibling(body);
        }
        Element response = body == null ? null : firstChild(body);
        if (response == null) {
            throw new XmlPullParserException("no SOAP body in reply");
        }
        if ("Fault".equals(response.getLocalName())) {
            Element child = firstChild(response);
            String faultstring = null;
            for (; child != null; child = nextSibling(child)) {
                if ("faultstring".equals(child.getLocalName())) {
                    faultstring = child.getTextContent();
                }
            }
            bodyIn = new SoapFault(faultstring);
            return;
        }
        // Only the first child element of the response is kept. ksoap2 returns a Vector of all of
        // them when there are several.
        Element result = firstChild(response);
        if (result == null) {
            return;
        }
        SoapObject soap = new SoapObject(result.getNamespaceURI(), result.getLocalName());
        for (Element child = firstChild(result); child != null; child = nextSibling(child)) {
            PropertyInfo p = new PropertyInfo();
            p.setName(child.getLocalName());
            // Property values here are always Strings of the element text, where ksoap2 gives
            // SoapPrimitive objects whose toString is that text.
            p.setValue(child.getTextContent());
            soap.addProperty(p);
        }
        bodyIn = soap;
    }

    private static Element firstChild(Element parent) {
        Node n = parent.getFirstChild();
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static Element nextSibling(Element e) {
        Node n = e.getNextSibling();
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}

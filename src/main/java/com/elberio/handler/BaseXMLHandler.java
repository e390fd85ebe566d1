/*
 * Base for SAX-driven XML parsers: subclasses implement the content callbacks and a boolean parse
 * method, and parserXml feeds a string through a SAX reader that calls those callbacks on the
 * given handler. Failures can be reported through sendErrorMessage, which posts a Message with
 * what set to 100 to App.handler.
 */
package com.elberio.handler;

import android.os.Message;

import com.elberio.app.App;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public abstract class BaseXMLHandler extends DefaultHandler {
	public abstract void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException;
	public abstract void endElement(String uri, String localName, String name) throws SAXException;
	public abstract void characters(char ch[],int start,int length) throws SAXException;
	public abstract void startDocument() throws SAXException;
	public abstract void endDocument() throws SAXException;
	public abstract boolean parse(String content);
	
	public void sendErrorMessage(){
		Message msg = App.handler.obtainMessage();
		msg.what = 100;
		App.handler.sendMessage(msg);
	}
	/**
	 * xml解析
	 * @param handler
	 * @param content
	 * @throws Exception 
	 */
	public static void parserXml(BaseXMLHandler handler,String content) throws Exception{
		// Null or empty content is skipped without calling any callback, and parse errors
		// propagate as exceptions to the caller.
		if(content!=null&&content.length()!=0){
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			// do not resolve external entities
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Registering the handler as content handler is what routes startElement, characters
			// and endElement events to the subclass.
			reader.setContentHandler(handler);
			StringReader str = new StringReader(content);
			InputSource input = new InputSource(str);
			reader.parse(input);
			str.close();
		}
	}
}

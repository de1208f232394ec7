package NewFace;

import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler filling an id-to-student map; each student element becomes one entry keyed by its id
 * text.
 */
public class SaxReader extends DefaultHandler 
{
	private String save = new String();
	private String name = null;
	private HashMap <String, Student> map = null;
	private Student student = null;
	private String id = null;
	private String poverty = null;
	private String saveid = null;
	private String card = null;
	public SaxReader(String filename) throws SAXException, IOException, ParserConfigurationException
	{
		SAXParserFactory sf = SAXParserFactory.newInstance(); 
		sf.setValidating(false); 
		sf.setNamespaceAware(false); 
		// External entities and the external DTD are switched off, so parsing reads only the given
		// file.
		sf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SAXParser sp = sf.newSAXParser(); 
		sp.parse(new InputSource(filename), this);	
	}
	public void characters(char ch[], int start, int length) throws SAXException 
	{
		// save holds the name of the latest start tag and is never cleared on end tags, so text
		// after a closing tag is still read into that field.
		if(save != null)
		{
			if(save.equals("id"))
				id = new String(ch, start, length).trim();
			if(save.equals("name"))
				name = new String(ch, start, length).trim();
			if(save.equals("poverty"))
				poverty = new String(ch,start,length).trim();
			if(save.equals("card"))
				card = new String(ch, start, length).trim();
		}
	}
	public void ignorableWhitespace(char[] ch, int start, int length) 
	{
		return;
	}
	public void startDocument() 
	{
		map = new HashMap <String, Student> ();
		student = new Student();
	}
	public void endDocument() 
	{
		return;
	}
	public void startElement(String uri, String localName, String qName, Attributes attrs)
	{
		save = qName;
		// A new Student is made at each id start, so id must come before the other fields in a
		// student element.
		if(qName.equals("id"))
			student = new Student();
	}
	public void endElement(String uri, String localName, String qName) 
	{
		if(qName.equals("id"))
		{
			student.setId(id); 
			saveid = id;
		}
		if(qName.equals("name"))
			student.setName(name);
		if(qName.equals("poverty"))
			student.setPoverty(poverty); 
		if(qName.equals("card"))
			student.setCard(card); 
		if(qName.equals("student"))
		{
			// A duplicate id replaces the earlier student; a student with no id is stored under a
			// null key.
			map.put(saveid, student);
			end();
		}
	}
	public void end()
	{
		saveid = null;
		id = null;
		student = null;
		poverty = null;
		name = null;
		card = null;
	}
	public boolean containsId(String studentId)
	{
		return map.containsKey(studentId);
	}
	public HashMap <String, Student> getMap()
	{
		return this.map;
	}
	public Student getStudent(String studentId)
	{
		if(map.containsKey(studentId))
			return map.get(studentId);
		return null;
	}
	/**
	 * Drops this reader's map reference; callers must fetch it with getMap first.
	 */
	public void stop()
	{
		this.map = null;
	}
}
